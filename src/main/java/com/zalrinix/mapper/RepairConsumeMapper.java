/*
 * Reads item consumption records as a filtered list, a paged list and two statistics queries. The
 * statistics queries bind a school id and a findInSet string, and the keyword is bound under the
 * name keyWork. queryArticleConsumesName takes schoolId as a primitive int, so it cannot be passed
 * null.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairConsume;
import com.zalrinix.model.vo.ConsumeVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.RepairConsumeVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 物品消耗记录 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairConsumeMapper extends BaseMapper<RepairConsume> {

	/**
	 * Unpaged form of the name and time-range filter used by queryConsumePageList.
	 */
	List<ConsumeVo> queryConsumeList(@Param("name")String name, @Param("startTime")String startTime, @Param("endTime")String endTime);
	
	IPage<RepairConsumeVo> queryConsumePageList(IPage<RepairConsumeVo> page, @Param("name")String name,@Param("startTime")String startTime,@Param("endTime") String endTime);

	
	/*************************************** 统计物品耗材 ***********************************/
	List<RepairArticleConsumeVo> queryArticleConsumes(@Param("schoolId")Integer schoolId, @Param("keyWork")String keyWork, @Param("findInSet")String findInSet);

	/*************************************** 统计 耗材分类-物品 ***********************************/
	List<RepairArticleConsumeVo> queryArticleConsumesName(@Param("findInSet")String findInSet, @Param("schoolId")int schoolId);

	
}
