/*
 * Stores refund records for repairs with id-based insert, update, delete and lookup, a paged
 * listing, full-table lists, a mapper-defined refund view and a batch update by id. Every method
 * hands straight to the injected mapper except the batch update, which uses the method inherited
 * from MyBatis-Plus's ServiceImpl.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairRefundRecordMapper;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.repairRefundVo;
import com.zalrinix.services.RepairRefundRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 报修退款记录 服务实现类
 * </p>
 *
 */
@Service
public class RepairRefundRecordServiceImpl extends ServiceImpl<RepairRefundRecordMapper, RepairRefundRecord> implements RepairRefundRecordService {

    @Autowired
    private RepairRefundRecordMapper repairRefundRecordMapper;

    @Override
    public int insertRepairRefundRecord(RepairRefundRecord rc) {
        return repairRefundRecordMapper.insert(rc);
    }

    @Override
    public int updateRepairRefundRecord(RepairRefundRecord rc) {
        return repairRefundRecordMapper.updateById(rc);
    }

    /**
     * No condition is added to the wrapper, so the page covers all refund records.
     */
    @Override
    public PageUtils<RepairRefundRecord> queryPageRepairRefundRecords(int currentPage, int pageCount, String name) {
        Page<RepairRefundRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairRefundRecord> queryWrapper = new QueryWrapper<>();
        IPage<RepairRefundRecord> result = repairRefundRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairRefundRecordById(int id) {
        return repairRefundRecordMapper.deleteById(id);
    }

    @Override
    public RepairRefundRecord getRepairById(int id) {
        return repairRefundRecordMapper.selectById(id);
    }

    @Override
    public List<RepairRefundRecord> getRepairs() {
        return repairRefundRecordMapper.selectList(null);
    }

    /**
     * The wrapper is left empty, so this returns the same rows as getRepairs.
     */
    @Override
    public List<RepairRefundRecord> getRepairsByStatu() {
        QueryWrapper<RepairRefundRecord> queryWrapper = new QueryWrapper<>();
        return repairRefundRecordMapper.selectList(queryWrapper);
    }

    @Override
    public List<repairRefundVo> queryRefundRecord() {
        return repairRefundRecordMapper.queryRefundRecord();
    }

    /**
     * updateBatchById is inherited from ServiceImpl; it updates each record by primary key through
     * the base class's mapper and reports success as a boolean rather than a row count.
     */
    @Override
    public boolean updateRdfundBatch(List<RepairRefundRecord> repairRefundRecords) {
        return updateBatchById(repairRefundRecords);
    }
}
