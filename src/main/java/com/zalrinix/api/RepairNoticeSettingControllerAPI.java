/*
 * Declares the notice endpoints under /api/repairNoticeSetting. Notices are created and edited as
 * a validated RepairNoticeSetting body, paged with an optional title filter, deleted by id, and
 * pinned or unpinned by id and status. A parameterless read returns the pinned notices, so pinning
 * decides what queryRepairNoticeSettingByTop shows.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairNoticeSetting;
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

@RequestMapping("/api/repairNoticeSetting")
@Api(tags = "RepairNoticeSettingController", value = "公告")
public interface RepairNoticeSettingControllerAPI {
    @PostMapping("/insertRepairNoticeSetting")
    @ApiOperation(value = "添加公告", notes = "添加公告数据", httpMethod = "POST")
    CommonResult InsertRepairNoticeSetting(@Validated @RequestBody RepairNoticeSetting repairNoticeSetting, BindingResult result);

    @PostMapping("/updateRepairNoticeSettingById")
    @ApiOperation(value = "编辑公告数据", notes = "编辑公告数据", httpMethod = "POST")
    CommonResult updateRepairNoticeSettingById(@Validated @RequestBody RepairNoticeSetting repairNoticeSetting, BindingResult result);

    /**
     * title is optional and null when omitted. The declared ParseException lets a parse failure
     * inside the implementation escape the handler.
     */
    @GetMapping("/queryPageRepairNoticeSetting")
    @ApiOperation(value = "公告分页数据", notes = "公告分页数据", httpMethod = "GET")
    CommonResult queryPageRepairNoticeSettings(@RequestParam int pageNum,
                                               @RequestParam int pageSize,
                                               String title) throws ParseException;

    /**
     * Both id and status are required ints. Per the Swagger text, status selects between pinning
     * and unpinning, and the values it accepts are decided by the implementation.
     */
    @GetMapping("/cancelOrTopNoticeById")
    @ApiOperation(value = "取消/置顶公告", notes = "取消/置顶公告置顶", httpMethod = "GET")
    CommonResult cancelOrTopNoticeById(@RequestParam int id,
                                       @RequestParam int status);

    @GetMapping("/deleteRepairNoticeSettingById")
    @ApiOperation(value = "根据ID删除指定公告", notes = "根据ID删除指定公告", httpMethod = "GET")
    CommonResult deleteRepairNoticeSettingById(@RequestParam int id);

    /**
     * Takes no parameters and returns the pinned-notice data that cancelOrTopNoticeById changes.
     */
    @GetMapping("/queryRepairNoticeSettingByTop")
    @ApiOperation(value = "公告置顶数据", notes = "公告置顶数据", httpMethod = "GET")
    CommonResult queryRepairNoticeSettingByTop();
}
