package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 转单/转线下审核
 */
@Data
public class transferRequest {

    /** 转单（转线下）申请记录ID */
    @NotNull(message = "审核记录ID不能为空")
    private Integer id;

    /** 审核结果：0 驳回 1 通过 */
    @NotNull(message = "审核结果不能为空")
    private Integer approverStatu;

    /** 被派单（转线下）师傅ID，通过时必填 */
    private Integer userId;

    /** 驳回留言，驳回时必填 */
    private String refuseRemark;
}
