/*
 * Encodes technician work states as codes 1 to 4, meaning awaiting orders, repairing, timed out
 * and under review.
 */
package com.zalrinix.model.enumModel;

public enum eTechnicianStatu {
    /**
     * 维修师傅状态：1- 待接单 2-维修中 3-超时 4-审核
     */
    Receiving(1),Maintenance(2),Timeout(3),examine(4);
    private int value;
    eTechnicianStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Maps codes 1 to 4 back to constants; 0 and anything above 4 return null. The lowercase
     * examine constant must be referenced by that exact name.
     */
    public static eTechnicianStatu valueOf(int value) {
        switch (value) {
            case 1:
                return eTechnicianStatu.Receiving;
            case 2:
                return eTechnicianStatu.Maintenance;
            case 3:
                return eTechnicianStatu.Timeout;
            case 4:
                return eTechnicianStatu.examine;
        }
        return null;
    }
}
