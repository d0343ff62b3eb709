/*
 * Maintains the area table through its mapper: inserts, updates by id, name-filtered paging,
 * lookups by id or name, and a cascading delete. Areas form a tree through parent_id, which both
 * the delete and the name-within-parent lookup rely on. The school list comes from a custom mapper
 * query that returns view objects.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairAreaMapper;
import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairSchoolVo;
import com.zalrinix.services.RepairAreaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 项目所在区域表 服务实现类
 * </p>
 *
 */
@Service
public class RepairAreaServiceImpl extends ServiceImpl<RepairAreaMapper, RepairArea> implements RepairAreaService {

    @Autowired
    private RepairAreaMapper repairAreaMapper;

    @Override
    public int insertRepairArea(RepairArea ra) {
        return repairAreaMapper.insert(ra);
    }

    @Override
    public int updateRepairArea(RepairArea ra) {
        return repairAreaMapper.updateById(ra);
    }

    @Override
    public PageUtils<RepairArea> queryPageRepairAreas(int currentPage, int pageCount, String name) {
        Page<RepairArea> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairArea> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.hasText(name), "name", name);

        IPage<RepairArea> result = repairAreaMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    /**
     * Deletes the row with this id together with rows whose parent_id is id; and(...) keeps the OR
     * in parentheses. Only one level is removed: deleting area 5 removes 5 and its children, but a
     * row whose parent is a child of 5 stays. The result is the total number of rows removed.
     */
    @Override
    public int deleteRepairAreaById(int id) {
        QueryWrapper<RepairArea> queryWrapper = new QueryWrapper<>();
        queryWrapper.and(e -> e.eq("id", id).or().eq("parent_id", id));
        return repairAreaMapper.delete(queryWrapper);
    }

    @Override
    public RepairArea getRepairById(int id) {
        return repairAreaMapper.selectById(id);
    }

    @Override
    public List<RepairSchoolVo> queryRepairSchools() {
        return repairAreaMapper.queryRepairSchools();
    }

    /**
     * A null wrapper adds no conditions, so every area row is returned.
     */
    @Override
    public List<RepairArea> getRepairAreas() {
        return repairAreaMapper.selectList(null);
    }

    /**
     * Both conditions are always added, so the same name under a different parent does not match;
     * selectOne throws if two rows share both the name and the parent.
     */
    @Override
    public RepairArea queryAreaByName(String name, Integer parentId) {
        QueryWrapper<RepairArea> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("name", name);
        queryWrapper.eq("parent_id", parentId);
        return repairAreaMapper.selectOne(queryWrapper);
    }

    /**
     * Matches the name across all parents, so a name used under two parents makes selectOne throw;
     * queryAreaByName narrows the match to one parent.
     */
    @Override
    public RepairArea getRepairByName(String name) {
        QueryWrapper<RepairArea> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("name", name);
        return repairAreaMapper.selectOne(queryWrapper);
    }


}
