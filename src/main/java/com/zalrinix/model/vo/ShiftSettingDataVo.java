package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 班次简要数据：排班里的一个班次
 */
@Data
public class ShiftSettingDataVo {

    /** 班次ID */
    private Integer id;

    /** 班次名称 */
    private String name;

    /** 班次颜色 */
    private String color;
}
