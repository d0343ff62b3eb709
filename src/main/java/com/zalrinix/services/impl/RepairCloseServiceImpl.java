/*
 * Provides plain CRUD on the table of periods when repair workers are closed, through the mapper,
 * plus a name-filtered page query and an unfiltered list.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairCloseMapper;
import com.zalrinix.model.pojo.RepairClose;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairCloseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 维修工关闭班期表 服务实现类
 * </p>
 *
 */
@Service
public class RepairCloseServiceImpl extends ServiceImpl<RepairCloseMapper, RepairClose> implements RepairCloseService {

    @Autowired
    private RepairCloseMapper repairCloseMapper;

    @Override
    public int insertRepairClose(RepairClose rc) {
        return repairCloseMapper.insert(rc);
    }

    @Override
    public int updateRepairClose(RepairClose rc) {
        return repairCloseMapper.updateById(rc);
    }

    /**
     * name filters as a substring match only when it has text; otherwise the page covers all rows.
     * Pages start at 1, so currentPage 1 with pageCount 20 returns the first 20 rows.
     */
    @Override
    public PageUtils<RepairClose> queryPageRepairCloses(int currentPage, int pageCount, String name) {
        Page<RepairClose> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairClose> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.hasText(name), "name", name);
        IPage<RepairClose> result = repairCloseMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairCloseById(int id) {
        return repairCloseMapper.deleteById(id);
    }

    /**
     * Returns null when no row has this id.
     */
    @Override
    public RepairClose getRepairById(int id) {
        return repairCloseMapper.selectById(id);
    }

    /**
     * A null wrapper means no filter, so every closed period is returned without paging.
     */
    @Override
    public List<RepairClose> getRepairs() {
        return repairCloseMapper.selectList(null);
    }
}
