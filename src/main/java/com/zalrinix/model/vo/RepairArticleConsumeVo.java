package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 物品关联的耗材
 */
@Data
public class RepairArticleConsumeVo {
    /** 耗材ID */
    private Integer id;
    /** 耗材名称 */
    private String name;
    /** 价格 */
    private BigDecimal price;
    /** 关联物品ID，逗号分隔 */
    private String articleId;
}
