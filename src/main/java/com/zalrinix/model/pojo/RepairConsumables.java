/*
 * Maps one consumable line on a repair record: which consumable and article it belongs to, its
 * name, quantity, unit price, total, and who changed it.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 易耗品表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairConsumables extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer articleId;
    private String consumeName;
    private Integer number;
    private BigDecimal price;
    private Integer recordId;
    /**
     * Stored beside price and number; nothing in this class recomputes it, so changing either
     * leaves totalPrice as last written.
     */
    private BigDecimal totalPrice;
    private String changeUser;
    private Integer consumeId;
}
