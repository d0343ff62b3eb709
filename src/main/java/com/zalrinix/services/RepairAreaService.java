package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairArea;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairSchoolVo;

import java.util.List;

/**
 * Repair areas, on top of the inherited IService CRUD. Of the two name lookups, only
 * queryAreaByName takes a parentId. getRepairByName matches on the name alone, so the same name
 * under two parents is not told apart there.
 */
public interface RepairAreaService extends IService<RepairArea> {

    /**
     * 添加故障区域
     * @param repairArea 故障区域
     * @return 更新数
     */
    int insertRepairArea(RepairArea repairArea);

    /**
     * 根据ID 更新故障区域信息
     * @param repairArea 故障区域信息
     * @return 更新数
     */
    int updateRepairArea(RepairArea repairArea);

    /**
     * 故障区域分页数据
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 故障区域名称
     * @return 分页数据集
     */
    PageUtils<RepairArea> queryPageRepairAreas(int pageIndex, int pageSize, String name);
    /**
     * 根据ID删除故障区域信息
     * @param id 故障区域ID
     * @return 删除数量
     */
    int deleteRepairAreaById(int id);

    /**
     * 根据区域ID 查询区域
     * @param id 区域ID
     * @return 区域信息
     */
    RepairArea getRepairById(int id);

    /**
     * 查询所有开通的学校
     * @return 数据集
     */
    List<RepairSchoolVo> queryRepairSchools();

    /**
     * 查询所有故障区域
     */
    List<RepairArea> getRepairAreas();

    /**
     * 根据区域名称 查询区域信息
     * @param name 名称
     * @param parentId 上级区域ID
     * @return 区域信息
     */
    RepairArea queryAreaByName(String name,Integer parentId);

    /**
     * 根据区域名 称 查询区域
     * @param name 区域名称
     * @return 区域信息
     */
    RepairArea getRepairByName(String name);
}
