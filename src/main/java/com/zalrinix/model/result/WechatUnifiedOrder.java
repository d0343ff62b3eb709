/*
 * Holds the request fields of a WeChat Pay order or refund call, which JAXB writes out under an
 * "xml" root element, with Lombok supplying the accessors.
 */
package com.zalrinix.model.result;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * JAXB maps each Lombok getter and setter pair to an element, so each snake_case field name
 * becomes an element name.
 */
@XmlRootElement(name = "xml")
@Data
public class WechatUnifiedOrder {
    private String appid; //微信开放平台审核通过的应用APPID
    private String mch_id;  //微信支付分配的商户号
    private String nonce_str;   //随机字符串，长度要求在32位以内
    private String sign;    //通过签名算法计算得出的签名值
    private String body;    //商品或支付单简要描述
    private String out_trade_no;    //商户系统内部订单号，要求32个字符内，只能是数字、大小写字母_-|*@ ，且在同一个商户号下唯一。
    private String out_refund_no;    //退单的时候，商家自己订单生成的退单号
    /**
     * As a primitive int, this amount is 0 when never set, while refund_fee stays null.
     */
    private int total_fee;    //订单总金额，单位为分
    private Integer refund_fee;    //退款总金额，订单总金额，单位为分，只能为整数
    private String spbill_create_ip;    //APP和网页支付提交用户端ip，Native支付填调用微信支付API的机器IP。
    private String notify_url;  //接收微信支付异步通知回调地址，通知url必须为直接可访问的url，不能携带参数。
    private String trade_type;  //取值如下：JSAPI，NATIVE，APP
    private String openid;  //trade_type=JSAPI，此参数必传，用户在商户appid下的唯一标识。
    private String attach;  //附加数据，`String(127)`



}
