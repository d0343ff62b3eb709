package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 后勤人员
 */
@Data
public class RepairLogisticsVo {
    private Integer id;
    private String userName;
}
