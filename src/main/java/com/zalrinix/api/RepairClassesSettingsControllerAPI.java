/*
 * Declares the scheduling endpoints under /api/repairClassesSettings for the implementing
 * controller: add, edit, paged query, delete, Excel export, Excel import, template download, and
 * two mobile calls that page and change the current day's schedule. Add, edit and the mobile
 * update take a Validated JSON body whose errors land in BindingResult, and they declare
 * ParseException, so text parsing that fails inside the implementation surfaces to the caller.
 * Unannotated String and Integer parameters such as name, status and type bind from query
 * parameters and are null when omitted. Annotated ints such as pageNum, pageSize, id and userId
 * must be present and numeric, or Spring rejects the request before the method runs.
 */
package com.zalrinix.api;

import com.zalrinix.model.request.insertRepairClassesRequest;
import com.zalrinix.model.request.updateRepairClassesRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.UserScheduleVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.text.ParseException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 排班
 **/
@RequestMapping("/api/repairClassesSettings")
@Api(tags = "RepairClassesSettingsController", value = "排班")
public interface RepairClassesSettingsControllerAPI {
    /**
     * 添加排班
     * @param insertRepairClassesRequest
     */
    @PostMapping("/insertRepairClassesSettings")
    @ApiOperation(value = "添加排班", notes = "添加排班数据", httpMethod = "POST")
    public CommonResult InsertRepairClassesSettings(@Validated @RequestBody insertRepairClassesRequest insertRepairClassesRequest, BindingResult bindingResult) throws ParseException;

    /**
     * 更新排班
     * @param updateRepairClassesRequest
     * @param bindingResult
     * @return
     */
    @PostMapping("/updateRepairClassesSettingsById")
    @ApiOperation(value = "编辑排班数据", notes = "编辑排班数据", httpMethod = "POST")
    public CommonResult updateRepairClassesSettingsById(@Validated @RequestBody updateRepairClassesRequest updateRepairClassesRequest,BindingResult bindingResult) throws ParseException;

    /**
     * 排班分页查询
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    @GetMapping("/queryPageRepairClassesSettings")
    @ApiOperation(value = "排班分页数据", notes = "排班分页数据", httpMethod = "GET")
    public CommonResult queryPageRepairClassesSettingss(@RequestParam int pageNum, @RequestParam int pageSize, String name, String status);

    /**
     * Writes the export into the response instead of returning a CommonResult; name and status are
     * optional filters that arrive as null when not sent.
     */
    @GetMapping("/downloadRepairClassesExcel")
    @ApiOperation(value = "导出排班数据", notes = "导出排班数据", httpMethod = "GET")
    void downloadRepairClassesExcel(String name, String status, HttpServletResponse response);

    /**
     * 根据ID删除指定排班
     * @param id
     * @return
     */
    @GetMapping("/deleteRepairClassesSettingsById")
    @ApiOperation(value = "根据ID删除指定排班", notes = "根据ID删除指定排班", httpMethod = "GET")
    CommonResult deleteRepairClassesSettingsById(@RequestParam int id);

    /**
     * Expects a multipart request with a part named file, which is required by default.
     * IOException from reading the upload and ParseException from parsing its contents propagate
     * out of the call.
     */
    @PostMapping("/importRepairClassesSettingExcel")
    @ApiOperation(value = "导入排班数据", notes = "导入排班数据", httpMethod = "POST")
    public CommonResult importRepairClassesSettingExcel(@RequestParam("file") MultipartFile file) throws IOException, ParseException;

    /**
     * Takes no filters and streams its file into the response; the Swagger text documents this one
     * as the schedule template, unlike the filtered data export above.
     */
    @GetMapping("/downloadRepairClassesSettingExcel")
    @ApiOperation(value = "导出排班模板", notes = "导出排班模板", httpMethod = "GET")
    void downloadRepairClassesSettingExcel(HttpServletResponse response);

    /**
     * 移动端首页当天排班分页数据
     * @param pageNum
     * @param pageSize
     * @param userId
     * @param type
     * @return
     */
    @GetMapping("/queryPageUserClasses")
    @ApiOperation(value = "移动端首页当天排班分页数据", notes = "移动端首页当天排班分页数据", httpMethod = "GET")
    public CommonResult queryPageUserClasses(@RequestParam int pageNum, @RequestParam int pageSize, @RequestParam int userId, Integer type);

    /**
     * 移动端首页修改或新增当天排班数据
     *
     * @param userScheduleVo
     * @param bindingResult
     * @return
     */
    @PostMapping("/updateUserClasses")
    @ApiOperation(value = "移动端首页修改或新增当天排班数据", notes = "移动端首页修改或新增当天排班数据", httpMethod = "POST")
    public CommonResult updateUserClasses(@Validated @RequestBody UserScheduleVo userScheduleVo, BindingResult bindingResult) throws ParseException;
}
