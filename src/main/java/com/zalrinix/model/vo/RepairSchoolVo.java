package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 开通的校区（区域表中的顶级区域）
 */
@Data
public class RepairSchoolVo {
    /** 校区ID */
    private Integer id;
    /** 校区名称 */
    private String name;
}
