/*
 * Manages notice-setting rows through RepairNoticeSettingMapper with single-row insert, update,
 * delete and lookup, a paged listing and a list of top-flagged notices. The paged listing takes an
 * optional day as a yyyy-MM-dd string and uses TimeExchange to turn it into start-of-day and
 * end-of-day strings. It then hands both strings to the mapper's own queryNoticePageList, which
 * returns NoticePageVo rows rather than entities. The only state is the injected mapper.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.mapper.RepairNoticeSettingMapper;
import com.zalrinix.model.enumModel.eIsTop;
import com.zalrinix.model.pojo.RepairNoticeSetting;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.NoticePageVo;
import com.zalrinix.services.RepairNoticeSettingService;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className: RepairNoticeSettingServiceImpl
 * @description: 系统通知公告设置表
 **/
@Service
public class RepairNoticeSettingServiceImpl extends ServiceImpl<RepairNoticeSettingMapper, RepairNoticeSetting> implements RepairNoticeSettingService {

    @Autowired
    private RepairNoticeSettingMapper repairNoticeSettingMapper;
    @Override
    public int insertRepairNoticeSetting(RepairNoticeSetting rns) {
        return repairNoticeSettingMapper.insert(rns);
    }

    @Override
    public int updateRepairNoticeSetting(RepairNoticeSetting rns) {
        return repairNoticeSettingMapper.updateById(rns);
    }

    @Override
    public PageUtils<NoticePageVo> queryPageRepairNoticeSettings(int currentPage, int pageCount, String createTime) throws ParseException {
        //创建page对象
        Page<NoticePageVo> page = new Page<>();
        // Page number and page size are set one by one on a no-arg Page; a page of pageCount rows
        // at position currentPage results, as with the two-argument constructor.
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        // Both bounds stay null when createTime is null or empty, and queryNoticePageList then
        // receives null for each.
        String startTime = null;
        String endTime = null;
        if(createTime!=null&&!createTime.isEmpty()) {
        	// The pattern holds only a day, so createTime must be in yyyy-MM-dd form; parsing
        	// problems leave the method through its declared ParseException.
        	Date cd = TimeExchange.StringToDate(createTime, "yyyy-MM-dd");
        	// Start and end strings are both taken from the same parsed day, so the range covers
        	// that one calendar day.
        	startTime = TimeExchange.getStartOfDayStr(cd);
        	endTime = TimeExchange.getEndOfDayStr(cd);
        }
        
        IPage<NoticePageVo> result = repairNoticeSettingMapper.queryNoticePageList(page, startTime, endTime);
        return new PageUtils<NoticePageVo>(result);
    }

    @Override
    public int deleteRepairNoticeSettingById(int id){
        return repairNoticeSettingMapper.deleteById(id);
    }

    @Override
    public RepairNoticeSetting getRepairById(int id){
        return repairNoticeSettingMapper.selectById(id);
    }

    @Override
    public List<RepairNoticeSetting> getRepairNotices(){
        QueryWrapper<RepairNoticeSetting> wrapper = new QueryWrapper<>();
        // Only rows whose is_top equals the Top enum value are kept, and they come back in
        // ascending update_time order, least recently updated first.
        wrapper.eq("is_top", eIsTop.Top.getValue());
        wrapper.orderByAsc("update_time");
        return repairNoticeSettingMapper.selectList(wrapper);
    }


}
