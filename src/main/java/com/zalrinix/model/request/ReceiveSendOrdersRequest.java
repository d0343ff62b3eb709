package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 手动派单：所选维修师傅（派单下拉数据）与工单
 */
@Data
public class ReceiveSendOrdersRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 被派单师傅ID */
    @NotNull(message = "被派单师傅不能为空")
    private Integer id;

    /** 师傅当天班次ID，多个以逗号分隔 */
    private String shiftId;

    /** 接单考核时长（分钟） */
    private Integer acceptanceTime;
}
