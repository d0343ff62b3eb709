package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairSystemSetting;

import org.springframework.stereotype.Repository;

/**
 * 系统设置表 Mapper 接口
 */
@Repository
public interface RepairSystemSettingMapper extends BaseMapper<RepairSystemSetting> {

}
