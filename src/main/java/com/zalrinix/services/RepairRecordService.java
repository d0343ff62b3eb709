package com.zalrinix.services;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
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

import java.util.List;

/**
 * (RepairRecord)表服务接口
 *
 */
public interface RepairRecordService extends IService<RepairRecord> {

    /**
     * 新增维修记录
     *
     * @param repairrecord 维修记录实体类
     * @return 是否新增成功
     */
    int insertRepairRecord(RepairRecord repairrecord);

    /**
     * 更新维修记录
     *
     * @param repairrecord 维修记录实体类
     * @return 是否更新成功
     */
    int updateRepairRecord(RepairRecord repairrecord);

    /**
     * 分页查询维修记录表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param query       关键字
     * @return 返回分页数据
     */
    PageUtils<RepairRecord> queryPageRepairRecords(int currentPage, int pageSize, String query);

    /**
     * 删除维修记录
     *
     * @param id 维修记录ID
     * @return 是否删除成功
     */
    int deleteRepairRecordById(int id);

    /**
     * 根据ID获取维修记录
     *
     * @param id 维修记录ID
     * @return 维修记录实体类
     */
    RepairRecord getRepairById(int id);

    /**
     * 获取所有的维修记录
     *
     * @return 返回所有的维修记录
     */
    List<RepairRecord> getRepairs();

    /**
     * 查询维修记录状态统计
     * @param userId
     * @return
     */
    RepairRecordCountVo getRepairRecordCount(Integer userId);

    /**
     * 查询我的维修记录列表
     * @param currentPage
     * @param pageSize
     * @param state
     * @param userId
     * @return
     */
    PageUtils<MyRepairRecordVo> queryMyRepairRecordList(int currentPage, int pageSize, Integer state, Integer userId);

    /**
     * 查询维修师傅待办工单
     * @param userId
     * @return
     */
    MaintenanceTechnicianVo queryRepairTechnicianCount(Integer userId, String dateNow, Integer schoolId);

    /**
     * 查询维修师傅待接单列表
     * @param currentPage
     * @param pageSize
     * @param repairUserId
     * @param dateNow
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryPendingOrderList(int currentPage, int pageSize, Integer repairUserId, String dateNow, Integer schoolId);

    /**
     * 查询维修师傅已接单列表
     * @param currentPage
     * @param pageSize
     * @param repairUserId
     * @param dateNow
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryRepairOrderList(int currentPage, int pageSize, Integer repairUserId, String dateNow, Integer schoolId);

    /**
     * 查询维修师傅已超时工单列表
     * @param currentPage
     * @param pageSize
     * @param repairUserId
     * @param dateNow
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTimeoutOrderList(int currentPage, int pageSize, Integer repairUserId, String dateNow, Integer schoolId);

    /**
     * 查询维修师傅待审核工单列表
     * @param currentPage
     * @param pageSize
     * @param repairUserId
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryExamineOrderList(int currentPage, int pageSize, Integer repairUserId, Integer schoolId);

    /**
     * 查询维修管理统计
     * @param schoolId
     * @return
     */
    RepairManageCountVo queryManageCount(Integer schoolId, String keyWord, String startTime, String endTime, String maintenanceName);

    /**
     * 查询工单列表-未超时订单列表
     * @param currentPage
     * @param pageSize
     * @param stateStr
     * @param keyWord
     * @param startTime
     * @param endTime
     * @param schoolId
     * @param maintenanceName
     * @return
     */
    PageUtils<RepairRecordPageVo> queryNotTimeout(int currentPage, int pageSize, String stateStr, String keyWord, String startTime, String endTime, Integer schoolId, String maintenanceName);

    /**
     * 查询工单列表-已超时订单列表
     * @param currentPage
     * @param pageSize
     * @param keyWord
     * @param startTime
     * @param endTime
     * @param schoolId
     * @param maintenanceName
     * @return
     */
    PageUtils<RepairRecordTimeoutPageVo> queryTimeout(int currentPage, int pageSize, String keyWord, String startTime, String endTime, Integer schoolId, String maintenanceName);

    /**
     * 查询维修待接单工单列表
     * @param currentPage
     * @param pageSize
     * @return
     */
    PageUtils<pendingOrderVo> queryPendingOrder(int currentPage, int pageSize, int schoolId);

    /**
     * 查询全部待派单工单（自动派单）
     * @return
     */
    List<pendingOrderVo> queryPendingOrder();

    /**
     * 查询某状态下报修时间不晚于dateStr且尚未催缴的工单
     * @param state   工单状态
     * @param dateStr 截止时间
     * @return
     */
    List<RepairRecord> queryRecords(Integer state, String dateStr);

