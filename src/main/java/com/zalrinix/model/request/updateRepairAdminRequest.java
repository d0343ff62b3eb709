package com.zalrinix.model.request;


import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 修改管理员请求
 */
@Data
public class updateRepairAdminRequest {
    /** 管理员ID */
    @NotBlank(message = "数据ID不能为空")
    private String id;
    /** 昵称 */
    private String username;
    /** 密码（为空则不修改） */
    private String password;
    /** 手机号 */
    private String phone;
}
