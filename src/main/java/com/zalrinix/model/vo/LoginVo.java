/*
 * Login reply: school, token with its lifetime in milliseconds, user name and the encrypted admin
 * id.
 */
package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 登录返回
 */
@Data
public class LoginVo {
    /**
     * 学校ID，超级管理员为 0
     */
    private Integer schoolId;
    private String token;
    /**
     * token 有效期（毫秒）
     */
    private Long tokenTtl;
    private String userName;
    /**
     * 加密的管理员ID，请求头 user_head
     */
    private String userhead;
}
