package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.EvaluateVo;
import com.zalrinix.model.vo.RecordEvaluateVo;

import java.util.List;

/**
 * Evaluations of repair orders, over the inherited IService CRUD. queryEvaluateList is overloaded.
 * With three filters it returns EvaluateVo, and with a single dateStr it returns the finished
 * orders still without an evaluation as RecordEvaluateVo. No custom update is declared, so updates
 * use the inherited IService methods.
 */
public interface RepairEvaluateService extends IService<RepairEvaluate> {
    /**
     * 添加
     * @param evaluate 评价
     * @return 统计
     */
    int insertRepairEvaluate(RepairEvaluate evaluate);

    /***
     * 根据评价ID 删除 评价信息
     * @param id 信息ID
     * @return 删除数量
     */
    int deleteRepairEvaluateById(int id);

    /***
     * 分页 条件查询评价
     * @param pageIndex pageIndex 页码
     * @param pageSize pageSize 每页数量
     * @param keyWord 工单号、报修人或维修师傅
     * @param startTime 评价开始日期
     * @param endTime 评价结束日期
     * @return
     */
    PageUtils<EvaluateVo> queryPageList(int pageIndex, int pageSize, String keyWord, String startTime, String endTime);

    /**
     * 根据评价ID 查询对象
     * @param id 评价对象ID
     * @return
     */
    RepairEvaluate getRepairById(int id);

    /**
     * 根据工单ID查询评价
     * @param recordId 工单ID
     * @return 评价 数据
     */
    RepairEvaluate getRepairByRecordId(int recordId);

    /**
     * 查询评价数据
     * @param keyWord
     * @param startTime
     * @param endTime
     * @return
     */
    List<EvaluateVo> queryEvaluateList(String keyWord, String startTime, String endTime);

    /**
     * 查询已完成、未评价且完成时间不晚于 dateStr 的工单
     * @param dateStr 完成时间
     * @return 数据集
     */
    List<RecordEvaluateVo> queryEvaluateList(String dateStr);

    /**
     * 批量保存评价数据
     * @param repairEvaluates 评价数据
     * @return 是否成功
     */
    boolean inserBatchEvaluate(List<RepairEvaluate> repairEvaluates);

    /**
     * 根据工单ID集合 查询工单评价数据
     * @param recordIds 工单ID
     * @return
     */
    List<RepairEvaluate> getRepairByRecordIds(List<Integer> recordIds);
}
