package com.zalrinix.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 校区顶级物品及其下级物品ID
 */
@Data
public class RepairArticleChildVo {
    /** 物品ID */
    private Integer id;
    /** 物品名称 */
    private String name;
    /** 物品自身及下级物品的ID，逗号分隔 */
    private String childId;
    /** 关联耗材 */
    private List<RepairArticleConsumeVo> consumes;
}
