/*
 * Holds repair work-order counts for a statistics view: one stored Integer per order status, plus
 * two totals that the getters derive from those counts on each call. Because equals, hashCode and
 * toString read every value through the getters, they also compute the two sums. Each status count
 * used by a sum must be non-null before any total getter, equals, hashCode or toString runs, since
 * the addition unboxes each Integer.
 */
package com.zalrinix.model.vo;

/**
 * 故障报修 工单数据统计
 */
public class RepairTotalDataVo {

    private Integer checkCount; //待审核工单
    private Integer receivingCount; //待接单工单
    private Integer disposeCount; //待处置工单
    private Integer affirmCount; //待确认工单
    private Integer maintainCount; //维修中工单
    private Integer accomplishTotalCount; //已完成工单总数
    private Integer accomplishCount; //已完成工单
    private Integer cancelCount; //取消工单
    private Integer shutCount; //关闭工单
    private Integer totalCount; //总工单

    /**
     * Recomputes finished plus cancelled plus closed on every call and does not read the
     * accomplishTotalCount field; for example 5 + 2 + 1 returns 8. A null in any of the three
     * throws NullPointerException when unboxed, and a sum past Integer.MAX_VALUE wraps to a
     * negative value.
     */
    public Integer getAccomplishTotalCount(){
        return accomplishCount + cancelCount + shutCount;
    }

    /**
     * Writes only the field; callers reading getAccomplishTotalCount still get the sum of the
     * three counts, not the value passed here.
     */
    public void setAccomplishTotalCount(Integer accomplishTotalCount) {
        this.accomplishTotalCount = accomplishTotalCount;
    }

    /**
     * Adds all eight status counts and ignores the stored totalCount. For example, check 1,
     * receiving 2, dispose 3, affirm 4, maintain 5, accomplish 5, cancel 2 and shut 1 return 23.
     * It has the same null and overflow behaviour as getAccomplishTotalCount.
     */
    public Integer getTotalCount() {
        return checkCount + receivingCount + disposeCount + affirmCount + maintainCount + accomplishCount + cancelCount + shutCount;
    }

    /**
     * Writes only the field; getTotalCount keeps returning the computed sum of the status counts.
     */
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getCheckCount() {
        return this.checkCount;
    }

    public Integer getReceivingCount() {
        return this.receivingCount;
    }

    public Integer getDisposeCount() {
        return this.disposeCount;
    }

    public Integer getAffirmCount() {
        return this.affirmCount;
    }

    public Integer getMaintainCount() {
        return this.maintainCount;
    }

    public Integer getAccomplishCount() {
        return this.accomplishCount;
    }

    public Integer getCancelCount() {
        return this.cancelCount;
    }

    public Integer getShutCount() {
        return this.shutCount;
    }

    public void setCheckCount(final Integer checkCount) {
        this.checkCount = checkCount;
    }

    public void setReceivingCount(final Integer receivingCount) {
        this.receivingCount = receivingCount;
    }

    public void setDisposeCount(final Integer disposeCount) {
        this.disposeCount = disposeCount;
    }

    public void setAffirmCount(final Integer affirmCount) {
        this.affirmCount = affirmCount;
    }

    public void setMaintainCount(final Integer maintainCount) {
        this.maintainCount = maintainCount;
    }

    public void setAccomplishCount(final Integer accomplishCount) {
        this.accomplishCount = accomplishCount;
    }

    public void setCancelCount(final Integer cancelCount) {
        this.cancelCount = cancelCount;
    }

    public void setShutCount(final Integer shutCount) {
        this.shutCount = shutCount;
    }

