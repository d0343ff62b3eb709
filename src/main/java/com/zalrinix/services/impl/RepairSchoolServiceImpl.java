/*
 * Manages campuses, each tied to a root node of the area tree: creating one writes that root first
 * and reuses its id, within one transaction. The other methods update, page, delete and fetch
 * campus rows through the campus mapper alone.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairAreaMapper;
import com.zalrinix.mapper.RepairSchoolMapper;
import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairSchoolService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class RepairSchoolServiceImpl extends ServiceImpl<RepairSchoolMapper, RepairSchool> implements RepairSchoolService {

    @Autowired
    private RepairSchoolMapper repairSchoolMapper;

    @Autowired
    private RepairAreaMapper repairAreaMapper;

    /**
     * 校区即区域树的根：先写入区域表的根节点（parent_id = 0），校区取该节点的ID，与区域共用一个ID空间
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int insertRepairSchool(RepairSchool rs) {
        // With rollbackFor = Exception.class, a failed campus insert also undoes the area row,
        // checked exceptions included. The area id is read back after its insert, so that insert
        // must fill in the generated key; the return value is the campus insert's row count, not
        // the id.
        RepairArea root = new RepairArea();
        root.setName(rs.getName());
        root.setParentId(0);
        repairAreaMapper.insert(root);
        rs.setId(root.getId());
        return repairSchoolMapper.insert(rs);
    }

    @Override
    public int updateRepairSchool(RepairSchool rs) {
        return repairSchoolMapper.updateById(rs);
    }

    @Override
    public PageUtils<RepairSchool> queryPageRepairSchools(int currentPage, int pageCount, String name) {
        Page<RepairSchool> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairSchool> queryWrapper = new QueryWrapper<>();
        // The LIKE filter is added only when name has non-whitespace text, so a null, empty or
        // blank name lists every campus.
        queryWrapper.like(StringUtils.hasText(name), "name", name);
        IPage<RepairSchool> result = repairSchoolMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    /**
     * Deletes only the campus row; the area root created with it is not removed here.
     */
    @Override
    public int deleteRepairSchoolById(int id) {
        return repairSchoolMapper.deleteById(id);
    }

    @Override
    public RepairSchool getRepairById(int id) {
        return repairSchoolMapper.selectById(id);
    }

}
