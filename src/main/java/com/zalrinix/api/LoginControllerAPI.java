/*
 * Declares the login-related HTTP endpoints under the /api/login prefix, together with their
 * Swagger descriptions; whichever controller implements this interface supplies the bodies, and
 * every method answers with a CommonResult. Routing comes only from the mapping annotations, while
 * ApiOperation affects just the generated docs. Request bodies marked Validated are checked before
 * the method runs, and any constraint failures arrive in the BindingResult argument instead of
 * being thrown. A missing required RequestParam or RequestHeader is rejected by Spring before the
 * implementation is called.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.request.changePasswordRequest;
import com.zalrinix.model.request.loginRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: 登录API接口
 **/
@RequestMapping("/api/login")
@Api(tags = "LoginController", value = "登录")
public interface LoginControllerAPI {

    /**
     * Takes no input; the full route is /api/login/queryReduce because the class-level prefix is
     * prepended to every method path.
     */
    @GetMapping("/queryReduce")
    @ApiOperation(value = "查看系统版本", notes = "查看系统版本", httpMethod = "GET")
    public CommonResult queryReduce();

    /**
     * 注册
     * @param repairAdman
     */
    @PostMapping("/Register")
    @ApiOperation(value = "注册", notes = "注册", httpMethod = "POST")
    public CommonResult Register(@Validated @RequestBody RepairAdmin repairAdman, BindingResult bindingResult);

    /**
     * 登录
     * @param loginRequest
     * @param bindingResult
     */
    @PostMapping("/Login")
    @ApiOperation(value = "登录", notes = "登录", httpMethod = "POST")
    public CommonResult Login(@Validated @RequestBody loginRequest loginRequest, BindingResult bindingResult);

    /**
     * 修改密码
     * @param changePasswordRequest
     */
    @PostMapping("/ChangePassword")
    @ApiOperation(value = "修改密码", notes = "修改密码", httpMethod = "POST")
    public CommonResult ChangePassword(@Validated @RequestBody changePasswordRequest changePasswordRequest, @RequestHeader("user_head") String user_head, BindingResult bindingResult);

    /**
     * 微校授权
     * @param code
     * @return
     * @throws Exception
     */
    @GetMapping("/Openid")
    @ApiOperation(value = "微校授权", notes = "微校授权", httpMethod = "POST")
    public CommonResult Openid(@RequestParam String code) throws Exception ;

    /**
     * 微信授权
     * @param openid
     * @param type
     * @return
     */
    @GetMapping("/XOpenid")
    @ApiOperation(value = "微信授权", notes = "微信授权", httpMethod = "POST")
    public CommonResult XOpenid(@RequestParam String openid,@RequestParam Integer type);
}
