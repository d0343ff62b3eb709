/*
 * Pairs a repair consumable with an article name.
 */
package com.zalrinix.model.vo;

import com.zalrinix.model.pojo.RepairConsumables;

import lombok.Data;

@Data
public class AlterPriceShowVo {
    private RepairConsumables repairConsumables;
    private String articleName;
}
