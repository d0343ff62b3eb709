/*
 * Declares the dispatch-record endpoints under /api/repairDispatchRecord. Insert and update bind
 * the RepairDispatchRecord entity itself as a validated JSON body, and paging takes required page
 * numbers plus an optional keyword. Every call reports through CommonResult.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairDispatchRecord;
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

@RequestMapping("/api/repairDispatchRecord")
@Api(tags = "repairDispatchRecordController", value = "派单记录")
public interface RepairDispatchRecordControllerAPI {
    /**
     * Validation failures land in the following BindingResult rather than aborting the request, so
     * the implementation decides how to report them.
     */
    @PostMapping("/insertRepairDispatchRecord")
    @ApiOperation(value = "添加派单记录", notes = "添加派单记录数据", httpMethod = "POST")
    CommonResult InsertRepairDispatchRecord(@Validated @RequestBody RepairDispatchRecord repairDispatchRecord, BindingResult result);

    @PostMapping("/updateRepairDispatchRecordById")
    @ApiOperation(value = "编辑派单记录数据", notes = "编辑派单记录数据", httpMethod = "POST")
    CommonResult updateRepairDispatchRecordById(@Validated @RequestBody RepairDispatchRecord repairDispatchRecord, BindingResult result);

    @GetMapping("/queryPageRepairDispatchRecord")
    @ApiOperation(value = "派单记录分页数据", notes = "派单记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairDispatchRecords(@RequestParam int pageNum,
                                                @RequestParam int pageSize,
                                                String keyword);

    /**
     * Deletion is a GET that carries only the required id. A request without id is rejected by
     * Spring before the method is reached.
     */
    @GetMapping("/deleteRepairDispatchRecordById")
    @ApiOperation(value = "根据ID删除指定派单记录", notes = "根据ID删除指定派单记录", httpMethod = "GET")
    CommonResult deleteRepairDispatchRecordById(@RequestParam int id);

}
