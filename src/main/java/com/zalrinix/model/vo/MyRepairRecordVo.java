/*
 * Holds one repair record as the requester sees it, with Lombok generating accessors and Jackson
 * turning it into JSON. Fields marked JsonIgnore stay out of that output, while two hand-written
 * getters publish the hidden timeout strings under other property names.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalrinix.model.pojo.RepairConsumables;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class MyRepairRecordVo {
    private int id;
    private String recordNo;
    private Date reportTime;
    private String userName;
    private String userPhone;
    private String userClass;
    private String areaName;
    private String address;
    private String articleName;
    private String voice;
    private Integer voiceLength;

    //完工语音
    private String finishVoice;
    private Integer finishVoiceLength;

    private String descript;

    @JsonIgnore
    private String image;
    private List<String> images;

    @JsonIgnore
    private int stateId;
    private String state;

    private String maintenancerName;
    private String maintenancerPhone;

    private BigDecimal price;

    private List<RepairConsumables> consumables;//维修所用的耗材
    @JsonIgnore
    private String timeoutDispStr;

    @JsonIgnore
    private String timeoutReceStr;

    private String timeoutStr;

    private String maintenanceTimeout;

    private int evaluate;


    /**
     * Returns timeoutDispStr, so the timeoutStr property serializes that field's value; a value
     * passed to setTimeoutStr is stored but never returned here.
     */
    public String getTimeoutStr() {
        return timeoutDispStr;
    }

    public void setTimeoutStr(String timeoutStr) {
        this.timeoutStr = timeoutStr;
    }

    /**
     * Likewise reads timeoutReceStr, whose value the JsonIgnore on that field would otherwise keep
     * out of the output.
     */
    public String getMaintenanceTimeout() {
        return timeoutReceStr;
    }

    public void setMaintenanceTimeout(String maintenanceTimeout) {
        this.maintenanceTimeout = maintenanceTimeout;
    }
}
