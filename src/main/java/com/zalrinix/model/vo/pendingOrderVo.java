/*
 * An order waiting to be accepted with no valid dispatch. It carries reporter, campus, building
 * and article ids alongside address, fault description, image, voice with its length, and report
 * time.
 */
package com.zalrinix.model.vo;

import lombok.Data;

import java.util.Date;

/**
 * 待派单工单：待接单且无有效派单
 */
@Data
public class pendingOrderVo {
    //工单ID
    private Integer id;
    //工单号
    private String recordNo;
    //报修人
    private Integer userId;
    private String userName;
    private String userPhone;
    //校区ID
    private Integer schoolId;
    //楼栋ID
    private Integer buildId;
    //报修区域
    private String areaName;
    private String address;
    //报修物品
    private Integer articleId;
    private String articleName;
    //故障描述
    private String description;
    private String image;
    private String voice;
    private Integer voiceLength;
    //报修时间
    private Date reportTime;
}
