/*
 * Consumable found by keyword, hung under its reported article through parentId and parentName;
 * SuperBuilder lets the tree subclass extend this builder.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * 按关键字查询的耗材（挂在报修物品下）
 */
@SuperBuilder
@NoArgsConstructor
@Data
public class RepairConsumeTreeVo {
    private Integer id;
    private String name;
    private Integer schoolId;
    /** 报修物品 */
    private Integer parentId;
    private String parentName;
    private BigDecimal price;
    private Integer number;
}
