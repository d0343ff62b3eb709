package com.zalrinix.model.request;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 耗材明细（报价、改价、完工时提交）
 */
@Data
public class insertConsumablesRequest {

    /** 耗材记录ID（改价时已有的记录） */
    private Integer id;

    /** 报修物品ID */
    private Integer articleId;

    /** 耗材ID */
    private Integer consumeId;

    /** 耗材名称 */
    private String consumeName;

    /** 数量 */
    private Integer number;

    /** 单价 */
    private BigDecimal price;
}
