/*
 * Declares the message endpoints under /api/repairLeaveMessage. Insert, update, page and delete
 * work on the RepairLeaveMessage entity. Transfer to logistics instead takes its own validated
 * request type, repairLeaveMessageRequest, and may throw any exception. Every call answers with
 * CommonResult.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.request.repairLeaveMessageRequest;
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

@RequestMapping("/api/repairLeaveMessage")
@Api(tags = "repairLeaveMessageController", value = "消息留言")
public interface RepairLeaveMessageControllerAPI {
    /**
     * Validation errors are collected in the following BindingResult, so the method runs even when
     * the body is invalid and must check it.
     */
    @PostMapping("/insertRepairLeaveMessage")
    @ApiOperation(value = "添加消息留言", notes = "添加消息留言数据", httpMethod = "POST")
    CommonResult insertRepairLeaveMessage(@Validated @RequestBody RepairLeaveMessage repairLeaveMessage, BindingResult result);

    @PostMapping("/updateRepairLeaveMessageById")
    @ApiOperation(value = "编辑消息留言数据", notes = "编辑消息留言数据", httpMethod = "POST")
    CommonResult updateRepairLeaveMessageById(@Validated @RequestBody RepairLeaveMessage repairLeaveMessage, BindingResult result);

    /**
     * keyword is an optional query parameter and arrives as null when absent.
     */
    @GetMapping("/queryPageRepairLeaveMessage")
    @ApiOperation(value = "消息留言分页数据", notes = "消息留言分页数据", httpMethod = "GET")
    CommonResult queryPageRepairLeaveMessages(@RequestParam int pageNum,
                                              @RequestParam int pageSize,
                                              String keyword);

    @GetMapping("/deleteRepairLeaveMessageById")
    @ApiOperation(value = "根据ID删除指定消息留言", notes = "根据ID删除指定消息留言", httpMethod = "GET")
    CommonResult deleteRepairLeaveMessageById(@RequestParam int id);

    /**
     * Binds a dedicated request type rather than the entity. The declared Exception lets any
     * failure in the transfer leave the handler instead of being wrapped in a CommonResult.
     */
    @PostMapping("/transferToLogistics")
    @ApiOperation(value = "转后勤", notes = "转后勤", httpMethod = "POST")
    CommonResult transferToLogistics(@Validated @RequestBody repairLeaveMessageRequest repairLeaveMessageRequest, BindingResult result) throws Exception;
}
