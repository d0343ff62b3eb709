/*
 * Maps a message to a recipient about a repair record, with a read flag.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairSystemMessages
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairSystemMessages extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String content;
    /**
     * Integer flag, so null is possible besides the read and unread values.
     */
    private Integer isRead;
    private Integer recipientId;
    private Integer recordId;
}
