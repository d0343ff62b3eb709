/*
 * Declares the evaluation endpoints under /api/repairEvaluate. They cover adding, paging, deleting
 * and exporting evaluations, and there is no update call. Paging and the Excel export take the
 * same optional name, type and status filters, so a listed page and its export can be selected
 * alike.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/api/repairEvaluate")
@Api(tags = "RepairEvaluateController", value = "评价")
public interface RepairEvaluateControllerAPI {
    /**
     * The validated body reports errors through BindingResult, and the declared Exception lets any
     * other failure escape the handler.
     */
    @PostMapping("/insertRepairEvaluate")
    @ApiOperation(value = "添加评价", notes = "添加评价数据", httpMethod = "POST")
    CommonResult InsertRepairEvaluate(@Validated @RequestBody RepairEvaluate repairEvaluate, BindingResult result) throws Exception;

    @GetMapping("/queryPageRepairEvaluate")
    @ApiOperation(value = "评价分页数据", notes = "评价分页数据", httpMethod = "GET")
    CommonResult queryPageRepairEvaluates(@RequestParam int pageNum,
                                          @RequestParam int pageSize,String name,String type,String status);

    @GetMapping("/deleteRepairEvaluateById")
    @ApiOperation(value = "根据ID删除指定评价", notes = "根据ID删除指定评价", httpMethod = "GET")
    CommonResult deleteRepairEvaluateById(@RequestParam int id);

    /**
     * The response comes first here, unlike the other exports. Spring binds arguments by type and
     * name, so callers still send the same three optional filters.
     */
    @GetMapping("/toRepairEvaluateExcel")
    @ApiOperation(value = "导出评价表单", notes = "导出评价表单", httpMethod = "GET")
    void toRepairEvaluateExcel(HttpServletResponse response,String name,String type,String status);
}
