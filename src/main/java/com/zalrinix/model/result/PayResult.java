/*
 * Holds one payment result notification as a mutable bean that JAXB can fill from an XML document
 * whose root element is <xml>. There is no access annotation, so JAXB binds each public
 * getter/setter pair, takes each element name from its accessor name, and calls the matching
 * setter as each element is read. Fields whose elements are absent stay null, or 0 for the two int
 * amounts. The implicit no-argument constructor is what JAXB uses to create the instance, so
 * adding another constructor without also declaring a no-argument one would stop unmarshalling.
 * equals and hashCode read every field through the getters in the same order, which keeps them
 * consistent.
 */
package com.zalrinix.model.result;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 支付结果通知
 */
@XmlRootElement(name = "xml")
public class PayResult {
    /**
     * 公众账号ID
     */
    private String appid; //微信公众号ID
    /**
     * 商家数据包
     */
    private String attach; //商家数据包
    /**
     * 付款银行
     */
    private String bank_type; //付款银行
    /**
     * 货币种类
     */
    private String fee_type; //货币种类
    /**
     * 是否关注公众账号
     */
    private String is_subscribe; //是否关注公众账号
    /**
     * 商户号
     */
    private String mch_id; //商户号
    /**
     * 随机字符串
     */
    private String nonce_str; // 随机字符串
    /**
     * 用户标识
     */
    private String openid; // 用户标识
    /**
     * 商户订单号
     */
    private String out_trade_no; // 商户订单号
    /**
     * 业务结果
     */
    private String result_code; // 业务结果
    /**
     * 返回状态码
     */
    private String return_code; // 返回状态码
    /**
     * 签名
     */
    private String sign; // 签名
    /**
     * 子商户号
     */
    private String sub_mch_id; // 子商户号
    /**
     * 支付完成时间
     */
    private String time_end; // 支付完成时间
    /**
     * 标价金额
     */
    private int total_fee; // 标价金额
    /**
     * 交易类型
     */
    private String trade_type; // 交易类型
    /**
     * 微信支付订单号
     */
    private String transaction_id; // 微信支付订单号
    /**
     * 现金支付金额
     */
    private int cash_fee; // 现金支付金额

    /**
     * 设备号
     */
    private String device_info; //设备号

    /**
     * 签名类型
     */
    private String sign_type; //签名类型

    /**
     * 结算金额
     */
    private String settlement_total_fee; //应结订单金额

    /**
     * 现金支付币种
     */
    private String cash_fee_type;

    /**
     * 现金券支付金额
     */
    private String coupon_fee;

    /**
     * 代金券使用数量
     */
    private String coupon_count;

    /**
     * 代金券类型
     */
    private String coupon_type_$n;

    /**
     * 代金券ID
     */
    private String coupon_id_$n;

    /**
     * 单个代金券支付金额
     */
    private String coupon_fee_$n;

    /**
     * 交易状态
     */
    private String trade_state;

    @Override
    public String toString() {
        // Builds a single string by concatenation, so a null field shows as the text null. It
        // covers the fields from appid through cash_fee plus trade_state; device_info, sign_type,
        // settlement_total_fee, cash_fee_type and the coupon fields never appear in it. sign and
        // nonce_str are included.
        return "PayResult [appid=" + appid + ", attach=" + attach + ", bank_type=" + bank_type + ", fee_type="
                + fee_type + ", is_subscribe=" + is_subscribe + ", mch_id=" + mch_id + ", nonce_str=" + nonce_str
                + ", openid=" + openid + ", out_trade_no=" + out_trade_no + ", result_code=" + result_code
                + ", return_code=" + return_code + ", sign=" + sign + ", sub_mch_id=" + sub_mch_id + ", time_end="
                + time_end + ", total_fee=" + total_fee + ", trade_type=" + trade_type + ", transaction_id="
                + transaction_id + ", cash_fee=" + cash_fee+",trade_state="+trade_state;
    }

