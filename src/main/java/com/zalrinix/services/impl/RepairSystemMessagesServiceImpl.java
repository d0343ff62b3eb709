/*
 * Stores and reads system messages through the injected mapper. Besides plain create, read, update
 * and delete, it saves a list of messages in one batch through the inherited saveBatch. It pages a
 * user's messages through two custom mapper queries, marks all of a recipient's messages read, and
 * counts the unread ones. The read flag uses 1 for read and 0 for unread, so readAllManageMessage
 * and queryMessageUnreadCount depend on the same values.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.mapper.RepairSystemMessagesMapper;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.SystemMessagePageVo;
import com.zalrinix.services.RepairSystemMessagesService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RepairSystemMessagesServiceImpl extends ServiceImpl<RepairSystemMessagesMapper, RepairSystemMessages> implements RepairSystemMessagesService {

    @Autowired
    private RepairSystemMessagesMapper repairSystemMessagesMapper;

    @Override
    public int insertRepairSystemMessages(RepairSystemMessages rsm) {
        int result =  repairSystemMessagesMapper.insert(rsm);
        return result ;
    }

    @Override
    public int updateRepairSystemMessages(RepairSystemMessages rsm) {
        int result =  repairSystemMessagesMapper.updateById(rsm);
        return result ;
    }

    @Override
    public PageUtils<RepairSystemMessages> queryPageRepairSystemMessagess(int currentPage, int pageCount,String name) {
        Page<RepairSystemMessages> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairSystemMessages> queryWrapper = new QueryWrapper<>();
        // The wrapper has no conditions, so all messages are paged.
        IPage<RepairSystemMessages> result =  repairSystemMessagesMapper.selectPage(page,queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairSystemMessagesById(int id) {
        int result = repairSystemMessagesMapper.deleteById(id);
        return result ;
    }

    @Override
    public RepairSystemMessages getRepairById(int id) {
        RepairSystemMessages result = repairSystemMessagesMapper.selectById(id);
        return result ;
    }

    @Override
    public List<RepairSystemMessages> getRepairs() {
        // A null wrapper selects every message.
        List<RepairSystemMessages> result = repairSystemMessagesMapper.selectList(null);
        return result ;
    }

    @Override
    public boolean inserBatchSystemMessage(List<RepairSystemMessages> datas) {
        // datas must not be null. The batch size equals the list size, so all rows are sent in one
        // batch. The result says whether the save succeeded; an empty list saves nothing and succeeds.
        boolean result = datas.isEmpty() || this.saveBatch(datas,datas.size());
        return result ;
    }

    @Override
    public PageUtils<SystemMessagePageVo> querySystemMessagePage(int currentPage, int pageCount, Integer userId) {
        // The page is created empty and then given currentPage and pageCount, which has the same
        // effect as the two-argument constructor used above.
        Page<SystemMessagePageVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        // Filtering by userId happens inside the mapper's own query.
        IPage<SystemMessagePageVo> result = repairSystemMessagesMapper.querySystemMessagePage(page,userId);
        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<SystemMessagePageVo> queryPCSystemMessagePage(int currentPage, int pageCount, Integer userId, String createTime, int statu) {
        Page<SystemMessagePageVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        // A null createTime leaves both bounds null for the mapper. Otherwise the yyyy-MM-dd day
        // is widened to its start-of-day and end-of-day strings, so that one whole day's messages
        // fall between startTime and endTime.
        String startTime = createTime  == null ? createTime : TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(createTime,"yyyy-MM-dd"));
        String endTime = createTime  == null ?createTime : TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(createTime,"yyyy-MM-dd"));
        IPage<SystemMessagePageVo> result = repairSystemMessagesMapper.queryPCSystemMessagePage(page, userId, statu, startTime, endTime);
        return new PageUtils<>(result);
    }

    @Override
    public int readAllManageMessage(int userId) {
        QueryWrapper<RepairSystemMessages> queryWrapper = new QueryWrapper<>();
              // Matches every message addressed to userId, read or not, so the returned count also
              // includes rows that were already read.
              queryWrapper.eq("recipient_id",userId);
        RepairSystemMessages rsm = new RepairSystemMessages();
              // 1 = read
              rsm.setIsRead(1);
       // The entity supplies the SET values and the wrapper supplies the WHERE clause; the result
       // is the number of rows updated.
       int result = repairSystemMessagesMapper.update(rsm,queryWrapper);
        return result ;
    }

    @Override
    public int queryMessageUnreadCount(int userId) {
        QueryWrapper<RepairSystemMessages> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq( "recipient_id",userId);
                // 0 = unread
                queryWrapper.eq("is_read",0);
        // Counts only the recipient's unread rows, and gives 0 when there are none.
        int result = repairSystemMessagesMapper.selectCount(queryWrapper);
        return result ;
    }

}
