package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 转单申请
 */
@Data
public class transferApplyRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 申请人（维修师傅）ID */
    @NotNull(message = "申请人ID不能为空")
    private Integer userId;

    /** 申请说明 */
    private String remark;

    /** 语音 */
    private String voice;

    /** 语音时长 */
    private Integer voiceLength;
}
