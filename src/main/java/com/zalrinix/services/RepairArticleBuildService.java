package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairArticleBuild;

import java.util.List;

/**
 * Link rows for repair articles, over the inherited IService CRUD. Single-row writes return
 * affected row counts, and the batch saves return a boolean. Rows can be deleted by one id, by a
 * list of ids, or through deleteRepairArticleBuildByWrapper. updateArticleBuildByUserId selects
 * rows by userId, not by the row's own id.
 */
public interface RepairArticleBuildService extends IService<RepairArticleBuild> {
    /**
     * 保存关联数据
     * @param repairArticleBuilds 关联数据信息
     * @return 是否成功
     */
    boolean saveArticleBuildBatch(List<RepairArticleBuild> repairArticleBuilds);
    /**
     * 添加对象
     * @param repairArticleBuild  对象信息
     * @return 更新数
     */
    int insertRepairArticleBuild(RepairArticleBuild repairArticleBuild);
    /**
     * 更新对象信息
     * @param repairArticleBuild 对象信息
     * @return 更新数
     */
    int updateRepairArticleBuild(RepairArticleBuild repairArticleBuild);

    /**
     * 根据用户ID跟新
     * @param userId 用户ID
     * @param articleBuild 关联Build
     * @return
     */
    int updateArticleBuildByUserId(int userId,RepairArticleBuild articleBuild);

    /***
     * 删除某个信息
     * @param id 信息ID
     * @return 更新数量
     */
    int deleteRepairArticleBuildById(int id);

    /**
     * 根据条件 删除关联数据
     * @param userId 用户ID
     * @return
     */
    int deleteRepairArticleBuildByWrapper(int userId);

    /**
     * 查询所有对象数据
     * @return
     */
    List<RepairArticleBuild> queryRepairArticleBuilds();
    /**
     * 根据用户ID 查询对象数据
     * @return
     */
    List<RepairArticleBuild> getRepairArticleBuilds(int userId);

    /**
     * 报修关联 人员 批量删除
     * @param ids id 集合
     * @return
     */
    int deletedArticleBuildByIds(List<Integer> ids);

    /**
     * 保存更新 RepairArticleBuild 批量数据
     * @param repairArticleBuilds 关联数据信息
     * @return
     */
    boolean saveorUpdateArticleBuildBatch(List<RepairArticleBuild> repairArticleBuilds);
}
