/*
 * Consumable management row. articleId and articleName are comma-joined strings in the same order,
 * so the nth id goes with the nth name; the list fields sit beside them.
 */
package com.zalrinix.model.vo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 耗材管理分页数据
 */
@Data
public class RepairConsumeVo {
    private Integer id;
    private String name;
    private Integer schoolId;
    private String schoolName;
    private BigDecimal price;
    private String content;
    /** 关联故障种类ID、名称，逗号分隔，次序一致 */
    private String articleId;
    private String articleName;
    private List<String> articleIds;
    private List<String> articleNames;
    /** 录入人员 */
    private String entryName;
    private Date updateTime;
}
