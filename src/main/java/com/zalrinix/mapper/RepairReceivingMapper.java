package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairReceiving;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 维修接单状态 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairReceivingMapper extends BaseMapper<RepairReceiving> {

}
