/*
 * Manages consumable-usage rows tied to repair work orders through MyBatis-Plus. Simple create,
 * read, update and delete calls go straight to the injected RepairConsumablesMapper. Lookups by
 * work order build a QueryWrapper on record_id, and the paged and export queries pass keyword and
 * time filters to custom mapper statements. Batch insert and upsert use the saveBatch and
 * saveOrUpdateBatch methods inherited from ServiceImpl.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairConsumablesMapper;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ChangeConsumesVo;
import com.zalrinix.model.vo.ConsumableExcelVo;
import com.zalrinix.model.vo.ConsumablePageVo;
import com.zalrinix.services.RepairConsumablesService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 耗材使用管理表服务实现类
 * </p>
 *
 */
@Service
public class RepairConsumablesServiceImpl extends ServiceImpl<RepairConsumablesMapper, RepairConsumables> implements RepairConsumablesService {

    @Autowired
    private RepairConsumablesMapper repairConsumablesMapper;

    @Override
    public int insertRepairConsumables(RepairConsumables rc) {
        return repairConsumablesMapper.insert(rc);
    }

    @Override
    public int updateRepairConsumables(RepairConsumables rc) {
        return repairConsumablesMapper.updateById(rc);
    }

    @Override
    public PageUtils<RepairConsumables> queryPageRepairConsumabless(int currentPage, int pageCount, String name) {
        Page<RepairConsumables> page = new Page<>(currentPage,pageCount);
        QueryWrapper<RepairConsumables> queryWrapper = new QueryWrapper<>();
        // Sorting by update_time descending puts the most recently changed rows on page 1.
        queryWrapper.orderByDesc("update_time");
        IPage<RepairConsumables> result = repairConsumablesMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairConsumablesById(int id) {
        return repairConsumablesMapper.deleteById(id);
    }

    @Override
    public RepairConsumables getRepairById(int id) {
        return repairConsumablesMapper.selectById(id);
    }

    @Override
    public List<RepairConsumables> getRepairs() {
        // A null wrapper means no condition, so all usage rows are returned.
        return repairConsumablesMapper.selectList(null);
    }

    @Override
    public List<RepairConsumables> getRepairsByRecordIds(List<Integer> recordIds) {
        QueryWrapper<RepairConsumables> queryWrapper = new QueryWrapper<>();
        // One query returns every usage row whose record_id appears in recordIds, across all of
        // those work orders.
        queryWrapper.in("record_id",recordIds);
        return repairConsumablesMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairConsumables> getRepairsByRecordId(Integer recordId) {
        QueryWrapper<RepairConsumables> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id",recordId);
        return repairConsumablesMapper.selectList(queryWrapper);
    }

    @Override
    public PageUtils<ConsumablePageVo> queryConsumablePageList(int currentPage, int pageCount, String keyWord, String startTime, String endTime) {
        // Setting current and size separately has the same effect as the two-argument Page
        // constructor above. The page is passed as the statement's first argument so that
        // MyBatis-Plus paging applies to the custom query.
        Page<ConsumablePageVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<ConsumablePageVo> datas = repairConsumablesMapper.queryConsumablePageList(page,keyWord,startTime,endTime);
        return new PageUtils<>(datas);
    }

    @Override
    public List<ConsumableExcelVo> queryConsumablePageList(String keyWord, String startTime, String endTime) {
        // Uses the same filters as the paged overload but takes no Page, so every matching row
        // comes back as ConsumableExcelVo.
        List<ConsumableExcelVo> result = repairConsumablesMapper.queryConsumableExcelList(keyWord,startTime,endTime);
        return  result;
    }

    /**
     * The batch size equals the list size, so all inserts are flushed together as one batch. An
     * empty list saves nothing and counts as saved. A null list throws NullPointerException.
     */
    @Override
    public boolean insertConsumableBatch(List<RepairConsumables> rcs) {
        return rcs.isEmpty() || saveBatch(rcs,rcs.size());
    }

    @Override
    public boolean saveorUpdateConsumableBatch(List<RepairConsumables> rcs) {
        // saveOrUpdateBatch decides per entity: a row without an id is inserted, otherwise it is
        // updated if a row with that id exists and inserted if not.
        return saveOrUpdateBatch(rcs);
    }

    @Override
    public List<ChangeConsumesVo> repairChangeConsumes(Integer recordId) {
        return repairConsumablesMapper.repairChangeConsumes(recordId);
    }

    @Override
    public int deletedConsumableByIds(List<Integer> ids) {
        QueryWrapper<RepairConsumables> queryWrapper = new QueryWrapper<>();
        // Deletes every row whose id is in ids and returns how many were removed; ids with no
        // matching row are ignored.
        queryWrapper.in("id",ids);
        return  repairConsumablesMapper.delete(queryWrapper);
    }

}
