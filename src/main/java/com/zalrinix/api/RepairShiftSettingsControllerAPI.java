/*
 * Declares the shift (班次) endpoints under /api/repairShiftSettings. Unlike the entity-bodied APIs,
 * create and edit each take their own request type. Both declare the checked
 * java.text.ParseException, so an implementation may let a parse failure propagate out of the
 * handler.
 */
package com.zalrinix.api;

import com.zalrinix.model.request.insertRepairShiftSettingRequest;
import com.zalrinix.model.request.updateRepairShiftRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.ParseException;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * (RepairShiftSettings)表REST接口
 */
@RequestMapping("/api/repairShiftSettings")
@Api(tags = "RepairShiftSettingsController", value = "班次")
public interface RepairShiftSettingsControllerAPI {

    @PostMapping("/insertRepairShiftSettings")
    @ApiOperation(value = "添加班次", notes = "添加班次数据", httpMethod = "POST")
    CommonResult InsertRepairShiftSettings(@Validated @RequestBody insertRepairShiftSettingRequest request, BindingResult result) throws ParseException;

    @PostMapping("/updateRepairShiftSettingsById")
    @ApiOperation(value = "编辑班次数据", notes = "编辑班次数据", httpMethod = "POST")
    CommonResult updateRepairShiftSettingsById(@Validated @RequestBody updateRepairShiftRequest request, BindingResult result) throws ParseException;

    /**
     * keyword is optional and null when omitted, while the page number and size are mandatory.
     */
    @GetMapping("/queryPageRepairShiftSettings")
    @ApiOperation(value = "班次分页数据", notes = "班次分页数据", httpMethod = "GET")
    CommonResult queryPageRepairShiftSettingss(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    @GetMapping("/deleteRepairShiftSettingsById")
    @ApiOperation(value = "根据ID删除指定班次", notes = "根据ID删除指定班次", httpMethod = "GET")
    CommonResult deleteRepairShiftSettingsById(@RequestParam int id);

}
