/*
 * Service for work type records: inserts, updates and deletes go through the mapper's CRUD calls,
 * the name search builds a paged QueryWrapper, and the full list comes from a custom mapper query
 * that returns RepairWorkTypeVo rows.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairWorkTypeMapper;
import com.zalrinix.model.pojo.RepairWorkType;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.services.RepairWorkTypeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 工作类型  服务实现类
 * </p>
 *
 */
@Service
public class RepairWorkTypeServiceImpl extends ServiceImpl<RepairWorkTypeMapper, RepairWorkType> implements RepairWorkTypeService {
    @Autowired
    private RepairWorkTypeMapper repairWorkTypeMapper;

    @Override
    public int insertRepairWorkType(RepairWorkType rwt) {
        // Returns the affected-row count from insert, 1 on success, not the new id as
        // RepairUserServiceImpl does.
        return repairWorkTypeMapper.insert(rwt);
    }

    @Override
    public int updateRepairWorkType(RepairWorkType rwt) {
        return repairWorkTypeMapper.updateById(rwt);
    }

    @Override
    public PageUtils<RepairWorkType> queryPageRepairWorkTypes(
            int currentPage,
            int pageCount,
            String name) {
        Page<RepairWorkType> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairWorkType> queryWrapper = new QueryWrapper<>();
        // hasText is false for null, empty and blank strings, so a name of "  " skips the filter
        // and the page covers all work types; any other name is matched anywhere within the name
        // column.
        queryWrapper.like(StringUtils.hasText(name), "name", name);

        IPage<RepairWorkType> result = repairWorkTypeMapper.selectPage(page, queryWrapper);

        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairWorkTypeById(int id) {
        return repairWorkTypeMapper.deleteById(id);
    }

    @Override
    public RepairWorkType getRepairById(int id) {
        return repairWorkTypeMapper.selectById(id);
    }

    @Override
    public List<RepairWorkTypeVo> getRepairWorkTypes() {
        return repairWorkTypeMapper.queryWorkTypeList();
    }

}
