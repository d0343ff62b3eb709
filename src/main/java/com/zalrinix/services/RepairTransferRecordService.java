package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.TransferDetailVo;

import java.util.List;

/**
 * (RepairTransferRecord)表服务接口
 *
 */
public interface RepairTransferRecordService extends IService<RepairTransferRecord> {

    /**
     * 新增工单转移记录
     *
     * @param repairtransferrecord 工单转移记录实体类
     * @return 是否新增成功
     */
    int insertRepairTransferRecord(RepairTransferRecord repairtransferrecord);

    /**
     * 更新工单转移记录
     *
     * @param repairtransferrecord 工单转移记录实体类
     * @return 是否更新成功
     */
    int updateRepairTransferRecord(RepairTransferRecord repairtransferrecord);

    /**
     * 分页查询工单转移记录表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairTransferRecord> queryPageRepairTransferRecords(int currentPage, int pageSize, String query);

    /**
     * 删除工单转移记录
     *
     * @param id 工单转移记录ID
     * @return 是否删除成功
     */
    int deleteRepairTransferRecordById(int id);

    /**
     * 根据ID获取工单转移记录
     *
     * @param id 工单转移记录ID
     * @return 工单转移记录实体类
     */
    RepairTransferRecord getRepairById(int id);

    /**
     * 获取所有的工单转移记录
     *
     * @return 返回所有的工单转移记录
     */
    List<RepairTransferRecord> getRepairs();

    /**
     * 根据工单ID获取转移记录
     * @param recordId 工单ID
     * @return 转移工单实体类
     */
    RepairTransferRecord getRepairByRecordId(Integer recordId);

    /**
     * 查询转移工单详情
     * @param recordId 工单编号ID
     * @return
     */
    TransferDetailVo queryTransferDetail(Integer recordId);
}
