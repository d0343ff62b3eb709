/*
 * Declares the tracking record (跟踪记录) endpoints under /api/repairTrackRecord. Create and edit take
 * a validated JSON body, while paging and deletion take query parameters.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairTrackRecord;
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
 * (RepairTrackRecord)表REST接口
 */
@RequestMapping("/api/repairTrackRecord")
@Api(tags = "repairTrackRecordController", value = "跟踪记录")
public interface RepairTrackRecordControllerAPI {

    @PostMapping("/insertRepairTrackRecord")
    @ApiOperation(value = "添加跟踪记录", notes = "添加跟踪记录数据", httpMethod = "POST")
    CommonResult insertRepairTrackRecord(@Validated @RequestBody RepairTrackRecord repairTrackRecord, BindingResult result);

    /**
     * The route segment is spelled updaterepairTrackRecordById with a lowercase r. Spring path
     * matching is case-sensitive by default, so clients must use this exact spelling, not the
     * method name's.
     */
    @PostMapping("/updaterepairTrackRecordById")
    @ApiOperation(value = "编辑跟踪记录数据", notes = "编辑跟踪记录数据", httpMethod = "POST")
    CommonResult updateRepairTrackRecordById(@Validated @RequestBody RepairTrackRecord repairTrackRecord, BindingResult result);

    /**
     * The paging and delete routes keep the same lowercase spelling, and only the Java method
     * names use RepairTrackRecord. Delete is a GET with a required int id.
     */
    @GetMapping("/queryPagerepairTrackRecord")
    @ApiOperation(value = "跟踪记录分页数据", notes = "跟踪记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairTrackRecords(@RequestParam int pageNum, @RequestParam int pageSize, String keyword);

    @GetMapping("/deleterepairTrackRecordById")
    @ApiOperation(value = "根据ID删除指定跟踪记录", notes = "根据ID删除指定跟踪记录", httpMethod = "GET")
    CommonResult deleteRepairTrackRecordById(@RequestParam int id);

}
