/*
 * Holds WeiXiao settings bound from properties under the openid prefix. Of these fields,
 * WeiXiaoUtil reads appid, appkey and ocode to build its token request.
 */
package com.zalrinix.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 微校获取openid配置
 */
@Component
@Data
@ConfigurationProperties(prefix = "openid")
public class WxOpenidConfig {
	
	private String appid;
	private String appkey;
	private String granttype;
	private String ipconfig;
	private String ocode;
	//学生端登录-app_id
	private String xappid;
	//学生端登录-app_secret
	private String xsecret;
	//商户端登录-app_id
	private String shappid;
	//商户端登录-app_secret
	private String shsecret;
	//学生端点击获取open_id-回调域名
	private String returnUrl;

}
