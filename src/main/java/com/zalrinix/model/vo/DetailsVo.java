/*
 * Full detail of one order for display: location, article, fault text and media, reporter, state,
 * technician and price. It also holds the completion notes and media, the closing reason, the
 * evaluation, the follow-up track list and the consumables used.
 */
package com.zalrinix.model.vo;

import com.zalrinix.model.pojo.RepairConsumables;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 工单详细资料
 */
@Data
public class DetailsVo {
    //工单ID
    private Integer id;
    private String recordNo;
    //校区ID
    private Integer schoolId;
    //报修区域
    private String areaName;
    private String address;
    //报修物品
    private String articleName;
    /**
     * Together with image, voice and voiceLength, this is the reporter's fault report; the finish
     * fields further down hold the matching completion media.
     */
    private String description;
    private String image;
    private String voice;
    private Integer voiceLength;
    //报修人
    private String userName;
    private String userPhone;
    private String userClass;
    private Date reportTime;
    //工单状态
    private Integer maintenanceState;
    //维修师傅
    private String maintenancerName;
    private String maintenancerPhone;
    private BigDecimal price;
    //完工说明、图片、语音
    private String content;
    private String maintenancer;
    private String finishVoice;
    private Integer finishVoiceLength;
    //关单原因
    private String remark;
    //评价星级、内容
    private Integer star;
    private String evaluateContent;
    //跟踪记录
    private List<TrackDetailsVo> tracks;
    //维修所用的耗材
    private List<RepairConsumables> consumables;
}
