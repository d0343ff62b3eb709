package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 超时未评价的工单
 */
@Data
public class RecordEvaluateVo {
    /** 工单ID */
    private Integer id;
    /** 报修人ID */
    private Integer userId;
    /** 维修师傅ID，多个以逗号分隔 */
    private String maintenancerId;
}
