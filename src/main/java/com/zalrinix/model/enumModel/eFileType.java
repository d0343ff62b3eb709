/*
 * Ties the two Excel spreadsheet formats to their MIME type strings, so an upload's content type
 * can be matched back to a constant.
 */
package com.zalrinix.model.enumModel;

public enum eFileType {
    /**
     * 文件类型: .xls .xlsx
     */
    Xls("application/vnd.ms-excel"),//excel03版本
    Xlsx("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");//excel07版本

    private String value;

    eFileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    /**
     * Exact, case-sensitive match against the two MIME strings; any other type returns null, and a
     * null argument throws NullPointerException from the string switch.
     */
    public static eFileType typeValueOf(String value) {
        switch (value) {
            case "application/vnd.ms-excel":
                return eFileType.Xls;
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return eFileType.Xlsx;
        }
        return null;
    }

}
