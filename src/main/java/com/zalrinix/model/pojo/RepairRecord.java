/*
 * Maps the central repair order row: what and where (article, build, area, address), who reported
 * it, who maintains it, its state, price and order number, plus voice, image and remark data. The
 * recordId fields of the other entities here are Integers that match this id.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer articleId;
    private Integer buildId;
    private Integer isCollaborate;
    private Integer isDuty;
    private Integer maintenanceState;
    /**
     * maintenancerId is a String while userId is an Integer, so the two kinds of id do not compare
     * directly.
     */
    private String maintenancerId;
    private String maintenancerName;
    private String maintenancerPhone;
    /**
     * BigDecimal, like the payment and refund amounts, so amounts are compared with compareTo;
     * equals also compares scale, so 10.0 and 10.00 would differ.
     */
    private BigDecimal price;
    private String recordNo;
    private Date reportTime;
    private Integer schoolId;
    private Integer userId;
    private String address;
    private String areaId;
    private Integer autoCall;
    private String content;
    private String customsOfficerId;
    private String description;
    private String finishVoice;
    private Integer finishVoiceLength;
    private String image;
    private String maintenancer;
    private String remark;
    private String userName;
    private String userPhone;
    private Integer version;
    private String voice;
    private Integer voiceLength;
    private String userClass;
}
