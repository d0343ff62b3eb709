/*
 * Maps a rating left on a repair record, with a required star value and optional text.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修评价
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairEvaluate extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    @NotNull(message = "报修记录ID不能为空")
    private Integer recordId;
    /**
     * NotNull checks presence only; no range on the star value is enforced here.
     */
    @NotNull(message = "评价星级不能为空")
    private Integer star;
    private String content;
}
