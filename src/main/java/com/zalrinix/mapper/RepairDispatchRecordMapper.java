/*
 * Reads work order dispatch logs: the card numbers for one record and the counts for one user.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.vo.DisReceCountVo;
import com.zalrinix.model.vo.RepairCardNumberVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 *  工单记录 日志 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairDispatchRecordMapper extends BaseMapper<RepairDispatchRecord> {

	List<RepairCardNumberVo> queryRepairCardNumber(@Param("recordId")Integer recordId);

	/**
	 * Single-object result, so it is null when no row matches and throws an exception when several
	 * rows do.
	 */
	DisReceCountVo queryDisReceCount(@Param("userId")Integer userId);

}
