/*
 * Turns one user's shift assignment, stored as two parallel comma-separated strings of shift ids
 * and shift names, into a list of ShiftSettingDataVo objects when it is read. @JsonIgnore hides
 * the raw strings from JSON, so Jackson shows the pairs only through getShifts. equals, hashCode
 * and toString all call getShifts, so they parse both strings again on every call and follow the
 * same input rules.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassesDataVo {
    private Integer id;
    private int userId;
    private String userName;
    /**
     * Comma-separated shift ids, matched by position with shiftName; once getShifts runs, each
     * entry must parse as an Integer.
     */
    @JsonIgnore
    private String shiftId;
    /**
     * Comma-separated shift names; the number of names sets how many entries getShifts returns.
     */
    @JsonIgnore
    private String shiftName;
    private List<ShiftSettingDataVo> shifts;
    /**
     * Builds a new list on each call by splitting both strings on commas and pairing the pieces by
     * index; a null string counts as empty, so a null shiftName yields an empty list. For example,
     * shiftId "3,7" with shiftName "Day,Night" gives id 3 named Day and id 7 named Night, and
     * because String.split drops trailing empty pieces, "Day,Night," still gives two names.
     */
    public List<ShiftSettingDataVo> getShifts() {
        List<String> ids= shiftId == null ? (new ArrayList<>()) : Arrays.asList(shiftId.split(","));
        List<String> names = shiftName == null ? (new ArrayList<>()) : Arrays.asList(shiftName.split(","));
        List<ShiftSettingDataVo> shiftList = new ArrayList<ShiftSettingDataVo>();
        for(int i=0;i< names.size();i++){
            ShiftSettingDataVo s = new ShiftSettingDataVo();
            // Integer.valueOf throws NumberFormatException for any piece that is not a plain whole
            // number, for example " 7" with a leading space.
            s.setId(ids.get(i) == null ? 0 :Integer.valueOf(ids.get(i)));
            s.setName(names.get(i) == null ? "":names.get(i));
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

    public String getUserName() {
        return this.userName;
    }

    public String getShiftId() {
        return this.shiftId;
    }

    public String getShiftName() {
        return this.shiftName;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    @JsonIgnore
    public void setShiftId(final String shiftId) {
        this.shiftId = shiftId;
    }

    @JsonIgnore
    public void setShiftName(final String shiftName) {
        this.shiftName = shiftName;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClassesDataVo)) return false;
        final ClassesDataVo other = (ClassesDataVo) o;
        if (!other.canEqual((Object) this)) return false;
        // userId is a primitive and is compared first; each reference field then counts null as
        // equal only to null, and the last check compares lists rebuilt by getShifts.
        if (this.getUserId() != other.getUserId()) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        final Object this$shiftId = this.getShiftId();
        final Object other$shiftId = other.getShiftId();
        if (this$shiftId == null ? other$shiftId != null : !this$shiftId.equals(other$shiftId)) return false;
        final Object this$shiftName = this.getShiftName();
        final Object other$shiftName = other.getShiftName();
        if (this$shiftName == null ? other$shiftName != null : !this$shiftName.equals(other$shiftName)) return false;
        final Object this$shifts = this.getShifts();
        final Object other$shifts = other.getShifts();
        if (this$shifts == null ? other$shifts != null : !this$shifts.equals(other$shifts)) return false;
        return true;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse to equal
     * plain ClassesDataVo instances, which keeps the relation symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ClassesDataVo;
    }

    /**
     * Mixes the same fields as equals, using multiplier 59 and 43 for null, so equal objects hash
     * alike; with userId 0 the first step gives 1*59+0=59, and a null id then gives 59*59+43=3524.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getUserId();
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $shiftId = this.getShiftId();
        result = result * PRIME + ($shiftId == null ? 43 : $shiftId.hashCode());
        final Object $shiftName = this.getShiftName();
        result = result * PRIME + ($shiftName == null ? 43 : $shiftName.hashCode());
        final Object $shifts = this.getShifts();
        result = result * PRIME + ($shifts == null ? 43 : $shifts.hashCode());
        return result;
    }

    public String toString() {
        return "ClassesDataVo(id=" + this.getId() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", shiftId=" + this.getShiftId() + ", shiftName=" + this.getShiftName() + ", shifts=" + this.getShifts() + ")";
    }
}
