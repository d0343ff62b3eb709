package com.zalrinix.model.request;

import com.zalrinix.model.pojo.RepairConsumables;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description: 修改维修耗材 request
 */
@Data
public class AlterPriceRequest {
    /**
     * 维修ID
     */
    @NotNull(message = "维修id不能为空")
    private Integer recordId;

    /**
     *  需处理的耗材ids
     */
    private List<Integer> ids;

    /**
     * 需要删除或者修改的耗材
     */
    private List<RepairConsumables> repairConsumablesList;

    /**
     * 总金额
     */
    @NotNull(message = "总金额不能为空")
    private BigDecimal totalPrice;
}
