/*
 * Declares the HTTP contract for collaboration records under /api/repairCollaborateRecord, which
 * prefixes every method path below. Insert and update take a JSON body checked by bean validation,
 * while paging and deletion read plain query parameters. Every call answers with a CommonResult,
 * so an implementing controller supplies the behaviour and these annotations supply the routing
 * and the Swagger text.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairCollaborateRecord;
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

@RequestMapping("/api/repairCollaborateRecord")
@Api(tags = "repairCollaborateRecordController", value = "协作记录")
public interface RepairCollaborateRecordControllerAPI {
    /**
     * Spring puts validation errors of the body into the BindingResult instead of rejecting the
     * request, so the implementation must inspect it. This only works because BindingResult
     * directly follows the validated argument.
     */
    @PostMapping("/insertRepairCollaborateRecord")
    @ApiOperation(value = "添加协作记录", notes = "添加协作记录数据", httpMethod = "POST")
    CommonResult InsertRepairCollaborateRecord(@Validated @RequestBody RepairCollaborateRecord repairCollaborateRecord, BindingResult result);

    @PostMapping("/updateRepairCollaborateRecordById")
    @ApiOperation(value = "编辑协作记录数据", notes = "编辑协作记录数据", httpMethod = "POST")
    CommonResult updateRepairCollaborateRecordById(@Validated @RequestBody RepairCollaborateRecord repairCollaborateRecord, BindingResult result);

    /**
     * keyword has no annotation, so Spring binds it as an optional query parameter and passes null
     * when it is absent. pageNum and pageSize are required, and as ints they cannot be null.
     */
    @GetMapping("/queryPageRepairCollaborateRecord")
    @ApiOperation(value = "协作记录分页数据", notes = "协作记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairCollaborateRecords(@RequestParam int pageNum,
                                                   @RequestParam int pageSize,
                                                   String keyword);

    @GetMapping("/deleteRepairCollaborateRecordById")
    @ApiOperation(value = "根据ID删除指定协作记录", notes = "根据ID删除指定协作记录", httpMethod = "GET")
    CommonResult deleteRepairCollaborateRecordById(@RequestParam int id);

}
