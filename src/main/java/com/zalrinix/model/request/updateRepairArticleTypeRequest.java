package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 编辑报修物品
 */
@Data
public class updateRepairArticleTypeRequest {
    /** 物品ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;
    /** 物品名称 */
    @NotBlank(message = "物品名称不能为空")
    private String name;
    /** 校区ID（同校区内名称不能重复） */
    private Integer schoolId;
}
