/*
 * Holds repair counts by state for one date label in a summary view, with Lombok supplying
 * accessors.
 */
package com.zalrinix.model.vo;

import lombok.Data;
import lombok.ToString;

/**
 * 维修汇总
 */

@Data
@ToString
public class RepairSummarizingVo {

    //待验收
    private Integer checkCount;

    //待接单
    private Integer receivingCount;

    //待处置
    private Integer disposeCount;

    //待确认
    private Integer affirmCount;

    //维修中
    private Integer maintainCount;

    //维修完工
    private Integer accomplishCount;

    //已取消
    private Integer cancelCount;

    //已结单
    private Integer shutCount;

    //合计
    private Integer totalCount;

    //日期
    private String dateName;

    /**
     * Returns the sum of the eight state counts and ignores any stored totalCount; for example, 2
     * awaiting acceptance plus 3 cancelled with the rest at 0 gives 5. A null count throws
     * NullPointerException on unboxing.
     */
    public Integer getTotalCount() {
        int count = 0;
        count += this.checkCount.intValue();
        count += this.receivingCount.intValue();
        count += this.disposeCount.intValue();
        count += this.affirmCount.intValue();
        count += this.maintainCount.intValue();
        count += this.accomplishCount.intValue();
        count += this.cancelCount.intValue();
        count += this.shutCount.intValue();

        return count;
    }


}