    /**
     * 查询维修工单统计数据
     * @param schoolId
     * @return
     */
    TeamWorkCountVo queryTeamWorkCount(Integer schoolId, String dateNow);

    /**
     * 查询维修团队待审核工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkExamine(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询维修团队待接单工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param dateNow
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkPending(int currentPage, int pageSize, Integer schoolId, String dateNow);

    /**
     * 查询维修团队维修中工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param dateNow
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkMaintenance(int currentPage, int pageSize, Integer schoolId, String dateNow);

    /**
     * 查询维修团队已完工工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkFinished(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询维修团队物流工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkLogistics(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询维修团队超时工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param dateNow
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkTimeout(int currentPage, int pageSize, Integer schoolId, String dateNow);

    /**
     * 查询维修团队关闭工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkClosed(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询维修团队离线工单列表
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<RepairTechnicianVo> queryTeamWorkOffline(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询小程序报表导出-未超时数据（派发工单界面）
     * @param stateStr      工单状态
     * @param keyWord       关键字
     * @param startTime     创建时间-开始时间
     * @param endTime       创建时间-结束时间
     * @param schoolId      校区
     * @return
     */
    List<ReportExportVo> queryNotTimeoutReportExport(String stateStr, String keyWord, String startTime, String endTime, Integer schoolId);

    /**
     * 根据维修单编号查询维修记录
     * @param recordNo
     * @return
     */
    RepairRecord queryRepairByRecordno(String recordNo);

    /**
     * 查询报表导出-已超时数据（派发工单界面）
     * @param keyWord
     * @param startTime
     * @param endTime
     * @param schoolId
     * @return
     */
    List<ReportExportVo> queryTimeoutReportExport(String keyWord, String startTime, String endTime, Integer schoolId);

    /**
     * 查询维修总管首页统计
     * @param userId
     * @param schoolId
     * @return
     */
    MasterHomepageVo queryMasterHomeCount(Integer userId, Integer schoolId);

    /**
     * 查询维修物流首页统计
     * @param schoolId
     * @return
     */
    MasterHomepageVo queryLogisticHomeCount(Integer schoolId);

    /**
     * 校区详细数据-历史总报修记录-已维修记录-已回访记录
     * @return
     */
    List<RepairCampusRecordVo> repairCampusTotal();

    /**
     * 校区详细数据-时间段报修记录-已维修记录-已回访记录
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    List<RepairCampusRecordVo> repairCampus(String startTime, String endTime);

    /**
     * 查询报修区域-历史总
     * @param currentPage
     * @param pageSize
     * @return
     */
    IPage<RepairAreaVo> repairAreaTotal(int currentPage, int pageSize);

    /**
     * 查询报修区域-时间段
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    IPage<RepairAreaVo> repairArea(String startTime, String endTime, int currentPage, int pageSize);

    /**
     * 查询设备项目-历史总-数字
     * @return
     */
    IPage<MaintenanceGoodsVo> maintenanceGoodsTotal(int currentPage, int pageSize);

    /**
     * 查询设备项目-时间段-数字
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    IPage<MaintenanceGoodsVo> maintenanceGoods(String startTime, String endTime, int currentPage, int pageSize);

    /**
     * 查询报修区域-时间段-数字
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    List<RepairAreaVo> repairAreaExport(String startTime, String endTime);

    /**
     * 查询设备项目-时间段-数字
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    List<MaintenanceGoodsVo> maintenanceGoodsExport(String startTime, String endTime);

    /**
     * 报修分析
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    RepairAnalysisVo repairAnalysis(String startTime, String endTime);

    /**
     * 查询环比昨日-超时率
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    Integer queryTimeOut(String startTime, String endTime);

    /**
     * 维修概述
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */
    RepairSummarizingVo repairSummarizing(String startTime, String endTime);

    /**
     * 查询维修详情
     * @param recordId 维修记录ID
     * @return
     */
    DetailsVo queryDetailData(Integer recordId);

    /**
     * 运维数据总计
     * @return
     */
    RepairTotalDataVo repairTotalData();

    /**
     * 查询重复报修-关联
     * @param userId 用户ID
     * @param buildId   楼栋ID
     * @param articleId 报修物品ID
     * @param dateStr   报修时间下限
     * @return
     */
    int queryRepairRepeat(Integer userId, Integer buildId, Integer articleId, String dateStr);

    /**
     * 查询打印维修详情
     * @param recordId
     * @return
     */
    PrintVo queryPrintData(Integer recordId);
}
