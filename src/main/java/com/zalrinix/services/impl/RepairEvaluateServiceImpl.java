/*
 * Records and queries evaluations of repair work orders through MyBatis-Plus. Plain reads and
 * writes go to the injected RepairEvaluateMapper. The paged query first reparses its yyyy-MM-dd
 * filters through TimeExchange and then passes them, together with a Page, to a custom mapper
 * statement, while the list query passes its filters unchanged. Batch insert uses the inherited
 * saveBatch.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.mapper.RepairEvaluateMapper;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.EvaluateVo;
import com.zalrinix.model.vo.RecordEvaluateVo;
import com.zalrinix.services.RepairEvaluateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 评价表服务实现类
 * </p>
 *
 */
@Service
public class RepairEvaluateServiceImpl extends ServiceImpl<RepairEvaluateMapper, RepairEvaluate> implements RepairEvaluateService {

    @Autowired
    private RepairEvaluateMapper repairEvaluateMapper;

    @Override
    public int insertRepairEvaluate(RepairEvaluate re) {
        return repairEvaluateMapper.insert(re);
    }

    @Override
    public int deleteRepairEvaluateById(int id) {
        return repairEvaluateMapper.deleteById(id);
    }

    @Override
    public PageUtils<EvaluateVo> queryPageList(int currentPage, int pageCount, String keyWord, String startTime, String endTime) {
        Page<EvaluateVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        // If a parse throws, the exception is swallowed and the remaining values stay as passed. A
        // bad startTime leaves both values unconverted, while a bad endTime leaves startTime
        // already converted.
        try{
            // A null filter stays null; otherwise the text is parsed as yyyy-MM-dd and replaced by
            // the string that TimeExchange.getStartOfDayStr builds from the parsed date.
            startTime = startTime == null ? startTime : TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime,"yyyy-MM-dd"));
            endTime = endTime == null ? endTime : TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime,"yyyy-MM-dd"));
        }catch (Exception e){

        }
        IPage<EvaluateVo> result = repairEvaluateMapper.queryEvaluatePageList(page,keyWord,startTime,endTime);
        return new PageUtils<>(result);
    }

    @Override
    public RepairEvaluate getRepairById(int id) {
        return repairEvaluateMapper.selectById(id);
    }

    @Override
    public RepairEvaluate getRepairByRecordId(int recordId) {
        QueryWrapper<RepairEvaluate> query = new QueryWrapper<>();
        query.eq("record_id",recordId);
        // Expects at most one evaluation per work order. selectOne fails if there are several and
        // returns null if there are none.
        return repairEvaluateMapper.selectOne(query);
    }

    @Override
    public List<EvaluateVo> queryEvaluateList(String keyWord, String startTime, String endTime) {
        // Unlike queryPageList, startTime and endTime reach the mapper exactly as given, with no
        // reformatting.
        return repairEvaluateMapper.queryEvaluatePageList(keyWord,startTime,endTime);
    }

    @Override
    public List<RecordEvaluateVo> queryEvaluateList(String dateStr) {
        return repairEvaluateMapper.queryEvaluateList(dateStr);
    }

    @Override
    public boolean inserBatchEvaluate(List<RepairEvaluate> datas) {
        // The batch size equals the list size, so all inserts are flushed together. An empty list
        // saves nothing and succeeds. A null list throws NullPointerException.
        return datas.isEmpty() || saveBatch(datas,datas.size());
    }

    @Override
    public List<RepairEvaluate> getRepairByRecordIds(List<Integer> recordIds) {
        QueryWrapper<RepairEvaluate> query = new QueryWrapper<>();
        // Evaluations for all the listed work orders are fetched in one query; a work order
        // without an evaluation simply contributes no row.
        query.in("record_id",recordIds);
        return repairEvaluateMapper.selectList(query);
    }
}
