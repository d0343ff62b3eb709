/*
 * Identifies the two campuses by codes 1 and 2 and converts between code, constant and Chinese
 * campus name.
 */
package com.zalrinix.model.enumModel;

public enum eSchool {
    /**
     * 学校校区
     */
    HJH(1),MXH(2);
    private int value;
    eSchool(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    public static eSchool valueOf(int value) {
        switch (value) {
            case 1:
                return eSchool.HJH;
            case 2:
                return eSchool.MXH;
        }
        return null;
    }
    /**
     * Matches the full campus name exactly; any other string gives null, and a null string throws
     * NullPointerException.
     */
    public static Integer integerOf(String value) {
        switch (value) {
            case "黄家湖校区":
                return 1;
            case "墨轩湖校区":
                return 2;
        }
        return null;
    }
    /**
     * Inverse of integerOf, so integerOf(stringOf(1)) returns 1; unknown codes return null.
     */
    public static String stringOf(Integer value) {
        switch (value) {
            case 1:
                return "黄家湖校区";
            case 2:
                return "墨轩湖校区";
        }
        return null;
    }

}
