/*
 * Serves repair records for the service layer: id-based create, read, update and delete, lookup by
 * record number, and a long set of list and count queries for reporters, technicians, teams and
 * administrators. Most methods are pass-throughs: the paged ones build a MyBatis-Plus Page from
 * the page number and size, hand it as the first argument to a custom query on the injected
 * mapper, and wrap the returned IPage in PageUtils, while unpaged ones return the mapper's list or
 * aggregate object as is. A few build their filter here instead, either as a state-dependent SQL
 * fragment or as QueryWrapper conditions on column names. The class declares no state besides the
 * mapper, so its methods can be called in any order.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairRecordMapper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.DetailsVo;
import com.zalrinix.model.vo.MaintenanceGoodsVo;
import com.zalrinix.model.vo.MaintenanceTechnicianVo;
import com.zalrinix.model.vo.MasterHomepageVo;
import com.zalrinix.model.vo.MyRepairRecordVo;
import com.zalrinix.model.vo.PrintVo;
import com.zalrinix.model.vo.RepairAnalysisVo;
import com.zalrinix.model.vo.RepairAreaVo;
import com.zalrinix.model.vo.RepairCampusRecordVo;
import com.zalrinix.model.vo.RepairManageCountVo;
import com.zalrinix.model.vo.RepairRecordCountVo;
import com.zalrinix.model.vo.RepairRecordPageVo;
import com.zalrinix.model.vo.RepairRecordTimeoutPageVo;
import com.zalrinix.model.vo.RepairSummarizingVo;
import com.zalrinix.model.vo.RepairTechnicianVo;
import com.zalrinix.model.vo.RepairTotalDataVo;
import com.zalrinix.model.vo.ReportExportVo;
import com.zalrinix.model.vo.TeamWorkCountVo;
import com.zalrinix.model.vo.pendingOrderVo;
import com.zalrinix.services.RepairRecordService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 报修记录表 服务实现类
 * </p>
 *
 */
@Service
public class RepairRecordServiceImpl extends ServiceImpl<RepairRecordMapper, RepairRecord> implements RepairRecordService {

    /**
     * Mapper used by every method declared in this class; inherited ServiceImpl methods reach the
     * table through the base class's own mapper reference instead.
     */
    @Autowired
    private RepairRecordMapper repairRecordMapper;

    /**
     * Returns the id read from rr after the insert, unlike the other write methods, which return
     * affected-row counts; it is the new record's key only if the insert fills the generated key
     * into rr.
     */
    @Override
    public int insertRepairRecord(RepairRecord rr) {
        repairRecordMapper.insert(rr);
        return rr.getId();
    }

    @Override
    public int updateRepairRecord(RepairRecord rr) {
        return repairRecordMapper.updateById(rr);
    }

    /**
     * The wrapper carries no conditions, so paging runs over every row: page 2 with size 10 yields
     * rows 11 to 20 in whatever order the database returns them.
     */
    @Override
    public PageUtils<RepairRecord> queryPageRepairRecords(int currentPage, int pageCount, String name) {
        Page<RepairRecord> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairRecord> queryWrapper = new QueryWrapper<>();
        IPage<RepairRecord> result = repairRecordMapper.selectPage(page, queryWrapper);
        return new PageUtils<>(result);
    }

    @Override
    public int deleteRepairRecordById(int id) {
        return repairRecordMapper.deleteById(id);
    }

    @Override
    public RepairRecord getRepairById(int id) {
        return repairRecordMapper.selectById(id);
    }

    /**
     * A null wrapper means no WHERE clause, so this loads the whole table into one list.
     */
    @Override
    public List<RepairRecord> getRepairs() {
        return repairRecordMapper.selectList(null);
    }

    /**
     * 统计用户的报修记录
     * @param userId
     * @return
     */
    @Override
    public RepairRecordCountVo getRepairRecordCount(Integer userId) {
        return repairRecordMapper.queryRepairRecordCount(userId);
    }

