package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 师傅点击完工
 */
@Data
public class finishOrderRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 维修内容 */
    private String contnet;

    /** 语音明细 */
    private String voice;

    /** 语音时长 */
    private Integer voiceLength;

    /** 消耗配料明细 */
    private List<insertConsumablesRequest> consumes;

    /** 现场拍照 */
    @NotEmpty(message = "现场拍照不能为空")
    private List<String> images;
}
