package com.zalrinix.model.request;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 维修班次表
 */
@Data
public class insertRepairClassesRequest {

    /** 用户ID */
    @NotNull(message = "用户不能为空")
    private Integer userId;

    /** 开始日期*/
    @DateTimeFormat(pattern ="yyyy-MM-dd")
    private LocalDate startDate;

    /** 班次数据*/
    @NotEmpty(message = "班次数据不能为空")
    private List<String> shiftIds;
}
