package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.result.PageUtils;

import java.util.List;

/**
 * Receipts for repair orders, over the inherited IService CRUD. updateRepairByRecordId and
 * updateReceiving share the signature (Integer, RepairReceiving). Per its note, updateReceiving
 * also matches on type, so the two are not interchangeable. updateReceivingBatch updates by id and
 * returns a boolean, while the single updates return row counts.
 */
public interface RepairReceivingService extends IService<RepairReceiving> {
    /**
     * 添加接收单
     * @param repairReceiving 接收单
     * @return 更新数
     */
    int insertRepairReceiving(RepairReceiving repairReceiving);

    /**
     * 更新接收单
     * @param repairReceiving 接收单
     * @return 更新数
     */
    int updateRepairReceiving(RepairReceiving repairReceiving);

    /**
     * 分页查询接收单
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 名称
     * @return 接收单
     */
    PageUtils<RepairReceiving> queryPageRepairReceivings(int pageIndex, int pageSize, String name);

    /**
     * 根据接收工单Id 删除 接收单
     * @param id 接收单ID
     * @return 删除数
     */
    int deleteRepairReceivingById(int id);

    /**
     * 根据接收单ID 查询接收单
     * @param id 接收单ID
     * @return 接收单
     */
    RepairReceiving getRepairById(int id);

    /**
     * 查询所有接收单
     * @return
     */
    List<RepairReceiving> getRepairs();

    /**
     * 根据工单ID 更新接收单
     * @param oldRecordId
     * @param repairReceiving
     * @return
     */
    int updateRepairByRecordId(Integer oldRecordId, RepairReceiving repairReceiving);

    /**
     * 根据ID 批量修改
     * @param repairReceivings 接收工单单
     * @return 是否成功
     */
    boolean updateReceivingBatch(List<RepairReceiving> repairReceivings);

    /**
     * 根据工单ID 查询接单信息
     * @param recordId 工单ID
     * @return 接单数据
     */
    List<RepairReceiving> queryReceivingByRecordId(Integer recordId);

    /**
     * 根据工单id和类型修改 接单信息
     * @param recordId 工单
     * @param repairReceiving 新信息
     * @return 更新数量
     */
    int updateReceiving(Integer recordId, RepairReceiving repairReceiving);
}
