package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairClose;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 维修关闭 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairCloseMapper extends BaseMapper<RepairClose> {

}
