package com.zalrinix.controller;

import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.CollaborateRecordVo;
import com.zalrinix.model.vo.MaintenanceTechnicianVo;
import com.zalrinix.model.vo.MyRepairRecordVo;
import com.zalrinix.model.vo.RepairCardNumberVo;
import com.zalrinix.model.vo.RepairManageCountVo;
import com.zalrinix.model.vo.RepairRecordCountVo;
import com.zalrinix.model.vo.RepairRecordPageVo;
import com.zalrinix.model.vo.RepairRecordTimeoutPageVo;
import com.zalrinix.model.vo.RepairTechnicianVo;
import com.zalrinix.model.vo.pendingOrderVo;
import com.zalrinix.services.RepairCollaborateRecordService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairLeaveMessageService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairUserService;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    //============== 全局配置相关 =====================

 @Autowired
    private WeiXiaoUtil weiXiaoUtil;

    //============== 业务层相关 =====================
    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairEvaluateService repairEvaluateService;

    @Autowired
    private RepairConsumablesService repairConsumablesService;

    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    @Autowired
    private RepairCollaborateRecordService repairCollaborateRecordService;

    /**
     * 根据用户id查询报修记录
     * @param userId
     */
    @Override
    public CommonResult getRepairRecordsByUserId(int currentPage, int pageCount, int userId, int state) {

        PageUtils<MyRepairRecordVo> result = repairRecordService.queryMyRepairRecordList(currentPage, pageCount, state, userId);

        List<Integer> recordIds = result.getList().stream().map(MyRepairRecordVo::getId).collect(Collectors.toList());

        //附加查找报修记录的消耗品
        List<RepairConsumables> rcs = repairConsumablesService.getRepairsByRecordIds(recordIds);

        //获取该界面下的评论
        List<RepairEvaluate> evaluates = repairEvaluateService.getRepairByRecordIds(recordIds);

        for (MyRepairRecordVo r : result.getList()) {
            //是否已评论
            long count = evaluates.stream().filter(e -> e.getRecordId().equals(r.getId())).count();

            r.setState(eRecordStatu.stringOf(r.getStateId()));
            r.setImages(Arrays.asList(r.getImage().split(",")));
            //设置该工单下的所有消耗品
            List<RepairConsumables> datas = rcs.stream().filter(e -> e.getRecordId().equals(r.getId())).collect(Collectors.toList());
            r.setConsumables(datas);

            //未评论并且状态为完成的才需要评论
            r.setEvaluate(count <= 0 && r.getStateId() == eRecordStatu.Finished.getValue() ? 1 : 0);
        }

        return CommonResult.ok(result);
    }

    /**
     * 查询维修记录数量
     * @param userId
     */
    @Override
    public CommonResult getRepairRecordCountByUserId(int userId) {

        RepairRecordCountVo result = repairRecordService.getRepairRecordCount(userId);

        return CommonResult.ok(result);
    }

    /**
     * 根据维修师傅ID，查询工单数量统计
     * @param userId
     */
    @Override
    public CommonResult getTechnicianCountByUserId(int userId) {

        //获取当前用户
        RepairUser user = repairUserService.getRepairById(userId);
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        MaintenanceTechnicianVo result = repairRecordService.queryRepairTechnicianCount(userId, dateNow, user.getSchoolId());

        return CommonResult.ok(result);
    }

    /**
     * 根据维修师傅ID，查询工单数据
     * @param userId
     */
    @Override
    public CommonResult getTechniciansByUserId(int currentPage, int pageCount, int userId, int state) {

        //获取当前用户
        RepairUser user = repairUserService.getRepairById(userId);
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        PageUtils<RepairTechnicianVo> result = null;
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        switch (state) {
            case 1:
                //待接单查询
                result = repairRecordService.queryPendingOrderList(currentPage, pageCount, userId, dateNow, user.getSchoolId());
                break;
            case 2:
                //维修中查询
                result = repairRecordService.queryRepairOrderList(currentPage, pageCount, userId, dateNow, user.getSchoolId());
                break;
            case 3:
                //滞留查询
                result = repairRecordService.queryTimeoutOrderList(currentPage, pageCount, userId, dateNow, user.getSchoolId());

                for(RepairTechnicianVo re : result.getList()){
                	re.setState(eRecordStatu.stringOf(re.getMaintenanceState()));
                }
                break;
            case 4:
                //待审核查询
                result = repairRecordService.queryExamineOrderList(currentPage, pageCount, userId, user.getSchoolId());
                break;
        }

        if (result.getList().size() > 0) {
            //获取消耗品
            List<Integer> recordIds = result.getList().stream().map(RepairTechnicianVo::getId).collect(Collectors.toList());
            List<RepairConsumables> consumables = repairConsumablesService.getRepairsByRecordIds(recordIds);
            for (RepairTechnicianVo data : result.getList()) {
                List<RepairConsumables> datas = consumables.stream().filter(e -> e.getRecordId().equals(data.getId())).collect(Collectors.toList());
                data.setGoodsList(datas);
            }
        }

        return CommonResult.ok(result);
    }

    /**
     * 报修人催促接单
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult repairRecordReminder(int recordId) throws Exception {

        //获取工单数据
        RepairRecord record = repairRecordService.getRepairById(recordId);
        if (record == null) {
            return CommonResult.fail("报修工单数据无效，催单失败");
        }

        //工单状态在已完成之前才可以催单
        if (record.getMaintenanceState().intValue() >= eRecordStatu.Finished.getValue()) {
            return CommonResult.fail("当前报修工单状态不支持催单操作");
        }

        List<String> cardnumber = new ArrayList<>();
        List<Integer> userIds = new ArrayList<>();

        //获取该工单分配记录数据
        List<RepairCardNumberVo> cardNumbers = repairDispatchRecordService.queryRepairCardNumber(recordId);
        if (cardNumbers.size() <= 0) {
            //没有分配记录数据，就寻找Monitor身份的用户接收消息
            List<Integer> uz = new ArrayList<>();
            uz.add(eUserZZ.Monitor.getValue());
            List<RepairUser> users = repairUserService.getRepairByUserZZ(uz, record.getSchoolId());

            cardnumber = users.stream().map(RepairUser::getCardNumber).collect(Collectors.toList());
            userIds = users.stream().map(RepairUser::getId).collect(Collectors.toList());
        } else {
            //有分配记录的工单，就只发消息和通知给分配记录上的人员
            cardnumber = cardNumbers.stream().map(RepairCardNumberVo::getCardNumber).collect(Collectors.toList());
            userIds = cardNumbers.stream().map(RepairCardNumberVo::getUserId).collect(Collectors.toList());
        }
        if (cardnumber.size() <= 0) {
            return CommonResult.fail("当前工单无接收人，催单失败");
        }

        //批量添加系统消息
        List<RepairSystemMessages> rsms = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(userIds.get(i));
            rsm.setContent("您有工单用户催促，请尽快处理！");

            rsms.add(rsm);
        }

        try {
            boolean insertS = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertS) {
                throw new Exception("催单失败！");
            }

            //发送微信消息
            String content = MessageFormat.format("【报修系统】维修师傅，你好，工单{0}用户催单，请及时处理，谢谢！", record.getRecordNo());
            CommonResult result = weiXiaoUtil.sendNotice(cardnumber, "报修工单催单", "催单", content, null);
            if (!result.getCode().equals("200")) {
                throw new Exception("催单失败！");
            }
        } catch (Exception e) {
            throw new Exception("催单失败！");
        }

        return CommonResult.ok("催单成功");
    }

    /**
     * 管理端查询工单数量
     */
    @Override
    public CommonResult queryManageCount(Integer schoolId, @RequestHeader("user_head")String userhead, String keyWord, String startTime, String endTime, String maintenanceName)
    {
        // 处理时间
        if (startTime != null && endTime != null)
        {
            try {
                Date start =TimeExchange.StringToDate(startTime,"yyyy-MM-dd");
                Date end = TimeExchange.StringToDate(endTime,"yyyy-MM-dd");
                startTime = TimeExchange.getStartOfDayStr(start);
                endTime = TimeExchange.getEndOfDayStr(end);
            }catch (Exception e){
            }
        }
        RepairManageCountVo result = repairRecordService.queryManageCount( schoolId, keyWord, startTime, endTime, maintenanceName);
        return CommonResult.ok(result);
    }

    /**
     * 管理端查询工单列表
     */
    @Override
    public CommonResult queryManagePage(int currentPage, int pageCount, @RequestHeader("user_head")String userhead, int state, String keyWord, String startTime, String endTime, Integer schoolId, String maintenanceName)
    {
        // 处理时间
        if (startTime != null && endTime != null){
            try {
                Date start =TimeExchange.StringToDate(startTime,"yyyy-MM-dd");
                Date end = TimeExchange.StringToDate(endTime,"yyyy-MM-dd");
                startTime = TimeExchange.getStartOfDayStr(start);
                endTime = TimeExchange.getEndOfDayStr(end);
            }catch (Exception e){
            }

        }

        PageUtils<RepairRecordPageVo> result = null;
        String stateStr = null;

        switch (state) {
            case 0://全部 排除滞留
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList()) {
                    if (r.getMaintenanceState() == 1) {
                        r.setState("待接单");
                        r.setClose(1);
                        if(r.getMaintenancerName()!=null)r.setDelayed(1);
                    } else if (r.getMaintenanceState() == 2) {
                        r.setState("维修中");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == 3) {
                        r.setState("待处理");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == 4) {
                        r.setState("待确认");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == 5 || r.getMaintenanceState() == 6) {
                        r.setState(r.getMaintenanceState() == 5 ? "转单待审核" : "协作待审核");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == 7) {
                        r.setState("已完成");
                    } else if (r.getMaintenanceState() == 8) {
                        r.setState("已取消");
                    } else if (r.getMaintenanceState() == 9) {
                        r.setState("已关单");
                    }
                }
                break;
            case 1://待接单
                stateStr = "=1)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("待接单");
                    r.setClose(1);
                    if(r.getMaintenancerName()!=null)r.setDelayed(1);
                }
                break;
            case 2://维修中
                stateStr = "=2)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("维修中");
                    r.setDelayed(1);
                }
                break;
            case 3://待处理
                stateStr = "=3)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("待处理");
                    r.setDelayed(1);
                }
                break;
            case 4://待审核(转单待审核、协作待审核、转线下待审核)
                stateStr = "=5 or rr.maintenance_state = 6 or rr.maintenance_state = 11)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState(r.getMaintenanceState() == 5 ? "转单待审核" : (r.getMaintenanceState() == 6 ? "协作待审核" : "转线下待审核"));
                    r.setDelayed(1);
                }
                break;
            case 5://已完成
                stateStr = "=7)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("已完成");
                }
                break;
            case 6://已取消
                stateStr = "=8)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("已取消");
                }
                break;
            case 7://已关单
                stateStr = "=9)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("已关单");
                }
                break;
            case 8://滞留
                PageUtils<RepairRecordTimeoutPageVo> timeoutResult = repairRecordService.queryTimeout(currentPage, pageCount, keyWord, startTime, endTime, schoolId, maintenanceName);
                List<RepairRecordPageVo> pages = new ArrayList<RepairRecordPageVo>();
                for (RepairRecordTimeoutPageVo r : timeoutResult.getList())
                {
                	   RepairRecordPageVo page=new  RepairRecordPageVo();
                	   page.setId(r.getId());
                	   page.setRecordNo(r.getRecordNo());
                	   page.setAreaName(r.getAreaName());
                	   page.setUserId(r.getUserId());
                	   page.setUserName(r.getUserName());
                	   page.setUserPhone(r.getUserPhone());
                	   page.setArticleName(r.getArticleName());
                	   page.setDescription(r.getDescription());
                	   page.setSchoolId(r.getSchoolId());
                	   page.setMaintenanceState(r.getMaintenanceState());
                	  
                	   List<String> timeoutStr =new ArrayList<String>();
                	   if(r.getTimeoutStr()!=null)
                	   {
                		   timeoutStr.add(r.getTimeoutStr());
                	   }
                	   if(r.getMaintenanceTimeout()!=null)
                	   {
                		   timeoutStr.add(r.getMaintenanceTimeout());
                	   }
                	   page.setState(StringUtils.join(timeoutStr, ','));
                	   page.setReportTime(r.getReportTime());
                	   page.setMaintenancerName(r.getMaintenancerName());
                	   
                	   pages.add(page);
                }
                result =new PageUtils<RepairRecordPageVo>(pages, timeoutResult.getTotalCount()
                        , timeoutResult.getPageSize(), timeoutResult.getCurrPage());
                break;
            case 9://转线下
                stateStr = "=10)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState("转线下");
                }
            default:
                break;
        }

        if (result.getList().size() > 0)
        {
            List<Integer> recordIds = result.getList().stream().map(RepairRecordPageVo::getId).collect(Collectors.toList());

            if(state == 0 || state == 1 || state == 3)//全部、待接单、待处理
            {
                List<RepairDispatchRecord> disps = null;
                //获取分配记录
                disps = repairDispatchRecordService.queryRepairDispatch(recordIds);
                for (RepairRecordPageVo r : result.getList())
                {
                    if (r.getMaintenanceState() == eRecordStatu.Dispatch.getValue())
                    {
                        long count = disps.stream().filter(e1 -> e1.getRecordId().equals(r.getId())).count();
                        //设置是否暂未分配
                        r.setDispatch(count > 0 ? 0 : 1);
                    }
                }
            }

            if(state == 0 || state == 4)//全部、待审核
            {
                List<CollaborateRecordVo> collaborates = null;
                //获取协作记录
                collaborates = repairCollaborateRecordService.queryRepairCollaborate(recordIds);
                for (RepairRecordPageVo r : result.getList())
                {
                    if (r.getMaintenanceState() == eRecordStatu.Collaborate.getValue())//协作待审核
                    {
                        long collaborate = collaborates.stream().filter(e1 -> e1.getRecordId() == r.getId() && e1.getState().equals("协作")).count();
                        //设置是否有协作记录
                        r.setCollaborate(collaborate > 0 ? 1 : 0);
                    } else if(r.getMaintenanceState() == eRecordStatu.Transfer.getValue())//转单待审核
                    {
                        long transfer = collaborates.stream().filter(e1 -> e1.getRecordId() == r.getId() && e1.getState().equals("转单")).count();
                        //设置是否有转单记录
                        r.setTransfer(transfer > 0 ? 1 : 0);
                    }else if(r.getMaintenanceState() == eRecordStatu.OfflineReview.getValue())//线下待审核
                    {
                        long offline = collaborates.stream().filter(e1 -> e1.getRecordId() == r.getId() && e1.getState().equals("转线下")).count();
                        //设置是否有转线下记录
                        r.setOffline(offline > 0 ? 1 : 0);
                    }
                }
            }

            if(state == 0 || state == 3) //全部、待处理
            {
                //获取消耗品（申请、待协作、待转等状态时使用）
                List<RepairConsumables> consumables = repairConsumablesService.getRepairsByRecordIds(recordIds);
                for (RepairRecordPageVo r : result.getList())
                {
                    if (r.getMaintenanceState() == eRecordStatu.ToLogistics.getValue()
                            ||r.getMaintenanceState() == eRecordStatu.Transfer.getValue()
                            ||r.getMaintenanceState() == eRecordStatu.Collaborate.getValue())
                    {
                        long consumable =  consumables.stream().filter(e -> e.getRecordId().intValue() == r.getId()).count();
                        //设置是否有更换物品
                        r.setChangePrice(consumable > 0 ? 1 : 0);
                    }
                }
            }

            //获取留言
            List<RepairLeaveMessage> messages = repairLeaveMessageService.getRepairsByRecordIds(recordIds);
            for (RepairRecordPageVo r : result.getList())
            {
                List<RepairLeaveMessage> alls = messages.stream().filter(e1 -> e1.getRecordId().intValue() == r.getId()).collect(Collectors.toList());
                List<RepairLeaveMessage> owns = alls.stream().filter(e1 -> e1.getRecordId().intValue() == r.getId() && e1.getSenderId().equals(r.getUserId()))
                        .collect(Collectors.toList());

                //超一半的留言是报修人自己的，说明没有回复
                r.setReply(owns.size() > alls.size() / 2 ? 1 : 0);
            }
        }

        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryPendingOrder(int currentPage, int pageCount, int schoolId) {
        PageUtils<pendingOrderVo> result = repairRecordService.queryPendingOrder(currentPage, pageCount,schoolId);
        return CommonResult.ok(result);
    }
}
