package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可派单的维修人员
 */
@Data
public class AutoDispatchUserVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 手机号 */
    private String userPhone;
    /** 当天班次ID，逗号分隔 */
    private String shiftId;
    /** 验收考核时间（分钟） */
    private Integer acceptanceTime;
    /** 当前负责的工单数 */
    private Integer rdrCount;
}
