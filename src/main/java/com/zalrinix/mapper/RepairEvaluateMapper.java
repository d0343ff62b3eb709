/*
 * Reads repair evaluations, filtered either by keyword and time range or by one date string.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.vo.EvaluateVo;
import com.zalrinix.model.vo.RecordEvaluateVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 维修评价  Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairEvaluateMapper extends BaseMapper<RepairEvaluate> {

	/**
	 * Both overloads share the statement id queryEvaluatePageList. This one takes no IPage, so it
	 * returns every match unpaged.
	 */
	List<EvaluateVo> queryEvaluatePageList(@Param("keyWord")String keyWord, @Param("startTime")String startTime, @Param("endTime") String endTime);

	/**
	 * With the IPage argument, MyBatis-Plus limits the same query to the requested page.
	 */
	IPage<EvaluateVo> queryEvaluatePageList(IPage<EvaluateVo> page, @Param("keyWord")String keyWord, @Param("startTime")String startTime, @Param("endTime") String endTime);

	List<RecordEvaluateVo> queryEvaluateList(@Param("dateStr")String dateStr);

}
