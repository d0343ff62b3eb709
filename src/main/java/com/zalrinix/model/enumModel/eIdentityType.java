/*
 * Encodes user identity categories as integer codes and converts a code to a constant or to its
 * Chinese display label.
 */
package com.zalrinix.model.enumModel;

public enum  eIdentityType {
    /**
     * 身份类型
     */
    Other(0),Student(1),Teacher(4),Alumnus(5),Undergraduate(6);
    private int value;
    eIdentityType(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Codes 2 and 3 are unassigned, so valueOf(2) returns null, as does any other unlisted number.
     */
    public static eIdentityType valueOf(int value) {
        switch (value) {
            case 0:
                return eIdentityType.Other;
            case 1:
                return eIdentityType.Student;
            case 4:
                return eIdentityType.Teacher;
            case 5:
                return eIdentityType.Alumnus;
            case 6:
                return eIdentityType.Undergraduate;
        }
        return null;
    }
    /**
     * Takes a boxed Integer, so a null argument throws NullPointerException on unboxing; unknown
     * codes yield null rather than a label.
     */
    public static String stringOf(Integer value) {
        switch (value) {
            case 0:
                return "其他";
            case 1:
                return "学生";
            case 4:
                return "教职工";
            case 5:
                return "校友";
            case 6:
                return "本科生";
        }
        return null;
    }
}
