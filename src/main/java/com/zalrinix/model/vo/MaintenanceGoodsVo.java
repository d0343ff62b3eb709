/*
 * Carries goods usage figures for one order; the school name is derived from schoolId on read
 * rather than stored.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalrinix.model.enumModel.eSchool;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class MaintenanceGoodsVo {
    //订单Id
    private Integer id;

    //商品名称
    private String articleName;

    //商品使用数量
    private Integer ordersTotal;

    //学校Id
    @JsonIgnore
    private Integer schoolId;

    //学校
    private String schoolName;

    //订单使用补偿数量
    private Integer ordersCompensation;

    //订单使用免费次数
    private Integer ordersGratis;

    //使用商品总费用
    private BigDecimal totalPrice;

    /**
     * Replaces the Lombok getter, so any value set into schoolName is never returned; the name
     * always comes from eSchool.stringOf(schoolId), while schoolId itself stays out of JSON.
     */
    public String getSchoolName() {
        return eSchool.stringOf(schoolId);
    }
}
