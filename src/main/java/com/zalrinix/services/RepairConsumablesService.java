package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ChangeConsumesVo;
import com.zalrinix.model.vo.ConsumableExcelVo;
import com.zalrinix.model.vo.ConsumablePageVo;

import java.util.List;

/**
 * Consumables used on repair records, over the inherited IService CRUD. queryConsumablePageList is
 * overloaded. The five-argument form filters by keyword and date, is paged and returns
 * ConsumablePageVo. The three-argument form filters by start and end date, returns
 * ConsumableExcelVo and does no paging. Lookups by record take one recordId or a list. Batch saves
 * return a boolean, while deletedConsumableByIds returns a count.
 */
public interface RepairConsumablesService extends IService<RepairConsumables> {
    /**
     * 添加消耗品信息
     * @param consume 消耗品信息
     * @return 更新数
     */
    int insertRepairConsumables(RepairConsumables consume);

    /**
     * 更新消耗品信息
     * @param consume 消耗品信息
     * @return 更新数
     */
    int updateRepairConsumables(RepairConsumables consume);

    /**
     * 分页查询 消耗品信息
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 消耗品名称
     * @return 分页数据
     */
    PageUtils<RepairConsumables> queryPageRepairConsumabless(int pageIndex, int pageSize, String name);

    /**
     * 根据ID 删除消耗品
     * @param id 消耗品ID
     * @return 删除数
     */
    int deleteRepairConsumablesById(int id);

    /**
     * 根据ID 查询消耗品信息
     * @param id 消耗品ID
     * @return 消耗品信息对象
     */
    RepairConsumables getRepairById(int id);

    /**
     * 查询所有更换消耗品信息
     * @return
     */
    List<RepairConsumables> getRepairs();

    /**
     * 查询改 工单 更换信息
     * @param recordIds 报修ID
     * @return 更换消耗品信息
     */
    List<RepairConsumables> getRepairsByRecordIds(List<Integer> recordIds);
    /**
     * 查询改 工单 更换信息
     * @param recordId 报修ID
     * @return 更换消耗品信息
     */
    List<RepairConsumables> getRepairsByRecordId(Integer recordId);

    /**
     * 查询扣费记录
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 工单编号 及 用户信息
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 数据集
     */
    PageUtils<ConsumablePageVo> queryConsumablePageList(int pageIndex, int pageSize, String name, String startTime, String endTime);

    /**
     * 报表获取数据
     * @param name 工单编号
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @return 数据集
     */
    List<ConsumableExcelVo> queryConsumablePageList(String name, String startDate, String endDate);

    /**
     * 批量保存信息
     * @param repairConsumables 批量数据
     * @return
     */
    boolean insertConsumableBatch(List<RepairConsumables> repairConsumables);

    /**
     * 批量保存和更新消耗品信息
     * @param repairConsumables 消耗品信息
     * @return 是否成功
     */
     boolean saveorUpdateConsumableBatch(List<RepairConsumables> repairConsumables);

    /**
     * 工单详情耗材信息
     * @param recordId 工单详细id
     * @return
     */
    List<ChangeConsumesVo> repairChangeConsumes(Integer recordId);

    /**
     * 根据Id批量删除
     * @param ids id 集合
     * @return
     */
    int deletedConsumableByIds(List<Integer> ids);
}
