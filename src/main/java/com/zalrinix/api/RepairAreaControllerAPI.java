package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.request.updateRepairAreaRequest;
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
 * @description: 区域接口
 **/
@RequestMapping("/api/repairArea")
@Api(tags = "RepairAreaController", value = "区域")
public interface RepairAreaControllerAPI {
    /**
     * 添加区域
     * @param repairArea
     */
    @PostMapping("/insertRepairArea")
    @ApiOperation(value = "添加区域", notes = "添加区域数据", httpMethod = "POST")
    public CommonResult InsertRepairArea(@Validated @RequestBody RepairArea repairArea, BindingResult bindingResult);

    /**
     * 更新区域
     * @param updateRepairAreaRequest
     * @param bindingResult
     * @return
     */
    @PostMapping("/updateRepairAreaById")
    @ApiOperation(value = "编辑区域数据", notes = "编辑区域数据", httpMethod = "POST")
    public CommonResult updateRepairAreaById(@Validated @RequestBody updateRepairAreaRequest updateRepairAreaRequest,BindingResult bindingResult);

    /**
     * 区域分页查询
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    @GetMapping("/queryPageRepairArea")
    @ApiOperation(value = "区域分页数据", notes = "区域分页数据", httpMethod = "GET")
    public CommonResult queryPageRepairAreas(@RequestParam int pageNum,@RequestParam int pageSize,String name);

    /**
     * 根据ID删除指定区域
     * @param id
     * @return
     */
    @GetMapping("/deleteRepairAreaById")
    @ApiOperation(value = "根据ID删除指定区域", notes = "根据ID删除指定区域", httpMethod = "GET")
    public CommonResult deleteRepairAreaById(@RequestParam int id);

    /**
     * 查询校区数据
     * @return
     */
    @GetMapping("/queryRepairSchools")
    @ApiOperation(value = "查询校区数据", notes = "查询校区数据", httpMethod = "GET")
    public CommonResult queryRepairSchools();

    /**
     * 查询区域树形结构
     * @param id
     * @return
     */
    @GetMapping("/queryRepairAreaTree")
    @ApiOperation(value = "获取区域树形结构数据", notes = "获取区域树形结构数据", httpMethod = "GET")
    public CommonResult queryRepairAreaTree(@RequestParam int id);

    /**
     * 查询区域二级树形结构
     * @param id
     * @return
     */
    @GetMapping("/queryRepairAreaSecond")
    @ApiOperation(value = "获取区域二级树形结构", notes = "获取区域二级树形结构", httpMethod = "GET")
    public CommonResult queryRepairAreaSecond(int id);
}
