/*
 * Declares the consumables-management endpoints under /api/repairConsume. Association, creation
 * and update each take their own request type. Besides paging and delete, it covers an Excel round
 * trip: a template to download, a filled sheet uploaded through importRepairConsumeExcel, and an
 * export filtered by name, type and status. Two read calls serve lookups: a type tree for a given
 * typeId, and a keyword search that the Swagger text limits to second-level consumables.
 */
package com.zalrinix.api;

import com.zalrinix.model.request.insertRepairAssociationRequest;
import com.zalrinix.model.request.insertRepairConsumeRequest;
import com.zalrinix.model.request.updateRepairConsumeRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/api/repairConsume")
@Api(tags = "RepairConsumeController", value = "耗材管理")
public interface RepairConsumeControllerAPI {
    /**
     * Both insert calls validate their body and leave any errors in the following BindingResult
     * for the implementation to check.
     */
    @PostMapping("/insertRepairAssociation")
    @ApiOperation(value = "关联耗材中添加耗材", notes = "关联耗材中添加耗材", httpMethod = "POST")
    CommonResult InsertRepairAssociation(@Validated @RequestBody insertRepairAssociationRequest insertRepairAssociationRequest, BindingResult result );

    @PostMapping("/insertRepairConsume")
    @ApiOperation(value = "添加耗材管理", notes = "添加耗材管理数据", httpMethod = "POST")
    CommonResult InsertRepairConsume(@Validated @RequestBody insertRepairConsumeRequest insertRepairConsumeRequest, BindingResult result );

    @PostMapping("/updateRepairConsumeById")
    @ApiOperation(value = "编辑耗材管理数据", notes = "编辑耗材管理数据", httpMethod = "POST")
    CommonResult updateRepairConsumeById(@Validated @RequestBody updateRepairConsumeRequest updateRepairConsumeRequest, BindingResult result);

    /**
     * Only pageNum and pageSize are required. name, type and status are optional filters that
     * arrive as null when omitted.
     */
    @GetMapping("/queryPageRepairConsume")
    @ApiOperation(value = "耗材管理分页数据", notes = "耗材管理分页数据", httpMethod = "GET")
    CommonResult queryPageRepairConsumes(@RequestParam int pageNum,
                                         @RequestParam int pageSize,String name,String type,String status);

    @GetMapping("/deleteRepairConsumeById")
    @ApiOperation(value = "根据ID删除指定耗材管理", notes = "根据ID删除指定耗材管理", httpMethod = "GET")
    CommonResult deleteRepairConsumeById(@RequestParam int id);

    /**
     * Writes the export straight to the response and returns nothing. The reflective exceptions it
     * declares propagate to the caller.
     */
    @GetMapping("/downloadRepairConsumeExcel")
    @ApiOperation(value = "导出耗材数据", notes = "导出耗材数据", httpMethod = "GET")
    void downloadRepairConsumeExcel(String name, String type, String status, HttpServletResponse response) throws
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException;

    /**
     * Has no input besides the response, so the template it writes does not depend on any request
     * parameter.
     */
    @GetMapping("/downloadRepairConsumeModelExcel")
    @ApiOperation(value = "导出耗材模板", notes = "导出耗材模板", httpMethod = "GET")
    void downloadRepairConsumeModelExcel(HttpServletResponse response);

    /**
     * The upload must be a multipart part named file. An IOException while reading it leaves the
     * handler instead of being wrapped in a CommonResult.
     */
    @PostMapping("/importRepairConsumeExcel")
    @ApiOperation(value = "导入耗材数据", notes = "导入耗材数据", httpMethod = "POST")
    CommonResult importRepairConsumeExcel(@RequestParam(name = "file") MultipartFile file) throws IOException;

    @GetMapping("/queryRepairConsumeTypeTree")
    @ApiOperation(value = "查询耗材树形结构数据", notes = "查询耗材树形结构数据", httpMethod = "GET")
    CommonResult queryRepairConsumeTypeTree(int typeId);

    /**
     * i is read from a query parameter literally named i, alongside the optional keyword filter.
     */
    @GetMapping("/queryRepairConsumesBykey")
    @ApiOperation(value = "根据关键字查询二级耗材数据", notes = "根据关键字查询二级耗材数据", httpMethod = "GET")
    CommonResult queryRepairConsumesBykey(int i,String keyword);
}