    /**
     * Each getter pairs with the setter of the same suffix to form one JAXB property, and the
     * property name is the suffix with its first letter lowercased. For example, getOut_trade_no
     * and setOut_trade_no bind the element out_trade_no. Renaming either half of a pair changes or
     * drops the element that gets bound.
     */
    public String getAppid() {
        return appid;
    }

    public String getAttach() {
        return attach;
    }

    public String getBank_type() {
        return bank_type;
    }

    public String getFee_type() {
        return fee_type;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getReturn_code() {
        return return_code;
    }

    public String getSign() {
        return sign;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public String getTime_end() {
        return time_end;
    }

    /**
     * This is a primitive int, so a notification without this element leaves it at 0, and that
     * cannot be told apart from a real amount of zero.
     */
    public int getTotal_fee() {
        return total_fee;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    /**
     * This is also a primitive int that defaults to 0 when the element is missing. equals and
     * hashCode compare it as a number, not as text.
     */
    public int getCash_fee() {
        return cash_fee;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getSign_type() {
        return sign_type;
    }

    /**
     * Unlike total_fee and cash_fee, this amount is kept as a String. Its text is stored exactly
     * as received, so equals treats "100" and "0100" as different values.
     */
    public String getSettlement_total_fee() {
        return settlement_total_fee;
    }

    public String getCash_fee_type() {
        return cash_fee_type;
    }

    public String getCoupon_fee() {
        return coupon_fee;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    /**
     * Each of these three accessors holds one String value. No indexing or list handling happens
     * here, so only one value per property can be kept on an instance.
     */
    public String getCoupon_type_$n() {
        return coupon_type_$n;
    }

    public String getCoupon_id_$n() {
        return coupon_id_$n;
    }

    public String getCoupon_fee_$n() {
        return coupon_fee_$n;
    }

    public String getTrade_state() {
        return trade_state;
    }

    /**
     * Setters store the argument as given, with no validation or trimming, and they accept null.
     * JAXB calls them during unmarshalling, and later calls overwrite earlier values.
     */
    public void setAppid(final String appid) {
        this.appid = appid;
    }

    public void setAttach(final String attach) {
        this.attach = attach;
    }

    public void setBank_type(final String bank_type) {
        this.bank_type = bank_type;
    }

    public void setFee_type(final String fee_type) {
        this.fee_type = fee_type;
    }

    public void setIs_subscribe(final String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setMch_id(final String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce_str(final String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

    public void setOut_trade_no(final String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setResult_code(final String result_code) {
        this.result_code = result_code;
    }

    public void setReturn_code(final String return_code) {
        this.return_code = return_code;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setSub_mch_id(final String sub_mch_id) {
        this.sub_mch_id = sub_mch_id;
    }

    public void setTime_end(final String time_end) {
        this.time_end = time_end;
    }

    /**
     * Any int is accepted, including negative values. Nothing here checks this amount against
     * cash_fee or settlement_total_fee.
     */
    public void setTotal_fee(final int total_fee) {
        this.total_fee = total_fee;
    }

    public void setTrade_type(final String trade_type) {
        this.trade_type = trade_type;
    }

    public void setTransaction_id(final String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setCash_fee(final int cash_fee) {
        this.cash_fee = cash_fee;
    }

    public void setDevice_info(final String device_info) {
        this.device_info = device_info;
    }

    public void setSign_type(final String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSettlement_total_fee(final String settlement_total_fee) {
        this.settlement_total_fee = settlement_total_fee;
    }

    public void setCash_fee_type(final String cash_fee_type) {
        this.cash_fee_type = cash_fee_type;
    }

    public void setCoupon_fee(final String coupon_fee) {
        this.coupon_fee = coupon_fee;
    }

    public void setCoupon_count(final String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public void setCoupon_type_$n(final String coupon_type_$n) {
        this.coupon_type_$n = coupon_type_$n;
    }

    public void setCoupon_id_$n(final String coupon_id_$n) {
        this.coupon_id_$n = coupon_id_$n;
    }

    public void setCoupon_fee_$n(final String coupon_fee_$n) {
        this.coupon_fee_$n = coupon_fee_$n;
    }

    public void setTrade_state(final String trade_state) {
        this.trade_state = trade_state;
    }

    /**
     * Two instances are equal only when all 28 fields match. Because nonce_str and sign take part,
     * two notifications for the same out_trade_no that differ only in those values compare as
     * unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PayResult)) return false;
        final PayResult other = (PayResult) o;
        // This asks the other object whether it accepts this one as a peer. A subclass that
        // overrides canEqual can then refuse equality with a plain PayResult, which keeps equals
        // symmetric when one side is a subclass.
        if (!other.canEqual((Object) this)) return false;
        // The primitive amounts are compared first with != because they cannot be null. A mismatch
        // here returns before any String is read.
        if (this.getTotal_fee() != other.getTotal_fee()) return false;
        if (this.getCash_fee() != other.getCash_fee()) return false;
        final Object this$appid = this.getAppid();
        final Object other$appid = other.getAppid();
        // This is the null-safe pattern used for every String field: two nulls count as equal,
        // while null and an empty string do not. For example, appid null against appid "" returns
        // false.
        if (this$appid == null ? other$appid != null : !this$appid.equals(other$appid)) return false;
        final Object this$attach = this.getAttach();
        final Object other$attach = other.getAttach();
        if (this$attach == null ? other$attach != null : !this$attach.equals(other$attach)) return false;
        final Object this$bank_type = this.getBank_type();
        final Object other$bank_type = other.getBank_type();
        if (this$bank_type == null ? other$bank_type != null : !this$bank_type.equals(other$bank_type)) return false;
        final Object this$fee_type = this.getFee_type();
        final Object other$fee_type = other.getFee_type();
        if (this$fee_type == null ? other$fee_type != null : !this$fee_type.equals(other$fee_type)) return false;
        final Object this$is_subscribe = this.getIs_subscribe();
        final Object other$is_subscribe = other.getIs_subscribe();
        if (this$is_subscribe == null ? other$is_subscribe != null : !this$is_subscribe.equals(other$is_subscribe))
            return false;
        final Object this$mch_id = this.getMch_id();
        final Object other$mch_id = other.getMch_id();
        if (this$mch_id == null ? other$mch_id != null : !this$mch_id.equals(other$mch_id)) return false;
        final Object this$nonce_str = this.getNonce_str();
        final Object other$nonce_str = other.getNonce_str();
        if (this$nonce_str == null ? other$nonce_str != null : !this$nonce_str.equals(other$nonce_str)) return false;
        final Object this$openid = this.getOpenid();
        final Object other$openid = other.getOpenid();
        if (this$openid == null ? other$openid != null : !this$openid.equals(other$openid)) return false;
        final Object this$out_trade_no = this.getOut_trade_no();
        final Object other$out_trade_no = other.getOut_trade_no();
        if (this$out_trade_no == null ? other$out_trade_no != null : !this$out_trade_no.equals(other$out_trade_no))
            return false;
        final Object this$result_code = this.getResult_code();
        final Object other$result_code = other.getResult_code();
        if (this$result_code == null ? other$result_code != null : !this$result_code.equals(other$result_code))
            return false;
        final Object this$return_code = this.getReturn_code();
        final Object other$return_code = other.getReturn_code();
        if (this$return_code == null ? other$return_code != null : !this$return_code.equals(other$return_code))
            return false;
        final Object this$sign = this.getSign();
        final Object other$sign = other.getSign();
        if (this$sign == null ? other$sign != null : !this$sign.equals(other$sign)) return false;
        final Object this$sub_mch_id = this.getSub_mch_id();
        final Object other$sub_mch_id = other.getSub_mch_id();
        if (this$sub_mch_id == null ? other$sub_mch_id != null : !this$sub_mch_id.equals(other$sub_mch_id))
            return false;
        final Object this$time_end = this.getTime_end();
        final Object other$time_end = other.getTime_end();
        if (this$time_end == null ? other$time_end != null : !this$time_end.equals(other$time_end)) return false;
        final Object this$trade_type = this.getTrade_type();
        final Object other$trade_type = other.getTrade_type();
        if (this$trade_type == null ? other$trade_type != null : !this$trade_type.equals(other$trade_type))
            return false;
        final Object this$transaction_id = this.getTransaction_id();
        final Object other$transaction_id = other.getTransaction_id();
        if (this$transaction_id == null ? other$transaction_id != null : !this$transaction_id.equals(other$transaction_id))
            return false;
        final Object this$device_info = this.getDevice_info();
        final Object other$device_info = other.getDevice_info();
        if (this$device_info == null ? other$device_info != null : !this$device_info.equals(other$device_info))
            return false;
        final Object this$sign_type = this.getSign_type();
        final Object other$sign_type = other.getSign_type();
        if (this$sign_type == null ? other$sign_type != null : !this$sign_type.equals(other$sign_type)) return false;
        final Object this$settlement_total_fee = this.getSettlement_total_fee();
        final Object other$settlement_total_fee = other.getSettlement_total_fee();
        if (this$settlement_total_fee == null ? other$settlement_total_fee != null : !this$settlement_total_fee.equals(other$settlement_total_fee))
            return false;
        final Object this$cash_fee_type = this.getCash_fee_type();
        final Object other$cash_fee_type = other.getCash_fee_type();
        if (this$cash_fee_type == null ? other$cash_fee_type != null : !this$cash_fee_type.equals(other$cash_fee_type))
            return false;
        final Object this$coupon_fee = this.getCoupon_fee();
        final Object other$coupon_fee = other.getCoupon_fee();
        if (this$coupon_fee == null ? other$coupon_fee != null : !this$coupon_fee.equals(other$coupon_fee))
            return false;
        final Object this$coupon_count = this.getCoupon_count();
        final Object other$coupon_count = other.getCoupon_count();
        if (this$coupon_count == null ? other$coupon_count != null : !this$coupon_count.equals(other$coupon_count))
            return false;
        final Object this$coupon_type$n = this.getCoupon_type_$n();
        final Object other$coupon_type$n = other.getCoupon_type_$n();
        if (this$coupon_type$n == null ? other$coupon_type$n != null : !this$coupon_type$n.equals(other$coupon_type$n))
            return false;
        final Object this$coupon_id$n = this.getCoupon_id_$n();
        final Object other$coupon_id$n = other.getCoupon_id_$n();
        if (this$coupon_id$n == null ? other$coupon_id$n != null : !this$coupon_id$n.equals(other$coupon_id$n))
            return false;
        final Object this$coupon_fee$n = this.getCoupon_fee_$n();
        final Object other$coupon_fee$n = other.getCoupon_fee_$n();
        if (this$coupon_fee$n == null ? other$coupon_fee$n != null : !this$coupon_fee$n.equals(other$coupon_fee$n))
            return false;
        final Object this$trade_state = this.getTrade_state();
        final Object other$trade_state = other.getTrade_state();
        if (this$trade_state == null ? other$trade_state != null : !this$trade_state.equals(other$trade_state))
            return false;
        // This line is reached only after every int and String field has matched. Adding a field
        // means adding a check both here and in hashCode, or the two methods fall out of step.
        return true;
    }

    /**
     * The base rule accepts any PayResult, including subclasses. An override that narrows this
     * test is what lets a subclass stay unequal to plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PayResult;
    }

    /**
     * The hash folds the fields in the same order as equals, multiplying the running value by 59
     * before adding each field. Equal objects therefore always produce equal hashes.
     */
    @Override
    public int hashCode() {
        // Worked example for a fresh instance: result starts at 1. total_fee 0 gives 1*59+0 = 59,
        // cash_fee 0 gives 59*59+0 = 3481, and a null appid gives 3481*59+43 = 205422. Folding
        // continues the same way through trade_state.
        final int PRIME = 59;
        int result = 1;
        // The int amounts are added directly. Multiplication and addition wrap on int overflow, so
        // the result can be negative, and that is valid for a hash.
        result = result * PRIME + this.getTotal_fee();
        result = result * PRIME + this.getCash_fee();
        final Object $appid = this.getAppid();
        // A null String contributes the constant 43, so a null field and a String whose hashCode
        // is 43 add the same amount at that step.
        result = result * PRIME + ($appid == null ? 43 : $appid.hashCode());
        final Object $attach = this.getAttach();
        result = result * PRIME + ($attach == null ? 43 : $attach.hashCode());
        final Object $bank_type = this.getBank_type();
        result = result * PRIME + ($bank_type == null ? 43 : $bank_type.hashCode());
        final Object $fee_type = this.getFee_type();
        result = result * PRIME + ($fee_type == null ? 43 : $fee_type.hashCode());
        final Object $is_subscribe = this.getIs_subscribe();
        result = result * PRIME + ($is_subscribe == null ? 43 : $is_subscribe.hashCode());
        final Object $mch_id = this.getMch_id();
        result = result * PRIME + ($mch_id == null ? 43 : $mch_id.hashCode());
        final Object $nonce_str = this.getNonce_str();
        result = result * PRIME + ($nonce_str == null ? 43 : $nonce_str.hashCode());
        final Object $openid = this.getOpenid();
        result = result * PRIME + ($openid == null ? 43 : $openid.hashCode());
        final Object $out_trade_no = this.getOut_trade_no();
        result = result * PRIME + ($out_trade_no == null ? 43 : $out_trade_no.hashCode());
        final Object $result_code = this.getResult_code();
        result = result * PRIME + ($result_code == null ? 43 : $result_code.hashCode());
        final Object $return_code = this.getReturn_code();
        result = result * PRIME + ($return_code == null ? 43 : $return_code.hashCode());
        final Object $sign = this.getSign();
        result = result * PRIME + ($sign == null ? 43 : $sign.hashCode());
        final Object $sub_mch_id = this.getSub_mch_id();
        result = result * PRIME + ($sub_mch_id == null ? 43 : $sub_mch_id.hashCode());
        final Object $time_end = this.getTime_end();
        result = result * PRIME + ($time_end == null ? 43 : $time_end.hashCode());
        final Object $trade_type = this.getTrade_type();
        result = result * PRIME + ($trade_type == null ? 43 : $trade_type.hashCode());
        final Object $transaction_id = this.getTransaction_id();
        result = result * PRIME + ($transaction_id == null ? 43 : $transaction_id.hashCode());
        final Object $device_info = this.getDevice_info();
        result = result * PRIME + ($device_info == null ? 43 : $device_info.hashCode());
        final Object $sign_type = this.getSign_type();
        result = result * PRIME + ($sign_type == null ? 43 : $sign_type.hashCode());
        final Object $settlement_total_fee = this.getSettlement_total_fee();
        result = result * PRIME + ($settlement_total_fee == null ? 43 : $settlement_total_fee.hashCode());
        final Object $cash_fee_type = this.getCash_fee_type();
        result = result * PRIME + ($cash_fee_type == null ? 43 : $cash_fee_type.hashCode());
        final Object $coupon_fee = this.getCoupon_fee();
        result = result * PRIME + ($coupon_fee == null ? 43 : $coupon_fee.hashCode());
        final Object $coupon_count = this.getCoupon_count();
        result = result * PRIME + ($coupon_count == null ? 43 : $coupon_count.hashCode());
        final Object $coupon_type$n = this.getCoupon_type_$n();
        result = result * PRIME + ($coupon_type$n == null ? 43 : $coupon_type$n.hashCode());
        final Object $coupon_id$n = this.getCoupon_id_$n();
        result = result * PRIME + ($coupon_id$n == null ? 43 : $coupon_id$n.hashCode());
        final Object $coupon_fee$n = this.getCoupon_fee_$n();
        result = result * PRIME + ($coupon_fee$n == null ? 43 : $coupon_fee$n.hashCode());
        final Object $trade_state = this.getTrade_state();
        result = result * PRIME + ($trade_state == null ? 43 : $trade_state.hashCode());
        // The hash depends on every mutable field, so an instance placed in a HashSet or used as a
        // HashMap key can only be found again if no setter is called on it afterwards.
        return result;
    }
}
