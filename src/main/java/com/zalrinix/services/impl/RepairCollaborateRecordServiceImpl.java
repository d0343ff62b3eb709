/*
 * Reads and writes collaboration records for repair work orders through MyBatis-Plus. Each method
 * either passes straight through to the injected RepairCollaborateRecordMapper or first builds a
 * QueryWrapper or Page and hands it to that mapper, so no state is kept between calls besides the
 * mapper. The two lookups by work-order id differ only in the approval-status condition they add.
 * Custom mapper statements return the CollaborateRecordVo and CollaborateDetailVo view rows.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairCollaborateRecordMapper;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.CollaborateDetailVo;
import com.zalrinix.model.vo.CollaborateRecordVo;
import com.zalrinix.services.RepairCollaborateRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 协作表服务实现类
 * </p>
 *
 */
@Service
public class RepairCollaborateRecordServiceImpl extends ServiceImpl<RepairCollaborateRecordMapper, RepairCollaborateRecord> implements RepairCollaborateRecordService {

    @Autowired
    private RepairCollaborateRecordMapper repairCollaborateRecordMapper;

    @Override
    public int insertRepairCollaborateRecord(RepairCollaborateRecord rcr) {
        // Returns the affected-row count from the mapper insert, not the new row or its key.
        return repairCollaborateRecordMapper.insert(rcr);
    }

    @Override
    public int updateRepairCollaborateRecord(RepairCollaborateRecord rcr) {
        return repairCollaborateRecordMapper.updateById(rcr);
    }

    @Override
    public PageUtils<RepairCollaborateRecord> queryPageRepairCollaborateRecords(int currentPage, int pageCount, String name) {
        // Page numbering follows MyBatis-Plus, where current 1 is the first page. The wrapper is
        // empty, so every row is eligible and no order is imposed, which leaves the contents of
        // each page to database order.
        Page<RepairCollaborateRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        IPage<RepairCollaborateRecord> result = repairCollaborateRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairCollaborateRecordById(int id) {
        return repairCollaborateRecordMapper.deleteById(id);
    }

    @Override
    public RepairCollaborateRecord getRepairById(int id) {
        return repairCollaborateRecordMapper.selectById(id);
    }

    @Override
    public List<RepairCollaborateRecord> getRepairs() {
        // A null wrapper adds no WHERE clause, so every collaboration record is loaded.
        return repairCollaborateRecordMapper.selectList(null);
    }

    @Override
   public List<CollaborateRecordVo> queryRepairCollaborate(List<Integer> recordIds) {
        return repairCollaborateRecordMapper.queryCollaborateRecordList(recordIds);
    }

    @Override
    public RepairCollaborateRecord getRepairByRecordId(Integer recordId) {
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id", recordId);
        // Only a row still pending approval for the work order matches; selectOne returns null
        // when none exists and fails if more than one matches.
        queryWrapper.eq("approval_statu", eApprovalStatu.ApprovalPending.getValue());
        return  repairCollaborateRecordMapper.selectOne(queryWrapper);
    }

    /**
     * 根据维修记录id查询协作记录(协作状态不等于0)
     * @param recordId
     * @return
     */
    @Override
    public RepairCollaborateRecord getRepairNeByRecordId(Integer recordId) {
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id", recordId);
        // Every status except Refuse matches, so selectOne fails when a work order has more than
        // one non-rejected collaboration row.
        queryWrapper.ne("approval_statu", eApprovalStatu.Refuse.getValue());
        return  repairCollaborateRecordMapper.selectOne(queryWrapper);
    }

    @Override
    public CollaborateDetailVo queryCollaborateDetail(Integer recordId) {
        return repairCollaborateRecordMapper.queryCollaborateDetail(recordId);
    }

}
