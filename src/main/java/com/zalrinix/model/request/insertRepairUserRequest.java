package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 用户
 */
@Data
public class insertRepairUserRequest {

    /** 用户名称 */
    @NotBlank(message = "姓名不能为空")
    private String userName;

    /** 卡号 */
    private String cardNumber;

    /** 维修身份 */
    @NotNull(message = "身份不能为空")
    private Integer userZzid;

    /** 手机号 */
    private String userPhone;

    /** 校区ID */
    @NotNull(message = "校区不能为空")
    private Integer schoolId;

    /** 工种ID */
    private Integer workType;

    /** 维修班 */
    @NotNull(message = "维修班不能为空")
    private Integer teamId;

    /** 物品关联 */
    private List<ArticleBuildRequest> articleBuilds;

    /** 验收考核时间 */
    private Integer acceptanceAssessTime;

    /** 维修考核时间 */
    private Integer maintenanceAssessTime;
}
