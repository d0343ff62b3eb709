/*
 * Holds the data for a request to change a user: an id that must not be null, plain personal and
 * assignment fields, a list of ArticleBuildRequest entries and three Integer settings. Callers
 * create it empty, fill it through the setters and read it back through the getters, and no method
 * checks or changes a value. equals, hashCode and toString are written out field by field, so any
 * new field has to be added to all three to keep them in step.
 */
package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @program: repair
 * @description: 修改用户数据请求参数
 */
public class updateUserDataRequest {
    /**
     * Only id carries a constraint. This message is reported only when a Bean Validation validator
     * checks the object, and a plain setter call with null is not refused.
     */
    @NotNull(message = "数据ID不能为空")
    private Integer id;                    // 用户id
    /**
     * Every field is a wrapper or a reference, so a field that is never set stays null rather than
     * taking a default such as zero.
     */
    private String userName;            // 用户姓名
    private String userPhone;            // 用户电话
    private Integer schoolId;            // 用户学校id
    private Integer userZzid;            // 用户组织id
    private Integer workType;            // 用户工种
    private Integer teamId;                // 用户施工队id
    private List<ArticleBuildRequest> articleBuilds;	//用户接报范围

    private Integer isChange;            // 是否更换
    private Integer acceptanceAssessTime;    // 验收时长
    private Integer maintenanceAssessTime;    // 维修时长
    /**
     * Leaves every field null, ready to be filled through the setters.
     */
    public updateUserDataRequest() {
    }

