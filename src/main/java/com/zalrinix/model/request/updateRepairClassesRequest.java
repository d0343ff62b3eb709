package com.zalrinix.model.request;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 维修人员分班接收参数实体类
 */
@Data
public class updateRepairClassesRequest {

    /**
     * 数据ID
     */
    @NotNull(message = "数据ID不能为空")
    private Integer id;

    /**
     * 用户Id
     */
    @NotNull(message = "用户不能为空")
    private Integer userId;

    /**
     * 日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    /***
     * 班次数据
     */
    @NotEmpty(message = "班次数据不能为空")
    private List<String> shiftIds;
}
