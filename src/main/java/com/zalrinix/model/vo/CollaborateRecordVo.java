package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 工单待审核的申请（协作、转单、转线下）
 */
@Data
public class CollaborateRecordVo {
    /** 工单ID（int：调用方以 == 与 int 型ID比较） */
    private int recordId;
    /** 申请类型：协作、转单、转线下 */
    private String state;
}
