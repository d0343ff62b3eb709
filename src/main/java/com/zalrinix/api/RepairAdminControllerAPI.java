/*
 * Declares the account endpoints under /api/repairAdmin: reset password, add, paged query, freeze,
 * delete, edit and Excel export, each routed to the implementing controller. Write operations take
 * a Validated JSON body whose constraint errors are handed over in a BindingResult rather than
 * thrown. In the paged query and the export, name, phone and status carry no annotation, so Spring
 * binds them from query parameters of the same name and leaves them null when absent, which makes
 * them optional filters. pageNum and pageSize are required ints, so a missing or non-numeric value
 * is rejected before the method runs.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.request.freezeRepairAdminRequest;
import com.zalrinix.model.request.updateRepairAdminRequest;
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

/**
 * @description: 账号API接口
 **/
@RequestMapping("/api/repairAdmin")
@Api(tags = "RepairAdminController", value = "账号")
public interface RepairAdminControllerAPI {

    /**
     * 重置密码
     * @param id
     */
    @GetMapping("/resetPassword")
    @ApiOperation(value = "重置密码", notes = "重置密码", httpMethod = "GET")
    public CommonResult resetPassword(@RequestParam String id);

    /**
     * 添加账号
     * @param repairAdman
     */
    @PostMapping("/insertRepairAdmin")
    @ApiOperation(value = "添加账号", notes = "添加账号数据", httpMethod = "POST")
    public CommonResult InsertRepairAdmin(@Validated @RequestBody RepairAdmin repairAdman, @RequestHeader("user_head") String user_head,BindingResult bindingResult);

    /**
     * 账户分页查询
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    @GetMapping("/queryPageRepairAdmin")
    @ApiOperation(value = "账号分页数据", notes = "账号分页数据", httpMethod = "GET")
    public CommonResult queryPageRepairAdmins(@RequestParam int pageNum, @RequestParam int pageSize,String name,String phone,String status);

    /**
     * 根据ID冻结账号
     * @param freezeRepairAdminRequest
     */
    @PostMapping("/freezeRepairAdminById")
    @ApiOperation(value = "根据ID冻结指定账号", notes = "根据ID冻结指定账户", httpMethod = "POST")
    public CommonResult freezeRepairAdminById(@Validated @RequestBody freezeRepairAdminRequest freezeRepairAdminRequest,BindingResult bindingResult);

    /**
     * 根据ID删除账号
     * @param id
     */
    @GetMapping("/deleteRepairAdminById")
    @ApiOperation(value = "根据ID删除指定账号", notes = "根据ID删除指定账号", httpMethod = "POST")
    public CommonResult deleteRepairAdminById(@RequestParam String id);

    /**
     * The user_head header is required by default, so a request without it fails before the update
     * body is handled; the validated updateRepairAdminRequest is bound from the JSON body.
     */
    @PostMapping("/updateRepairAdminById")
    @ApiOperation(value = "编辑账号数据", notes = "编辑账号数据", httpMethod = "POST")
    public CommonResult updateRepairAdminById(@Validated @RequestBody updateRepairAdminRequest updateRepairAdminRequest,@RequestHeader("user_head") String user_head,BindingResult bindingResult);

    /**
     * Returns nothing: the file is written straight to the HttpServletResponse. The three filters
     * are optional query parameters and arrive as null when omitted. The declared reflection
     * exceptions propagate out of the call unchanged.
     */
    @GetMapping("/downloadRepairAdminExcel")
    @ApiOperation(value = "导出账号数据", notes = "导出账号数据", httpMethod = "GET")
    void downloadRepairAdminExcel(String name,String phone,String status ,HttpServletResponse response) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException;
}
