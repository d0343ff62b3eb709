/*
 * Maps payment states to codes 1 to 3, meaning unpaid, succeeded and failed; no state uses 0.
 */
package com.zalrinix.model.enumModel;

public enum ePayStatu {
    /**
     * 支付状态  1 未支付 2 支付成功 3 支付失败
     */
    Unpaid(1),Paysuccess(2),Paymentfailed(3);
    private int value;
    ePayStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Reverses getValue: valueOf(2) gives Paysuccess, while 0 or any code above 3 returns null.
     */
    public static ePayStatu valueOf(int value) {
        switch (value) {
            case 1:
                return ePayStatu.Unpaid;
            case 2:
                return ePayStatu.Paysuccess;
            case 3:
                return ePayStatu.Paymentfailed;
        }
        return null;
    }
}
