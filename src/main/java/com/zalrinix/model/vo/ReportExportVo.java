package com.zalrinix.model.vo;

import lombok.Data;

import java.util.Date;

/**
 * 工单管理表导出
 */
@Data
public class ReportExportVo {
    //工单号
    private String recordNo;
    //报修区域
    private String areaName;
    //报修人姓名
    private String userName;
    //报修人电话
    private String userPhone;
    //报修物品
    private String articleName;
    //故障描述
    private String description;
    //工单状态ID
    private Integer maintenanceState;
    //工单状态
    private String state;
    //报修时间
    private Date reportTime;
    //维修师傅
    private String maintenancerName;
}
