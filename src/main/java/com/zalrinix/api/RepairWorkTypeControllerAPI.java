/*
 * Declares the HTTP contract for work types under /api/repairWorkType: adding, editing, paging and
 * deleting records, and listing work types, receiving states and identities for drop-downs. Both
 * write endpoints bind the RepairWorkType entity directly as the request body.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairWorkType;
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

@RequestMapping("/api/repairWorkType")
@Api(tags = "RepairWorkTypeController", value = "工种")
public interface RepairWorkTypeControllerAPI {
    /**
     * With BindingResult declared, failed constraints on the body raise no exception; the
     * implementation decides what to return.
     */
    @PostMapping("/insertRepairWorkType")
    @ApiOperation(value = "添加工种", notes = "添加工种数据", httpMethod = "POST")
    CommonResult InsertRepairWorkType(@Validated @RequestBody RepairWorkType insertRepairWorkType, BindingResult bindingResult);

    @PostMapping("/updateRepairWorkTypeById")
    @ApiOperation(value = "编辑工种数据", notes = "编辑工种数据", httpMethod = "POST")
    CommonResult updateRepairWorkTypeById(@Validated  @RequestBody RepairWorkType updateRequestWorkType, BindingResult bindingResult);
     
    /**
     * name is an optional filter; pageNum and pageSize must be present and numeric.
     */
    @GetMapping("/queryPageRepairWorkType")
    @ApiOperation(value = "工种分页数据", notes = "工种分页数据", httpMethod = "GET")
    CommonResult queryPageRepairWorkTypes(@RequestParam int pageNum,
                                     @RequestParam int pageSize,
                                     String name);

    /**
     * The id is required; a non-numeric value yields an "id数据格式转换错误" message from the exception
     * handler.
     */
    @GetMapping("/deleteRepairWorkTypeById")
    @ApiOperation(value = "根据ID删除指定工种", notes = "根据ID删除指定工种", httpMethod = "GET")
    CommonResult deleteRepairWorkTypeById(@RequestParam int id);

    @GetMapping("/getRepairWorkTypes")
    @ApiOperation(value = "查询工种列表", notes = "查询工种列表", httpMethod = "GET")
    CommonResult getRepairWorkTypes();

    @GetMapping("/getReceivingState")
    @ApiOperation(value = "接单状态数据列表", notes = "接单状态数据列表", httpMethod = "GET")
    CommonResult getReceivingState();

    /**
     * The mapped path is spelled getRepaairIdentitys, so clients must call that exact path, not
     * the method name.
     */
    @GetMapping("/getRepaairIdentitys")
    @ApiOperation(value = "查询身份列表", notes = "查询身份列表", httpMethod = "GET")
    CommonResult getRepairIdentitys();

}
