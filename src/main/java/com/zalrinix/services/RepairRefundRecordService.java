package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.repairRefundVo;

import java.util.List;

/**
 * (RepairRefundRecord)表服务接口
 *
 */
public interface RepairRefundRecordService extends IService<RepairRefundRecord> {

    /**
     * 新增退款记录
     *
     * @param repairrefundrecord 退款记录实体类
     * @return 是否新增成功
     */
    int insertRepairRefundRecord(RepairRefundRecord repairrefundrecord);

    /**
     * 更新退款记录
     *
     * @param repairrefundrecord 退款记录实体类
     * @return 是否更新成功
     */
    int updateRepairRefundRecord(RepairRefundRecord repairrefundrecord);

    /**
     * 分页查询退款记录表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairRefundRecord> queryPageRepairRefundRecords(int currentPage, int pageSize, String query);

    /**
     * 删除退款记录
     *
     * @param id 退款记录ID
     * @return 是否删除成功
     */
    int deleteRepairRefundRecordById(int id);

    /**
     * 根据ID获取退款记录
     *
     * @param id 退款记录ID
     * @return 退款记录实体类
     */
    RepairRefundRecord getRepairById(int id);

    /**
     * 获取所有的退款记录
     *
     * @return 返回所有的退款记录
     */
    List<RepairRefundRecord> getRepairs();


    /**
     * 查询需要退款的记录
     * @return
     */
    List<RepairRefundRecord> getRepairsByStatu();

    /**
     * 查询已通过审核、尚未退款成功的退款记录（带维修单号）
     * @return 退款记录
     */
    List<repairRefundVo> queryRefundRecord();

    /**
     * 批量更新退款记录
     * @param repairRefundRecords 退款记录
     * @return 是否更新成功
     */
    boolean updateRdfundBatch(List<RepairRefundRecord> repairRefundRecords);
}
