/*
 * Reads repair work orders through MyBatis-Plus. BaseMapper supplies basic CRUD for RepairRecord,
 * and each declared method binds by name to a mapped statement that returns a view object. The
 * queries serve requesters and technicians, keyed by user, school and a caller-supplied dateNow
 * string. Others give management lists filtered by keyword, time range and maintenance name,
 * school-wide team lists, exports, campus, area and goods statistics, and single-record detail and
 * print data. Paged methods take an IPage first and return it holding one slice of rows.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairRecord;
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

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 报修工单表 Mapper 接口
 */
@Repository
public interface RepairRecordMapper extends BaseMapper<RepairRecord> {
    /**
     * 报修人报修记录数
     */
    RepairRecordCountVo queryRepairRecordCount(@Param("userId")Integer userId);

    /**
     * 我的报修记录
     */
    IPage<MyRepairRecordVo> queryMyRepairRecordList(IPage<MyRepairRecordVo> page, @Param("stateStr")String stateStr, @Param("userId")Integer userId);

    // 维修人员的数据统计
    MaintenanceTechnicianVo queryRepairTechnicianCount(@Param("userId")Integer userId, @Param("dateNow")String dateNow,@Param("schoolId") Integer schoolId);

    // 维修人员的待接单工单
    IPage<RepairTechnicianVo> queryPendingOrderList(IPage<RepairTechnicianVo> page, @Param("userId")Integer userId, @Param("dateNow")String dateNow,@Param("schoolId") Integer schoolId);

    // 维修人员的维修中工单
    IPage<RepairTechnicianVo> queryRepairOrderList(IPage<RepairTechnicianVo> page, @Param("userId")Integer userId, @Param("dateNow")String dateNow,@Param("schoolId") Integer schoolId);

    // 维修人员的超时工单
    IPage<RepairTechnicianVo> queryTimeoutOrderList(IPage<RepairTechnicianVo> page, @Param("userId")Integer userId,  @Param("dateNow")String dateNow,@Param("schoolId") Integer schoolId);

    // 维修人员的待审核工单
    IPage<RepairTechnicianVo> queryExamineOrderList(IPage<RepairTechnicianVo> page, @Param("userId")Integer userId, @Param("schoolId") Integer schoolId);

    // 维修中台的工单统计
    RepairManageCountVo queryManageCount(@Param("schoolId") Integer schoolId, @Param("keyWord") String keyWord, @Param("startTime") String startTime, @Param("endTime") String endTime,@Param("maintenanceName") String maintenanceName);

    /**
     * 查看未超时的报修信息
     */
    IPage<RepairRecordPageVo> queryNotTimeout(IPage<RepairRecordPageVo> page, @Param("stateStr")String stateStr, @Param("keyWord")String keyWord,
                                              @Param("startTime")String startTime, @Param("endTime")String endTime,
                                              @Param("schoolId") Integer schoolId,@Param("maintenanceName") String maintenanceName);

    /**
     * 查看超时的报修信息
     */
    IPage<RepairRecordTimeoutPageVo> queryTimeout(IPage<RepairRecordTimeoutPageVo> page,  @Param("keyWord")String keyWord,
                                              @Param("startTime")String startTime, @Param("endTime")String endTime,
                                                  @Param("schoolId") Integer schoolId,
                                                  @Param("maintenanceName") String maintenanceName);

    /**
     * The page argument sets the page number and size, and the returned IPage holds only that
     * slice of the school's rows.
     */
    IPage<pendingOrderVo> queryPendingOrder(IPage<pendingOrderVo> page, @Param("schoolId") Integer schoolId);

    /**
     * dateNow is a string, so the caller picks its format.
     */
    TeamWorkCountVo queryTeamWorkCount(@Param("schoolId") Integer schoolId, @Param("dateNow") String dateNow);

