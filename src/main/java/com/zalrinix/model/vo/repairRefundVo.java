package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 待查询退款进度的退款记录
 */
@Data
public class repairRefundVo {
    // 退款记录ID
    private Integer id;
    // 维修单号（微信支付的商户订单号）
    private String recordNo;
    // 退款金额
    private BigDecimal payPrice;
    // 更新人
    private String updateUser;
}
