/*
 * Holds only the openId returned by WeChat authorization.
 */
package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 微信授权返回的 openId
 */
@Data
public class WxOpenVo {
    private String openId;
}
