package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.result.PageUtils;

import java.util.List;

/**
 * (RepairShiftSettings)表服务接口
 *
 */
public interface RepairShiftSettingsService extends IService<RepairShiftSettings> {

    /**
     * 新增班次
     *
     * @param repairshiftsettings 班次实体类
     * @return 是否新增成功
     */
    int insertRepairShiftSettings(RepairShiftSettings repairshiftsettings);

    /**
     * 更新班次
     *
     * @param repairshiftsettings 班次实体类
     * @return 是否更新成功
     */
    int updateRepairShiftSettings(RepairShiftSettings repairshiftsettings);

    /**
     * 分页查询班次表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairShiftSettings> queryPageRepairShiftSettingss(int currentPage, int pageSize, String query);

    /**
     * 删除班次
     *
     * @param id 班次ID
     * @return 是否删除成功
     */
    int deleteRepairShiftSettingsById(int id);

    /**
     * 根据ID获取班次
     *
     * @param id 班次ID
     * @return 班次实体类
     */
    RepairShiftSettings getRepairById(int id);

    /**
     * 获取所有的班次
     *
     * @return 返回所有的班次
     */
    List<RepairShiftSettings> getRepairs();

    /**
     * 根据时间获取班次
     * @param shiftIds
     * @param time
     * @return
     */
    List<RepairShiftSettings> getRepairsShiftIdByHour(List<String> shiftIds, String time);

    /**
     * 根据班次ID和时间获取班次
     * @param shiftIds
     * @param time
     * @return
     */
    List<RepairShiftSettings> getRepairsByShiftIds(List<String> shiftIds, String time);

    /**
     * 根据班次ID获取班次
     * @param shiftIds
     * @return
     */
    List<RepairShiftSettings> getRepairsByShiftIds(List<String> shiftIds);
}
