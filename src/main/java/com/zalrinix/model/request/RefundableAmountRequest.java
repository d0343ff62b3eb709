/*
 * Holds the refund inputs for a pay record, namely its ID, the actual refund amount and a reason,
 * and validation rejects each one when it is null.
 */
package com.zalrinix.model.request;

import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class RefundableAmountRequest {
    // 支付订单记录ID
    @NotNull(message = "支付订单记录ID不能为空")
    private Integer repairPayRecordId;
    // 实退金额
    @NotNull(message = "实退金额不能为空")
    private BigDecimal refundPrice;
    // 退款原因
    @NotNull(message = "退款原因不能为空")
    private String remark;
}
