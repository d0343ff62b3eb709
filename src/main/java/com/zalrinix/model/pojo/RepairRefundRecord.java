/*
 * Maps a refund against a repair record: the requesting user, amount, approval result and
 * approver, success flag, refund number, wxNo and a remark.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairRefundRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairRefundRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    /**
     * An Integer, like RefundReviewRequest.state, which that request defines as 0 for reject and 1
     * for approve.
     */
    private Integer approve;
    private Integer isSuccess;
    private Integer recordId;
    private BigDecimal refundPrice;
    private String refundNo;
    private String remark;
    private String wxNo;
    private String approveUser;
    private Integer userId;
}
