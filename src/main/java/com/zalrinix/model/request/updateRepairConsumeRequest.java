package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 编辑耗材：添加耗材的字段加数据ID
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class updateRepairConsumeRequest extends insertRepairConsumeRequest {

    /** 数据ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;
}
