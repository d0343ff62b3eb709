/*
 * Consumable tree node: reported articles form the first level and their consumables sit in
 * children; equality also compares parent-class fields.
 */
package com.zalrinix.model.vo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * 耗材树：报修物品为一级节点，耗材挂在其下
 */
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairConsumeypeTreeVo extends RepairConsumeTreeVo {
    private List<RepairConsumeypeTreeVo> children;
}
