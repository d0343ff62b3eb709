/*
 * Carries one article id with a list of build ids, while RepairArticleBuild holds a single
 * buildId.
 */
package com.zalrinix.model.request;

import java.util.List;

import lombok.Data;

/**
 * 维修人员负责的物品分类及楼栋
 */
@Data
public class ArticleBuildRequest {
    private Integer id;
    private Integer articleId;
    private List<String> buildIds;
}
