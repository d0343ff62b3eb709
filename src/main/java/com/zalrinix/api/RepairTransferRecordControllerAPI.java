/*
 * Declares the transfer record (转单记录) endpoints under /api/repairTransferRecord: JSON-body POST
 * routes to create and edit, and GET routes to page or delete by id, all answering with
 * CommonResult.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairTransferRecord;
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
 * (RepairTransferRecord)表REST接口
 */
@RequestMapping("/api/repairTransferRecord")
@Api(tags = "repairTransferRecordController", value = "转单记录")
public interface RepairTransferRecordControllerAPI {

    /**
     * A body that fails its constraints does not stop the call; the errors land in the
     * BindingResult placed right after it, and the implementation decides what CommonResult to
     * return.
     */
    @PostMapping("/insertRepairTransferRecord")
    @ApiOperation(value = "添加转单记录", notes = "添加转单记录数据", httpMethod = "POST")
    CommonResult insertRepairTransferRecord(@Validated @RequestBody RepairTransferRecord repairTransferRecord, BindingResult result);

    @PostMapping("/updateRepairTransferRecordById")
    @ApiOperation(value = "编辑转单记录数据", notes = "编辑转单记录数据", httpMethod = "POST")
    CommonResult updateRepairTransferRecordById(@Validated @RequestBody RepairTransferRecord repairTransferRecord, BindingResult result);

    /**
     * The path segment is singular while the method name ends in Records, and clients call the
     * path. keyword is optional.
     */
    @GetMapping("/queryPageRepairTransferRecord")
    @ApiOperation(value = "转单记录分页数据", notes = "转单记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairTransferRecords(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    /**
     * id is a required primitive int, so a request with an absent or non-numeric id is rejected
     * before any deletion is attempted.
     */
    @GetMapping("/deleteRepairTransferRecordById")
    @ApiOperation(value = "根据ID删除指定转单记录", notes = "根据ID删除指定转单记录", httpMethod = "GET")
    CommonResult deleteRepairTransferRecordById(@RequestParam int id);

}
