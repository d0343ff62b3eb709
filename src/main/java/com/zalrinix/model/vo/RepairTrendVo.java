/*
 * Carries one trend figure and its comparison figure for a work-order trend chart, each with a
 * display name. All four fields are nullable and stored as given. equals and hashCode treat two
 * nulls in the same field as a match.
 */
package com.zalrinix.model.vo;

/**
 * 工单趋势统计
 */
public class RepairTrendVo {

    private Integer trendCount;// 趋势统计数
    private Integer trendComparisonCount;// 趋势统计数对比
    private String trendName; // 趋势名称
    private String trendComparisonName; // 趋势对比名称

    public Integer getTrendCount() {
        return this.trendCount;
    }

    public Integer getTrendComparisonCount() {
        return this.trendComparisonCount;
    }

    public String getTrendName() {
        return this.trendName;
    }

    public String getTrendComparisonName() {
        return this.trendComparisonName;
    }

    public void setTrendCount(final Integer trendCount) {
        this.trendCount = trendCount;
    }

    public void setTrendComparisonCount(final Integer trendComparisonCount) {
        this.trendComparisonCount = trendComparisonCount;
    }

    public void setTrendName(final String trendName) {
        this.trendName = trendName;
    }

    public void setTrendComparisonName(final String trendComparisonName) {
        this.trendComparisonName = trendComparisonName;
    }

    /**
     * Checks the four fields in declaration order with a null-safe equals and returns false at the
     * first mismatch. The canEqual call on the other object keeps equality symmetric when a
     * subclass narrows which types it accepts.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;

        if (!(o instanceof RepairTrendVo)) return false;

        final RepairTrendVo other = (RepairTrendVo) o;

        if (!other.canEqual(this)) return false;

        final Object this$trendCount = this.getTrendCount();
        final Object other$trendCount = other.getTrendCount();
        if (this$trendCount == null ? other$trendCount != null : !this$trendCount.equals(other$trendCount))
            return false;

        final Object this$trendComparisonCount = this.getTrendComparisonCount();
        final Object other$trendComparisonCount = other.getTrendComparisonCount();
        if (this$trendComparisonCount == null ? other$trendComparisonCount != null : !this$trendComparisonCount.equals(other$trendComparisonCount))
            return false;

        final Object this$trendName = this.getTrendName();
        final Object other$trendName = other.getTrendName();
        if (this$trendName == null ? other$trendName != null : !this$trendName.equals(other$trendName))
            return false;

        final Object this$trendComparisonName = this.getTrendComparisonName();
        final Object other$trendComparisonName = other.getTrendComparisonName();
        if (this$trendComparisonName == null ? other$trendComparisonName != null : !this$trendComparisonName.equals(other$trendComparisonName))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RepairTrendVo;
    }

    /**
     * Folds each field in as result * 59 plus its hash, using 43 for null. With every field null
     * the running value goes 102, 6061, 357642, 21100921, so an empty instance hashes to 21100921.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $trendCount = this.getTrendCount();
        result = result * PRIME + ($trendCount == null ? 43 : $trendCount.hashCode());
        final Object $trendComparisonCount = this.getTrendComparisonCount();
        result = result * PRIME + ($trendComparisonCount == null ? 43 : $trendComparisonCount.hashCode());
        final Object $trendName = this.getTrendName();
        result = result * PRIME + ($trendName == null ? 43 : $trendName.hashCode());
        final Object $trendComparisonName = this.getTrendComparisonName();
        result = result * PRIME + ($trendComparisonName == null ? 43 : $trendComparisonName.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, so an unset count cannot be told apart from a name that
     * was set to that word.
     */
    public String toString() {
        return "RepairTrendVo(trendCount=" + this.getTrendCount() + ", trendComparisonCount=" + this.getTrendComparisonCount() + ", trendName=" + this.getTrendName() + ", trendComparisonName=" + this.getTrendComparisonName() + ")";
    }
}
