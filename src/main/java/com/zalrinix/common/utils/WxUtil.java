/*
 * Helpers for WeChat Pay requests: a 32-character nonce, the MD5 signature over the parameters,
 * and the XML body that carries them.
 */
package com.zalrinix.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付工具：随机字符串、MD5签名、请求xml
 */
public class WxUtil {

    /**
     * 随机字符串（32位）
     */
    public static String getWxNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 微信支付MD5签名：参数名按ASCII排序，去掉空值和sign，拼成 k1=v1&k2=v2&key=商户密钥，MD5后转大写
     * @param params 参与签名的参数
     * @param key    商户密钥
     * @return 签名
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String comparison, which is ASCII order for ASCII names; e.g.
        // {b=2, a=1, sign=X, c=""} with key K signs "a=1&b=2&key=K".
        new TreeMap<>(params).forEach((k, v) -> {
            if (v != null && !v.isEmpty() && !"sign".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        sb.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each digest byte becomes two uppercase hex digits, which gives a 32-character
                // signature.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 参数转为微信支付的请求xml
     */
    public static String getRequestXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<xml>");
        // Elements keep the map's iteration order, and each value is wrapped in CDATA.
        params.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        return sb.append("</xml>").toString();
    }
}
