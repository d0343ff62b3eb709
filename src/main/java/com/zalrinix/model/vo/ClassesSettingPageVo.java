/*
 * Pairs a list of ClassSettingDateVo entries with a page payload that is typed only as Object.
 * Equality and hashing therefore depend on whatever the payload's own equals and hashCode do.
 */
package com.zalrinix.model.vo;

import java.util.List;

public class ClassesSettingPageVo {
    private List<ClassSettingDateVo> dates;
    /**
     * Any value can be stored here, so callers must know which type they put in before they cast
     * it back.
     */
    private Object pageDatas;

    public List<ClassSettingDateVo> getDates() {
        return this.dates;
    }

    public Object getPageDatas() {
        return this.pageDatas;
    }

    public void setDates(final List<ClassSettingDateVo> dates) {
        this.dates = dates;
    }

    public void setPageDatas(final Object pageDatas) {
        this.pageDatas = pageDatas;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClassesSettingPageVo)) return false;
        final ClassesSettingPageVo other = (ClassesSettingPageVo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$dates = this.getDates();
        final Object other$dates = other.getDates();
        if (this$dates == null ? other$dates != null : !this$dates.equals(other$dates)) return false;
        final Object this$pageDatas = this.getPageDatas();
        final Object other$pageDatas = other.getPageDatas();
        if (this$pageDatas == null ? other$pageDatas != null : !this$pageDatas.equals(other$pageDatas)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ClassesSettingPageVo;
    }

    /**
     * With both fields null, the first step gives 1*59+43=102 and the second gives 102*59+43=6061.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $dates = this.getDates();
        result = result * PRIME + ($dates == null ? 43 : $dates.hashCode());
        final Object $pageDatas = this.getPageDatas();
        result = result * PRIME + ($pageDatas == null ? 43 : $pageDatas.hashCode());
        return result;
    }

    public String toString() {
        return "ClassesSettingPageVo(dates=" + this.getDates() + ", pageDatas=" + this.getPageDatas() + ")";
    }
}
