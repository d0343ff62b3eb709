/*
 * Maps a row assigning a shift id to a user from a start date.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 上下机设置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairClassesSettings extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    /**
     * LocalDate carries no time of day, unlike the Date audit fields inherited from BaseEntity.
     */
    private LocalDate startDate;
    private Integer userId;
    private String shiftId;
}
