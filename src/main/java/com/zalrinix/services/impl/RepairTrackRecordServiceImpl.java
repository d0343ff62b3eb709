/*
 * Stores and reads repair track records through the injected mapper. It covers plain create, read,
 * update and delete, unfiltered paging, a custom detail query that returns view objects for one
 * record id, and a batch insert through the inherited saveBatch. It holds no state besides the
 * mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairTrackRecordMapper;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.TrackDetailsVo;
import com.zalrinix.services.RepairTrackRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RepairTrackRecordServiceImpl extends ServiceImpl<RepairTrackRecordMapper, RepairTrackRecord> implements RepairTrackRecordService {

    @Autowired
    private RepairTrackRecordMapper repairTrackRecordMapper;

    @Override
    public int insertRepairTrackRecord(RepairTrackRecord rtr) {
        int result =  repairTrackRecordMapper.insert(rtr);
        return result ;
    }

    @Override
    public int updateRepairTrackRecord(RepairTrackRecord rtr) {
        int result =  repairTrackRecordMapper.updateById(rtr);
        return result ;
    }

    @Override
    public PageUtils<RepairTrackRecord> queryPageRepairTrackRecords(int currentPage, int pageCount,String name) {
        Page<RepairTrackRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairTrackRecord> queryWrapper = new QueryWrapper<>();
        // The wrapper has no conditions, so all track records are paged.
        IPage<RepairTrackRecord> result =  repairTrackRecordMapper.selectPage(page,queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairTrackRecordById(int id) {
        int result = repairTrackRecordMapper.deleteById(id);
        return result ;
    }

    @Override
    public RepairTrackRecord getRepairById(int id) {
        // Null when no row has this id.
        RepairTrackRecord result = repairTrackRecordMapper.selectById(id);
        return result ;
    }

    @Override
    public List<RepairTrackRecord> getRepairs() {
        List<RepairTrackRecord> result = repairTrackRecordMapper.selectList(null);
        return result ;
    }

    @Override
    public List<TrackDetailsVo> queryDetailData(Integer recordId) {
        // The mapper query maps rows to TrackDetailsVo, and a record id with no matching rows
        // gives an empty list.
        List<TrackDetailsVo> result = repairTrackRecordMapper.queryDetailData(recordId);
        return result ;
    }

    @Override
    public boolean insertTrackBatch(List<RepairTrackRecord> datas) {
        // The empty check comes first and short-circuits, returning true without calling
        // saveBatch. Otherwise the batch size equals the list size, so all rows go in one batch.
        // datas must not be null.
        boolean result = datas.isEmpty() || saveBatch(datas, datas.size());
        return result ;
    }
}
