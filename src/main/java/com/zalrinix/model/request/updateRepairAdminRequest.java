package com.zalrinix.model.request;


import lombok.Data;

/**
 * 修改管理员请求
 */
@Data
public class updateRepairAdminRequest {
    private String id;
    private String username;
    private String password;
    private String phone;
}
