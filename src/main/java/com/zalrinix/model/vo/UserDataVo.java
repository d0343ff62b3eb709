package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员及其班次
 */
@Data
public class UserDataVo {
    private Integer id;
    private String userName;
    private String userPhone;
    private Integer articleId;
    private String shiftId;
    private String startDate;
    private Integer acceptanceAssessTime;
    private Integer maintenanceAssessTime;
}
