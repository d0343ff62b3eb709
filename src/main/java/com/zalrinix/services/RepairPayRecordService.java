package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ProsperityRepairPayRecordsVo;
import com.zalrinix.model.vo.QueryExportVo;

import java.util.List;

/**
 * Payment records for repair orders, over the inherited IService CRUD. Two lookups share the
 * signature (int recordId). Per their notes, getRepairPaySuccessByRecordId is for a completed
 * payment and getRepairPayByRecordId for a pending one. queryPaymentData finds a record by order
 * number. queryPageRepairPayRecords has no filters; queryPayPage and queryExport filter by keyword
 * and date range.
 */
public interface RepairPayRecordService extends IService<RepairPayRecord> {
    /**
     * 添加待支付订单
     * @param payRecord 待支付订单
     * @return 更新数
     */
    int insertRepairPayRecord(RepairPayRecord payRecord);

    /**
     * 更新订单
     * @param payRecord
     * @return
     */
    int updateRepairPayRecord(RepairPayRecord payRecord);

    /**
     * 分页查询
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @return
     */
    PageUtils<RepairPayRecord> queryPageRepairPayRecords(int pageIndex, int pageSize);

    /***
     * 扣费记录
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param keyWord 工单号或报修人
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 分页数据集
     */
    PageUtils<ProsperityRepairPayRecordsVo> queryPayPage(int pageIndex, int pageSize, String keyWord, String startTime, String endTime);

    /**
     * 根据ID 删除
     * @param id 支付ID
     * @return 删除数量
     */
    int deleteRepairPayRecordById(int id);

    /***
     * 根据ID 查询支付信息
     * @param id 支付信息ID
     * @return 信息
     */
    RepairPayRecord getRepairById(int id);

    /**
     * 查询 所有支付信息
     * @return 支付信息
     */
    List<RepairPayRecord> getRepairs();

    /***
     * 根据工单ID查询付款信息
     * @param recordId 工单ID
     * @return 支付数据
     */
    RepairPayRecord getRepairPaySuccessByRecordId(int recordId);

    /**
     * 根据报修ID 查询待支付信息
     * @param recordId 报修ID
     * @return 支付状态
     */
    RepairPayRecord getRepairPayByRecordId(int recordId);

    /**
     * 查询 付款数据
     * @param orderNo 流水号
     * @return 收费信息
     */
    RepairPayRecord queryPaymentData(String orderNo);

    /**
     * 查询 表格数据
     * @param keyWord 工单号或报修人
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 数据集
     */
    List<QueryExportVo> queryExport(String keyWord, String startTime, String endTime);
}
