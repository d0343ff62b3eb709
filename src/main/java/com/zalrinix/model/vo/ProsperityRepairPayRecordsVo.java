package com.zalrinix.model.vo;

import com.zalrinix.model.pojo.RepairRefundRecord;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 支付成功记录分页数据
 */
@Data
public class ProsperityRepairPayRecordsVo {
    // 支付记录ID
    private Integer id;
    // 维修单ID
    private Integer recordId;
    // 工单号
    private String recordNo;
    // 交易流水号
    private String payNo;
    // 报修人
    private String userName;
    // 交易金额
    private BigDecimal payPrice;
    // 交易时间
    private Date payTime;
    // 退款总额（不含已拒绝的申请）
    private BigDecimal refundTotalPrice;
    // 实收金额
    private BigDecimal officialPrice;
    // 状态（ePayPageStatu）
    private Integer state;
    // 是否有待审核的退款申请（1 是）
    private Integer isApprove;
    // 退款记录
    private List<RepairRefundRecord> repairRefundRecordList;
    // 待审核的退款申请
    private List<RepairRefundRecord> approveRefunds;
}
