package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.result.PageUtils;

import java.util.List;

/**
 * Messages left on repair orders, over the inherited IService CRUD. The paged query filters by a
 * recordId given as a String, while getRepairsByRecordIds takes Integer ids.
 * inserBatchLeaveMessage reports success as a boolean rather than a row count.
 */
public interface RepairLeaveMessageService extends IService<RepairLeaveMessage> {
    /**
     * 添加 工单 留言
     * @param leaveMessage 留言
     * @return 更新 数量
     */
    int insertRepairLeaveMessage(RepairLeaveMessage leaveMessage);

    /**
     * 更新 保修 留言信息
     * @param leaveMessage 留言信息
     * @return 更新
     */
    int updateRepairLeaveMessage(RepairLeaveMessage leaveMessage);

    /**
     * 工单 分页查询
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 名称
     * @return
     */
    PageUtils<RepairLeaveMessage> queryPageRepairLeaveMessages(int pageIndex, int pageSize, String name);

    /***
     * 根据留言ID 删除 留言 信息
     * @param id 留言信息
     * @return 更新数
     */
    int deleteRepairLeaveMessageById(int id);

    /**
     * 根据留言ID 查询留言信息
     * @param id 留言ID
     * @return 留言信息数据
     */
    RepairLeaveMessage getRepairById(int id);

    /**
     * 查询所有 留言 信息
     * @return 数据集
     */
    List<RepairLeaveMessage> getRepairs();

    /**
     * 批量 插入留言信息
     * @param repairLeaveMessages 留言信息
     * @return 是否成功
     */
     boolean inserBatchLeaveMessage(List<RepairLeaveMessage> repairLeaveMessages);

    /**
     * 批量查询 工单 留言信息
     * @param recordIds 工单ID
     * @return
     */
    List<RepairLeaveMessage> getRepairsByRecordIds(List<Integer> recordIds);
}
