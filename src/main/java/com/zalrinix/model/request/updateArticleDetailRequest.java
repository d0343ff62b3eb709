package com.zalrinix.model.request;

import lombok.Data;

/**
 * 拖拽物品：单个物品的新顺序
 */
@Data
public class updateArticleDetailRequest {
    /** 物品ID */
    private Integer id;
    /** 排序号 */
    private Integer orderNum;
}
