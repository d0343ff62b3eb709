/*
 * Encodes refund states with codes 0 to 2, meaning not refunded, refund succeeded and refund
 * failed.
 */
package com.zalrinix.model.enumModel;

public enum eRefundStatu {
    /**
     * 退款状态  0 未退款 1 退款成功 2 退款失败
     */
    Unpaid(0),Refundsuccess(1),Refundmentfailed(2);
    private int value;
    eRefundStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Inverse of getValue for codes 0 to 2; a code such as 3 or -1 returns null instead of
     * throwing.
     */
    public static eRefundStatu valueOf(int value) {
        switch (value) {
            case 0:
                return eRefundStatu.Unpaid;
            case 1:
                return eRefundStatu.Refundsuccess;
            case 2:
                return eRefundStatu.Refundmentfailed;
        }
        return null;
    }
}
