package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员及其当天班次
 */
@Data
public class UserDataVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 手机号 */
    private String userPhone;
    /** 负责的物品分类ID，逗号分隔 */
    private String articleId;
    /** 当天班次ID，逗号分隔 */
    private String shiftId;
    /** 排班日期 */
    private String startDate;
    /** 验收考核时间 */
    private Integer acceptanceAssessTime;
    /** 维修考核时间 */
    private Integer maintenanceAssessTime;
}
