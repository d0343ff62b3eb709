package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairClassesSettings;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ClassesDataVo;
import com.zalrinix.model.vo.ClassesSettingVo;

import java.util.List;

/**
 * Dates arrive in two shapes, and callers must match each one. getRepairByMonths takes a
 * year-month String. getRepairByUserIds takes the start and end of the range as Strings.
 * queryClassesDatas and queryClassesData read today's schedules. getRepairByUserId returns a day
 * count for one user, not an entity. Generic CRUD comes from IService.
 */
public interface RepairClassesSettingsService extends IService<RepairClassesSettings> {

    /**
     * 添加送修记录
     * @param repairClassesSettings 送修记录
     * @return 更新数
     */
    int insertRepairClassesSettings(RepairClassesSettings repairClassesSettings);

    /**
     * 更新送修记录 信息
     * @param repairClassesSettings 送修记录
     * @return 更新数
     */
    int updateRepairClassesSettings(RepairClassesSettings repairClassesSettings);

    /**
     * 根据条件 查询送修分页数据
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 拆修名称
     * @return 分页数据集
     */
    PageUtils<RepairClassesSettings> queryPageRepairClassesSettingss(int pageIndex, int pageSize, String name);

    /**
     * 根据ID删除送修记录信息
     * @param id 送修ID
     * @return 更新数
     */
    int deleteRepairClassesSettingsById(int id);

    /**
     * 根据送修记录ID 查询送修数据
     * @param pid 记录ID
     * @return 送修记录
     */
    RepairClassesSettings getRepairById(int pid);

    /**
     * 根据用户ID 队则批日期查询
     * @param userId 用户ID
     * @param date 日期 yyyy-MM-dd
     * @return 该用户当日的排班条数
     */
    int getRepairByUserId(int userId, String date);

    /**
     * 根据多个用户ID 查询时间范围内的排班
     * @param userIds 用户列表
     * @param startTime 开始时间 yyyy-MM-dd HH:mm:ss
     * @param endTime 结束时间 yyyy-MM-dd HH:mm:ss
     * @return
     */
    List<ClassesSettingVo>  getRepairByUserIds(List<Integer> userIds, String startTime,String endTime);

    /**
     * 根据年月查询
     * @param month 时间 2023-08
     * @return
     */
    List<RepairClassesSettings> getRepairByMonths(String month);

    /**
     * 根据 人员 保安数据收集
     * @param userIds 人员列表
     * @param schoolId 学校ID
     * @return 保安数据
     */
    List<ClassesDataVo> queryClassesDatas(List<Integer> userIds,Integer schoolId);

    /**
     * 查询 保安排班 数据
     * @param userId 人员ID
     * @return 数据集
     */
    ClassesDataVo queryClassesData(Integer userId);
}
