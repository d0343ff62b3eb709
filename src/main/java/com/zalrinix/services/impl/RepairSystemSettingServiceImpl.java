/*
 * Reads and writes system setting rows through the injected mapper, and treats the most recently
 * created row as the current setting.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairSystemSettingMapper;
import com.zalrinix.model.pojo.RepairSystemSetting;
import com.zalrinix.services.RepairSystemSettingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RepairSystemSettingServiceImpl extends ServiceImpl<RepairSystemSettingMapper, RepairSystemSetting> implements RepairSystemSettingService {

    @Autowired
    private RepairSystemSettingMapper repairSystemSettingMapper;

    @Override
    public RepairSystemSetting queryRepairSystemSetting() {
        QueryWrapper<RepairSystemSetting> wrapper = new QueryWrapper<>();
        wrapper.orderByDesc("create_time");
        List<RepairSystemSetting> datas = repairSystemSettingMapper.selectList(wrapper);
        // Rows are sorted newest first by create_time, so the first row is the latest. With no
        // rows, a new empty setting is returned, so callers never get null here.
        return datas.size() > 0 ?datas.get(0) :new RepairSystemSetting();
    }

    @Override
    public int insertRepairSystemSetting(RepairSystemSetting rss) {
        int result =  repairSystemSettingMapper.insert(rss);
        return result ;
    }

    @Override
    public int updateRepaiSystemSetting(RepairSystemSetting rss) {
        // Returns the number of rows updated, and 0 when no row has the entity's id.
        int result =  repairSystemSettingMapper.updateById(rss);
        return result ;
    }
}
