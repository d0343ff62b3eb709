package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.vo.repairRefundVo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 退款工单表 Mapper 接口
 */
@Repository
public interface RepairRefundRecordMapper extends BaseMapper<RepairRefundRecord> {

    /**
     * 已通过审核、尚未退款成功的退款记录
     */
    List<repairRefundVo> queryRefundRecord();
}
