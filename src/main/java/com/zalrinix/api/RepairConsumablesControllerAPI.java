/*
 * Declares the consumable-record endpoints under /api/repairConsumables. Besides create, edit,
 * page and delete, it offers a list filtered by name, type and status with a matching Excel
 * export. It also has a pricing group: a repair technician submits a quote, logistics staff change
 * the price, and a read by id fetches the price-change consumables. The quote and price-change
 * calls share MaintenanceConsumeablesRequest as their body and both read the user_head header.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.request.MaintenanceConsumeablesRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/api/repairConsumables")
@Api(tags = "repairConsumablesController", value = "耗材记录")
public interface RepairConsumablesControllerAPI {
    @PostMapping("/insertRepairConsumables")
    @ApiOperation(value = "添加耗材记录", notes = "添加耗材记录数据", httpMethod = "POST")
    CommonResult InsertRepairConsumables(@Validated @RequestBody RepairConsumables repairConsumables, BindingResult result);

    @PostMapping("/updateRepairConsumablesById")
    @ApiOperation(value = "编辑耗材记录数据", notes = "编辑耗材记录数据", httpMethod = "POST")
    CommonResult updateRepairConsumablesById(@Validated @RequestBody RepairConsumables repairConsumables, BindingResult result);

    /**
     * pageNum and pageSize are required ints. keyword is optional and arrives as null when the
     * query string leaves it out.
     */
    @GetMapping("/queryPageRepairConsumables")
    @ApiOperation(value = "耗材记录分页数据", notes = "耗材记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairConsumabless(@RequestParam int pageNum,
                                             @RequestParam int pageSize,
                                             String keyword);

    @GetMapping("/deleteRepairConsumablesById")
    @ApiOperation(value = "根据ID删除指定耗材记录", notes = "根据ID删除指定耗材记录", httpMethod = "GET")
    CommonResult deleteRepairConsumablesById(@RequestParam int id);

    /**
     * Unlike queryPageRepairConsumabless, this takes three separate optional filters instead of
     * one keyword, and each filter is null when omitted.
     */
    @GetMapping("/queryRepairConsumablePageList")
    @ApiOperation(value = "耗材记录数据", notes = "耗材记录数据", httpMethod = "GET")
    CommonResult queryRepairConsumablePageList(@RequestParam int pageNum,
                                               @RequestParam int pageSize,
                                               String name, String type, String status);

    /**
     * Returns nothing because the workbook is written straight to the servlet response. It uses
     * the same three filters as queryRepairConsumablePageList, and the declared reflective
     * exceptions propagate out of the handler instead of becoming a CommonResult.
     */
    @GetMapping("/downloadRepairConsumableExcel")
    @ApiOperation(value = "导出耗材记录数据", notes = "导出耗材记录数据", httpMethod = "GET")
    void downloadRepairConsumableExcel(String name, String type, String status, HttpServletResponse response) throws
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException;

    @PostMapping("/insertMaintenanceConsumables")
    @ApiOperation(value = "维修师傅报价", notes = "维修师傅报价", httpMethod = "POST")
    CommonResult InsertMaintenanceConsumables(@Validated @RequestBody MaintenanceConsumeablesRequest maintenanceConsumeablesRequest, @RequestHeader("user_head") String header, BindingResult result) throws Exception;

    /**
     * id is a required boxed Integer, so a missing parameter is rejected by Spring rather than
     * reaching the method as null.
     */
    @GetMapping("/queryChangePriceConsumables")
    @ApiOperation(value = "获取改价耗材集合数据", notes = "获取改价耗材集合数据", httpMethod = "GET")
    CommonResult queryChangePriceConsumables(@RequestParam Integer id);

    /**
     * Uses the same request type and header as the quote call but is mapped to its own path. The
     * Swagger text assigns it to logistics staff rather than the technician.
     */
    @PostMapping("/changeMaintenanceConsumables")
    @ApiOperation(value = "后勤人员改价", notes = "后勤人员改价", httpMethod = "POST")
    CommonResult changeMaintenanceConsumables(@Validated @RequestBody MaintenanceConsumeablesRequest maintenanceConsumeablesRequest, @RequestHeader("user_head") String header, BindingResult result) throws Exception;
}
