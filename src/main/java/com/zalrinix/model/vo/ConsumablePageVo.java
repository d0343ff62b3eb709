/*
 * One row of the paged consumable charge records. It joins the order number, campus, reporter,
 * article and consumable with quantity, unit price, total, the paid or unpaid status and who
 * changed the price.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 耗材记录（扣费记录）分页数据
 */
@Data
public class ConsumablePageVo {
    private Integer id;
    /** 工单 */
    private Integer recordId;
    private String recordNo;
    private Integer schoolId;
    private String schoolName;
    /** 报修人 */
    private String userName;
    private String userPhone;
    /** 报修物品 */
    private String articleName;
    private String consumeName;
    private BigDecimal price;
    private Integer number;
    private BigDecimal totalPrice;
    /** 有偿 / 无偿 */
    private String statu;
    /** 改价人 */
    private String changeUser;
    private Date reportTime;
    private Date updateTime;
}
