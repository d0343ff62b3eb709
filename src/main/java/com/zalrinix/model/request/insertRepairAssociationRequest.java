package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 关联耗材
 */
@Data
public class insertRepairAssociationRequest {

    /** 耗材名称 */
    @NotBlank(message = "耗材名称不能为空")
    private String name;

    /** 报修物品ID */
    @NotBlank(message = "报修物品不能为空")
    private String articleId;

    /** 校区ID */
    @NotNull(message = "校区ID不能为空")
    private Integer schoolId;
}
