package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 报修物品下可用的耗材
 */
@Data
public class RepairArticleConsumeVo {
    private Integer id;
    private String name;
    private BigDecimal price;
    private Integer schoolId;
    /** 关联故障种类ID，逗号分隔 */
    private String articleId;
}
