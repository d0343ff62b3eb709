package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.TrackDetailsVo;

import java.util.List;

/**
 * (RepairTrackRecord)表服务接口
 *
 */
public interface RepairTrackRecordService extends IService<RepairTrackRecord> {

    /**
     * 新增工单跟进内容记录
     *
     * @param repairtrackrecord 工单跟进内容记录实体类
     * @return 是否新增成功
     */
    int insertRepairTrackRecord(RepairTrackRecord repairtrackrecord);

    /**
     * 更新工单跟进内容记录
     *
     * @param repairtrackrecord 工单跟进内容记录实体类
     * @return 是否更新成功
     */
    int updateRepairTrackRecord(RepairTrackRecord repairtrackrecord);

    /**
     * 分页查询工单跟进内容记录表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairTrackRecord> queryPageRepairTrackRecords(int currentPage, int pageSize, String query);

    /**
     * 删除工单跟进内容记录
     *
     * @param id 工单跟进内容记录ID
     * @return 是否删除成功
     */
    int deleteRepairTrackRecordById(int id);

    /**
     * 根据ID获取工单跟进内容记录
     *
     * @param id 工单跟进内容记录ID
     * @return 工单跟进内容记录实体类
     */
    RepairTrackRecord getRepairById(int id);

    /**
     * 获取所有的工单跟进内容记录
     *
     * @return 返回所有的工单跟进内容记录
     */
    List<RepairTrackRecord> getRepairs();

    /**
     * 查询维修跟进记录详情
     * @param recordId 维修记录ID
     * @return
     */
    List<TrackDetailsVo> queryDetailData(Integer recordId);

    /**
     * 批量新增工单跟进内容记录
     * @param repairTrackRecords 跟进记录
     * @return 是否成功
     */
    boolean insertTrackBatch(List<RepairTrackRecord> repairTrackRecords);
}
