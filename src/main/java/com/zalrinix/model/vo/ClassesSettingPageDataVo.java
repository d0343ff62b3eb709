/*
 * Bundles one user and one school with the ClassesSettingVo rows that belong to them, as a plain
 * holder whose only logic is in its accessors and the equality methods. equals and hashCode cover
 * all five fields, so comparing two pages also compares every ClassesSettingVo in the list, and
 * each of those comparisons reparses that setting's comma-separated shift strings.
 */
package com.zalrinix.model.vo;

import java.util.List;

public class ClassesSettingPageDataVo {
    private int userId;
    private String userName;
    /**
     * schoolId is an Integer and may be null, while userId is an int that defaults to 0 when it is
     * never set.
     */
    private Integer schoolId;
    private String schoolName;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either one are seen by the other.
     */
    private List<ClassesSettingVo> classSettings;

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public Integer getSchoolId() {
        return this.schoolId;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public List<ClassesSettingVo> getClassSettings() {
        return this.classSettings;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setSchoolId(final Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(final String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassSettings(final List<ClassesSettingVo> classSettings) {
        this.classSettings = classSettings;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ClassesSettingPageDataVo)) return false;
        final ClassesSettingPageDataVo other = (ClassesSettingPageDataVo) o;
        if (!other.canEqual((Object) this)) return false;
        // userId is an int, so it is compared with != and can never be null; the Integer and
        // String fields that follow need the null-aware checks.
        if (this.getUserId() != other.getUserId()) return false;
        final Object this$schoolId = this.getSchoolId();
        final Object other$schoolId = other.getSchoolId();
        if (this$schoolId == null ? other$schoolId != null : !this$schoolId.equals(other$schoolId)) return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        final Object this$schoolName = this.getSchoolName();
        final Object other$schoolName = other.getSchoolName();
        if (this$schoolName == null ? other$schoolName != null : !this$schoolName.equals(other$schoolName))
            return false;
        final Object this$classSettings = this.getClassSettings();
        final Object other$classSettings = other.getClassSettings();
        // List.equals compares the sizes and then the elements pairwise in order, so the same
        // settings in a different order are not equal.
        if (this$classSettings == null ? other$classSettings != null : !this$classSettings.equals(other$classSettings))
            return false;
        return true;
    }

    /**
     * equals calls this on the other object, so a subclass can opt out of being equal to this
     * class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ClassesSettingPageDataVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getUserId();
        final Object $schoolId = this.getSchoolId();
        result = result * PRIME + ($schoolId == null ? 43 : $schoolId.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $schoolName = this.getSchoolName();
        result = result * PRIME + ($schoolName == null ? 43 : $schoolName.hashCode());
        final Object $classSettings = this.getClassSettings();
        result = result * PRIME + ($classSettings == null ? 43 : $classSettings.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // classSettings is printed through each element's own toString, which for ClassesSettingVo
        // splits its shift strings again.
        return "ClassesSettingPageDataVo(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", schoolId=" + this.getSchoolId() + ", schoolName=" + this.getSchoolName() + ", classSettings=" + this.getClassSettings() + ")";
    }
}
