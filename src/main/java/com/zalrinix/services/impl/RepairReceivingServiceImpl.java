/*
 * Wraps RepairReceivingMapper for receiving rows. It offers per-id insert, update, delete and
 * lookup, a full list and a page over all rows. Several methods work on all rows of one record id
 * at once: two updates, a lookup and a batch update through the inherited ServiceImpl. Both the
 * record-id lookup and updateRepairByRecordId keep to rows whose is_lose_efficacy equals the
 * NotExpired value. The only state is the injected mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairReceivingMapper;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairReceivingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: RepairReceivingServiceImpl
 * @description: 领用记录表
 **/
@Service
public class RepairReceivingServiceImpl extends ServiceImpl<RepairReceivingMapper, RepairReceiving> implements RepairReceivingService {

    @Autowired
    private RepairReceivingMapper repairReceivingMapper;
    @Override
    public int insertRepairReceiving(RepairReceiving rr) {
        return repairReceivingMapper.insert(rr);
    }

    @Override
    public int updateRepairReceiving(RepairReceiving rr) {
        return repairReceivingMapper.updateById(rr);
    }

    @Override
    public PageUtils<RepairReceiving> queryPageRepairReceivings(int currentPage, int pageCount, String name){
        //创建page对象
        Page<RepairReceiving> page = new Page<>(currentPage, pageCount);
        // The wrapper stays empty, so the page covers every receiving row.
        QueryWrapper<RepairReceiving> queryWrapper = new QueryWrapper<>();

        IPage<RepairReceiving> result = repairReceivingMapper.selectPage(page, queryWrapper);
        return new PageUtils<RepairReceiving>(result);
    }

    @Override
    public int deleteRepairReceivingById(int id){
        // Returns 0 when no row has the id.
        return repairReceivingMapper.deleteById(id);
    }

    @Override
    public RepairReceiving getRepairById(int id){
        return repairReceivingMapper.selectById(id);
    }

    @Override
    public List<RepairReceiving> getRepairs(){
        return repairReceivingMapper.selectList(null);
    }

	@Override
	public int updateRepairByRecordId(Integer recordId, RepairReceiving rr) {
		// update(rr, wrapper) writes rr's non-null fields into every row matching the wrapper, so
		// all still-valid rows of the record change together; the return value is how many
		// changed.
		QueryWrapper<RepairReceiving> queryWrapper = new QueryWrapper<>();
        //构造查询条件
        queryWrapper.eq("record_id", recordId);
        
        // 0为没有失效
        queryWrapper.eq("is_lose_efficacy", eDispatchResult.NotExpired.getValue());
        return repairReceivingMapper.update(rr, queryWrapper);
	}

	@Override
	public boolean updateReceivingBatch(List<RepairReceiving> rr) {
		// Each element is updated by its own id through the inherited batch method, which runs in
		// the base class's default batch size and returns true on success.
		return this.updateBatchById(rr);
	}

	@Override
    public List<RepairReceiving> queryReceivingByRecordId(Integer recordId) {
        // Method references resolve the record id and expiry columns from RepairReceiving's
        // mapping instead of literal column names.
        LambdaQueryWrapper<RepairReceiving> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(RepairReceiving::getRecordId,recordId)
        .eq(RepairReceiving::getIsLoseEfficacy, eDispatchResult.NotExpired.getValue());//未失效的
        return repairReceivingMapper.selectList(wrapper);
    }

	@Override
	public int updateReceiving(Integer recordId, RepairReceiving rr) {
		 QueryWrapper<RepairReceiving> queryWrapper = new QueryWrapper<>();
        // in with a single id yields record_id IN (recordId), the same match as eq. Without an
        // is_lose_efficacy condition, expired rows of the record are updated too.
        queryWrapper.in("record_id", recordId);
        return repairReceivingMapper.update(rr, queryWrapper);
	}

}
