package com.zalrinix.model.vo;

import java.util.Date;

import lombok.Data;

/**
 * 工单跟进记录
 */
@Data
public class TrackDetailsVo {
    /** 跟进内容 */
    private String content;
    /** 图片，多张以逗号分隔 */
    private String image;
    /** 工单状态 */
    private Integer maintenanceState;
    /** 操作人姓名 */
    private String userName;
    /** 操作人身份 */
    private String userZzstr;
    /** 语音 */
    private String voice;
    /** 语音时长 */
    private Integer voiceLength;
    /** 跟进时间 */
    private Date createTime;
}
