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

    /**
     * Returns the affected row count from insert, not the id of the new row.
     */
    @Override
    public int insertRepairCollaborateRecord(RepairCollaborateRecord rcr) {
        int result = repairCollaborateRecordMapper.insert(rcr);
        return result;
    }

    /**
     * updateById matches on the primary key, so rcr must carry its id; with no matching row
     * nothing changes and 0 is returned.
     */
    @Override
    public int updateRepairCollaborateRecord(RepairCollaborateRecord rcr) {
        int result = repairCollaborateRecordMapper.updateById(rcr);
        return result;
    }

    /**
     * currentPage is 1-based, so page 3 with pageCount 10 covers rows 21 to 30. No ordering is
     * applied, so row order across pages is whatever the database returns.
     */
    @Override
    public PageUtils<RepairCollaborateRecord> queryPageRepairCollaborateRecords(int currentPage, int pageCount, String name) {
        Page<RepairCollaborateRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        IPage<RepairCollaborateRecord> result = repairCollaborateRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairCollaborateRecordById(int id) {
        int result = repairCollaborateRecordMapper.deleteById(id);
        return result;
    }

    @Override
    public RepairCollaborateRecord getRepairById(int id) {
        RepairCollaborateRecord result = repairCollaborateRecordMapper.selectById(id);
        return result;
    }

    @Override
    public List<RepairCollaborateRecord> getRepairs() {
        List<RepairCollaborateRecord> result = repairCollaborateRecordMapper.selectList(null);
        return result;
    }

    @Override
   public List<CollaborateRecordVo> queryRepairCollaborate(List<Integer> recordIds) {
        List<CollaborateRecordVo> result = repairCollaborateRecordMapper.queryCollaborateRecordList(recordIds);
        return result;
    }

    @Override
    public RepairCollaborateRecord getRepairByRecordId(Integer recordId) {
        // selectOne allows at most one match. A second row with approval_statu 2 for the same
        // record_id makes the call throw instead of picking one. Returns null when none match.
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id", recordId);
        queryWrapper.eq("approval_statu", eApprovalStatu.ApprovalPending.getValue());
        RepairCollaborateRecord result =  repairCollaborateRecordMapper.selectOne(queryWrapper);
        return result;
    }

    /**
     * 根据维修记录id查询协作记录(协作状态不等于0)
     * @param recordId
     * @return
     */
    @Override
    public RepairCollaborateRecord getRepairNeByRecordId(Integer recordId) {
        // Rows whose approval_statu is NULL are left out as well, since SQL's <> never matches
        // NULL. As with the method above, more than one match makes selectOne throw.
        QueryWrapper<RepairCollaborateRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id", recordId);
        queryWrapper.ne("approval_statu", eApprovalStatu.Refuse.getValue());
        RepairCollaborateRecord result =  repairCollaborateRecordMapper.selectOne(queryWrapper);
        return result;
    }

    @Override
    public CollaborateDetailVo queryCollaborateDetail(Integer recordId) {
        CollaborateDetailVo result = repairCollaborateRecordMapper.queryCollaborateDetail(recordId);
        return result;
    }

}
