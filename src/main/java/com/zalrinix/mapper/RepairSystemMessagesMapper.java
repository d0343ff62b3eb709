package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.vo.SystemMessagePageVo;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 系统消息表 Mapper 接口
 */
@Repository
public interface RepairSystemMessagesMapper extends BaseMapper<RepairSystemMessages> {

    /**
     * 查看系统消息列表
     */
    IPage<SystemMessagePageVo> querySystemMessagePage(IPage<SystemMessagePageVo> page, @Param("userId")Integer userId);

    /**
     * 电脑端查看系统消息列表
     */
    IPage<SystemMessagePageVo> queryPCSystemMessagePage(IPage<SystemMessagePageVo> page, @Param("userId")Integer userId, @Param("statu")int statu, @Param("startTime")String startTime, @Param("endTime")String endTime);

}
