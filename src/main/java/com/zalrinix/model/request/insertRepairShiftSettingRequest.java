package com.zalrinix.model.request;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 添加班次接收参数实体类
 */
@Data
public class insertRepairShiftSettingRequest {

    /** 班次名称 */
    @NotBlank(message = "班次名称不能为空")
    private String name;

    /** 开始时间 HH:mm */
    @NotBlank(message = "开始时间不能为空")
    private String startTime;

    /** 结束时间 HH:mm */
    @NotBlank(message = "结束时间不能为空")
    private String endTime;

    /** 非工作时间段，每段 "开始-结束"，如 "12:00-13:30" */
    @NotNull(message = "非工作时间不能为空")
    private List<String> notWorkTime;

    /** 是否值班 */
    @NotNull(message = "是否值班不能为空")
    private Integer isDuty;

    /** 颜色：排班表里按颜色显示班次 */
    @NotBlank(message = "颜色不能为空")
    private String color;
}
