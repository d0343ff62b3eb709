/*
 * Tracks processing outcome as codes 1 to 3, meaning in progress, succeeded and failed; no state
 * uses 0.
 */
package com.zalrinix.model.enumModel;

public enum eIsSuccess {
    /**
     * 是否处理成功  1正在处理  2处理成功    3处理失败
     */
    UnderWay(1),Succeed(2),Fail(3);
    private int value;
    eIsSuccess(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
