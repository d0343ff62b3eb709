/*
 * Maps a row linking an article, a user and a build.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 物品建筑关联表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairArticleBuild extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer articleId;
    private Integer userId;
    /**
     * buildId is a String here, while articleId and userId are Integers and RepairRecord keeps
     * buildId as an Integer.
     */
    private String buildId;
}
