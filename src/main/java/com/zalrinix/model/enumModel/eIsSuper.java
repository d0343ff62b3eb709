/*
 * Flags whether an account is super, using codes 0 and 1.
 */
package com.zalrinix.model.enumModel;

public enum  eIsSuper{
    /**
     * 是否超级: 0 否 1 是
     */
    NotSuper(0),Super(1);
    private int value;
    eIsSuper(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Overloads the built-in valueOf(String) by int; only 0 and 1 resolve, and any other int
     * returns null.
     */
    public static eIsSuper valueOf(int value) {
        switch (value) {
            case 0:
                return eIsSuper.NotSuper;
            case 1:
                return eIsSuper.Super;
        }
        return null;
    }
}
