/*
 * Handles the shadow schedule rows of repair workers: single-row writes, paging filtered by the
 * worker's name, counts and lists by user or by date text, and custom mapper queries that return
 * schedule view objects. Schedule rows hold only user_id, so the name filter reaches the
 * repair_user table through a subquery.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairClassesSettingsMapper;
import com.zalrinix.model.pojo.RepairClassesSettings;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ClassesDataVo;
import com.zalrinix.model.vo.ClassesSettingVo;
import com.zalrinix.services.RepairClassesSettingsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 维修工影子排班表 服务实现类
 * </p>
 *
 */
@Service
public class RepairClassesSettingsServiceImpl extends ServiceImpl<RepairClassesSettingsMapper, RepairClassesSettings> implements RepairClassesSettingsService {

    @Autowired
    private RepairClassesSettingsMapper repairClassesSettingsMapper;

    @Override
    public int insertRepairClassesSettings(RepairClassesSettings rcs) {
        return repairClassesSettingsMapper.insert(rcs);
    }

    @Override
    public int updateRepairClassesSettings(RepairClassesSettings rcs) {
        return repairClassesSettingsMapper.updateById(rcs);
    }

    @Override
    public PageUtils<RepairClassesSettings> queryPageRepairClassesSettingss(int currentPage, int pageCount, String name) {
        Page<RepairClassesSettings> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairClassesSettings> queryWrapper = new QueryWrapper<>();
        // the user name is bound as a parameter, not concatenated into the SQL
        String str = "user_id in (select id from repair_user where user_name like {0})";
        // The %name% text is built even when name is blank or null, where it becomes %null%, but
        // apply adds the clause only when hasText is true, so that text is then never used.
        queryWrapper.apply(StringUtils.hasText(name), str, "%" + name + "%");
        IPage<RepairClassesSettings> result = repairClassesSettingsMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairClassesSettingsById(int id) {
        return repairClassesSettingsMapper.deleteById(id);
    }

    /**
     * Counts the user's rows whose start_date equals dateNow exactly, so dateNow must match the
     * stored text format; a result above 0 means the user already has a schedule starting on that
     * date.
     */
    @Override
    public int getRepairByUserId(int userId, String dateNow) {
        QueryWrapper<RepairClassesSettings> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        queryWrapper.eq("start_date", dateNow);
        return repairClassesSettingsMapper.selectCount(queryWrapper);
    }

    @Override
    public RepairClassesSettings getRepairById(int id) {
        return repairClassesSettingsMapper.selectById(id);
    }

    /**
     * Delegates to the mapper's own query with the user id list and the time bounds; the range
     * filtering happens inside that query.
     */
    @Override
    public List<ClassesSettingVo> getRepairByUserIds(List<Integer> userIds, String startTime, String endTime) {

        return repairClassesSettingsMapper.queryClassesSettingList(userIds, startTime, endTime);
    }

    /**
     * like wraps monthDate in % on both sides, so it matches any start_date that contains the text
     * anywhere, not only as a prefix.
     */
    @Override
    public List<RepairClassesSettings> getRepairByMonths(String monthDate) {
        QueryWrapper<RepairClassesSettings> queryWrapper = new QueryWrapper<>();
        queryWrapper.like("start_date", monthDate);
        return repairClassesSettingsMapper.selectList(queryWrapper);
    }

    /**
     * Delegates to a custom mapper query that takes the user id list and the school id.
     */
    @Override
    public List<ClassesDataVo> queryClassesDatas(List<Integer> userIds, Integer schoolId) {
        return repairClassesSettingsMapper.queryClassesDatas(userIds, schoolId);
    }

    /**
     * Returns a single view object for the user from the mapper's own query.
     */
    @Override
    public ClassesDataVo queryClassesData(Integer userId) {
        return repairClassesSettingsMapper.queryClassesData(userId);
    }


}
