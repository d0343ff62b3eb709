/*
 * Wraps RepairLeaveMessageMapper so callers can insert, update, delete and look up leave-message
 * rows, list them whole or by record id, page through them, and save many at once. Each method
 * makes a single mapper or inherited ServiceImpl call. The only state is the injected mapper, so
 * calls have no required order.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairLeaveMessageMapper;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairLeaveMessageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: RepairLeaveMessageServiceImpl
 * @description: 留言表
 **/
@Service
public class RepairLeaveMessageServiceImpl extends ServiceImpl<RepairLeaveMessageMapper, RepairLeaveMessage> implements RepairLeaveMessageService {

    /**
     * Spring injects the mapper bean, and every method below except the batch save calls it
     * directly; inserBatchLeaveMessage goes through the base class instead.
     */
    @Autowired
    private RepairLeaveMessageMapper repairLeaveMessageMapper;
    @Override
    public int insertRepairLeaveMessage(RepairLeaveMessage rlm) {
        // Returns the affected-row count from the mapper, 1 when the row is written.
        return repairLeaveMessageMapper.insert(rlm);
    }

    @Override
    public int updateRepairLeaveMessage(RepairLeaveMessage rlm) {
        // updateById matches on the entity's primary key and, with MyBatis-Plus defaults, writes
        // only non-null fields, so a partly filled rlm changes just those columns; 0 means no row
        // had that id.
        return repairLeaveMessageMapper.updateById(rlm);
    }

    @Override
    public PageUtils<RepairLeaveMessage> queryPageRepairLeaveMessages(int currentPage, int pageCount, String name){
        //创建page对象
        Page<RepairLeaveMessage> page = new Page<>(currentPage, pageCount);
        // The wrapper gets no conditions, so the page spans every row in the table; selectPage
        // fills the IPage with that page's rows and the paging figures PageUtils reads.
        QueryWrapper<RepairLeaveMessage> queryWrapper = new QueryWrapper<>();

        IPage<RepairLeaveMessage> result = repairLeaveMessageMapper.selectPage(page, queryWrapper);
        return new PageUtils<RepairLeaveMessage>(result);
    }

    @Override
    public int deleteRepairLeaveMessageById(int id){
        // Returns 1 when a row with that id was removed and 0 when none existed.
        return repairLeaveMessageMapper.deleteById(id);
    }

    @Override
    public RepairLeaveMessage getRepairById(int id){
        // selectById returns null when no row has the id.
        return repairLeaveMessageMapper.selectById(id);
    }

    @Override
    public List<RepairLeaveMessage> getRepairs(){
        // A null wrapper adds no WHERE clause, so every row is loaded at once.
        return repairLeaveMessageMapper.selectList(null);
    }

	/**
	 * Batch size equals the list length, so the whole list is sent in one flush. An empty list
	 * saves nothing and succeeds. A null list throws NullPointerException before anything is written.
	 */
	@Override
	public boolean inserBatchLeaveMessage(List<RepairLeaveMessage> datas) {
		return datas.isEmpty() || this.saveBatch(datas, datas.size());
	}

    @Override
    public List<RepairLeaveMessage> getRepairsByRecordIds(List<Integer> recordIds) {
        QueryWrapper<RepairLeaveMessage> queryWrapper = new QueryWrapper<>();
        // Builds record_id IN (...) from the list, so rows for all given record ids come back in a
        // single query.
        queryWrapper.in("record_id", recordIds);
        return repairLeaveMessageMapper.selectList(queryWrapper);
    }
}
