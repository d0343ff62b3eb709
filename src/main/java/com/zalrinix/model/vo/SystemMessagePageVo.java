package com.zalrinix.model.vo;

import java.util.Date;

import lombok.Data;

/**
 * 消息中心列表
 */
@Data
public class SystemMessagePageVo {
    /** 消息ID */
    private Integer id;
    /** 工单ID */
    private Integer recordId;
    /** 工单号 */
    private String recordNo;
    /** 消息内容 */
    private String content;
    /** 是否已读 0未读 1已读 */
    private Integer isRead;
    /** 消息时间 */
    private Date createTime;
}
