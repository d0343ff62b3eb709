/*
 * Holds one notice text; Lombok generates its accessors, equals and hashCode.
 */
package com.zalrinix.model.vo;

import lombok.Data;

//自定义的简单vo，同消息、通知有关
@Data
public class NoticeVo {
    private String NoticeStr;//存放通知消息的字段
}
