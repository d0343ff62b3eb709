package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.EvaluateVo;
import com.zalrinix.model.vo.RecordEvaluateVo;

import java.util.List;

/**
 * Evaluations of repair orders, over the inherited IService CRUD. queryEvaluateList is overloaded.
 * With three filters it returns EvaluateVo, and with a single String recordId it returns
 * RecordEvaluateVo. That recordId is a String, while getRepairByRecordId takes an int. No custom
 * update is declared, so updates use the inherited IService methods.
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
     * @param name name 住户名称
     * @param type type
     * @param status status
     * @return
     */
    PageUtils<EvaluateVo> queryPageList(int pageIndex, int pageSize, String name, String type, String status);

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
     * @param name
     * @param type
     * @param status
     * @return
     */
    List<EvaluateVo> queryEvaluateList(String name, String type, String status);

    /**
     * 根据工单ID 查寻评价数据
     * @param recordId 工单ID
     * @return 数据集
     */
    List<RecordEvaluateVo> queryEvaluateList(String recordId);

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
