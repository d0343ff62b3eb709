package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员好评
 */
@Data
public class PositiveReviewVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 已完成工单数 */
    private Integer finishCount;
    /** 好评数（四星及以上） */
    private Integer positiveCount;
}
