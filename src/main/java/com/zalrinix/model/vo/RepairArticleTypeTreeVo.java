package com.zalrinix.model.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 报修物品树
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RepairArticleTypeTreeVo {
    /** 物品ID */
    private Integer id;
    /** 校区ID */
    private Integer schoolId;
    /** 父级ID，0 为顶级 */
    private Integer parentId;
    /** 物品名称 */
    private String name;
    /** 排序号 */
    private Integer orderNum;
    /** 下级物品 */
    private List<RepairArticleTypeTreeVo> children;
}
