/*
 * Maps a row holding only a name besides the inherited audit and logical-delete columns.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修关闭
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairClose extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Database auto-increment key.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String name;

}
