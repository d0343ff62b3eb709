package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员负责的物品分类及楼栋
 */
@Data
public class ArticleBuildVo {
    /** 关联ID */
    private Integer id;
    /** 用户ID */
    private Integer userId;
    /** 物品分类ID */
    private Integer articleId;
    /** 物品分类名称 */
    private String articleName;
    /** 楼栋ID，逗号分隔 */
    private String buildId;
    /** 楼栋名称，逗号分隔 */
    private String buildName;
}
