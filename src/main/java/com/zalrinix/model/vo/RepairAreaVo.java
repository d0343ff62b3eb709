/*
 * Holds one row of per-area repair statistics: order totals split into compensated and free
 * repairs, plus the summed amount.
 */
package com.zalrinix.model.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class RepairAreaVo {

    // 区域id | 学校 |总订单数 | 理赔订单数 | 免费维修订单数 | 区域名 | 总金额 |

    private Integer id;

    private String schoolName;

    private Integer ordersTotal;

    private Integer ordersCompensation;

    private Integer ordersGratis;

    private String areaName;

    private BigDecimal totalPrice;

}
