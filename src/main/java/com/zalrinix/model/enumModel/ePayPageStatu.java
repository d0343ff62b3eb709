package com.zalrinix.model.enumModel;

public enum ePayPageStatu {
    /**
     * 状态 0 已支付 1 已返现 2 已退款 3申请退款 4 退款
     */
    HavePaid(0),Rebates(1),Refunded(2),Apply(3),Refund(4);
    /**
     * Codes run 0 to 4. There is no reverse lookup, so compare through getValue.
     */
    private int value;
    ePayPageStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }

}
