package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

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
    private String name;
    private Integer orderNum;
    private Integer parentId;
    private Integer schoolId;
}
