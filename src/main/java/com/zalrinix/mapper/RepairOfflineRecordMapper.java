/*
 * Reads offline handling records, with one extra query that returns the detail for a work order
 * record.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.vo.OfflineDetailVo;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 线下处理记录 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairOfflineRecordMapper extends BaseMapper<RepairOfflineRecord> {

	/**
	 * Returns null when no row matches, and throws when more than one row does.
	 */
	OfflineDetailVo queryOfflineDetail(@Param("recordId")Integer recordId);

}
