/*
 * Serves payment rows through RepairPayRecordMapper. It offers plain insert, update, delete,
 * lookup by id and a full list, a page over all rows, and a keyword and time-range page that
 * returns ProsperityRepairPayRecordsVo. It also has an unpaged export list, two record-id lookups
 * and a lookup by record number. The paged and export queries take the same keyWord, startTime and
 * endTime arguments and pass them straight to custom mapper methods. The only state is the
 * injected mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairPayRecordMapper;
import com.zalrinix.model.enumModel.ePayStatu;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ProsperityRepairPayRecordsVo;
import com.zalrinix.model.vo.QueryExportVo;
import com.zalrinix.services.RepairPayRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: RepairPayRecordServiceImpl
 * @description: 支付记录表
 **/
@Service
public class RepairPayRecordServiceImpl extends ServiceImpl<RepairPayRecordMapper, RepairPayRecord> implements RepairPayRecordService {

    @Autowired
    private RepairPayRecordMapper repairPayRecordMapper;
    @Override
    public int insertRepairPayRecord(RepairPayRecord rpr) {
        return repairPayRecordMapper.insert(rpr);
    }

    @Override
    public int updateRepairPayRecord(RepairPayRecord rpr) {
        return repairPayRecordMapper.updateById(rpr);
    }

    @Override
    public PageUtils<RepairPayRecord> queryPageRepairPayRecords(int currentPage, int pageCount) {
        //创建page对象
        Page<RepairPayRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairPayRecord> queryWrapper = new QueryWrapper<>();

        IPage<RepairPayRecord> result = repairPayRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<RepairPayRecord>(result);
    }

    @Override
    public PageUtils<ProsperityRepairPayRecordsVo> queryPayPage(int currentPage, int pageCount, String keyWord,String startTime,String endTime) {
    	 //创建page对象
        Page<ProsperityRepairPayRecordsVo> page = new Page<>();
        // Page position and size are set on a no-arg Page before the custom query fills it.
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        
        // keyWord, startTime and endTime go to the mapper untouched, with no null check or date
        // parsing here.
        IPage<ProsperityRepairPayRecordsVo> result = repairPayRecordMapper.queryPayPage(page,keyWord,startTime,endTime);
        return new PageUtils<ProsperityRepairPayRecordsVo>(result);
    }

    @Override
    public int deleteRepairPayRecordById(int id){
        // Returns 0 when no payment row has the id.
        return repairPayRecordMapper.deleteById(id);
    }

    @Override
    public RepairPayRecord getRepairById(int id){
        return repairPayRecordMapper.selectById(id);
    }

    @Override
    public List<RepairPayRecord> getRepairs(){
        // A null wrapper returns every payment row.
        return repairPayRecordMapper.selectList(null);
    }

	@Override
	public RepairPayRecord getRepairPaySuccessByRecordId(int recordId) {
		QueryWrapper<RepairPayRecord> queryWrapper = new QueryWrapper<>();
		// Combines record_id with is_success equal to the Paysuccess value; selectOne returns null
		// when no successful payment exists and throws when two or more rows match.
		queryWrapper.eq("record_id", recordId);
		queryWrapper.eq("is_success", ePayStatu.Paysuccess.getValue());
		return repairPayRecordMapper.selectOne(queryWrapper);
	}

	@Override
	public RepairPayRecord getRepairPayByRecordId(int recordId) {
		QueryWrapper<RepairPayRecord> queryWrapper = new QueryWrapper<>();
		// Only record_id is matched, with no status filter, so a record holding two or more
		// payment rows of any status makes selectOne throw.
		queryWrapper.eq("record_id", recordId);
		return repairPayRecordMapper.selectOne(queryWrapper);
	}

	@Override
	public RepairPayRecord queryPaymentData(String recordNo) {
		// Looks up by record number string instead of id through a custom mapper query.
		return repairPayRecordMapper.queryPaymentData(recordNo);
	}

	@Override
	public List<QueryExportVo> queryExport(String keyWord, String startTime, String endTime) {
		// Takes the same filters as queryPayPage but returns every match as one list with no
		// paging.
		return repairPayRecordMapper.queryExport(keyWord, startTime, endTime);
	}

}
