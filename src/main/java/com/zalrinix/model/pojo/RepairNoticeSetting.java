/*
 * Maps a notice with text content and a pin flag.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息通知设置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairNoticeSetting extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String content;
    /**
     * Integer flag, so null is possible besides the pinned and unpinned values.
     */
    private Integer isTop;
}
