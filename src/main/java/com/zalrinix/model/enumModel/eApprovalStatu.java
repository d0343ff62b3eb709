/*
 * Maps repair approval outcomes to integer codes, refuse 0, agree 1 and pending 2, which are read
 * back through getValue.
 */
package com.zalrinix.model.enumModel;

public enum eApprovalStatu {
    /**
     *
     * 维修流程状态 通过、拒绝、审核中
     */
    Refuse(0),Agree(1),ApprovalPending(2);
    private int value;
    eApprovalStatu(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
