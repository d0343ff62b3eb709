/*
 * Holds repair record counts broken down by status.
 */
package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class RepairAnalysisVo {

     private Integer totalCount;

    private Integer checkCount;

    private Integer receivingCount;

    private Integer maintainCount;

    private Integer accomplishCount;

    private Integer shutCount;

    private Integer timeOutCount;

    private Integer cancelCount;

    private Integer disposeCount;

    private Integer affirmCount;


    // 由各状态数量求和得出（不含 timeOutCount）
    public Integer getTotalCount() {
        // The stored totalCount is not read here, and all eight counts are unboxed, so each must
        // be non-null; for example, counts 1, 2, 0, 3, 0, 0, 0, 0 give 6.
        return this.checkCount + this.receivingCount + this.maintainCount + this.accomplishCount
                + this. shutCount + this.cancelCount + this.disposeCount + this.affirmCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
