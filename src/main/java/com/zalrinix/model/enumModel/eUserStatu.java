/*
 * Encodes whether a user's order has been taken, where 1 means received and 2 means not yet
 * received.
 */
package com.zalrinix.model.enumModel;

public enum eUserStatu {
    /**
     * 用户状态：1-已接单 2-待接单
     */
    Received(1),UnReceived(2);
    private int value;
    eUserStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Only 1 and 2 resolve; any other code, including 0, returns null.
     */
    public static eUserStatu valueOf(int value) {
        switch (value) {
            case 1:
                return eUserStatu.Received;
            case 2:
                return eUserStatu.UnReceived;
        }
        return null;
    }
}
