/*
 * Stores and changes per-user fault-item location rows, keyed either by id or by user_id.
 * Single-row methods go through the injected mapper, while the two batch methods use helpers
 * inherited from ServiceImpl. The read methods return either every row or the rows of one user.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairArticleBuildMapper;
import com.zalrinix.model.pojo.RepairArticleBuild;
import com.zalrinix.services.RepairArticleBuildService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 维修故障项目地点动态表 服务实现类
 * </p>
 *
 */
@Service
public class RepairArticleBuildServiceImpl extends ServiceImpl<RepairArticleBuildMapper, RepairArticleBuild> implements RepairArticleBuildService {

    @Autowired
    private RepairArticleBuildMapper repairArticleBuildMapper;

    /**
     * The inherited saveBatch inserts the list in batches and returns a success flag rather than a
     * row count.
     */
    @Override
    public boolean saveArticleBuildBatch(List<RepairArticleBuild> rab) {
        return saveBatch(rab);
    }

    @Override
    public int insertRepairArticleBuild(RepairArticleBuild rab) {
        return repairArticleBuildMapper.insert(rab);
    }

    @Override
    public int updateRepairArticleBuild(RepairArticleBuild ra) {
        return repairArticleBuildMapper.updateById(ra);
    }

    /**
     * Applies data to every row whose user_id matches, not to a single row; the result is the
     * number of rows changed.
     */
    @Override
    public int updateArticleBuildByUserId(int userId, RepairArticleBuild data) {
        QueryWrapper<RepairArticleBuild> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        return repairArticleBuildMapper.update(data, queryWrapper);
    }

    @Override
    public int deleteRepairArticleBuildById(int id) {
        return repairArticleBuildMapper.deleteById(id);
    }

    /**
     * Deletes all rows of the user, not one row; returns how many were removed.
     */
    @Override
    public int deleteRepairArticleBuildByWrapper(int userId) {
        QueryWrapper<RepairArticleBuild> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        return repairArticleBuildMapper.delete(queryWrapper);
    }


    @Override
    public List<RepairArticleBuild> queryRepairArticleBuilds() {
        return repairArticleBuildMapper.selectList(null);
    }

    @Override
    public List<RepairArticleBuild> getRepairArticleBuilds(int userId) {
        QueryWrapper<RepairArticleBuild> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        return repairArticleBuildMapper.selectList(queryWrapper);
    }

    /**
     * Removes the rows whose id is in ids using a single IN condition; the result counts the rows
     * deleted.
     */
    @Override
    public int deletedArticleBuildByIds(List<Integer> ids) {
        QueryWrapper<RepairArticleBuild> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("id", ids);
        return repairArticleBuildMapper.delete(queryWrapper);
    }

    /**
     * For each entity, the inherited saveOrUpdateBatch chooses between insert and update by its
     * id, so one list may mix new and existing rows.
     */
    @Override
    public boolean saveorUpdateArticleBuildBatch(List<RepairArticleBuild> rab) {
        return saveOrUpdateBatch(rab);
    }
}
