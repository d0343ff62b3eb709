/*
 * Order row for a technician's or team's list: reporter, location, article, fault text and media,
 * state, technician and price. It also carries the accept and repair deadlines as text and the
 * consumables used.
 */
package com.zalrinix.model.vo;

import com.zalrinix.model.pojo.RepairConsumables;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 维修师傅、班组的工单列表
 */
@Data
public class RepairTechnicianVo {
    //工单ID
    private Integer id;
    private String recordNo;
    private Date reportTime;
    //报修人
    private String userName;
    private String userPhone;
    private String userClass;
    //报修区域
    private String areaName;
    private String address;
    //报修物品
    private String articleName;
    private String description;
    private String image;
    private String voice;
    private Integer voiceLength;
    //工单状态
    private Integer maintenanceState;
    private String state;
    //维修师傅
    private String maintenancerName;
    private String maintenancerPhone;
    private BigDecimal price;
    //接单时限
    private String timeoutStr;
    //维修时限
    private String maintenanceTimeout;
    //维修所用的耗材
    private List<RepairConsumables> goodsList;
}
