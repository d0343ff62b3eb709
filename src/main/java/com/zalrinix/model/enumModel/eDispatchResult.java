/*
 * Pairs the two dispatch-transfer outcomes with codes 0 and 1; getValue unboxes the stored
 * Integer, which the constructor always sets.
 */
package com.zalrinix.model.enumModel;

public enum eDispatchResult {
    /**
     * 转单结果: 0 未超时转单 1 超时转单
     */
    NotExpired(0),Expired(1);
    private Integer value;
    eDispatchResult(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
