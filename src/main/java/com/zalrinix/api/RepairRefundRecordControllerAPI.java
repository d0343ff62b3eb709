/*
 * Declares the HTTP contract for refund records under /api/repairRefundRecord: two JSON-body POST
 * routes create or edit a record, and two GET routes page through records or delete one by id.
 * Swagger reads @Api and @ApiOperation to document the routes, while the Spring mapping
 * annotations decide what is actually served.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairRefundRecord;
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
 * (RepairRefundRecord)表REST接口
 */
@RequestMapping("/api/repairRefundRecord")
@Api(tags = "repairRefundRecordController", value = "退款记录")
public interface RepairRefundRecordControllerAPI {

    @PostMapping("/insertRepairRefundRecord")
    @ApiOperation(value = "添加退款记录", notes = "添加退款记录数据", httpMethod = "POST")
    CommonResult insertRepairRefundRecord(@Validated @RequestBody RepairRefundRecord repairRefundRecord, BindingResult result);

    @PostMapping("/updateRepairRefundRecordById")
    @ApiOperation(value = "编辑退款记录数据", notes = "编辑退款记录数据", httpMethod = "POST")
    CommonResult updateRepairRefundRecordById(@Validated @RequestBody RepairRefundRecord repairRefundRecord, BindingResult result);

    @GetMapping("/queryPageRepairRefundRecord")
    @ApiOperation(value = "退款记录分页数据", notes = "退款记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairRefundRecords(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    @GetMapping("/deleteRepairRefundRecordById")
    @ApiOperation(value = "根据ID删除指定退款记录", notes = "根据ID删除指定退款记录", httpMethod = "GET")
    CommonResult deleteRepairRefundRecordById(@RequestParam int id);

}
