package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairConsume;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ConsumeVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.RepairConsumeVo;

import java.util.List;

/**
 * Consumable catalog entries, over the inherited IService CRUD. The paged and export lists filter
 * by name and by entry time from startTime to endTime. queryArticleConsumes and
 * queryArticleConsumesName take a schoolId and the caller's FIND_IN_SET condition on article ids.
 * queryConsumeByName is scoped by schoolId and returns one entity, while getConsumesByKeyword
 * returns a list.
 */
public interface RepairConsumeService extends IService<RepairConsume> {
    /**
     * 添加消耗品
     * @param repairConsume 消耗品
     * @return 更新数
     */
    int insertRepairConsume(RepairConsume repairConsume);

    /**
     * 更新 消耗品
     * @param repairConsume 消耗品
     * @return 更新数
     */
    int updateRepairConsume(RepairConsume repairConsume);

    /**
     * 查询 分页 消耗品数据
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 名称
     * @param startTime 录入开始时间
     * @param endTime 录入结束时间
     * @return 消耗品
     */
    PageUtils<RepairConsumeVo> queryPageRepairConsumes(int pageIndex, int pageSize, String name, String startTime,String endTime);

    /**
     * 根据 ID 删除消耗品
     * @param id 消耗品ID
     * @return 删除数量
     */
    int deleteRepairConsumeById(int id);

    /**
     * 根据消耗品ID查询
     * @param id 消耗品id
     * @return 子类对象
     */
    RepairConsume getRepairById(int id);

    /**
     * 根据条件 查询消耗品数据
     * @param name 消耗品名称
     * @param startTime 录入开始时间
     * @param endTime 录入结束时间
     * @return 消耗品参数
     */
    List<ConsumeVo> queryConsumeList(String name,String startTime, String endTime);

    /***
     * 根据消耗品名称 查询信息
     * @param name 名称
     * @return 子类数据
     */
    RepairConsume queryConsumeByName(String name,Integer schoolId);

    /***
     * 查询所有消耗品 信息
     * @return
     */
    List<RepairArticleConsumeVo> queryArticleConsumes(Integer schoolId, String keyWord, String findInSet);

    /**
     * 查询所有消耗品信息
     * @return
     */
    List<RepairArticleConsumeVo> queryArticleConsumesName(String findInSet, int schoolId);

    /**
     * 查询消所有信息
     * @return
     */
    List<RepairConsume> getConsumes();

    /**
     * 根据学校ID 消耗品名称 数据
     * @param schoolId 学校ID
     * @param keyword 数据
     * @return 数据集
     */
    List<RepairConsume> getConsumesByKeyword(Integer schoolId, String keyword);
}
