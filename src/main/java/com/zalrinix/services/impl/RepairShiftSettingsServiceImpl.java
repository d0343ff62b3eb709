/*
 * Stores and reads shift setting rows through the injected mapper, with each method building a
 * MyBatis-Plus query and handing it over. Paging filters by name only when a name is given. The
 * shift-id lookups select rows by a list of ids, sorted by latest end_time first, and can also
 * keep only shifts whose end_time is after a given time. Nothing is held besides the mapper, so
 * calls may come in any order.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairShiftSettingsMapper;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairShiftSettingsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @description: 轮班时间表
 **/
@Service
public class RepairShiftSettingsServiceImpl extends ServiceImpl<RepairShiftSettingsMapper, RepairShiftSettings> implements RepairShiftSettingsService {

    @Autowired
    private RepairShiftSettingsMapper repairShiftSettingsMapper;

    @Override
    public int insertRepairShiftSettings(RepairShiftSettings rss) {
        // Returns the number of rows inserted, 1 on success.
        return repairShiftSettingsMapper.insert(rss);
    }

    @Override
    public int updateRepairShiftSettings(RepairShiftSettings rss) {
        // Matches the row by the entity's id and returns 0 when no row has that id.
        return repairShiftSettingsMapper.updateById(rss);
    }

    @Override
    public PageUtils<RepairShiftSettings> queryPageRepairShiftSettingss(int currentPage, int pageCount,String name) {
        Page<RepairShiftSettings> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairShiftSettings> queryWrapper = new QueryWrapper<>();
        // The first argument decides whether the clause is added at all: a null, empty or
        // whitespace-only name adds no filter, so every row is paged. Any other name is matched
        // anywhere in the column, so "ab" finds "xabx".
        queryWrapper.like(StringUtils.hasText(name),"name",name);
        IPage<RepairShiftSettings> result =  repairShiftSettingsMapper.selectPage(page,queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairShiftSettingsById(int id) {
        return repairShiftSettingsMapper.deleteById(id);
    }

    @Override
    public RepairShiftSettings getRepairById(int id) {
        return repairShiftSettingsMapper.selectById(id);
    }

    @Override
    public List<RepairShiftSettings> getRepairs() {
        // A null wrapper adds no conditions, so every shift row is returned.
        return repairShiftSettingsMapper.selectList(null);
    }

    @Override
    public List<RepairShiftSettings> getRepairsShiftIdByHour(List<String> shiftIds, String dateNow) {
        QueryWrapper<RepairShiftSettings> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("id",shiftIds);
        // Keeps only shifts ending strictly after dateNow, and the database compares it against
        // end_time.
        queryWrapper.gt("end_time",dateNow);
        queryWrapper.orderByDesc("end_time");
        return repairShiftSettingsMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairShiftSettings> getRepairsByShiftIds(List<String> shiftIds, String dateNow) {
        // Builds the same query as getRepairsShiftIdByHour, so both return the same rows for the
        // same arguments.
        QueryWrapper<RepairShiftSettings> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("id",shiftIds);
        queryWrapper.gt("end_time",dateNow);
        queryWrapper.orderByDesc("end_time");
        return repairShiftSettingsMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairShiftSettings> getRepairsByShiftIds(List<String> shiftIds) {
        QueryWrapper<RepairShiftSettings> queryWrapper = new QueryWrapper<>();
        // Unlike the overload above, this adds no end_time filter, so shifts that have already
        // ended are included.
        queryWrapper.in("id",shiftIds);
        queryWrapper.orderByDesc("end_time");
        return repairShiftSettingsMapper.selectList(queryWrapper);
    }
}
