/*
 * Reads consumables in two forms that share the same keyWord and time-range filters: paged for
 * listing and unpaged for Excel export.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.vo.ChangeConsumesVo;
import com.zalrinix.model.vo.ConsumableExcelVo;
import com.zalrinix.model.vo.ConsumablePageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 易耗品表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairConsumablesMapper extends BaseMapper<RepairConsumables> {

	/**
	 * The IPage argument is the page request; MyBatis-Plus paging limits the rows to that page and
	 * fills the returned page.
	 */
	IPage<ConsumablePageVo> queryConsumablePageList(IPage<ConsumablePageVo> page,@Param("keyWord")String keyWord,@Param("startTime")String startTime,@Param("endTime")String endTime);

	List<ConsumableExcelVo> queryConsumableExcelList(@Param("keyWord")String keyWord,@Param("startTime")String startTime,@Param("endTime")String endTime);
	
	/**
	 * Returns the consumables changed under one work order record.
	 */
	List<ChangeConsumesVo> repairChangeConsumes(@Param("recordId")Integer recordId);
}
