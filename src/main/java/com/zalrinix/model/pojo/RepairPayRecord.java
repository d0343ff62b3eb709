/*
 * Maps a payment against a repair record: the payer, amount, success flag, payment number and
 * remark.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 缴费记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairPayRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer isSuccess;
    /**
     * BigDecimal keeps the amount exact; WxPayRequest carries its amount in yuan as a BigDecimal
     * too.
     */
    private BigDecimal payPrice;
    private Integer recordId;
    private String remark;
    private Integer userId;
    /**
     * A String, so a payment number with leading zeros or letters is kept exactly as given.
     */
    private String payNo;
}
