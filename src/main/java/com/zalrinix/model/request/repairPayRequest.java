package com.zalrinix.model.request;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 维修单支付 request
 */
@Data
public class repairPayRequest {
    // 维修单ID
    @NotNull(message = "维修单ID不能为空")
    private Integer recordId;
    // 支付金额
    @NotNull(message = "支付金额不能为空")
    private BigDecimal price;
}
