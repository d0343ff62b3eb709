package com.zalrinix.model.request;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 添加耗材
 */
@Data
public class insertRepairConsumeRequest {

    /** 耗材名称 */
    @NotBlank(message = "耗材名称不能为空")
    private String name;

    /** 校区ID */
    @NotNull(message = "校区ID不能为空")
    private Integer schoolId;

    /** 关联故障种类（报修物品ID） */
    @NotEmpty(message = "关联故障种类不能为空")
    private List<String> articleIds;

    /** 单价 */
    @NotNull(message = "耗材单价不能为空")
    private BigDecimal price;

    /** 说明 */
    private String content;
}
