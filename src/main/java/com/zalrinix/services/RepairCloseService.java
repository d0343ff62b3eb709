package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairClose;
import com.zalrinix.model.result.PageUtils;

import java.util.List;

/**
 * Close statuses, over the inherited IService CRUD. getRepairs returns every row unpaged, while
 * the paged query filters by name. The custom writes return affected row counts.
 */
public interface RepairCloseService extends IService<RepairClose> {
    /**
     * 添加关闭状态
     * @param repairClose 状态对象
     * @return 更新数据
     */
    int insertRepairClose(RepairClose repairClose);

    /**
     * 更新关闭状态
     * @param repairClose 状体对象
     * @return 更新数
     */
    int updateRepairClose(RepairClose repairClose);

    /**
     * 根据条件 分页查询数据
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 状体名称
     * @return 分页数据集
     */
    PageUtils<RepairClose> queryPageRepairCloses(int pageIndex, int pageSize, String name);

    /**
     * 根据关闭ID 删除状态
     * @param id 状态ID
     * @return 更新数据
     */
    int deleteRepairCloseById(int id);

    /**
     * 根据关闭ID 查询关闭状态
     * @param id 状态ID
     * @return 状态对象
     */
    RepairClose getRepairById(int id);

    /**
     * 查询所有关闭状体
     * @return
     */
    List<RepairClose> getRepairs();
}
