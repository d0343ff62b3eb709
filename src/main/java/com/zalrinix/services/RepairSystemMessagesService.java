package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.SystemMessagePageVo;

import java.util.List;

/**
 * (RepairSystemMessages)表服务接口
 *
 */
public interface RepairSystemMessagesService extends IService<RepairSystemMessages> {

    /**
     * 新增系统消息
     *
     * @param repairsystemmessages 系统消息实体类
     * @return 是否新增成功
     */
    int insertRepairSystemMessages(RepairSystemMessages repairsystemmessages);

    /**
     * 更新系统消息
     *
     * @param repairsystemmessages 系统消息实体类
     * @return 是否更新成功
     */
    int updateRepairSystemMessages(RepairSystemMessages repairsystemmessages);

    /**
     * 分页查询系统消息表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairSystemMessages> queryPageRepairSystemMessagess(int currentPage, int pageSize, String query);

    /**
     * 删除系统消息
     *
     * @param id 系统消息ID
     * @return 是否删除成功
     */
    int deleteRepairSystemMessagesById(int id);

    /**
     * 根据ID获取系统消息
     *
     * @param id 系统消息ID
     * @return 系统消息实体类
     */
    RepairSystemMessages getRepairById(int id);

    /**
     * 获取所有的系统消息
     *
     * @return 返回所有的系统消息
     */
    List<RepairSystemMessages> getRepairs();

    /**
     * 批量新增系统消息
     * @param messagesList
     * @return
     */
    boolean inserBatchSystemMessage(List<RepairSystemMessages> messagesList);

    /**
     * 分页查询用户系统消息
     * @param currentPage
     * @param pageSize
     * @param userId
     * @return
     */
    PageUtils<SystemMessagePageVo> querySystemMessagePage(int currentPage, int pageSize, Integer userId);

    /**
     * 查询PC端-系统管理-客户反馈
     * @param currentPage
     * @param pageSize
     * @param userId
     * @param createTime
     * @param statu
     * @return
     */
    PageUtils<SystemMessagePageVo> queryPCSystemMessagePage(int currentPage, int pageSize, Integer userId, String createTime, int statu);

    /**
     * 一键读完消息提示消息信息
     * @param userId 小程序用户ID，如果当页面需要的是例如维修跟进等只需要查询未读的消息，则为空
     * @return
     */
    int readAllManageMessage(int userId);

    /**
     * 查询用户未读消息数量
     * @param userId
     * @return
     */
    int queryMessageUnreadCount(int userId);
}
