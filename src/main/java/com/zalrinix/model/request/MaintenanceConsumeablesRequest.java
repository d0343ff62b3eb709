package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 维修师傅报价 / 后勤人员改价
 */
@Data
public class MaintenanceConsumeablesRequest {

    /** 报修记录ID */
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;

    /** 耗材明细 */
    private List<insertConsumablesRequest> consumes;
}
