package com.zalrinix.model.request;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 微信支付 request
 */
@Data
public class WxPayRequest {
    // 维修单ID
    @NotNull(message = "维修单ID不能为空")
    private Integer recordId;
    // 支付金额（元）
    @NotNull(message = "支付金额不能为空")
    private BigDecimal totalPrice;
    // 支付用户的openid
    @NotNull(message = "openid不能为空")
    private String openid;
}
