/*
 * Holds eight team work-order counts by status. The fields are primitive ints, so an unset count
 * reads as 0 rather than null, and equals, hashCode and toString work on the raw values with no
 * null handling and no chance of unboxing failure.
 */
package com.zalrinix.model.vo;

/**
 * 工单数量统计
 */
public class TeamWorkCountVo {
    
    private int examineCount; // 待审核
    private int receivingCount; // 待接单
    private int maintenanceCount; // 待处置
    private int finishedCount; // 维修中
    private int logisticsCount; // 物流中
    private int timeoutCount; // 超时待确认
    private int closedCount; // 已关闭
    private int offlineCount; // 未确认

    public int getExamineCount() {
        return this.examineCount;
    }

    public int getReceivingCount() {
        return this.receivingCount;
    }

    public int getMaintenanceCount() {
        return this.maintenanceCount;
    }

    public int getFinishedCount() {
        return this.finishedCount;
    }

    public int getLogisticsCount() {
        return this.logisticsCount;
    }

    public int getTimeoutCount() {
        return this.timeoutCount;
    }

    public int getClosedCount() {
        return this.closedCount;
    }

    public int getOfflineCount() {
        return this.offlineCount;
    }

    public void setExamineCount(final int examineCount) {
        this.examineCount = examineCount;
    }

    public void setReceivingCount(final int receivingCount) {
        this.receivingCount = receivingCount;
    }

    public void setMaintenanceCount(final int maintenanceCount) {
        this.maintenanceCount = maintenanceCount;
    }

    public void setFinishedCount(final int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setLogisticsCount(final int logisticsCount) {
        this.logisticsCount = logisticsCount;
    }

    public void setTimeoutCount(final int timeoutCount) {
        this.timeoutCount = timeoutCount;
    }

    public void setClosedCount(final int closedCount) {
        this.closedCount = closedCount;
    }

    public void setOfflineCount(final int offlineCount) {
        this.offlineCount = offlineCount;
    }

    /**
     * Compares the counts with != in declaration order and returns false at the first mismatch.
     * Two fresh instances with every count left at 0 are equal. canEqual lets a subclass refuse
     * equality with a plain instance in both directions.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TeamWorkCountVo)) return false;
        final TeamWorkCountVo other = (TeamWorkCountVo) o;
        if (!other.canEqual(this)) return false;
        if (this.getExamineCount() != other.getExamineCount()) return false;
        if (this.getReceivingCount() != other.getReceivingCount()) return false;
        if (this.getMaintenanceCount() != other.getMaintenanceCount()) return false;
        if (this.getFinishedCount() != other.getFinishedCount()) return false;
        if (this.getLogisticsCount() != other.getLogisticsCount()) return false;
        if (this.getTimeoutCount() != other.getTimeoutCount()) return false;
        if (this.getClosedCount() != other.getClosedCount()) return false;
        if (this.getOfflineCount() != other.getOfflineCount()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TeamWorkCountVo;
    }

    /**
     * Adds each count directly to result * 59 in declaration order, so the same numbers in
     * different fields usually hash differently. An all-zero instance gives 59 to the eighth
     * power, which exceeds int range and wraps, so hashes can be negative.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getExamineCount();
        result = result * PRIME + this.getReceivingCount();
        result = result * PRIME + this.getMaintenanceCount();
        result = result * PRIME + this.getFinishedCount();
        result = result * PRIME + this.getLogisticsCount();
        result = result * PRIME + this.getTimeoutCount();
        result = result * PRIME + this.getClosedCount();
        result = result * PRIME + this.getOfflineCount();
        return result;
    }

    /**
     * Lists all eight counts by field name; never-set counts print as 0.
     */
    public String toString() {
        return "TeamWorkCountVo(examineCount=" + this.getExamineCount() + ", receivingCount=" + this.getReceivingCount() + ", maintenanceCount=" + this.getMaintenanceCount() + ", finishedCount=" + this.getFinishedCount() + ", logisticsCount=" + this.getLogisticsCount() + ", timeoutCount=" + this.getTimeoutCount() + ", closedCount=" + this.getClosedCount() + ", offlineCount=" + this.getOfflineCount() + ")";
    }
}
