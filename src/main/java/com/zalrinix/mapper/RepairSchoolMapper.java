package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairSchool;

import org.springframework.stereotype.Repository;

/**
 * 学校表 Mapper 接口
 */
@Repository
public interface RepairSchoolMapper extends BaseMapper<RepairSchool> {

}
