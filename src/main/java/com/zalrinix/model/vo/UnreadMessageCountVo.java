package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 未读消息数量
 */
@Data
public class UnreadMessageCountVo {
    /** 未读数量 */
    private int count;
}
