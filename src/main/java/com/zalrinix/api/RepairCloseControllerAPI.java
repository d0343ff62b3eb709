package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairClose;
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
 * @description: 关单原因接口
 **/
@RequestMapping("/api/repairClose")
@Api(tags = "repairCloseController", value = "关单原因")
public interface RepairCloseControllerAPI {
    /**
     * 添加关单原因
     * @param repairClose
     */
    @PostMapping("/insertRepairClose")
    @ApiOperation(value = "添加关单原因", notes = "添加关单原因数据", httpMethod = "POST")
    public CommonResult InsertRepairClose(@Validated @RequestBody RepairClose repairClose, BindingResult bindingResult);

    /**
     * 更新关单原因
     * @param repairClose
     * @param bindingResult
     * @return
     */
    @PostMapping("/updateRepairCloseById")
    @ApiOperation(value = "编辑关单原因数据", notes = "编辑关单原因数据", httpMethod = "POST")
    public CommonResult updateRepairCloseById(@Validated @RequestBody RepairClose repairClose,BindingResult bindingResult);

    /**
     * 关单原因分页查询
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    @GetMapping("/queryPageRepairClose")
    @ApiOperation(value = "关单原因分页数据", notes = "关单原因分页数据", httpMethod = "GET")
    public CommonResult queryPageRepairCloses(@RequestParam int pageNum,@RequestParam int pageSize,String name);

    /**
     * 根据ID删除指定关单原因
     * @param id
     * @return
     */
    @GetMapping("/deleteRepairCloseById")
    @ApiOperation(value = "根据ID删除指定关单原因", notes = "根据ID删除指定关单原因", httpMethod = "GET")
    CommonResult deleteRepairCloseById(@RequestParam int id);

    /**
     * 关单原因数据
     * @return
     */
    @GetMapping("/queryRepairCloses")
    @ApiOperation(value = "关单原因数据", notes = "关单原因数据", httpMethod = "GET")
    CommonResult queryRepairCloses();
}
