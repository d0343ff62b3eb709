/*
 * Holds repair statistics for one campus: order total, compensation and free-repair counts, and a
 * BigDecimal total price.
 */
package com.zalrinix.model.vo;

import lombok.Data;

import java.math.BigDecimal;

//每个校区的统计数据
@Data
public class RepairCampusVo {


    private Integer id;
    // 校区名称
    private String schoolName;

    // 订单总量（维修单）
    private Integer ordersTotal;

    // 补偿金申请数量
    private Integer ordersCompensation;

    // 免费修数量
    private Integer ordersGratis;

    //总价
    private BigDecimal totalPrice;


}
