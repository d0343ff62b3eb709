/*
 * Gives each dispatch flow kind its integer code from 0 to 2, exposed only through getValue.
 */
package com.zalrinix.model.enumModel;

public enum eDispatchType {
    /**
     * 流转类型：0 派发  1  协作 2 转单
     */
    Send(0),Cooperation(1),Transfer(2);
    private int value;
    eDispatchType(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
