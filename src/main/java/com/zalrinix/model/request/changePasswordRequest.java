package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 修改密码请求
 */
@Data
public class changePasswordRequest {
    /**
     * 原密码
     */
    @NotBlank(message = "原密码不能为空")
    private String oldPassword;
    /**
     * 新密码
     */
    @NotBlank(message = "新密码不能为空")
    private String newPassword;
    /**
     * 确认密码
     */
    @NotBlank(message = "确认密码不能为空")
    private String confirmPassword;
}
