/*
 * A consumable already used on an order when its price is changed, with its article, quantity,
 * unit price and total.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 改价时工单已用的耗材
 */
@Data
public class ChangeConsumesVo {
    private Integer id;
    private Integer recordId;
    /** 报修物品 */
    private Integer articleId;
    private String articleName;
    /** 耗材 */
    private Integer consumeId;
    private String consumeName;
    private Integer number;
    private BigDecimal price;
    private BigDecimal totalPrice;
}
