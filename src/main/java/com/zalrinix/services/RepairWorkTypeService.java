package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairWorkType;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairWorkTypeVo;

import java.util.List;

/**
 * (RepairWorkType)表服务接口
 *
 */
public interface RepairWorkTypeService extends IService<RepairWorkType> {

    /**
     * 新增工作种类
     *
     * @param repairworktype 工作种类实体类
     * @return 是否新增成功
     */
    int insertRepairWorkType(RepairWorkType repairworktype);

    /**
     * 更新工作种类
     *
     * @param repairworktype 工作种类实体类
     * @return 是否更新成功
     */
    int updateRepairWorkType(RepairWorkType repairworktype);

    /**
     * 分页查询工作种类表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairWorkType> queryPageRepairWorkTypes(int currentPage, int pageSize, String query);

    /**
     * 删除工作种类
     *
     * @param id 工作种类ID
     * @return 是否删除成功
     */
    int deleteRepairWorkTypeById(int id);

    /**
     * 根据ID获取工作种类
     *
     * @param id 工作种类ID
     * @return 工作种类实体类
     */
    RepairWorkType getRepairById(int id);

    /**
     * 获取所有的工作种类
     *
     * @return 返回所有的工作种类
     */
    List<RepairWorkTypeVo> getRepairWorkTypes();
}
