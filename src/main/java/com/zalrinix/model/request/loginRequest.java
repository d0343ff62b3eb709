package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 登录请求
 */
@Data
public class loginRequest {
    /**
     * 账号
     */
    @NotBlank(message = "账号不能为空")
    private String account;
    /**
     * 密码
     */
    @NotBlank(message = "密码不能为空")
    private String password;
}
