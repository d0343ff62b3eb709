package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 工单派单人员的卡号
 */
@Data
public class RepairCardNumberVo {
    /** 用户ID */
    private Integer userId;
    /** 卡号 */
    private String cardNumber;
}
