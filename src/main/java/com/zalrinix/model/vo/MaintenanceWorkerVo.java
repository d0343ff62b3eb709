/*
 * Holds one worker's row of figures: school, name, order total, satisfaction, timeout share, two
 * fee rates and a total.
 */
package com.zalrinix.model.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * The timeout share is held as a String, unlike the BigDecimal money fields.
 */
@Data
public class MaintenanceWorkerVo {
    //学校名称
    private String schoolName;

    //师傅名称
    private String name;

    //接受工单总量
    private Integer workOrderTotal;

    //满意度
    private Integer degreePraise;

    //超时工单占比(百分比)
    private String timeOut;

    //工单解答费率
    private BigDecimal answer;

    //工单维护费率
    private BigDecimal maintain;

    //合计
    private BigDecimal totalPrice;
}
