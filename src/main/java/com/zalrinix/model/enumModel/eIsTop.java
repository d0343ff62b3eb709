/*
 * Encodes message pin filters: unpinned 0 and pinned 1, while code 2 stands for all messages
 * rather than a pin state.
 */
package com.zalrinix.model.enumModel;

public enum eIsTop {
    /**
     * 消息有无置顶 0 未置顶 1 置顶 2 全部
     */
    UnTop(0),Top(1),All(2);
    private int value;
    eIsTop(int value){
        this.value = value;
    }
    public int getValue() {
        return value;
    }
    /**
     * Codes outside 0 to 2 return null, so callers must check the result before use.
     */
    public static eIsTop valueOf(int value) {
        switch (value) {
            case 0:
                return eIsTop.UnTop;
            case 1:
                return eIsTop.Top;
            case 2:
                return eIsTop.All;
        }
        return null;
    }
}
