/*
 * Groups one day's work-time settings: morning start, afternoon end, a work-day flag, the current
 * time and two expiry durations.
 */
package com.zalrinix.model.request;

import java.util.Date;

import lombok.Data;

/**
 * The two int durations default to 0 when unset.
 */
@Data
public class timeVo {

    /**
     * 上午开始时间
     */
    private String start;

    /**
     * 下午结束时间
     */
    private String end;

    /**
     * 今天是否需要工作
     */
    private Integer isWork;

    /**
     * 当前时间
     */
    private Date nowDate;

    /**
     * 验收过期时间
     */
    private int acceptanceAssessTime;

    /**
     * 维修过期时间
     */
    private int maintenanceAssessTime;
}
