package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 后勤人员
 */
@Data
public class RepairLogisticsVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 手机号 */
    private String userPhone;
}
