/*
 * Maps RepairWorkType rows through MyBatis-Plus BaseMapper and adds one query that returns
 * RepairWorkTypeVo rows with no caller filter.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairWorkType;
import com.zalrinix.model.vo.RepairWorkTypeVo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 用户工种对应表 Mapper 接口
 */
@Repository
public interface RepairWorkTypeMapper extends BaseMapper<RepairWorkType> {

    List<RepairWorkTypeVo> queryWorkTypeList();
}
