package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 支付成功记录导出
 */
@Data
public class QueryExportVo {
    // 支付记录ID
    private Integer id;
    // 交易时间
    private String payTime;
    // 工单号
    private String recordNo;
    // 交易流水号
    private String payNo;
    // 报修人
    private String userName;
    // 交易金额
    private BigDecimal payPrice;
    // 退款金额
    private BigDecimal refundTotalPrice;
    // 实收金额
    private BigDecimal officialPrice;
    // 状态
    private String status;
}
