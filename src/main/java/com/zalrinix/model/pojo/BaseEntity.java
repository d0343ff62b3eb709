/*
 * Holds the audit columns and logical-delete flag that every entity class extending it inherits.
 * MyBatis-Plus fills the creator, updater and time fields through a meta-object handler on insert
 * and update, so callers leave them unset.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableLogic;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 公共字段：创建/更新的时间和人（MyMetaObjectHandler 自动填充）及逻辑删除标记
 */
@Data
public abstract class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @TableField(fill = FieldFill.INSERT)
    private Date createTime;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date updateTime;
    @TableField(fill = FieldFill.INSERT)
    private String createUser;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String updateUser;
    /**
     * Logical delete: MyBatis-Plus turns a delete into an update of this flag and adds it to query
     * conditions, so deleted rows stay in the table.
     */
    @TableLogic
    @TableField(fill = FieldFill.INSERT)
    private Integer deleted;
}
