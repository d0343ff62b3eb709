package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.CollaborateDetailVo;
import com.zalrinix.model.vo.CollaborateRecordVo;

import java.util.List;

/**
 * Collaboration orders linked to repair records, over the inherited IService CRUD. Lookups by
 * recordId return a single record or a detail view. queryRepairCollaborate takes a list of user
 * ids and returns view objects. getRepairByRecordId and getRepairNeByRecordId have the same
 * signature and return type, so each call site must name the intended one.
 */
public interface RepairCollaborateRecordService extends IService<RepairCollaborateRecord> {
    /**
     * 添加协作工单
     * @param collaborateRecord 协作工单
     * @return 更新数
     */
    int insertRepairCollaborateRecord(RepairCollaborateRecord collaborateRecord);

    /**
     * 更新协作工单
     * @param collaborateRecord 协作工单
     * @return 更新数
     */
    int updateRepairCollaborateRecord(RepairCollaborateRecord collaborateRecord);

    /**
     * 分页查询协作工单
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 协作工单名称
     * @return 协作工单对象
     */
    PageUtils<RepairCollaborateRecord> queryPageRepairCollaborateRecords(int pageIndex, int pageSize, String name);

    /**
     * 根据ID删除协作工单
     * @param id 协作工单ID
     * @return 更新数量
     */
    int deleteRepairCollaborateRecordById(int id);

    /**
     * 根据协作工单ID查询协作工单
     * @param id 协作工单ID
     * @return 协作工单对象
     */
    RepairCollaborateRecord getRepairById(int id);

    /**
     * 查询所有协作工单
     * @return
     */
    List<RepairCollaborateRecord> getRepairs();

    /**
     * 根据工单ID 查询待审核的申请
     * @param recordIds 工单ID
     * @return 数据集
     */
    List<CollaborateRecordVo> queryRepairCollaborate(List<Integer> recordIds);

    /**
     * 根据recordId 查询协作工单
     * @param recordId 报修记录ID
     * @return 协作工单
     */
    RepairCollaborateRecord getRepairByRecordId( Integer recordId);

    /***
     *
     * @param recordId 报修ID
     * @return 协作工单
     */
    RepairCollaborateRecord getRepairNeByRecordId(Integer recordId);

    /**
     * 根据报修ID 查询协作详情
     *
     * @param recordId 报修ID
     * @return 协作工单
     */
    CollaborateDetailVo queryCollaborateDetail(Integer recordId);
}
