/*
 * Maps RepairTrackRecord rows through MyBatis-Plus BaseMapper and adds one track-details query.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.vo.TrackDetailsVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 追踪记录表 Mapper 接口
 */
@Repository
public interface RepairTrackRecordMapper extends BaseMapper<RepairTrackRecord> {

    /**
     * Yields an empty list, not null, when recordId has no matching rows.
     */
    List<TrackDetailsVo> queryDetailData(@Param("recordId")Integer recordId);
}
