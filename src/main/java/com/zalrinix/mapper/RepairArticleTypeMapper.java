/*
 * Data access for item types, with generic CRUD from BaseMapper plus two lists scoped by school.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.vo.RepairArticleChildVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 物品分类 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairArticleTypeMapper extends BaseMapper<RepairArticleType> {

	/**
	 * Returns id and name pairs in the same RepairWorkTypeVo shape that the work type endpoints
	 * send.
	 */
	List<RepairWorkTypeVo> queryArticleTypeList(@Param("schoolId")Integer schoolId);

	List<RepairArticleChildVo> queryArticleChildList(@Param("schoolId")Integer schoolId);

}