    /**
     * 区分报修记录的状态 1 报修中(小于7或等于11) 2 状态为4 其他 已完成(7 - 10)
     * @param currentPage
     * @param pageCount
     * @param state
     * @param userId
     * @return
     */
    @Override
    public PageUtils<MyRepairRecordVo> queryMyRepairRecordList(int currentPage, int pageCount, Integer state, Integer userId) {
        // Each fragment supplies only the operator tail of a state comparison and ends with a
        // closing parenthesis, so the mapper's SQL must open the group and name the column before
        // it; this keeps the OR of the first branch inside that group.
        String stateStr = null;
        // state is an Integer compared with ==, so it is unboxed here and a null state throws
        // NullPointerException before any query runs.
        if(state == 1){
            stateStr = "< 7 or rr.maintenance_state = 11)";
        } else if(state == 2){
            stateStr = "= 4)";
        } else{
            // Every state other than 1 and 2 lands here; for example state 3 or 0 both yield the
            // tail ">= 7 and rr.maintenance_state <= 10)".
            stateStr = ">= 7 and rr.maintenance_state <= 10)";
        }

        // Setting page number and size on an empty Page has the same effect as new
        // Page<>(currentPage, pageCount) used elsewhere in this class; the page goes to the mapper
        // as its first argument and the mapper returns an IPage holding that page's records and
        // totals.
        Page<MyRepairRecordVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<MyRepairRecordVo> result = repairRecordMapper.queryMyRepairRecordList(page, stateStr, userId);

        return new PageUtils<>(result);

    }

    /**
     * 统计每个维修技术人员的维修订单量
     * @param userId
     * @param dateNow
     * @param schoolId
     * @return
     */
    @Override
    public MaintenanceTechnicianVo queryRepairTechnicianCount(Integer userId, String dateNow, Integer schoolId) {
        return repairRecordMapper.queryRepairTechnicianCount(userId, dateNow, schoolId);
    }

    /**
     * 待处理订单
     * @param currentPage
     * @param pageCount
     * @param userId
     * @param dateNow
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryPendingOrderList(int currentPage, int pageCount, Integer userId, String dateNow, Integer schoolId) {
        // Same page setup as queryMyRepairRecordList; dateNow reaches the mapper as a plain
        // string, so its format has to match whatever the mapper's SQL compares it with.
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryPendingOrderList(page, userId, dateNow, schoolId);


        return new PageUtils<>(result);
    }

    /**
     * 维修中的订单
     * @param currentPage
     * @param pageCount
     * @param userId
     * @param dateNow
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryRepairOrderList(int currentPage, int pageCount, Integer userId, String dateNow, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        IPage<RepairTechnicianVo> result = repairRecordMapper.queryRepairOrderList(page, userId, dateNow, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 超时订单
     * @param currentPage
     * @param pageCount
     * @param userId
     * @param dateNow
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTimeoutOrderList(int currentPage, int pageCount, Integer userId, String dateNow, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTimeoutOrderList(page, userId, dateNow, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 待审核订单
     * @param currentPage
     * @param pageCount
     * @param userId
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryExamineOrderList(int currentPage, int pageCount, Integer userId, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        IPage<RepairTechnicianVo> result = repairRecordMapper.queryExamineOrderList(page, userId, schoolId);
        return new PageUtils<>(result);
    }

    /**
     * 维修管理首页的维修统计
     * @param schoolId
     * @param keyWord
     * @param startTime
     * @param endTime
     * @param maintenanceName
     * @return
     */
    @Override
    public RepairManageCountVo queryManageCount(Integer schoolId, String keyWord, String startTime, String endTime, String maintenanceName) {
        // Takes the same filters as queryNotTimeout except stateStr and returns one aggregate
        // object instead of a page.
        return repairRecordMapper.queryManageCount(schoolId, keyWord, startTime, endTime, maintenanceName);
    }

    /**
     * 后台管理员维修记录列表
     * @param currentPage
     * @param pageCount
     * @param stateStr
     * @param keyWord
     * @param startTime
     * @param endTime
     * @param schoolId
     * @param maintenanceName
     * @return
     */
    @Override
    public PageUtils<RepairRecordPageVo> queryNotTimeout(int currentPage, int pageCount, String stateStr, String keyWord, String startTime, String endTime, Integer schoolId, String maintenanceName) {
        Page<RepairRecordPageVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        // stateStr is passed through untouched; nothing here checks or builds it, so its shape is
        // fixed entirely by the caller and the mapper's SQL.
        IPage<RepairRecordPageVo> result = repairRecordMapper.queryNotTimeout(page, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);

        return new PageUtils<>(result);
    }

    /**
     * Counterpart of queryNotTimeout with no state filter, returning timeout row objects for the
     * same keyword, time range, school and maintenance-name filters.
     */
    @Override
    public PageUtils<RepairRecordTimeoutPageVo> queryTimeout(int currentPage, int pageCount, String keyWord, String startTime, String endTime, Integer schoolId, String maintenanceName) {
        Page<RepairRecordTimeoutPageVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairRecordTimeoutPageVo> result = repairRecordMapper.queryTimeout(page, keyWord, startTime, endTime, schoolId, maintenanceName);

        return new PageUtils<>(result);
    }

