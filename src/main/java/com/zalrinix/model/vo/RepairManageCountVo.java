/*
 * Carries work-order counts per status for a management view; Lombok generates the accessors,
 * except the total, which is worked out from the other counts.
 */
package com.zalrinix.model.vo;

import lombok.Data;

//统计各种状态的工单数量 VO
@Data
public class RepairManageCountVo {
    // 各状态工单总数
    private int allCount;

    // 抢单中、已经接单的工单数量
    private int dispatchCount;

    // 维修中的工单数量
    private int maintenanceCount;

    // 物流中的工单数量
    private int logisticsCount;

    // 审核中的工单数量
    private int examineCount;

    // 已完成的工单数量
    private int finishedCount;

    // 已取消的工单数量
    private int canceledCount;

    // 异常关闭的工单数量
    private int closedCount;

    // 超时的工单数量
    private int timeoutCount;

    // 待下线的工单数量
    private int offlineCount;

    // 总数由各状态数量相加得出（不含超时和待下线）
    public int getAllCount() {
        // Any value stored through the Lombok-generated setAllCount is ignored, because the sum is
        // recomputed on each call; for example, 3 dispatch plus 2 finished gives 5 even when
        // timeoutCount is 4.
        return this.dispatchCount + this.maintenanceCount + this.logisticsCount
                + this.examineCount + this.finishedCount + this.canceledCount
                + this.closedCount;
    }
}
