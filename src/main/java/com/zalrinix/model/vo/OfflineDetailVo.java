package com.zalrinix.model.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 转线下审核详情：申请的内容同转单，另有申请前的工单状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OfflineDetailVo extends TransferDetailVo {
    /** 申请前的工单状态 */
    private Integer oldRecord;
}
