package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 编辑区域
 */
@Data
public class updateRepairAreaRequest {
    /** 区域ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;
    /** 区域名称 */
    @NotBlank(message = "区域名称不能为空")
    private String name;
}
