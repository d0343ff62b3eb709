/*
 * Consumable row for export, with campus, price, comma-joined article names and the entry time
 * already formatted as text.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 耗材导出数据
 */
@Data
public class ConsumeVo {
    private Integer id;
    private String name;
    private String schoolName;
    private BigDecimal price;
    /** 物品类型（关联故障种类名称，逗号分隔） */
    private String artileName;
    /** 录入人员 */
    private String entryName;
    /** 录入时间 */
    private String updateTimeStr;
}
