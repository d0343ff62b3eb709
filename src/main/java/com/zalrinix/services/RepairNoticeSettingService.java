package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairNoticeSetting;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.NoticePageVo;

import java.text.ParseException;
import java.util.List;

/**
 * Reminder settings for repair orders, over the inherited IService CRUD. Only the paged query
 * declares ParseException, so its callers must catch or rethrow it. It returns NoticePageVo rather
 * than entities.
 */
public interface RepairNoticeSettingService extends IService<RepairNoticeSetting> {
    /**
     * (新增) 添加催单设置
     *
     * @param repairNoticeSetting 对象
     * @return 更新数量
     */
    int insertRepairNoticeSetting(RepairNoticeSetting repairNoticeSetting);

    /**
     * 更新催单设置
     *
     * @param repairNoticeSetting 设置信息
     * @return 更新数量
     */
    int updateRepairNoticeSetting(RepairNoticeSetting repairNoticeSetting);

    /**
     * 分页查询
     *
     * @param pageIndex 页码
     * @param pageSize  每页数量
     * @param name      名称
     * @return 分页数据
     */
    PageUtils<NoticePageVo> queryPageRepairNoticeSettings(int pageIndex, int pageSize, String name) throws ParseException;

    /**
     * 根据ID删除设置
     *
     * @param id 设置ID
     * @return 更新数量
     */
    int deleteRepairNoticeSettingById(int id);

    /**
     * 根据ID 查询对象
     *
     * @param pid 设置ID
     * @return 子类对象
     */
    RepairNoticeSetting getRepairById(int pid);

    /**
     * 查询所有催单设置信息
     *
     * @return 催单设置信息
     */
    List<RepairNoticeSetting> getRepairNotices();
}