    public Integer getId() {
        return this.id;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public Integer getSchoolId() {
        return this.schoolId;
    }

    public Integer getUserZzid() {
        return this.userZzid;
    }

    public Integer getWorkType() {
        return this.workType;
    }

    public Integer getTeamId() {
        return this.teamId;
    }

    /**
     * Hands back the stored list itself, so a caller that changes it also changes this request.
     */
    public List<ArticleBuildRequest> getArticleBuilds() {
        return this.articleBuilds;
    }

    public Integer getIsChange() {
        return this.isChange;
    }

    public Integer getAcceptanceAssessTime() {
        return this.acceptanceAssessTime;
    }

    public Integer getMaintenanceAssessTime() {
        return this.maintenanceAssessTime;
    }

    /**
     * Setters store the given value as is, with no checks, and null is accepted for every field,
     * id included.
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setUserPhone(final String userPhone) {
        this.userPhone = userPhone;
    }

    public void setSchoolId(final Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setUserZzid(final Integer userZzid) {
        this.userZzid = userZzid;
    }

    public void setWorkType(final Integer workType) {
        this.workType = workType;
    }

    public void setTeamId(final Integer teamId) {
        this.teamId = teamId;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through this
     * object.
     */
    public void setArticleBuilds(final List<ArticleBuildRequest> articleBuilds) {
        this.articleBuilds = articleBuilds;
    }

    public void setIsChange(final Integer isChange) {
        this.isChange = isChange;
    }

    public void setAcceptanceAssessTime(final Integer acceptanceAssessTime) {
        this.acceptanceAssessTime = acceptanceAssessTime;
    }

    public void setMaintenanceAssessTime(final Integer maintenanceAssessTime) {
        this.maintenanceAssessTime = maintenanceAssessTime;
    }

    /**
     * Two requests are equal when they are the same object, or when the other is an
     * updateUserDataRequest whose canEqual accepts this one and all eleven fields match. Two nulls
     * count as a match, while null against a value does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof updateUserDataRequest)) return false;
        final updateUserDataRequest other = (updateUserDataRequest) o;
        // Asking the other side's canEqual lets a subclass that rejects plain instances be
        // rejected here too, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // The fields are compared in a fixed order, Integers first, then Strings, then the list,
        // and the method returns false at the first mismatch.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$schoolId = this.getSchoolId();
        final Object other$schoolId = other.getSchoolId();
        if (this$schoolId == null ? other$schoolId != null : !this$schoolId.equals(other$schoolId)) return false;
        final Object this$userZzid = this.getUserZzid();
        final Object other$userZzid = other.getUserZzid();
        if (this$userZzid == null ? other$userZzid != null : !this$userZzid.equals(other$userZzid)) return false;
        final Object this$workType = this.getWorkType();
        final Object other$workType = other.getWorkType();
        if (this$workType == null ? other$workType != null : !this$workType.equals(other$workType)) return false;
        final Object this$teamId = this.getTeamId();
        final Object other$teamId = other.getTeamId();
        if (this$teamId == null ? other$teamId != null : !this$teamId.equals(other$teamId)) return false;
        final Object this$isChange = this.getIsChange();
        final Object other$isChange = other.getIsChange();
        if (this$isChange == null ? other$isChange != null : !this$isChange.equals(other$isChange)) return false;
        final Object this$acceptanceAssessTime = this.getAcceptanceAssessTime();
        final Object other$acceptanceAssessTime = other.getAcceptanceAssessTime();
        if (this$acceptanceAssessTime == null ? other$acceptanceAssessTime != null : !this$acceptanceAssessTime.equals(other$acceptanceAssessTime))
            return false;
        final Object this$maintenanceAssessTime = this.getMaintenanceAssessTime();
        final Object other$maintenanceAssessTime = other.getMaintenanceAssessTime();
        if (this$maintenanceAssessTime == null ? other$maintenanceAssessTime != null : !this$maintenanceAssessTime.equals(other$maintenanceAssessTime))
            return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        final Object this$userPhone = this.getUserPhone();
        final Object other$userPhone = other.getUserPhone();
        if (this$userPhone == null ? other$userPhone != null : !this$userPhone.equals(other$userPhone)) return false;
        // The lists are compared with List.equals, so they match only when they have the same size
        // and equal elements in the same order, each element judged by its own equals.
        final Object this$articleBuilds = this.getArticleBuilds();
        final Object other$articleBuilds = other.getArticleBuilds();
        if (this$articleBuilds == null ? other$articleBuilds != null : !this$articleBuilds.equals(other$articleBuilds))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof updateUserDataRequest;
    }

    /**
     * Folds in the same eleven fields as equals, so equal requests get equal hashes.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for a null
        // field. For example, id 5 followed by a null schoolId gives 1*59+5 = 64 and then 64*59+43
        // = 3819. Overflow wraps around in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $schoolId = this.getSchoolId();
        result = result * PRIME + ($schoolId == null ? 43 : $schoolId.hashCode());
        final Object $userZzid = this.getUserZzid();
        result = result * PRIME + ($userZzid == null ? 43 : $userZzid.hashCode());
        final Object $workType = this.getWorkType();
        result = result * PRIME + ($workType == null ? 43 : $workType.hashCode());
        final Object $teamId = this.getTeamId();
        result = result * PRIME + ($teamId == null ? 43 : $teamId.hashCode());
        final Object $isChange = this.getIsChange();
        result = result * PRIME + ($isChange == null ? 43 : $isChange.hashCode());
        final Object $acceptanceAssessTime = this.getAcceptanceAssessTime();
        result = result * PRIME + ($acceptanceAssessTime == null ? 43 : $acceptanceAssessTime.hashCode());
        final Object $maintenanceAssessTime = this.getMaintenanceAssessTime();
        result = result * PRIME + ($maintenanceAssessTime == null ? 43 : $maintenanceAssessTime.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $userPhone = this.getUserPhone();
        result = result * PRIME + ($userPhone == null ? 43 : $userPhone.hashCode());
        final Object $articleBuilds = this.getArticleBuilds();
        result = result * PRIME + ($articleBuilds == null ? 43 : $articleBuilds.hashCode());
        return result;
    }

    /**
     * Prints every field with its name in declaration order. Null fields show as null, and the
     * list is printed through its own toString.
     */
    @Override
    public String toString() {
        return "updateUserDataRequest(id=" + this.getId() + ", userName=" + this.getUserName() + ", userPhone=" + this.getUserPhone() + ", schoolId=" + this.getSchoolId() + ", userZzid=" + this.getUserZzid() + ", workType=" + this.getWorkType() + ", teamId=" + this.getTeamId() + ", articleBuilds=" + this.getArticleBuilds() + ", isChange=" + this.getIsChange() + ", acceptanceAssessTime=" + this.getAcceptanceAssessTime() + ", maintenanceAssessTime=" + this.getMaintenanceAssessTime() + ")";
    }
}
