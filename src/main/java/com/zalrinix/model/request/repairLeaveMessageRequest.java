package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 用户留言转后勤
 */
@Data
public class repairLeaveMessageRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 留言用户ID */
    @NotNull(message = "用户ID不能为空")
    private Integer userId;

    /** 留言内容 */
    @NotBlank(message = "留言内容不能为空")
    private String content;
}
