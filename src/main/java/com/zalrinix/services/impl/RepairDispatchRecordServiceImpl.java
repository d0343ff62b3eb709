/*
 * Stores and queries dispatch and acceptance records for repair work orders through MyBatis-Plus.
 * Lookups by work order add is_lose_efficacy equal to eDispatchResult.NotExpired, so only
 * still-valid dispatches are read or counted. updateDispatch, by contrast, touches every row of
 * the work order. Single-row calls go to the injected RepairDispatchRecordMapper, and batch insert
 * and update use methods inherited from ServiceImpl.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairDispatchRecordMapper;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.DisReceCountVo;
import com.zalrinix.model.vo.RepairCardNumberVo;
import com.zalrinix.services.RepairDispatchRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 派单/接单表服务实现类
 * </p>
 *
 */
@Service
public class RepairDispatchRecordServiceImpl extends ServiceImpl<RepairDispatchRecordMapper, RepairDispatchRecord> implements RepairDispatchRecordService {

    @Autowired
    private RepairDispatchRecordMapper repairDispatchRecordMapper;

    @Override
    public int insertRepairDispatchRecord(RepairDispatchRecord rdr) {
        repairDispatchRecordMapper.insert(rdr);
        // Relies on the insert setting the generated key on rdr, so the value returned is the new
        // dispatch's id rather than the affected-row count.
        return rdr.getId();
    }

    @Override
    public int updateRepairDispatchRecord(RepairDispatchRecord rdr) {
        return repairDispatchRecordMapper.updateById(rdr);
    }

    @Override
    public PageUtils<RepairDispatchRecord> queryPageRepairDispatchRecords(int currentPage, int pageCount, String name) {
        // The wrapper is empty, so every dispatch row is eligible, with page 1 as the first page.
        Page<RepairDispatchRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairDispatchRecord> queryWrapper = new QueryWrapper<>();
        IPage<RepairDispatchRecord> result = repairDispatchRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairDispatchRecordById(int id) {
        return repairDispatchRecordMapper.deleteById(id);
    }

    @Override
    public RepairDispatchRecord getRepairById(int id) {
        return repairDispatchRecordMapper.selectById(id);
    }

    @Override
    public List<RepairDispatchRecord> getRepairs() {
        return repairDispatchRecordMapper.selectList(null);
    }

    @Override
    public List<RepairCardNumberVo> queryRepairCardNumber(Integer recordId) {
        return repairDispatchRecordMapper.queryRepairCardNumber(recordId);
    }

    @Override
    public List<RepairDispatchRecord> queryRepairDispatch(List<Integer> recordIds) {
        QueryWrapper<RepairDispatchRecord> queryWrapper = new QueryWrapper<>();
        // A single query covers all the given work orders.
        queryWrapper.in("record_id",recordIds);
        queryWrapper.eq("is_lose_efficacy",eDispatchResult.NotExpired.getValue());
        return repairDispatchRecordMapper.selectList(queryWrapper);
    }

    @Override
    public int queryDispatchCount(Integer recordId) {
        QueryWrapper<RepairDispatchRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id",recordId);
        queryWrapper.eq("is_lose_efficacy",eDispatchResult.NotExpired.getValue());
        // Only non-expired dispatches count, so expired dispatches of the same work order do not
        // add to the total.
        return repairDispatchRecordMapper.selectCount(queryWrapper);
    }

    /**
     * 查询当前用户有没有接者相同工单
     * @param recordId 工单号
     * @param userId 维修者id
     * @return
     */
    @Override
    public RepairDispatchRecord queryOwnRepairDispatch(Integer recordId, Integer userId) {
        QueryWrapper<RepairDispatchRecord> queryWrapper = new QueryWrapper<>();
        // The single-element IN works like equality on record_id. selectOne returns null when the
        // user has no valid dispatch for the work order and fails if they have more than one.
        queryWrapper.in("record_id",new Object[]{recordId});
        queryWrapper.eq("users_id",userId);
        queryWrapper.eq("is_lose_efficacy",eDispatchResult.NotExpired.getValue());
        return repairDispatchRecordMapper.selectOne(queryWrapper);
    }

    @Override
    public boolean insertDispatchBatch(List<RepairDispatchRecord> rdr) {
        // The batch size equals the list size, so every insert is flushed together. An empty list
        // saves nothing and succeeds. A null list throws NullPointerException.
        return rdr.isEmpty() || saveBatch(rdr,rdr.size());
    }

    @Override
    public boolean updateDispatchBatch(List<RepairDispatchRecord> rdr) {
        // updateBatchById updates each entity by its id; an entity whose id has no row changes
        // nothing.
        return updateBatchById(rdr);
    }

    @Override
    public List<RepairDispatchRecord> queryDispatchByRecordId(Integer recordId) {

        LambdaQueryWrapper<RepairDispatchRecord> wrapper = new LambdaQueryWrapper<>();
        // Applies the same filter as queryRepairDispatch to a single work order, using method
        // references so that column names come from the entity mapping.
        wrapper.eq(RepairDispatchRecord::getRecordId,recordId)
                .eq(RepairDispatchRecord::getIsLoseEfficacy, eDispatchResult.NotExpired.getValue());
        return repairDispatchRecordMapper.selectList(wrapper);
    }

    /**
     * 根据工单id更新派单记录
     * @param recordId 工单id
     * @param rdr 更新记录
     * @return
     */
    @Override
    public int updateDispatch(Integer recordId,RepairDispatchRecord rdr) {
        QueryWrapper<RepairDispatchRecord> queryWrapper = new QueryWrapper<>();
        // No is_lose_efficacy condition is added, so the fields set in rdr are written to every
        // dispatch of the work order, expired ones included. The return value is the number of
        // rows changed.
        queryWrapper.in("record_id",new Object[]{recordId});

        return  repairDispatchRecordMapper.update(rdr,queryWrapper);
    }

    @Override
    public DisReceCountVo queryDisReceCount(Integer userId) {
        return repairDispatchRecordMapper.queryDisReceCount(userId);
    }


}