    /**
     * The team lists down to queryTeamWorkOffline share the page-plus-schoolId shape and return
     * RepairTechnicianVo rows, so only the statement behind each name decides which orders fall in
     * that list.
     */
    IPage<RepairTechnicianVo> queryTeamWorkExamine(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId);

    /**
     * Only the pending, maintenance and timeout team lists take dateNow, so only their statements
     * can use a date the caller supplies.
     */
    IPage<RepairTechnicianVo> queryTeamWorkPending(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId,  @Param("dateNow") String dateNow);

    IPage<RepairTechnicianVo> queryTeamWorkMaintenance(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId,  @Param("dateNow") String dateNow);

    IPage<RepairTechnicianVo> queryTeamWorkFinished(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId);

    IPage<RepairTechnicianVo> queryTeamWorkLogistics(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId);

    IPage<RepairTechnicianVo> queryTeamWorkTimeout(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId,  @Param("dateNow") String dateNow);

    IPage<RepairTechnicianVo> queryTeamWorkClosed(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId);

    IPage<RepairTechnicianVo> queryTeamWorkOffline(IPage<RepairTechnicianVo> page, @Param("schoolId") Integer schoolId);

    /**
     * 未超时工单-导出
     */
    List<ReportExportVo> queryNotTimeoutReportExport(String stateStr, String keyWord, String startTime, String endTime,Integer schoolId);

    /**
     * 超时工单-导出
     */
    List<ReportExportVo> queryTimeoutReportExport(String keyWord,
                                            String startTime, String endTime,Integer schoolId);

    MasterHomepageVo queryMasterHomeCount(@Param("userId") Integer userId, @Param("schoolId") Integer schoolId);

    /**
     * Fills the same MasterHomepageVo as queryMasterHomeCount but takes no userId, so its counts
     * can be narrowed only by school.
     */
    MasterHomepageVo queryLogisticHomeCount(@Param("schoolId") Integer schoolId);

    /**
     * 分校数据统计(总和)
     */
    List<RepairCampusRecordVo> repairCampusTotal();

    /**
     * 分校数据统计(按时间查询)
     */
    List<RepairCampusRecordVo> repairCampus(String startTime, String endTime);

    /**
     * Gives area statistics with no time filter, while repairArea is the same list bounded by
     * startTime and endTime.
     */
    IPage<RepairAreaVo> repairAreaTotal(IPage<RepairAreaVo> page);

    IPage<RepairAreaVo> repairArea(IPage<RepairAreaVo> page, String startTime, String endTime);

    IPage<MaintenanceGoodsVo> maintenanceGoodsTotal(IPage<MaintenanceGoodsVo> page);

    IPage<MaintenanceGoodsVo> maintenanceGoods(IPage<MaintenanceGoodsVo> page,String startTime, String endTime);

    /**
     * Exports return a plain List rather than a page, so every matching row in the time range
     * loads in one call.
     */
    List<RepairAreaVo> repairAreaExport(String startTime, String endTime);

    List<MaintenanceGoodsVo> maintenanceGoodsExport(String startTime, String endTime);

    /**
     * Returns a single object, so MyBatis throws TooManyResultsException if recordId matches more
     * than one row and returns null if it matches none.
     */
    DetailsVo queryDetailData(@Param("recordId") Integer recordId);

    RepairAnalysisVo repairAnalysis(@Param("startTime")String startTime, @Param("endTime")String endTime);

    /**
     * The boxed Integer can be null when the statement yields no row, so callers that unbox it
     * must check.
     */
    Integer queryTimeOut(@Param("startTime")String startTime,@Param("endTime")String endTime);

    RepairSummarizingVo repairSummarizing(@Param("startTime")String startTime,@Param("endTime")String endTime);

    /**
     * Takes no arguments, so nothing from the caller narrows these totals by school or time.
     */
    RepairTotalDataVo repairTotalData();

    /**
     * Keyed by recordId like queryDetailData, and bound by the same single-row rule.
     */
    PrintVo queryPrintData(@Param("recordId")Integer recordId);
}
