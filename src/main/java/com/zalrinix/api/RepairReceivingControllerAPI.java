/*
 * Declares the HTTP contract for order-receiving records under /api/repairReceiving: add, edit,
 * page and delete. The mappings and validation annotations live here and an implementing
 * controller supplies the behaviour. Validation errors on the add and edit bodies are collected in
 * the BindingResult that follows each body.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairReceiving;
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

@Api(tags = "repairReceivingController", value = "接单记录")
@RequestMapping("/api/repairReceiving")
public interface RepairReceivingControllerAPI {

    @ApiOperation(value = "添加接单记录", notes = "添加接单记录数据", httpMethod = "POST")
    @PostMapping("/insertRepairReceiving")
    CommonResult insertRepairReceiving(@Validated @RequestBody RepairReceiving repairReceiving, BindingResult result);


    @ApiOperation(value = "编辑接单记录数据", notes = "编辑接单记录数据", httpMethod = "POST")
    @PostMapping("/updateRepairReceivingById")
    CommonResult updateRepairReceivingById(@Validated @RequestBody RepairReceiving repairReceiving, BindingResult result);


    /**
     * pageNum and pageSize are required primitives, so omitting either returns a 400. keyword is
     * an optional query parameter and is null when absent.
     */
    @ApiOperation(value = "接单记录分页数据", notes = "接单记录分页数据", httpMethod = "GET")
    @GetMapping("/queryPageRepairReceiving")
    CommonResult queryPageRepairReceivings(@RequestParam int pageNum,
                                                 @RequestParam int pageSize, String keyword);



    /**
     * Deletion uses GET with a required int id, so a missing or non-numeric id is rejected before
     * the method runs.
     */
    @ApiOperation(value = "根据ID删除指定接单记录", notes = "根据ID删除指定接单记录", httpMethod = "GET")
    @GetMapping("/deleteRepairReceivingById")
    CommonResult deleteRepairReceivingById(@RequestParam int id);


}
