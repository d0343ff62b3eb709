package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairShiftSettings
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairShiftSettings extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String endTime;
    private Integer isDuty;
    private String name;
    private String startTime;
    private String notWorkTime;
}
