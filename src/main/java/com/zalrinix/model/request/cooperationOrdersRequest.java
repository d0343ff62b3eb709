package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 协作审核
 */
@Data
public class cooperationOrdersRequest {

    /** 协作申请记录ID */
    @NotNull(message = "审核记录ID不能为空")
    private Integer id;

    /** 审核结果：0 驳回 1 通过 */
    @NotNull(message = "审核结果不能为空")
    private Integer approverStatu;

    /** 协作师傅ID */
    private List<Integer> collaborator;
}
