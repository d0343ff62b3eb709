package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.DisReceCountVo;
import com.zalrinix.model.vo.RepairCardNumberVo;

import java.util.List;

/**
 * Dispatch records for repair orders, over the inherited IService CRUD. Methods key on different
 * ids. queryRepairCardNumber and queryDispatchCount use the order, queryRepairDispatch a list of ids,
 * queryOwnRepairDispatch both order and user, and queryDispatchByRecordId the order.
 * updateDispatch receives the previous record id separately from the replacement values.
 * queryDisReceCount works per user.
 */
public interface RepairDispatchRecordService extends IService<RepairDispatchRecord> {
    /**
     * 添加派单信息
     * @param repairDispatchRecord 派单信息
     * @return 更新数
     */
    int insertRepairDispatchRecord(RepairDispatchRecord repairDispatchRecord);

    /**
     * 更新
     * @param repairDispatchRecord
     * @return
     */
    int updateRepairDispatchRecord(RepairDispatchRecord repairDispatchRecord);

    /**
     * 分页，条件查询 派单 记录
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 派单名称
     * @return 分页数据
     */
    PageUtils<RepairDispatchRecord> queryPageRepairDispatchRecords(int pageIndex, int pageSize, String name);

    /**
     * 根据ID 删除 派单记录
     * @param id ID
     * @return 更新数
     */
    int deleteRepairDispatchRecordById(int id);

    /**
     * 根据 ID 派单对象
     * @param id 派单
     * @return 派单记录
     */
    RepairDispatchRecord getRepairById(int id);

    /**
     * 查询所有派单_对象信息
     */
    List<RepairDispatchRecord> getRepairs();

    /**
     * 根据工单ID查询 派单人员的卡号
     * @param recordId 工单ID
     * @return 数据集
     */
    List<RepairCardNumberVo> queryRepairCardNumber(Integer recordId);

    /**
     * 根据工单ID查询 工单的派单数据
     * @param recordIds 工单ID
     * @return 数据集
     */
    List<RepairDispatchRecord> queryRepairDispatch(List<Integer> recordIds);

    /**
     * 根据工单ID查询 未失效的派单数
     * @param recordId 工单ID
     * @return 数量
     */
    int queryDispatchCount(Integer recordId);

    /**
     * 查询经办 人派单
     * @param recordId 工单ID
     * @param userId 用户ID
     * @return 数据
     */
    RepairDispatchRecord queryOwnRepairDispatch(Integer recordId, Integer userId);

    /**
     * 批量插入数据
     * @param repairDispatchRecords
     * @return 是否成功
     */
    boolean insertDispatchBatch(List<RepairDispatchRecord> repairDispatchRecords);

    /**
     * 批量更新 派单信息
     */
    boolean updateDispatchBatch(List<RepairDispatchRecord> repairDispatchRecords);

    /**
     * 根据工单ID 查询工单派单信息
     * @param recordId 工单ID
     * @return 派单信息
     */
    List<RepairDispatchRecord> queryDispatchByRecordId(Integer recordId);

    /**
     * 修改工单派单
     * @param oldRecordId 原工单ID
     * @param repairDispatchRecord 修改信息
     * @return 更新数量
     */
    int updateDispatch(Integer oldRecordId, RepairDispatchRecord repairDispatchRecord);

    /**
     * 查询今日工单派，领单数量
     * @param userId 用户ID
     * @return
     */
    DisReceCountVo queryDisReceCount(Integer userId);
}
