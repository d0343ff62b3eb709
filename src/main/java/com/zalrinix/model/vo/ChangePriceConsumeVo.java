/*
 * Carries a record id, its total price, a maintenancer's name and phone, and a list of
 * consumables.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class ChangePriceConsumeVo {
    private int recordId;
    private BigDecimal totalPrice;
    private String maintenancerName;
    private String maintenancerPhone;
    private List<ChangeConsumesVo> consumes;
}
