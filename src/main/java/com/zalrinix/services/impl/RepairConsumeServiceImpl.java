/*
 * Maintains the consumable catalogue, scoped by school, through MyBatis-Plus. Most methods
 * delegate to the injected RepairConsumeMapper, using either its built-in CRUD or custom list and
 * page statements that take name and time filters. The remaining methods build a QueryWrapper on
 * name and school_id. Paging sets the current page and size on a Page before handing it to the
 * mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairConsumeMapper;
import com.zalrinix.model.pojo.RepairConsume;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ConsumeVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.RepairConsumeVo;
import com.zalrinix.services.RepairConsumeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 耗材管理表服务实现类
 * </p>
 *
 */
@Service
public class RepairConsumeServiceImpl extends ServiceImpl<RepairConsumeMapper, RepairConsume> implements RepairConsumeService {

    @Autowired
    private RepairConsumeMapper repairConsumeMapper;

    @Override
    public int insertRepairConsume(RepairConsume rc) {
        return repairConsumeMapper.insert(rc);
    }

    @Override
    public int updateRepairConsume(RepairConsume rc) {
        return repairConsumeMapper.updateById(rc);
    }

    @Override
    public PageUtils<RepairConsumeVo> queryPageRepairConsumes(int currentPage, int pageCount, String name,String startTime,String endTime) {
        // The Page has to reach the mapper statement for the page number and size to be applied
        // there; currentPage 1 is the first page.
        Page<RepairConsumeVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairConsumeVo> datas = repairConsumeMapper.queryConsumePageList(page,name,startTime,endTime);
        return new PageUtils<>(datas);
    }

    @Override
    public int deleteRepairConsumeById(int id) {
        return repairConsumeMapper.deleteById(id);
    }

    @Override
    public RepairConsume getRepairById(int id) {
        return repairConsumeMapper.selectById(id);
    }

    @Override
    public List<ConsumeVo> queryConsumeList(String name,String startTime,String endTime) {
        return repairConsumeMapper.queryConsumeList(name,startTime,endTime);
    }

    @Override
    public RepairConsume queryConsumeByName(String name, Integer schoolId) {
        QueryWrapper<RepairConsume> queryWrapper = new QueryWrapper<>();
        // Name and school_id together select a single item. selectOne returns null if the item is
        // absent and fails if the school holds the same name twice.
        queryWrapper.eq("name",name);
        queryWrapper.eq("school_id",schoolId);
        return repairConsumeMapper.selectOne(queryWrapper);
    }

    @Override
    public List<RepairArticleConsumeVo> queryArticleConsumes(Integer schoolId, String keyWork,String findInSet) {
        return repairConsumeMapper.queryArticleConsumes(schoolId,keyWork,findInSet);
    }

    @Override
    public List<RepairArticleConsumeVo> queryArticleConsumesName(String findInSet, int schoolId) {
        return repairConsumeMapper.queryArticleConsumesName(findInSet,schoolId);
    }

    @Override
    public List<RepairConsume> getConsumes() {
        // With a null wrapper, items from every school are returned.
        return repairConsumeMapper.selectList(null);
    }

    @Override
    public List<RepairConsume> getConsumesByKeyword(Integer schoolId,String keyWord) {
        QueryWrapper<RepairConsume> queryWrapper = new QueryWrapper<>();
        // A null schoolId becomes school_id = NULL in SQL, which matches no row.
        queryWrapper.eq("school_id",schoolId);
        // The name condition is added only when keyWord is non-null and matches the keyword
        // anywhere in the name. An empty string therefore keeps every item of the school.
        queryWrapper.like(keyWord!=null,"name",keyWord);
        return repairConsumeMapper.selectList(queryWrapper);
    }
}
