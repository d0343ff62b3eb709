package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairRefundRecord;

import org.springframework.stereotype.Repository;

/**
 * 退款工单表 Mapper 接口
 */
@Repository
public interface RepairRefundRecordMapper extends BaseMapper<RepairRefundRecord> {

}
