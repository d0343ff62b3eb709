package com.zalrinix.controller;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.DelayedUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.UserDataVo;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI{

    @Autowired
    private RepairUserService repairUserService;//维修员服务层

    @Autowired
    private RepairRecordService repairRecordService;//报修单服务层

    @Autowired
    private RepairReceivingService repairReceivingService;

    @Autowired
    private RepairTrackRecordService repairTrackRecordService;

    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    /**
     * 接单
     *
     * @param recordId 报修单ID
     * @param userId 维修员ID
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public CommonResult receiveOwnOrders(int recordId, int userId) throws Exception {
        try{
            Date nowDate = new Date();
            String dateHour = new SimpleDateFormat("HH:mm").format(new Date());
            // 获取报修单
            RepairRecord recordData = repairRecordService.getRepairById(recordId);
            if (recordData == null) {
                return CommonResult.fail("订单不存在，接单失败！");
            }

            if ((!recordData.getMaintenanceState().equals(eRecordStatu.Dispatch.getValue()))
                    &&recordData.getIsCollaborate()!=1) {
                return CommonResult.fail("订单状态错误，接单失败！");
            }

            // 获取派单数据
            List<RepairDispatchRecord> rdrs = repairDispatchRecordService.queryDispatchByRecordId(recordId);
            RepairDispatchRecord dispatch = null;
            if(rdrs!=null&&rdrs.size()>0){
                Optional<RepairDispatchRecord> data=rdrs.stream().filter(e->e.getUsersId().equals(userId)).findFirst();
                if(data==null||!data.isPresent()){
                    return CommonResult.fail("该工单存在待处理人，接单失败");
                }
                dispatch=data.get();
            }

            // 获取用户
            String dateNow = TimeExchange.DateToString(nowDate, "yyyy-MM-dd");
            UserDataVo result = repairUserService.queryUserData(userId,dateNow);
            if (result == null) {
                return CommonResult.fail("非法身份，接单失败！");
            }
            if(result.getStartDate()==null||result.getShiftId()==null)
            {
                return CommonResult.fail("当天未排班，无法接单！");
            }
            if (result.getArticleId() == null ) {
                return CommonResult.fail("无法维修该种类物品！");
            }
            long count=Arrays.asList(result.getArticleId().split(",")).stream().filter(e->e.equals(recordData.getArticleId().toString())).count();
            if(count<=0)
            {
                return CommonResult.fail("无法维修该种类物品！");
            }
            //维修员是否在值班时间段执行接单操作

            List<String> shifts=Arrays.asList(result.getShiftId().split(","));
            List<RepairShiftSettings> shiftDatas=repairShiftSettingsService.getRepairsByShiftIds(shifts,dateHour);
            if(shiftDatas.size()<=0)
            {
                return CommonResult.fail("当天未排班，无法接单！");
            }
            Integer isDuty=recordData.getIsDuty();
            if(shiftDatas.size()>0)
            {
                Optional<RepairShiftSettings> shiftData=shiftDatas.stream().filter(e->nowDate.before(TimeExchange.StringToDate(dateNow+" "+e.getEndTime()+":00","yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                if(shiftData!=null&&shiftData.isPresent()&&shiftData.get().getIsDuty()==1)
                {
                    isDuty=1;
                    recordData.setIsDuty(isDuty);
                }
            }
            //计算维修时多次调休时间
            int maintenanceAssessTime = result.getMaintenanceAssessTime();
            if(recordData.getIsDuty()!=1) {
                Date workTime = TimeExchange.StringToDate(dateNow + " " + shiftDatas.get(0).getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                if(workTime.before(nowDate)){
                }
                    if (nowDate.before(workTime)) {
                        //判断接单当前在哪个时间内
                        List<timeVo> tvs = DelayedUtils.timeVos(shiftDatas);
                        for (int i = 0; i < tvs.size(); i++) {
                            Date startWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
                            Date endWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
                            if (nowDate.before(startWorkTime) || (nowDate.equals(startWorkTime) && i == 0)) {
                                int minute = TimeExchange.getOffsetMinutes(nowDate, startWorkTime);
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                maintenanceAssessTime += minute;
                                maintenanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, maintenanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            } else if ((startWorkTime.before(nowDate) || startWorkTime.equals(nowDate)) && (nowDate.before(endWorkTime) || nowDate.equals(endWorkTime))) {
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                maintenanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, maintenanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            } else {
                                Date nextStartWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
                                if ((endWorkTime.before(nowDate) || endWorkTime.equals(nowDate)) && (nowDate.before(nextStartWorkTime) || nowDate.equals(nextStartWorkTime))) {
                                    Date nextEndWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
                                    int minute = TimeExchange.getOffsetMinutes(nowDate, nextStartWorkTime);
                                    int workMinte = TimeExchange.getOffsetMinutes(nowDate, nextEndWorkTime);
                                    maintenanceAssessTime += minute;
                                    maintenanceAssessTime = DelayedUtils.addMinuteStart(tvs, nextEndWorkTime, maintenanceAssessTime, nowDate, dateNow, workMinte, i, 2);
                                    break;
                                }
                            }
                        }


                }
            }

            // 其他派单人员都已接单时，报修单进入维修状态
            if(rdrs.size()>0)
            {
                long data=rdrs.stream().filter(e->!e.getUsersId().equals(userId)&&e.getReceivingTime()==null).count();
                if(data<=0)
                {
                    recordData.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                    String mi=recordData.getMaintenancerId()==null?String.valueOf(userId):recordData.getMaintenancerId()+","+String.valueOf(userId);
                    recordData.setMaintenancerId(mi);
                    recordData.setMaintenancerName(result.getUserName());
                    recordData.setMaintenancerPhone(result.getUserPhone());
                    recordData.setIsDuty(isDuty);
                    int updateRecord = repairRecordService.updateRepairRecord(recordData);
                    if(updateRecord<=0)
                    {
                        throw  new Exception("接单失败！");
                    }
                }
            }

            int disId=0;
            if(dispatch==null)
            {
                dispatch = new RepairDispatchRecord();
                dispatch.setAssignedTime(new Date());
                dispatch.setAcceptanceAssessTime(result.getAcceptanceAssessTime());
                dispatch.setOrderType(0);
                dispatch.setIsLoseEfficacy(0);
                dispatch.setUsersId(userId);
                dispatch.setReceivingTime(nowDate);
                int insertDispatch = repairDispatchRecordService.insertRepairDispatchRecord(dispatch);
                if (insertDispatch <= 0) {
                    throw new Exception("接单失败！");
                }
                disId=insertDispatch;
            }else{
                dispatch.setReceivingTime(nowDate);
                int updateDispatch = repairDispatchRecordService.updateRepairDispatchRecord(dispatch);
                if (updateDispatch <= 0) {
                    throw new Exception("接单失败！");
                }
                disId=dispatch.getId();
            }


            RepairReceiving rr = new RepairReceiving();
            rr.setRecordId(recordId);
            rr.setDispatchId(disId);
            rr.setUserId(userId);
            rr.setReceivingTime(new Date());
            rr.setMaintenanceAssessTime(maintenanceAssessTime);
            rr.setIsLoseEfficacy(0);
            int receive = repairReceivingService.insertRepairReceiving(rr);
            if(receive<=0)
            {
                throw  new Exception("接单失败！");
            }


            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(userId);
            rsm.setContent("工单已被"+result.getUserName()+"接单，电话"+result.getUserPhone()+"，师傅会尽快上门维修。");
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if(insertRsm<=0)
            {
                throw  new Exception("报修单提交失败！");
            }

            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(recordId);
            rtr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            rtr.setContent("已接单");
            rtr.setUserId(userId);
            rtr.setUserZzstr("维修师傅");
            int insertRtr=repairTrackRecordService.insertRepairTrackRecord(rtr);
            if(insertRtr<=0)
            {
                throw  new Exception("接单失败");
            }
        }
        catch (Exception e){
            throw new Exception("接单失败！");
        }
        return CommonResult.ok("工单已被您接单，请和用户确认上门维修时间");
    }

}
