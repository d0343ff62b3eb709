/*
 * Declares the HTTP contract for user records under /api/repairUser: adding, editing, paging,
 * deleting and looking up users, plus address-book, collaborator and ranking pages, with Swagger
 * annotations describing each operation. An implementing controller inherits these mappings, so
 * paths and parameter bindings are fixed here. Missing or unparsable required parameters raise
 * exceptions that EmsExceptionHandler turns into CommonResult failures. Unannotated simple
 * parameters bind as optional query parameters and arrive as null when absent.
 */
package com.zalrinix.api;

import com.zalrinix.model.request.insertRepairUserRequest;
import com.zalrinix.model.request.updateAddressBookRequest;
import com.zalrinix.model.request.updateUserDataRequest;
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
 * 用户接口
 */
@RequestMapping("/api/repairUser")
@Api(tags = "RepairUserController", value = "用户")
public interface RepairUserControllerAPI {
    /**
     * No BindingResult follows the validated body, so a failed constraint raises
     * MethodArgumentNotValidException and the client gets the joined field messages from the
     * exception handler.
     */
    @PostMapping("/insertRepairUserSetting")
    @ApiOperation(value = "添加用户", notes = "添加用户数据", httpMethod = "POST")
    CommonResult InsertRepairUser(@Validated @RequestBody insertRepairUserRequest insertRepairUserRequest) throws Exception;

    /**
     * Because BindingResult is declared, validation errors are collected there instead of thrown,
     * and the implementation must inspect it itself.
     */
    @PostMapping("/updateRepairUserSettingById")
    @ApiOperation(value = "编辑用户数据", notes = "编辑用户数据", httpMethod = "POST")
    CommonResult updateRepairUserById(@Validated @RequestBody updateUserDataRequest updateUserDataRequest, BindingResult bindingResult) throws Exception;
     
    /**
     * pageNum and pageSize are required ints; name, status and type are optional filters that
     * arrive null when absent.
     */
    @GetMapping("/queryPageRepairUser")
    @ApiOperation(value = "用户分页数据", notes = "用户分页数据", httpMethod = "GET")
    CommonResult queryPageRepairUser(@RequestParam int pageNum,
                                     @RequestParam int pageSize,
                                     String name,
                                     Integer status,
                                     Integer type);

    /**
     * Deletion is mapped to GET with the id as a required query parameter, for example
     * /deleteRepairUserSettingById?id=5.
     */
    @GetMapping("/deleteRepairUserSettingById")
    @ApiOperation(value = "根据ID删除指定用户", notes = "根据ID删除指定用户", httpMethod = "GET")
    CommonResult deleteRepairUserById(@RequestParam int id) throws Exception;

    /**
     * The required query parameter is named after the Java parameter, so clients send CardNumberId
     * with that capitalisation.
     */
    @GetMapping("/queryRepairUserByCardNumber")
    @ApiOperation(value = "根据卡号删除指定用户", notes = "根据卡号删除指定用户", httpMethod = "GET")
    CommonResult queryRepairUserByCardNumber(@RequestParam String CardNumberId);

    @GetMapping("/queryPageRepairUsers")
    @ApiOperation(value = "获取派单的人员分页数据", notes = "获取派单的人员分页数据", httpMethod = "GET")
    CommonResult queryPageRepairUsers(@RequestParam int pageNum,
                                      @RequestParam int pageSize,
                                      Integer repairIdentityId,
                                      String name);

    @GetMapping("/queryPageOfflineUsers")
    @ApiOperation(value = "获取线下的人员分页数据", notes = "获取线下的人员分页数据", httpMethod = "GET")
    CommonResult queryPageOfflineUsers(Integer pageNum,
                                                      Integer pageSize,
                                                      Integer repairIdentityId,
                                                      String userName);

    /**
     * repairIdentityId is an optional String here, while the other endpoints take it as an
     * Integer.
     */
    @GetMapping("/getAddressBook")
    @ApiOperation(value = "获取通讯录列表数据", notes = "获取通讯录列表数据", httpMethod = "GET")
    CommonResult getAddressBook(@RequestParam Integer pageNum,
                                @RequestParam Integer pageSize,
                                String repairIdentityId);

    /**
     * Validation errors land in BindingResult rather than reaching the exception handler.
     */
    @PostMapping("/updateAddressBook")
    @ApiOperation(value = "通讯录编辑数据", notes = "通讯录编辑数据", httpMethod = "POST")
    CommonResult updateAddressBook(@Validated @RequestBody updateAddressBookRequest updateAddressBookRequest, BindingResult bindingResult);

    /**
     * Only pageNum and pageSize are required; the status, level, name and id filters are optional.
     */
    @GetMapping("/queryPageCollaborator")
    @ApiOperation(value = "获取协作审核下拉人员分页数据", notes = "获取协作审核下拉人员分页数据", httpMethod = "GET")
    CommonResult queryPageCollaborator(Integer status,
                                       Integer repairLevelId,
                                       @RequestParam Integer pageNum,
                                       @RequestParam Integer pageSize,
                                       String name,
                                       Integer id);

    /**
     * All three parameters are required, so omitting articleBuildId yields an "articleBuildId不能为空"
     * failure from the exception handler.
     */
    @GetMapping("/queryPositiveReviewPage")
    @ApiOperation(value = "工单完成排行榜分页数据", notes = "工单完成排行榜分页数据", httpMethod = "GET")
    CommonResult queryPositiveReviewPage(@RequestParam int pageNum,
                                         @RequestParam int pageSize,
                                         @RequestParam Integer articleBuildId);

    /**
     * Takes no parameters and is reached with a plain GET.
     */
    @GetMapping("/insertArticleBuild")
    @ApiOperation(value = "新增报修关联楼栋", notes = "新增报修关联楼栋", httpMethod = "GET")
    CommonResult insertArticleBuild();
}
