package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairSystemSetting;

/**
 * (RepairSystemSetting)表服务接口
 *
 */
public interface RepairSystemSettingService extends IService<RepairSystemSetting> {

    /**
     * 查询系统设置
     * @return
     */
    RepairSystemSetting queryRepairSystemSetting();

    /**
     * 更新系统设置
     * @param repairSystemSetting
     * @return
     */
    int updateRepaiSystemSetting(RepairSystemSetting repairSystemSetting);

    /**
     * 新增系统设置
     * @param repairSystemSetting
     * @return
     */
    int insertRepairSystemSetting(RepairSystemSetting repairSystemSetting);
}
