/*
 * Wraps RepairOfflineRecordMapper for offline-record rows, offering insert, update, delete, lookup
 * by id, a full list and a page over all rows. It also offers two record-id lookups. One uses a
 * query wrapper to find the single pending row for a record. The other calls the mapper's own
 * queryOfflineDetail to build an OfflineDetailVo. The only state is the injected mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairOfflineRecordMapper;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.OfflineDetailVo;
import com.zalrinix.services.RepairOfflineRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: RepairOfflineRecordServiceImpl
 * @description: 离线记录表
 **/
@Service
public class RepairOfflineRecordServiceImpl extends ServiceImpl<RepairOfflineRecordMapper, RepairOfflineRecord> implements RepairOfflineRecordService {

    @Autowired
    private RepairOfflineRecordMapper repairOfflineRecordMapper;
    @Override
    public int insertRepairOfflineRecord(RepairOfflineRecord ror) {
        // Returns the inserted-row count, 1 on success.
        return repairOfflineRecordMapper.insert(ror);
    }

    @Override
    public int updateRepairOfflineRecord(RepairOfflineRecord ror) {
        // updateById keys on the entity id and writes its non-null fields under MyBatis-Plus
        // defaults; 0 means no row matched.
        return repairOfflineRecordMapper.updateById(ror);
    }

    @Override
    public PageUtils<RepairOfflineRecord> queryPageRepairOfflineRecords(int currentPage, int pageCount, String name){
        //创建page对象
        Page<RepairOfflineRecord> page = new Page<>(currentPage, pageCount);
        // No conditions are added, so paging runs over the whole table.
        QueryWrapper<RepairOfflineRecord> queryWrapper = new QueryWrapper<>();

        IPage<RepairOfflineRecord> result = repairOfflineRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<RepairOfflineRecord>(result);
    }

    @Override
    public int deleteRepairOfflineRecordById(int id){
        // Returns 0 when no row has the id.
        return repairOfflineRecordMapper.deleteById(id);
    }

    @Override
    public RepairOfflineRecord getRepairById(int id){
        // Returns null when the id is absent.
        return repairOfflineRecordMapper.selectById(id);
    }

    @Override
    public List<RepairOfflineRecord> getRepairs(){
        // A null wrapper selects every offline record.
        return repairOfflineRecordMapper.selectList(null);
    }

	/**
	 * Returns the pending offline record (approval_statu 2) for a record id, or null if none is
	 * pending. selectOne throws when more than one pending row shares the record_id, so each
	 * record may have at most one pending row.
	 */
	@Override
	public RepairOfflineRecord getRepairByRecordId(Integer recordId) {
		QueryWrapper<RepairOfflineRecord> queryWrapper = new QueryWrapper<>();
        //构造查询条件
        queryWrapper.eq("record_id", recordId);
        
        // 审核中
        queryWrapper.eq("approval_statu", eApprovalStatu.ApprovalPending.getValue());
        return repairOfflineRecordMapper.selectOne(queryWrapper);
	}

	@Override
	public OfflineDetailVo queryOfflineDetail(Integer recordId) {
		// Passes the record id unchanged to the custom mapper query; no approval-status condition
		// is added in this method, unlike getRepairByRecordId.
		return repairOfflineRecordMapper.queryOfflineDetail(recordId);
	}

}
