package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 移动端回复待处理工单
 */
@Data
public class MobileRevertRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 回复人ID */
    private Integer userId;

    /** 回复内容 */
    private String content;
}
