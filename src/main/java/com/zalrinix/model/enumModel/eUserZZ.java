/*
 * Encodes user qualification roles with codes 0 to 4 and converts a code to a constant or to its
 * Chinese role label.
 */
package com.zalrinix.model.enumModel;

public enum eUserZZ {
    /**
     * 用户资质 0 一般用户 1 维修师傅 2 管理者 3 后勤 4 线下
     */
    User(0),Maintenance(1),Monitor(2),Logistics(3),Offline(4);
    private int value;
    eUserZZ(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Codes outside 0 to 4 return null; the constant list and this switch must both change when a
     * role is added.
     */
    public static eUserZZ valueOf(int value) {
        switch (value) {
            case 0:
                return eUserZZ.User;
            case 1:
                return eUserZZ.Maintenance;
            case 2:
                return eUserZZ.Monitor;
            case 3:
                return eUserZZ.Logistics;
            case 4:
                return eUserZZ.Offline;
        }
        return null;
    }
    /**
     * Takes a primitive int, unlike the Integer-taking label lookups of the other enums, so it
     * cannot receive null; unknown codes return null.
     */
    public static String stringOf(int value) {
        switch (value) {
            case 0:
                return "用户";
            case 1:
                return "维修师傅";
            case 2:
                return "管理者";
            case 3:
                return "后勤";
            case 4:
                return "线下";
        }
        return null;
    }
}
