package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员负责的物品分类及楼栋
 */
@Data
public class ArticleBuildVo {
    private Integer id;
    private Integer userId;
    private Integer articleId;
    private String articleName;
    private String buildId;
    private String buildName;
}
