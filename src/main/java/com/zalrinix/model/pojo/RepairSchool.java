/*
 * Maps a school with its name.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairSchool
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairSchool extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * INPUT means MyBatis-Plus generates nothing: the caller must set id before insert, unlike the
     * AUTO keys elsewhere.
     */
    @TableId(value = "id", type = IdType.INPUT)
    private Integer id;
    private String name;
}
