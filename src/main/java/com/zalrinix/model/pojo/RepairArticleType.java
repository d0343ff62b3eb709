/*
 * Maps an article category row. Categories point to a parent through parentId, carry an order
 * number and belong to a school.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 物品分类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairArticleType extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    @NotBlank(message = "物品名称不能为空")
    private String name;
    @NotNull(message = "排序不能为空")
    private Integer orderNum;
    /**
     * Required on validation, so even a top-level category needs some non-null parentId value.
     */
    @NotNull(message = "上级物品不能为空")
    private Integer parentId;
    @NotNull(message = "校区不能为空")
    private Integer schoolId;
}
