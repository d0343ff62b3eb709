package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 退款审核 request
 */
@Data
public class RefundReviewRequest {
    // 退款申请ID
    @NotNull(message = "退款申请ID不能为空")
    private Integer id;
    // 审核结果（0 拒绝，1 通过）
    @NotNull(message = "审核状态不能为空")
    private Integer state;
}
