/*
 * Encodes an on or frozen switch where frozen is 1 and unfrozen is 0. The constants are listed in
 * reverse code order, so ordinal() does not match getValue().
 */
package com.zalrinix.model.enumModel;

public enum  eStatu {
    /**
     * 状态： 0开启，1：关闭
     */
    Freeze(1),Unfrozen(0);
    private int value;
    eStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Only 0 and 1 resolve; any other int returns null.
     */
    public static eStatu valueOf(int value) {
        switch (value) {
            case 0:
                return eStatu.Unfrozen;
            case 1:
                return eStatu.Freeze;
        }
        return null;
    }
}
