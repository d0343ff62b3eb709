package com.zalrinix.model.vo;

import lombok.Data;

//工单各状态数统计VO
@Data
public class RepairRecordCountVo {
    //未提交工单数
    private Integer Incomplete;

    //已提交工单数
    private Integer Confirmed;

    //已完成工单数
    private Integer Finished;
}