    /**
     * schoolId is a primitive int here, so this overload always sends a concrete school, whereas
     * the unpaged overload below sends null.
     */
    @Override
    public PageUtils<pendingOrderVo> queryPendingOrder(int currentPage, int pageCount, int schoolId) {
        Page<pendingOrderVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<pendingOrderVo> result = repairRecordMapper.queryPendingOrder(page, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * getRecords discards the count and page metadata and returns just the row list.
     */
    @Override
    public List<pendingOrderVo> queryPendingOrder() {
        // size -1: one page with every row, of every school
        return repairRecordMapper.queryPendingOrder(new Page<>(1, -1), null).getRecords();
    }

    /**
     * Finds records in the given state whose report_time is at or before dateStr and whose
     * auto_call is not 1; the three conditions are joined by AND.
     */
    @Override
    public List<RepairRecord> queryRecords(Integer state, String dateStr) {
        QueryWrapper<RepairRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("maintenance_state", state);
        // report_time is compared with dateStr exactly as given, so dateStr must use a format the
        // database compares correctly against that column.
        queryWrapper.le("report_time", dateStr);
        // The null check and the inequality are nested in one AND group, giving (auto_call IS NULL
        // OR auto_call <> 1); without the nesting the bare OR would bind last, so a row with
        // auto_call 0 would match in any state and at any report time. The IS NULL branch is
        // needed because auto_call <> 1 is not true for NULL in SQL.
        queryWrapper.and(w -> w.isNull("auto_call").or().ne("auto_call", 1));
        return repairRecordMapper.selectList(queryWrapper);
    }

    /**
     * 班组维修统计
     * @param schoolId
     * @param dateNow
     * @return
     */
    @Override
    public TeamWorkCountVo queryTeamWorkCount(Integer schoolId, String dateNow) {
        return repairRecordMapper.queryTeamWorkCount(schoolId, dateNow);
    }

    /**
     * 审核中
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkExamine(int currentPage, int pageCount, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkExamine(page, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 待维修
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @param dateNow
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkPending(int currentPage, int pageCount, Integer schoolId, String dateNow) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkPending(page, schoolId, dateNow);

        return new PageUtils<>(result);
    }

    /**
     * 正在维修
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @param dateNow
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkMaintenance(int currentPage, int pageCount, Integer schoolId, String dateNow) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkMaintenance(page, schoolId, dateNow);

        return new PageUtils<>(result);
    }

    /**
     * 待评论
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkFinished(int currentPage, int pageCount, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkFinished(page, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 已完成
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkLogistics(int currentPage, int pageCount, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkLogistics(page, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 超时
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @param dateNow
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkTimeout(int currentPage, int pageCount, Integer schoolId, String dateNow) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkTimeout(page, schoolId, dateNow);

        return new PageUtils<>(result);
    }

    /**
     * 已关闭
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkClosed(int currentPage, int pageCount, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkClosed(page, schoolId);

        return new PageUtils<>(result);
    }

    /**
     * 中止
     * @param currentPage
     * @param pageCount
     * @param schoolId
     * @return
     */
    @Override
    public PageUtils<RepairTechnicianVo> queryTeamWorkOffline(int currentPage, int pageCount, Integer schoolId) {
        Page<RepairTechnicianVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairTechnicianVo> result = repairRecordMapper.queryTeamWorkOffline(page, schoolId);

        return new PageUtils<>(result);
    }

    @Override
    public RepairRecord queryRepairByRecordno(String recordNo) {
        QueryWrapper<RepairRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("record_no", recordNo);
        // selectOne yields null when no row matches and throws when the record number matches more
        // than one row, so record_no is expected to be unique.
        return repairRecordMapper.selectOne(queryWrapper);
    }

    /**
     * Export variant of queryNotTimeout without paging or the maintenance-name filter: the whole
     * matching list comes back in one call.
     */
    @Override
    public List<ReportExportVo> queryNotTimeoutReportExport(String stateStr, String keyWord, String startTime, String endTime, Integer schoolId) {

        return repairRecordMapper.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
    }

    @Override
    public List<ReportExportVo> queryTimeoutReportExport(String keyWord, String startTime, String endTime, Integer schoolId) {

        return repairRecordMapper.queryTimeoutReportExport(keyWord, startTime, endTime, schoolId);
    }

    @Override
    public MasterHomepageVo queryMasterHomeCount(Integer userId, Integer schoolId) {
        return repairRecordMapper.queryMasterHomeCount(userId, schoolId);
    }

    @Override
    public MasterHomepageVo queryLogisticHomeCount(Integer schoolId) {
        return repairRecordMapper.queryLogisticHomeCount(schoolId);
    }


    /**
     * Totals per campus over all records; repairCampus below returns the same row type limited to
     * the startTime to endTime range.
     */
    @Override
    public List<RepairCampusRecordVo> repairCampusTotal() {
        return repairRecordMapper.repairCampusTotal();
    }

    @Override
    public List<RepairCampusRecordVo> repairCampus(String startTime, String endTime) {
        return repairRecordMapper.repairCampus(startTime, endTime);
    }

    /**
     * Unlike the earlier paged methods, this and the three below return the mapper's IPage
     * directly instead of wrapping it in PageUtils.
     */
    @Override
    public IPage<RepairAreaVo> repairAreaTotal(int currentPage, int pageCount) {
        Page<RepairAreaVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        return repairRecordMapper.repairAreaTotal(page);
    }

    @Override
    public IPage<RepairAreaVo> repairArea(String startTime, String endTime, int currentPage, int pageCount) {
        Page<RepairAreaVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);

        return repairRecordMapper.repairArea(page, startTime, endTime);
    }

    @Override
    public IPage<MaintenanceGoodsVo> maintenanceGoodsTotal(int currentPage, int pageCount) {
        // Constructor form of the same page setup: page number first, then size.
        Page<MaintenanceGoodsVo> page = new Page<>(currentPage, pageCount);

        return repairRecordMapper.maintenanceGoodsTotal(page);
    }

    @Override
    public IPage<MaintenanceGoodsVo> maintenanceGoods(String startTime, String endTime, int currentPage, int pageCount) {
        Page<MaintenanceGoodsVo> page = new Page<>(currentPage, pageCount);

        return repairRecordMapper.maintenanceGoods(page, startTime, endTime);
    }

    /**
     * The export methods take only the time range and return the full list, with no paging.
     */
    @Override
    public List<RepairAreaVo> repairAreaExport(String startTime, String endTime) {
        return repairRecordMapper.repairAreaExport(startTime, endTime);
    }

    @Override
    public List<MaintenanceGoodsVo> maintenanceGoodsExport(String startTime, String endTime) {
        return repairRecordMapper.maintenanceGoodsExport(startTime, endTime);
    }

    @Override
    public RepairAnalysisVo repairAnalysis(String startTime, String endTime) {
        return repairRecordMapper.repairAnalysis(startTime, endTime);
    }

    /**
     * The mapper's Integer is returned boxed and without a default, so any null from the mapper
     * reaches the caller.
     */
    @Override
    public Integer queryTimeOut(String startTime, String endTime) {
        return repairRecordMapper.queryTimeOut(startTime, endTime);
    }

    @Override
    public RepairSummarizingVo repairSummarizing(String startTime, String endTime) {
        return repairRecordMapper.repairSummarizing(startTime, endTime);
    }

    /**
     * Single-record lookups by recordId, here and in queryPrintData, return the mapper's object
     * directly with no null check.
     */
    @Override
    public DetailsVo queryDetailData(Integer recordId) {
        return repairRecordMapper.queryDetailData(recordId);
    }

    @Override
    public RepairTotalDataVo repairTotalData() {
        return repairRecordMapper.repairTotalData();
    }

    /**
     * Counts this user's reports of the same article in the same building made since dateStr,
     * ignoring those canceled or closed; for example, two such reports since dateStr, one of them
     * canceled, give 1.
     */
    @Override
    public int queryRepairRepeat(Integer userId, Integer buildId, Integer articleId, String dateStr) {
        QueryWrapper<RepairRecord> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", userId);
        queryWrapper.eq("build_id", buildId);
        queryWrapper.eq("article_id", articleId);
        // ge makes the window inclusive: a record reported exactly at dateStr is counted.
        queryWrapper.ge("report_time", dateStr);
        // The two ne conditions are ANDed, so a record is left out if its state equals either of
        // the two enum values.
        queryWrapper.ne("maintenance_state", eRecordStatu.Canceled.getValue());
        queryWrapper.ne("maintenance_state", eRecordStatu.Closed.getValue());
        return repairRecordMapper.selectCount(queryWrapper);
    }

    @Override
    public PrintVo queryPrintData(Integer recordId) {
        return repairRecordMapper.queryPrintData(recordId);
    }

}
