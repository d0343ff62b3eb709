/*
 * Maps an area row with a name and the id of its parent area, so areas link to each other through
 * parentId.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学校表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairArea extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * AUTO relies on the database's auto-increment column; MyBatis-Plus writes the generated key
     * back into id after insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    @NotBlank(message = "区域名称不能为空")
    private String name;
    @NotNull(message = "上级区域不能为空")
    private Integer parentId;
}
