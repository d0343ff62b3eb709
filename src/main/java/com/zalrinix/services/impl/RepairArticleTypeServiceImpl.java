/*
 * Maintains fault item types, which form a tree: top-level rows have parent_id 0, child rows point
 * to their parent through parent_id, and each row belongs to a school through school_id. Deletes
 * remove a type together with its direct children. Reads filter by school, by top level or by an
 * id list, and two custom mapper queries return view objects. Updates go either row by row or as
 * one inherited batch.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairArticleTypeMapper;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairArticleChildVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.services.RepairArticleTypeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 维修故障项目类型表 服务实现类
 * </p>
 *
 */
@Service
public class RepairArticleTypeServiceImpl extends ServiceImpl<RepairArticleTypeMapper, RepairArticleType> implements RepairArticleTypeService {

    @Autowired
    private RepairArticleTypeMapper repairArticleTypeMapper;

    @Override
    public int insertRepairArticleType(RepairArticleType rat) {
        return repairArticleTypeMapper.insert(rat);
    }

    @Override
    public int updateRepairArticleType(RepairArticleType rat) {
        return repairArticleTypeMapper.updateById(rat);
    }

    @Override
    public PageUtils<RepairArticleType> queryPageRepairArticleTypes(int currentPage, int pageCount, String name) {
        Page<RepairArticleType> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.hasText(name), "name", name);
        IPage<RepairArticleType> result = repairArticleTypeMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    /**
     * Deletes the type and every row whose parent_id is id in one statement; removing top-level
     * type 3 also removes its child types, and the result is the sum of both.
     */
    @Override
    public int deleteRepairArticleTypeById(int id) {
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.and(e -> e.eq("id", id).or().eq("parent_id", id));
        return repairArticleTypeMapper.delete(queryWrapper);
    }

    @Override
    public RepairArticleType getRepairById(int id) {
        return repairArticleTypeMapper.selectById(id);
    }

    /**
     * Uses no wrapper, so this returns every type of every school; the int overload further down
     * returns view objects from a mapper query instead.
     */
    @Override
    public List<RepairArticleType> getRepairArticleTypes() {
        return repairArticleTypeMapper.selectList(null);
    }

    @Override
    public List<RepairArticleChildVo> getRepairParentArticleTypes(int schoolId) {
        return repairArticleTypeMapper.queryArticleChildList(schoolId);
    }

    /**
     * Each condition is added only when it is given, so a blank name or a null schoolId drops that
     * filter. With both missing, selectOne runs over the whole table and throws if it finds more
     * than one row.
     */
    @Override
    public RepairArticleType getRepairArticleTypeByName(String name, Integer schoolId) {
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq(StringUtils.hasText(name), "name", name);
        queryWrapper.eq((schoolId != null), "school_id", schoolId);
        return repairArticleTypeMapper.selectOne(queryWrapper);
    }

    /**
     * Returns all types of the school, both top-level and child rows.
     */
    @Override
    public List<RepairArticleType> getRepairArticleTypesBySchoolId(int schoolId) {
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("school_id", schoolId);
        return repairArticleTypeMapper.selectList(queryWrapper);
    }

    /**
     * Returns only the school's top-level types, which are the rows with parent_id 0.
     */
    @Override
    public List<RepairArticleType> getRepairArticlesBySchoolId(int schoolId) {
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("school_id", schoolId);
        queryWrapper.eq("parent_id", 0);
        return repairArticleTypeMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairWorkTypeVo> getRepairArticleTypes(int schoolId) {
        return repairArticleTypeMapper.queryArticleTypeList(schoolId);
    }

    /**
     * The string ids are matched against the id column in a single IN condition.
     */
    @Override
    public List<RepairArticleType> getRepairs(List<String> ids) {
        QueryWrapper<RepairArticleType> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("id", ids);
        return repairArticleTypeMapper.selectList(queryWrapper);
    }

    /**
     * The batch size equals the list length, so the inherited updateBatchById sends all the
     * updates as one batch; it returns a flag, not a count.
     */
    @Override
    public boolean updateBatchArticle(List<RepairArticleType> datas) {
        return updateBatchById(datas, datas.size());
    }
}
