package com.zalrinix.model.vo;

import java.util.Date;

import lombok.Data;

/**
 * 转单审核详情
 */
@Data
public class TransferDetailVo {
    /** 申请记录ID */
    private Integer id;
    /** 工单ID */
    private Integer recordId;
    /** 工单号 */
    private String recordNo;
    /** 申请师傅ID */
    private Integer userId;
    /** 申请师傅姓名 */
    private String userName;
    /** 申请说明 */
    private String remark;
    /** 语音 */
    private String voice;
    /** 语音时长 */
    private Integer voiceLength;
    /** 申请时间 */
    private Date createTime;
}
