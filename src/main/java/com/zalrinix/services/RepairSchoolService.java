package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.result.PageUtils;

/**
 * (RepairSchool)表服务接口
 *
 */
public interface RepairSchoolService extends IService<RepairSchool> {

    /**
     * 新增学校对象
     *
     * @param repairschool 学校对象实体类
     * @return 是否新增成功
     */
    int insertRepairSchool(RepairSchool repairschool);

    /**
     * 更新学校对象
     *
     * @param repairschool 学校对象实体类
     * @return 是否更新成功
     */
    int updateRepairSchool(RepairSchool repairschool);

    /**
     * 分页查询学校表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairSchool> queryPageRepairSchools(int currentPage, int pageSize, String query);

    /**
     * 删除学校对象
     *
     * @param id 学校对象ID
     * @return 是否删除成功
     */
    int deleteRepairSchoolById(int id);

    /**
     * 根据ID获取学校对象
     *
     * @param id 学校对象ID
     * @return 学校对象实体类
     */
    RepairSchool getRepairById(int id);

}