    /**
     * Compares each value in declaration order with a null-safe equals and returns false at the
     * first mismatch. The two totals are derived from the status counts, so they can never
     * disagree when every status count already matches.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;

        if (!(o instanceof RepairTotalDataVo)) return false;

        final RepairTotalDataVo other = (RepairTotalDataVo) o;

        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // is unequal to a plain instance in both directions.
        if (!other.canEqual(this)) return false;

        final Object this$checkCount = this.getCheckCount();
        final Object other$checkCount = other.getCheckCount();
        if (this$checkCount == null ? other$checkCount != null : !this$checkCount.equals(other$checkCount))
            return false;

        final Object this$receivingCount = this.getReceivingCount();
        final Object other$receivingCount = other.getReceivingCount();
        if (this$receivingCount == null ? other$receivingCount != null : !this$receivingCount.equals(other$receivingCount))
            return false;

        final Object this$disposeCount = this.getDisposeCount();
        final Object other$disposeCount = other.getDisposeCount();
        if (this$disposeCount == null ? other$disposeCount != null : !this$disposeCount.equals(other$disposeCount))
            return false;

        final Object this$affirmCount = this.getAffirmCount();
        final Object other$affirmCount = other.getAffirmCount();
        if (this$affirmCount == null ? other$affirmCount != null : !this$affirmCount.equals(other$affirmCount))
            return false;

        final Object this$maintainCount = this.getMaintainCount();
        final Object other$maintainCount = other.getMaintainCount();
        if (this$maintainCount == null ? other$maintainCount != null : !this$maintainCount.equals(other$maintainCount))
            return false;

        // The getter sums three counts here, so a null finished, cancelled or closed count throws
        // instead of comparing as unequal.
        final Object this$accomplishTotalCount = this.getAccomplishTotalCount();
        final Object other$accomplishTotalCount = other.getAccomplishTotalCount();
        if (this$accomplishTotalCount == null ? other$accomplishTotalCount != null : !this$accomplishTotalCount.equals(other$accomplishTotalCount))
            return false;

        final Object this$accomplishCount = this.getAccomplishCount();
        final Object other$accomplishCount = other.getAccomplishCount();
        if (this$accomplishCount == null ? other$accomplishCount != null : !this$accomplishCount.equals(other$accomplishCount))
            return false;

        final Object this$cancelCount = this.getCancelCount();
        final Object other$cancelCount = other.getCancelCount();
        if (this$cancelCount == null ? other$cancelCount != null : !this$cancelCount.equals(other$cancelCount))
            return false;

        final Object this$shutCount = this.getShutCount();
        final Object other$shutCount = other.getShutCount();
        if (this$shutCount == null ? other$shutCount != null : !this$shutCount.equals(other$shutCount))
            return false;

        final Object this$totalCount = this.getTotalCount();
        final Object other$totalCount = other.getTotalCount();
        if (this$totalCount == null ? other$totalCount != null : !this$totalCount.equals(other$totalCount))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RepairTotalDataVo;
    }

    /**
     * Folds each value in as result * 59 plus its hash, using 43 for a null value, with int
     * overflow wrapping. Both totals are summed again here, so the same null rule applies.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $checkCount = this.getCheckCount();
        result = result * PRIME + ($checkCount == null ? 43 : $checkCount.hashCode());
        final Object $receivingCount = this.getReceivingCount();
        result = result * PRIME + ($receivingCount == null ? 43 : $receivingCount.hashCode());
        final Object $disposeCount = this.getDisposeCount();
        result = result * PRIME + ($disposeCount == null ? 43 : $disposeCount.hashCode());
        final Object $affirmCount = this.getAffirmCount();
        result = result * PRIME + ($affirmCount == null ? 43 : $affirmCount.hashCode());
        final Object $maintainCount = this.getMaintainCount();
        result = result * PRIME + ($maintainCount == null ? 43 : $maintainCount.hashCode());
        final Object $accomplishTotalCount = this.getAccomplishTotalCount();
        result = result * PRIME + ($accomplishTotalCount == null ? 43 : $accomplishTotalCount.hashCode());
        final Object $accomplishCount = this.getAccomplishCount();
        result = result * PRIME + ($accomplishCount == null ? 43 : $accomplishCount.hashCode());
        final Object $cancelCount = this.getCancelCount();
        result = result * PRIME + ($cancelCount == null ? 43 : $cancelCount.hashCode());
        final Object $shutCount = this.getShutCount();
        result = result * PRIME + ($shutCount == null ? 43 : $shutCount.hashCode());
        final Object $totalCount = this.getTotalCount();
        result = result * PRIME + ($totalCount == null ? 43 : $totalCount.hashCode());
        return result;
    }

    /**
     * Prints the computed totals rather than the stored total fields, so this throws when any
     * summed count is null.
     */
    public String toString() {
        return "RepairTotalDataVo(checkCount=" + this.getCheckCount() + ", receivingCount=" + this.getReceivingCount() + ", disposeCount=" + this.getDisposeCount() + ", affirmCount=" + this.getAffirmCount() + ", maintainCount=" + this.getMaintainCount() + ", accomplishTotalCount=" + this.getAccomplishTotalCount() + ", accomplishCount=" + this.getAccomplishCount() + ", cancelCount=" + this.getCancelCount() + ", shutCount=" + this.getShutCount() + ", totalCount=" + this.getTotalCount() + ")";
    }
}
