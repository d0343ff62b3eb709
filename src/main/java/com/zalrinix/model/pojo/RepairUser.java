/*
 * Maps a user of the repair service. It holds identity and contact details, school, college, grade
 * and profession, plus dispatch settings: state, work type, team, assessment times and the
 * articles and builds covered.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairUser
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairUser extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer acceptanceAssessTime;
    /**
     * articleId and buildId are single Strings here, while RepairArticleBuild keeps one article
     * and one build per row.
     */
    private String articleId;
    private String buildId;
    private String cardNumber;
    private String college;
    private String grade;
    private Integer identityType;
    private String openid;
    private String profession;
    private Integer schoolId;
    /**
     * updateAddressBookRequest describes this state as 1 for accepting orders and 2 for stopped.
     */
    private Integer state;
    private String userName;
    private String userPhone;
    private Integer userZzid;
    private Integer isChange;
    private Integer maintenanceAssessTime;
    private Integer teamId;
    private Integer workType;
}
