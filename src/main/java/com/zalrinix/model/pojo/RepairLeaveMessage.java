/*
 * Maps a message on a repair record from a sender to a recipient, both held as Integer ids.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学校留言表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairLeaveMessage extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    /**
     * An Integer, matching the auto-increment Integer id of RepairRecord.
     */
    private Integer recordId;
    private Integer senderId;
    private String content;
    private Integer recipientId;
}
