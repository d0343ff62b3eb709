/*
 * A work type, identified by id and name.
 */
package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 工种
 */
@Data
public class RepairWorkTypeVo {
    private Integer id;
    private String name;
}
