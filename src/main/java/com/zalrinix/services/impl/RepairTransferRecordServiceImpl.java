/*
 * Stores and reads transfer records through the injected mapper. Besides plain create, read,
 * update and delete and unfiltered paging, it finds the single transfer of a repair record that is
 * still awaiting approval. It also loads a detail view for a record through a custom mapper query.
 * The approval state is compared by the numeric value of eApprovalStatu.ApprovalPending, so stored
 * approval_statu values must use the same numbering.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairTransferRecordMapper;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.TransferDetailVo;
import com.zalrinix.services.RepairTransferRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 转让记录表
 **/
@Service
public class RepairTransferRecordServiceImpl extends ServiceImpl<RepairTransferRecordMapper, RepairTransferRecord> implements RepairTransferRecordService {

    @Autowired
    private RepairTransferRecordMapper repairTransferRecordMapper;

    @Override
    public int insertRepairTransferRecord(RepairTransferRecord rtr) {
        int result =  repairTransferRecordMapper.insert(rtr);
        return result ;
    }

    @Override
    public int updateRepairTransferRecord(RepairTransferRecord rtr) {
        int result =  repairTransferRecordMapper.updateById(rtr);
        return result ;
    }

    @Override
    public PageUtils<RepairTransferRecord> queryPageRepairTransferRecords(int currentPage, int pageCount,String name) {
        Page<RepairTransferRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairTransferRecord> queryWrapper = new QueryWrapper<>();
        // The wrapper has no conditions, so all transfer records are paged.
        IPage<RepairTransferRecord> result =  repairTransferRecordMapper.selectPage(page,queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairTransferRecordById(int id) {
        // Returns 0 when no row has this id.
        int result = repairTransferRecordMapper.deleteById(id);
        return result ;
    }

    @Override
    public RepairTransferRecord getRepairById(int id) {
        // Null when no row has this id.
        RepairTransferRecord result = repairTransferRecordMapper.selectById(id);
        return result ;
    }

    @Override
    public List<RepairTransferRecord> getRepairs() {
        // A null wrapper selects every transfer record.
        List<RepairTransferRecord> result = repairTransferRecordMapper.selectList(null);
        return result ;
    }

    @Override
    public RepairTransferRecord getRepairByRecordId(Integer recordId) {
        QueryWrapper<RepairTransferRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_id",recordId);
        // The two conditions are joined with AND, so only a pending transfer of this record
        // matches; transfers in any other approval state are skipped.
        queryWrapper.eq("approval_statu", eApprovalStatu.ApprovalPending.getValue());
        // selectOne expects at most one match. If a record has more than one pending transfer,
        // MyBatis throws rather than picking one. The result is null when none is pending.
        RepairTransferRecord result =  repairTransferRecordMapper.selectOne(queryWrapper);
        return result ;
    }

    @Override
    public TransferDetailVo queryTransferDetail(Integer recordId) {
        // Returns whatever the mapper's custom query yields for this record id; the query itself
        // is defined in the mapper.
        TransferDetailVo result  =  repairTransferRecordMapper.queryTransferDetail(recordId);
        return result ;
    }
}
