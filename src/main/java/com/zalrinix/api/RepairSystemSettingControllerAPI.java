/*
 * Declares the system settings endpoints under /api/repairSystemSetting: one GET returns the
 * settings and two POST routes create or edit them, with no paging or delete route.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairSystemSetting;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * (RepairSystemSetting)表REST接口
 */
@RequestMapping("/api/repairSystemSetting")
@Api(tags = "RepairSystemSettingController", value = "系统设置")
public interface RepairSystemSettingControllerAPI {

    /**
     * Takes no parameters at all, so the GET returns the settings without any id or filter from
     * the caller.
     */
    @GetMapping("/queryRepairSystemSetting")
    @ApiOperation(value = "获取系统设置", notes = "获取系统设置数据", httpMethod = "GET")
    CommonResult QueryRepairSystemSetting();

    /**
     * Insert and update both bind the whole RepairSystemSetting body and share the BindingResult
     * pattern.
     */
    @PostMapping("/insertRepairSystemSetting")
    @ApiOperation(value = "添加系统设置", notes = "添加系统设置数据", httpMethod = "POST")
    CommonResult InsertRepairSystemSetting(@Validated @RequestBody RepairSystemSetting repairSystemSetting, BindingResult result);

    @PostMapping("/updateRepairSystemSettingById")
    @ApiOperation(value = "编辑系统设置数据", notes = "编辑系统设置数据", httpMethod = "POST")
    CommonResult updateRepairSystemSettingById(@Validated @RequestBody RepairSystemSetting repairSystemSetting, BindingResult result);

}
