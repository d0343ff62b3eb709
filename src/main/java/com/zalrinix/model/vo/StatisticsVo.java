package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 支付统计
 */
@Data
public class StatisticsVo {
    // 支付成功笔数
    private Integer count;
    // 支付总额
    private BigDecimal totalPrice;
    // 退款总额
    private BigDecimal refundTotalPrice;
    // 实收金额
    private BigDecimal officialPrice;
}
