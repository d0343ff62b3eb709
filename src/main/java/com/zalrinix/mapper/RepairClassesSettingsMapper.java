package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairClassesSettings;
import com.zalrinix.model.vo.ClassesDataVo;
import com.zalrinix.model.vo.ClassesSettingVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 上下机设置 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairClassesSettingsMapper extends BaseMapper<RepairClassesSettings> {

	/**
	 * The times are passed as strings, so the caller's format must match what the SQL compares
	 * against.
	 */
	List<ClassesSettingVo> queryClassesSettingList(@Param("userIds") List<Integer> userIds, @Param("startTime") String startTime, @Param("endTime") String endTime);

	/**
	 * Today's schedules of these users; schoolId is the school the caller paged the users from.
	 */
	List<ClassesDataVo> queryClassesDatas(@Param("userIds") List<Integer> userIds, @Param("schoolId") Integer schoolId);

	/**
	 * This is the single-user form of today's schedule. It returns null when no row matches and
	 * fails if more than one does.
	 */
	ClassesDataVo queryClassesData(@Param("userId") Integer userId);

}
