package com.zalrinix.model.result;

import lombok.Data;

/**
 * 小程序调起支付所需的参数（统一下单成功后返回给前端）
 */
@Data
public class EndPay {
    // 小程序appid
    private String appId;
    // 时间戳（秒）
    private String timeStamp;
    // 随机字符串
    private String nonceStr;
    // 统一下单返回的预支付id
    private String prepay_id;
    // 签名类型
    private String signType;
    // 支付签名
    private String paySign;
}
