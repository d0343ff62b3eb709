package com.zalrinix.model.vo;

import java.util.Date;

import lombok.Data;

/**
 * 公告分页数据
 */
@Data
public class NoticePageVo {
    /** 公告ID */
    private Integer id;
    /** 公告内容 */
    private String content;
    /** 是否置顶 0 未置顶 1 置顶 */
    private Integer isTop;
    /** 发布时间 */
    private Date createTime;
}
