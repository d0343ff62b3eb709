package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairLeaveMessage;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 学校留言表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairLeaveMessageMapper extends BaseMapper<RepairLeaveMessage> {

}
