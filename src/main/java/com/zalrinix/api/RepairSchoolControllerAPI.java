/*
 * Declares the campus (校区) endpoints under /api/repairSchool, with the same create, edit, page and
 * delete-by-id shape as the other record APIs, each answering with a CommonResult.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 校区
 */
@RequestMapping("/api/repairSchool")
@Api(tags = "RepairSchoolController", value = "校区")
public interface RepairSchoolControllerAPI {

    @PostMapping("/insertRepairSchool")
    @ApiOperation(value = "添加校区", notes = "添加校区数据", httpMethod = "POST")
    CommonResult InsertRepairSchool(@Validated @RequestBody RepairSchool repairSchool, BindingResult result);

    @PostMapping("/updateRepairSchoolById")
    @ApiOperation(value = "编辑校区数据", notes = "编辑校区数据", httpMethod = "POST")
    CommonResult updateRepairSchoolById(@Validated @RequestBody RepairSchool repairSchool, BindingResult result);

    /**
     * pageNum and pageSize are required ints, so a request that omits either or sends a
     * non-numeric value fails binding before the method runs. keyword has no annotation and is
     * bound as an optional parameter that is null when absent.
     */
    @GetMapping("/queryPageRepairSchool")
    @ApiOperation(value = "校区分页数据", notes = "校区分页数据", httpMethod = "GET")
    CommonResult queryPageRepairSchools(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    /**
     * Deletion is a GET keyed on a required id query parameter.
     */
    @GetMapping("/deleteRepairSchoolById")
    @ApiOperation(value = "根据ID删除指定校区", notes = "根据ID删除指定校区", httpMethod = "GET")
    CommonResult deleteRepairSchoolById(@RequestParam int id);

}
