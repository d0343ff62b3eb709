package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.OfflineDetailVo;

import java.util.List;

/**
 * Offline orders linked to repair records, over the inherited IService CRUD. getRepairByRecordId
 * returns one entity for a recordId, and queryOfflineDetail returns a detail view for the same
 * key. Lookup by the offline record's own id goes through getRepairById.
 */
public interface RepairOfflineRecordService extends IService<RepairOfflineRecord> {
    /**
     * 添加离线工单
     * @param offlineRecord 离线工单
     * @return 更新数
     */
    int insertRepairOfflineRecord(RepairOfflineRecord offlineRecord);

    /**
     * 更新离线工单
     * @param offlineRecord 离线工单
     * @return 更新数
     */
    int updateRepairOfflineRecord(RepairOfflineRecord offlineRecord);

    /**
     * 分页查询离线记录
     * @param pageIndex 页吗
     * @param pageSize 每页数量
     * @param name 名称
     * @return
     */
    PageUtils<RepairOfflineRecord> queryPageRepairOfflineRecords(int pageIndex, int pageSize, String name);

    /**
     * 根据ID 删除离线记录
     * @param id ID
     * @return 更新数
     */
    int deleteRepairOfflineRecordById(int id);

    /**
     * 根据离线记录ID 查询子类对象
     * @param pid 离线ID
     * @return 数据
     */
    RepairOfflineRecord getRepairById(int pid);

    /**
     * 查询所有离线对象
     * @return
     */
    List<RepairOfflineRecord> getRepairs();

    /**
     * 根据报修ID 查询离线对象
     * @param recordId 报修记录ID
     * @return 离线对象
     */
    RepairOfflineRecord getRepairByRecordId(Integer recordId);

    /**
     * 根据报修工单ID 查询离线详情
     * @param recordId 工单ID
     * @return 离线详情
     */
    OfflineDetailVo queryOfflineDetail(Integer recordId);
}
