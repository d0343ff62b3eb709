/*
 * Describes one user's shift setting from a start date, keeping shift ids, names and colors as
 * comma-separated strings that are hidden from JSON. Two getters turn those strings into lists
 * that JSON can show: getShiftIds splits the ids, and getShifts pairs the names with the colors by
 * position. equals, hashCode and toString call both getters, so each of them parses the strings
 * again on every call.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassesSettingVo {
    private Integer id;
    private int userId;
    /**
     * startDate is kept as a plain String; this class does not check its format.
     */
    private String  startDate;
    @JsonIgnore
    private String shiftId;//班次id 字符串 逗号隔开
    private List<String> shiftIds;
    @JsonIgnore
    private String shiftName;//班次名称 字符串 逗号隔开
    @JsonIgnore
    private String shiftColor;
    private List<ShiftSettingDataVo> shifts;

    /**
     * Splits shiftId on commas: a null shiftId gives an empty ArrayList, otherwise Arrays.asList
     * returns a fixed-size list backed by the split array, where add and remove throw
     * UnsupportedOperationException. For "4,9" the result is ["4","9"], still as strings, and
     * split drops any trailing empty pieces.
     */
    public List<String> getShiftIds() {
        return  shiftId == null ? new ArrayList<>() : Arrays.asList(shiftId.split(","));
    }

    public void setShiftIds(List<String> shiftIds) {
        this.shiftIds = shiftIds;
    }

    /**
     * Each entry gets only a name and a color; unlike ClassesDataVo, this getter sets no id from
     * shiftId.
     */
    public List<ShiftSettingDataVo> getShifts() {

        // For example, shiftName "A,B,C" with shiftColor "red,blue" yields A/red, B/blue and C
        // with color "".
        List<String> names = shiftName == null ? (new ArrayList<>()): Arrays.asList(shiftName.split(","));
        List<String> colors = shiftColor == null ? (new ArrayList<>()): Arrays.asList(shiftColor.split(","));
        List<ShiftSettingDataVo> shiftList = new ArrayList<>();
        // Names set the count; a name without a color at its position gets "". Extra colors
        // are ignored.
        for(int i=0;i< names.size();i++){
            ShiftSettingDataVo s = new ShiftSettingDataVo();
            s.setName(names.get(i) == null ? "":names.get(i));
            s.setColor(i >= colors.size() || colors.get(i) == null ? "":colors.get(i));
            shiftList.add(s);
        }
        return shiftList;
    }

    public void setShifts(List<ShiftSettingDataVo> shifts) {
        this.shifts = shifts;
    }

    public Integer getId() {
        return this.id;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getShiftId() {
        return this.shiftId;
    }

    public String getShiftName() {
        return this.shiftName;
    }

    public String getShiftColor() {
        return this.shiftColor;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    @JsonIgnore
    public void setShiftId(final String shiftId) {
        this.shiftId = shiftId;
    }

    @JsonIgnore
    public void setShiftName(final String shiftName) {
        this.shiftName = shiftName;
    }

    @JsonIgnore
    public void setShiftColor(final String shiftColor) {
        this.shiftColor = shiftColor;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClassesSettingVo)) return false;
        final ClassesSettingVo other = (ClassesSettingVo) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getUserId() != other.getUserId()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$startDate = this.getStartDate();
        final Object other$startDate = other.getStartDate();
        if (this$startDate == null ? other$startDate != null : !this$startDate.equals(other$startDate)) return false;
        final Object this$shiftId = this.getShiftId();
        final Object other$shiftId = other.getShiftId();
        if (this$shiftId == null ? other$shiftId != null : !this$shiftId.equals(other$shiftId)) return false;
        // Besides the raw strings, equals also compares the lists built by getShiftIds and
        // getShifts, so every comparison splits the strings again.
        final Object this$shiftIds = this.getShiftIds();
        final Object other$shiftIds = other.getShiftIds();
        if (this$shiftIds == null ? other$shiftIds != null : !this$shiftIds.equals(other$shiftIds)) return false;
        final Object this$shiftName = this.getShiftName();
        final Object other$shiftName = other.getShiftName();
        if (this$shiftName == null ? other$shiftName != null : !this$shiftName.equals(other$shiftName)) return false;
        final Object this$shiftColor = this.getShiftColor();
        final Object other$shiftColor = other.getShiftColor();
        if (this$shiftColor == null ? other$shiftColor != null : !this$shiftColor.equals(other$shiftColor))
            return false;
        final Object this$shifts = this.getShifts();
        final Object other$shifts = other.getShifts();
        if (this$shifts == null ? other$shifts != null : !this$shifts.equals(other$shifts)) return false;
        return true;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can decline equality
     * with this class and keep the relation symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ClassesSettingVo;
    }

    /**
     * With userId 2 and id 10, the first step gives 1*59+2=61 and the next gives 61*59+10=3609,
     * because Integer.hashCode returns the value itself.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getUserId();
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $startDate = this.getStartDate();
        result = result * PRIME + ($startDate == null ? 43 : $startDate.hashCode());
        final Object $shiftId = this.getShiftId();
        result = result * PRIME + ($shiftId == null ? 43 : $shiftId.hashCode());
        final Object $shiftIds = this.getShiftIds();
        result = result * PRIME + ($shiftIds == null ? 43 : $shiftIds.hashCode());
        final Object $shiftName = this.getShiftName();
        result = result * PRIME + ($shiftName == null ? 43 : $shiftName.hashCode());
        final Object $shiftColor = this.getShiftColor();
        result = result * PRIME + ($shiftColor == null ? 43 : $shiftColor.hashCode());
        final Object $shifts = this.getShifts();
        result = result * PRIME + ($shifts == null ? 43 : $shifts.hashCode());
        return result;
    }

    public String toString() {
        // Prints both the raw comma-separated strings and the lists derived from them, so a
        // malformed string shows up in both forms.
        return "ClassesSettingVo(id=" + this.getId() + ", userId=" + this.getUserId() + ", startDate=" + this.getStartDate() + ", shiftId=" + this.getShiftId() + ", shiftIds=" + this.getShiftIds() + ", shiftName=" + this.getShiftName() + ", shiftColor=" + this.getShiftColor() + ", shifts=" + this.getShifts() + ")";
    }
}
