package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 协作申请（转单申请的字段加协作人）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class collaborateApplyRequest extends transferApplyRequest {

    /** 协作师傅ID */
    @NotEmpty(message = "协作人不能为空")
    private List<Integer> collaborator;
}
