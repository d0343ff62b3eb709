/*
 * Holds settings bound from properties under the tencentcloud prefix, with accessors generated by
 * Lombok for the secret, app ID, signature, template and smsMin values.
 */
package com.zalrinix.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 *  腾讯云发送短信需要的参数
 */
@Component
@Data
@ConfigurationProperties(prefix = "tencentcloud")
public class SmsConfig {

    private String secretID;

    private String secretKey;

    private String sdkAppid;

    private String signName;

    private String templateId;

    private String smsMin;
}
