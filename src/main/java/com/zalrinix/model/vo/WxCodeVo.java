/*
 * Fields of the WeChat jscode2session reply: openid, session key, unionid.
 */
package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 微信 jscode2session 返回
 */
@Data
public class WxCodeVo {
    private String openid;
    private String sessionkey;
    private String unionid;
}
