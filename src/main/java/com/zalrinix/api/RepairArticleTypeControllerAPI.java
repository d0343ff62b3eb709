package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.request.updateArticleNumRequest;
import com.zalrinix.model.request.updateRepairArticleTypeRequest;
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
 * @description: 报修故障物品类型接口
 **/
@RequestMapping("/api/repairArticleType")
@Api(tags = "RepairArticleTypeController", value = "报修故障类型")
public interface RepairArticleTypeControllerAPI {
    /**
     * 添加报修故障类型
     * @param repairArticleType
     */
    @PostMapping("/insertRepairArticleType")
    @ApiOperation(value = "添加报修故障类型", notes = "添加报修故障类型数据", httpMethod = "POST")
    public CommonResult InsertRepairArticleType(@Validated @RequestBody RepairArticleType repairArticleType, BindingResult bindingResult);

    /**
     * 更新报修故障类型
     * @param updateRepairArticleTypeRequest
     * @param bindingResult
     * @return
     */
    @PostMapping("/updateRepairArticleTypeById")
    @ApiOperation(value = "编辑报修故障类型数据", notes = "编辑报修故障类型数据", httpMethod = "POST")
    public CommonResult updateRepairArticleTypeById(@Validated @RequestBody updateRepairArticleTypeRequest updateRepairArticleTypeRequest,BindingResult bindingResult);

    /**
     * 报修故障类型分页查询
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    @GetMapping("/queryPageRepairArticleType")
    @ApiOperation(value = "报修故障类型分页数据", notes = "报修故障类型分页数据", httpMethod = "GET")
    public CommonResult queryPageRepairArticleTypes(@RequestParam int pageNum,@RequestParam int pageSize,String name);

    /**
     * 根据ID删除指定报修故障类型
     * @param id
     * @return
     */
    @GetMapping("/deleteRepairArticleTypeById")
    @ApiOperation(value = "根据ID删除指定报修故障类型", notes = "根据ID删除指定报修故障类型", httpMethod = "GET")
    public CommonResult deleteRepairArticleTypeById(@RequestParam int id);

    /**
     * 查询故障类型树形结构
     * @param id
     * @return
     */
    @GetMapping("/queryRepairArticleTypeTree")
    @ApiOperation(value = "获取故障类型树形结构数据", notes = "获取故障类型树形结构数据", httpMethod = "GET")
    public CommonResult queryRepairArticleTypeTree(@RequestParam int id);

    /**
     * 物品类型关联
     * @param id
     * @return
     */
    @GetMapping("/queryRepairArticleType")
    @ApiOperation(value = "物品类型关联", notes = "物品类型关联", httpMethod = "GET")
    public CommonResult queryRepairArticleType(@RequestParam int id);

    /**
     * 关联耗材
     * @param id
     * @return
     */
    @GetMapping("/queryConsumeMaterial")
    @ApiOperation(value = "关联耗材", notes = "关联耗材", httpMethod = "GET")
    public CommonResult queryConsumeMaterial(@RequestParam int id,String name);

    /**
     * 拖拽物品
     * @param updateArticleNumRequest
     * @return
     */
    @PostMapping("/dragArticle")
    @ApiOperation(value = "拖拽物品", notes = "拖拽物品", httpMethod = "POST")
    public CommonResult dragArticle(@RequestBody updateArticleNumRequest updateArticleNumRequest);

}
