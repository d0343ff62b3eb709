/*
 * Holds the reply to an order request as a mutable bean that JAXB fills from XML with an <xml>
 * root element. All nine properties are Strings bound through their public getter/setter pairs, so
 * any element missing from the reply leaves its field null. There are no numeric fields here, so a
 * missing value is always null and never 0. equals and hashCode cover all nine fields in the same
 * order, and toString prints all nine.
 */
package com.zalrinix.model.result;

import javax.xml.bind.annotation.XmlRootElement;

/**
 *
 * 统一下单 String转xml转对象
 *
 **/
@XmlRootElement(name = "xml")
public class TongYiReturn {
    /**
     * 返回状态码
     */
    private String return_code;
    /**
     * 返回信息
     */
    private String return_msg;
    /**
     * 公众账号id
     */
    private String appid;
    /**
     * 商户号
     */
    private String mch_id;
    /**
     * 随机字符串
     */
    private String nonce_str;
    /**
     * 签名结果
     */
    private String sign;
    /**
     * 预支付id
     */
    private String prepay_id;
    /**
     * 业务结果
     */
    private String result_code;
    /**
     * 交易类型
     */
    private String trade_type;

    @Override
    public String toString() {
        // Concatenates all nine fields in declaration order and closes with a bracket. Null fields
        // appear as the text null.
        return "TongYiReturn [return_code=" + return_code + ", return_msg=" + return_msg + ", appid=" + appid
                + ", mch_id=" + mch_id + ", nonce_str=" + nonce_str + ", sign=" + sign + ", prepay_id=" + prepay_id
                + ", result_code=" + result_code + ", trade_type=" + trade_type + "]";
    }

    /**
     * Each getter pairs with the setter of the same suffix, and JAXB derives the element name by
     * lowercasing the first letter. For example, getPrepay_id and setPrepay_id bind the element
     * prepay_id.
     */
    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getTrade_type() {
        return trade_type;
    }

    /**
     * Setters store the value as given, with no checks, and null is accepted. JAXB calls them
     * while reading each matching element.
     */
    public void setReturn_code(final String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(final String return_msg) {
        this.return_msg = return_msg;
    }

    public void setAppid(final String appid) {
        this.appid = appid;
    }

    public void setMch_id(final String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce_str(final String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setPrepay_id(final String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setResult_code(final String result_code) {
        this.result_code = result_code;
    }

    public void setTrade_type(final String trade_type) {
        this.trade_type = trade_type;
    }

    /**
     * Two replies are equal only when all nine Strings match under null-safe comparison. A reply
     * with sign null and one with sign "" are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TongYiReturn)) return false;
        final TongYiReturn other = (TongYiReturn) o;
        // This lets a subclass that overrides canEqual decline equality with a plain instance,
        // which keeps the relation symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$return_code = this.getReturn_code();
        final Object other$return_code = other.getReturn_code();
        if (this$return_code == null ? other$return_code != null : !this$return_code.equals(other$return_code))
            return false;
        final Object this$return_msg = this.getReturn_msg();
        final Object other$return_msg = other.getReturn_msg();
        if (this$return_msg == null ? other$return_msg != null : !this$return_msg.equals(other$return_msg))
            return false;
        final Object this$appid = this.getAppid();
        final Object other$appid = other.getAppid();
        if (this$appid == null ? other$appid != null : !this$appid.equals(other$appid)) return false;
        final Object this$mch_id = this.getMch_id();
        final Object other$mch_id = other.getMch_id();
        if (this$mch_id == null ? other$mch_id != null : !this$mch_id.equals(other$mch_id)) return false;
        final Object this$nonce_str = this.getNonce_str();
        final Object other$nonce_str = other.getNonce_str();
        if (this$nonce_str == null ? other$nonce_str != null : !this$nonce_str.equals(other$nonce_str)) return false;
        final Object this$sign = this.getSign();
        final Object other$sign = other.getSign();
        if (this$sign == null ? other$sign != null : !this$sign.equals(other$sign)) return false;
        final Object this$prepay_id = this.getPrepay_id();
        final Object other$prepay_id = other.getPrepay_id();
        if (this$prepay_id == null ? other$prepay_id != null : !this$prepay_id.equals(other$prepay_id)) return false;
        final Object this$result_code = this.getResult_code();
        final Object other$result_code = other.getResult_code();
        if (this$result_code == null ? other$result_code != null : !this$result_code.equals(other$result_code))
            return false;
        final Object this$trade_type = this.getTrade_type();
        final Object other$trade_type = other.getTrade_type();
        if (this$trade_type == null ? other$trade_type != null : !this$trade_type.equals(other$trade_type))
            return false;
        return true;
    }

    /**
     * The base version accepts any instance of this class or a subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TongYiReturn;
    }

    @Override
    public int hashCode() {
        // Worked example with every field null: result goes 1, then 1*59+43 = 102, then 102*59+43
        // = 6061, and so on for each of the nine fields. The value depends on mutable fields, so
        // it changes whenever a setter changes a field.
        final int PRIME = 59;
        int result = 1;
        final Object $return_code = this.getReturn_code();
        result = result * PRIME + ($return_code == null ? 43 : $return_code.hashCode());
        final Object $return_msg = this.getReturn_msg();
        result = result * PRIME + ($return_msg == null ? 43 : $return_msg.hashCode());
        final Object $appid = this.getAppid();
        result = result * PRIME + ($appid == null ? 43 : $appid.hashCode());
        final Object $mch_id = this.getMch_id();
        result = result * PRIME + ($mch_id == null ? 43 : $mch_id.hashCode());
        final Object $nonce_str = this.getNonce_str();
        result = result * PRIME + ($nonce_str == null ? 43 : $nonce_str.hashCode());
        final Object $sign = this.getSign();
        result = result * PRIME + ($sign == null ? 43 : $sign.hashCode());
        final Object $prepay_id = this.getPrepay_id();
        result = result * PRIME + ($prepay_id == null ? 43 : $prepay_id.hashCode());
        final Object $result_code = this.getResult_code();
        result = result * PRIME + ($result_code == null ? 43 : $result_code.hashCode());
        final Object $trade_type = this.getTrade_type();
        result = result * PRIME + ($trade_type == null ? 43 : $trade_type.hashCode());
        return result;
    }
}
