package com.zalrinix.model.vo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 区域树（区域楼层-宿舍号）
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RepairAreaTreeVo {
    /** 区域ID */
    private Integer id;
    /** 父级ID */
    private Integer parentId;
    /** 区域名称 */
    private String name;
    /** 下级区域 */
    private List<RepairAreaTreeVo> children;
}
