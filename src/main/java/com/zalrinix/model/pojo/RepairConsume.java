/*
 * Maps a consumable catalogue item with a name, price, school and description. Chained setters
 * return the object, so a caller can build one in a single expression.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 物品消耗记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class RepairConsume extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    /**
     * articleId is a String here but an Integer in RepairConsumables, so the two do not compare
     * without conversion.
     */
    private String articleId;
    private String name;
    private BigDecimal price;
    private Integer schoolId;
    private String content;
}
