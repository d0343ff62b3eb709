package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 编辑班次接收参数实体类：添加班次的参数加上数据ID
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class updateRepairShiftRequest extends insertRepairShiftSettingRequest {

    /** 数据ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;
}
