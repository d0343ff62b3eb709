package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 管理端回复待处理工单
 */
@Data
public class RevertRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 回复内容 */
    private String content;
}
