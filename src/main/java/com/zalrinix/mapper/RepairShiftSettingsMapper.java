package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairShiftSettings;

import org.springframework.stereotype.Repository;

/**
 * 排班表 Mapper 接口
 */
@Repository
public interface RepairShiftSettingsMapper extends BaseMapper<RepairShiftSettings> {

}
