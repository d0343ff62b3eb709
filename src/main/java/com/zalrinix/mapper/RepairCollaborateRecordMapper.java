/*
 * Reads the collaborating repair staff for work orders, either as a list across many records or as
 * the detail of one record.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.vo.CollaborateDetailVo;
import com.zalrinix.model.vo.CollaborateRecordVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 协作维修人员表  Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairCollaborateRecordMapper extends BaseMapper<RepairCollaborateRecord> {

	List<CollaborateRecordVo> queryCollaborateRecordList(@Param("recordIds")List<Integer> recordIds);

	/**
	 * Returns a single object, so MyBatis gives null when no row matches and throws when more than
	 * one does.
	 */
	CollaborateDetailVo queryCollaborateDetail(@Param("recordId")Integer recordId);

}
