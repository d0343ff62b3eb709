package com.zalrinix.model.vo;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 校区统计的工单明细，一行一张工单
 */
@Data
public class RepairCampusRecordVo {
    //工单ID
    private Integer id;
    //校区ID
    private Integer schoolId;
    //工单金额
    private BigDecimal price;
    //工单状态
    private Integer maintenanceState;
}
