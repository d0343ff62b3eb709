/*
 * Defines the eleven repair-record workflow states with codes 1 to 11 and converts between code,
 * constant and Chinese status label. The two static lookups must stay in step with the constant
 * list: adding a state means adding a case to both, or valueOf and stringOf return null for it.
 */
package com.zalrinix.model.enumModel;

public enum eRecordStatu {
    /**
     * 流程状态
     */
    Dispatch(1),Maintenance(2),ToLogistics(3),ToConfirmed(4),
    Transfer(5),Collaborate(6),Finished(7),Canceled(8),
    Closed(9),Offline(10), OfflineReview(11);

    private int value;

    eRecordStatu(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    /**
     * Overloads Enum.valueOf(String) by int; 0, negative values and values above 11 return null.
     */
    public static eRecordStatu valueOf(int value) {
        switch (value) {
            case 1:
                return eRecordStatu.Dispatch;
            case 2:
                return eRecordStatu.Maintenance;
            case 3:
                return eRecordStatu.ToLogistics;
            case 4:
                return eRecordStatu.ToConfirmed;
            case 5:
                return eRecordStatu.Transfer;
            case 6:
                return eRecordStatu.Collaborate;
            case 7:
                return eRecordStatu.Finished;
            case 8:
                return eRecordStatu.Canceled;
            case 9:
                return eRecordStatu.Closed;
            case 10:
                return eRecordStatu.Offline;
            case 11:
                return eRecordStatu.OfflineReview;
        }
        return null;
    }
    /**
     * The boxed Integer parameter means null throws NullPointerException on unboxing. For example,
     * stringOf(5) returns the transfer-awaiting-review label, and stringOf(12) returns null.
     */
    public static String stringOf(Integer value) {
        switch (value) {
            case 1:
                return "待接单";
            case 2:
                return "维修中";
            case 3:
                return "转后勤";
            case 4:
                return "待确认";
            case 5:
                return "转单待审核";
            case 6:
                return "协作待审核";
            case 7:
                return "已完成";
            case 8:
                return "已取消";
            case 9:
                return "已关单";
            case 10:
                return "转线下";
            case 11:
                return "转线下待审核";
        }
        return null;
    }
}
