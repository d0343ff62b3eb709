/*
 * Declares the system message endpoints under /api/repairSystemMessages. Besides the generic
 * create, edit, page and delete routes, it splits the message centre by audience: routes keyed by
 * a userId query parameter, and management-side routes that identify the caller only through the
 * required user_head request header. Read marking and unread counts come in both variants.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * (RepairSystemMessages)表REST接口
 */
@RequestMapping("/api/repairSystemMessages")
@Api(tags = "repairSystemMessagesController", value = "系统信息")
public interface RepairSystemMessagesControllerAPI {

    @PostMapping("/insertRepairSystemMessages")
    @ApiOperation(value = "添加系统信息", notes = "添加系统信息数据", httpMethod = "POST")
    CommonResult insertRepairSystemMessages(@Validated @RequestBody RepairSystemMessages repairSystemMessages, BindingResult result);

    @PostMapping("/updateRepairSystemMessagesById")
    @ApiOperation(value = "编辑系统信息数据", notes = "编辑系统信息数据", httpMethod = "POST")
    CommonResult updateRepairSystemMessagesById(@Validated @RequestBody RepairSystemMessages repairSystemMessages, BindingResult result);

    @GetMapping("/queryPageRepairSystemMessages")
    @ApiOperation(value = "系统信息分页数据", notes = "系统信息分页数据", httpMethod = "GET")
    CommonResult queryPageRepairSystemMessagess(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    @GetMapping("/deleteRepairSystemMessagesById")
    @ApiOperation(value = "根据ID删除指定系统信息", notes = "根据ID删除指定系统信息", httpMethod = "GET")
    CommonResult deleteRepairSystemMessagesById(@RequestParam int id);

    /**
     * The user-side message centre takes userId as a required query parameter rather than a
     * header, so the caller names whose messages are paged.
     */
    @GetMapping("/querySystemMessagePage")
    @ApiOperation(value = "消息中心", notes = "消息中心", httpMethod = "GET")
    CommonResult querySystemMessagePage(@RequestParam int pageNum, @RequestParam int pageSize, @RequestParam int userId);

    @GetMapping("/readSystemMessage")
    @ApiOperation(value = "已读操作", notes = "已读操作", httpMethod = "GET")
    CommonResult readSystemMessage(@RequestParam int id);

    /**
     * status is required while keyword stays optional; the user_head header is mandatory, so a
     * request without it is rejected with a binding error before the handler runs.
     */
    @GetMapping("/queryManageMessagePage")
    @ApiOperation(value = "管理端消息中心", notes = "管理端消息中心", httpMethod = "GET")
    CommonResult queryManageMessagePage(@RequestParam int pageNum, @RequestParam int pageSize, String keyword,@RequestParam int status,@RequestHeader("user_head")String head);

    /**
     * Takes no id: which messages become read is decided from the user_head header alone.
     */
    @GetMapping("/readAllManageMessage")
    @ApiOperation(value = "管理端批量已读操作", notes = "管理端批量已读操作", httpMethod = "GET")
    CommonResult readAllManageMessage(@RequestHeader("user_head")String head);

    @GetMapping("/queryMessageUnreadCount")
    @ApiOperation(value = "获取未读数量", notes = "获取未读数量", httpMethod = "GET")
    CommonResult queryMessageUnreadCount(int userId);


    @GetMapping("/queryPCMessageUnreadCount")
    @ApiOperation(value = "获取管理端未读数量", notes = "获取管理端未读数量", httpMethod = "GET")
    CommonResult queryPCMessageUnreadCount(@RequestHeader("user_head")String head);

}
