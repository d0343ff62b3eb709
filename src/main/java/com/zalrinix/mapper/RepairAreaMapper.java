/*
 * Data access for RepairArea rows, with generic CRUD from BaseMapper plus one school listing.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.vo.RepairSchoolVo;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>
 *  学校表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairAreaMapper extends BaseMapper<RepairArea> {

	/**
	 * Takes no parameters, so the result is not scoped by school or user.
	 */
	List<RepairSchoolVo> queryRepairSchools();

}
