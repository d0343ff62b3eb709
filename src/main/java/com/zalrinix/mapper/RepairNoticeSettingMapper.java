/*
 * Reads notification settings as a page filtered by a time range.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairNoticeSetting;
import com.zalrinix.model.vo.NoticePageVo;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 消息通知设置 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairNoticeSettingMapper extends BaseMapper<RepairNoticeSetting> {

	/**
	 * The IPage argument sets the page and its size; MyBatis-Plus paging fills the returned page
	 * with that slice and the total.
	 */
	IPage<NoticePageVo> queryNoticePageList(IPage<NoticePageVo> page, @Param("startTime")String startTime, @Param("endTime")String endTime);

}
