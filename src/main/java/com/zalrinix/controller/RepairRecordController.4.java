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
public class RepairRecordController implements RepairRecordControllerAPI {

    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairRecordService repairRecordService;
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
     * Pool order-receiving flow: checks the order and the user's shift,
     * works out any delay minutes, then saves the dispatch, receiving,
     * message and tracking records.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult receiveOrders(int recordId,int userId) throws Exception {
        System.out.println("待处理池接单，报修单ID："+recordId+"，用户ID："+userId);
        try {
            Date nowDate=new Date();
            String dateHour =new SimpleDateFormat("HH:mm").format(new Date());
            int dispatchCount=repairDispatchRecordService.queryDispatchCount(recordId);
            if (dispatchCount>0){return CommonResult.fail("该工单存在待处理人，抢单失败！");}
            //获取报修单
            RepairRecord recordData=repairRecordService.getRepairById(recordId);
            if (recordData==null){return CommonResult.fail("订单不存在，抢单失败！");}
            if (!recordData.getMaintenanceState().equals(eRecordStatu.Dispatch.getValue())){return CommonResult.fail("订单状态错误，抢单失败！");}
            String dateNow=TimeExchange.DateToString(nowDate,"yyyy-MM-dd");
            UserDataVo result=repairUserService.queryUserData(userId,dateNow);
            if (result==null){return CommonResult.fail("非法身份，抢单失败！");}
            if (result.getStartDate()==null||result.getShiftId()==null){return CommonResult.fail("当天未排班，无法接单！");}
            //多排版时间段
            List<String> shifts = Arrays.asList(result.getShiftId().split(","));
            List<RepairShiftSettings> shiftDatas=repairShiftSettingsService.getRepairsByShiftIds(shifts,dateHour);
            if (shiftDatas.size()<=0){return CommonResult.fail("当天未排班，无法接单！");}
            Integer isDuty=recordData.getIsDuty();
            int acceptanceAssessTime=result.getAcceptanceAssessTime();
            int maintenanceAssessTime=result.getMaintenanceAssessTime();
            try {
                if (shiftDatas.size()>0){
                    Optional<RepairShiftSettings> shiftData=shiftDatas.stream().filter((e) -> nowDate.before(TimeExchange.StringToDate(dateNow +" "+e.getEndTime()+":00","yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                    if (shiftData!=null){
                        if (shiftData.isPresent()){
                            if (shiftData.get().getIsDuty()==1){
                                isDuty=1;
                            }
                        }
                    }
                }
                //班次最大时间
                Date workTime=TimeExchange.StringToDate(dateNow +" "+shiftDatas.get(0).getEndTime()+":00","yyyy-MM-dd HH:mm:ss");
                //如果超过今天的排班时间，报修单设置为当值
                if (workTime.before(nowDate)){isDuty=1;}
                //如果报修单不是当值
                if (isDuty==0){
                    //获得时间段集合
                    List<timeVo> tvs= DelayedUtils.timeVos(shiftDatas);
                    for (int i=0;i<tvs.size();i++){
                        Date startWorkTime=TimeExchange.StringToDate(dateNow+" "+tvs.get(i).getStart()+":00","yyyy-MM-dd HH:mm:ss");
                        Date endWorkTime=TimeExchange.StringToDate(dateNow+" "+tvs.get(i).getEnd()+":00","yyyy-MM-dd HH:mm:ss");
                        //如果在时间段之前，计算分钟的时间差
                        if (nowDate.before(startWorkTime)||(nowDate.equals(startWorkTime)&&i==0)){
                            int minute=TimeExchange.getOffsetMinutes(nowDate,startWorkTime);
                            //工作结束时间分钟数
                            int workMinte=TimeExchange.getOffsetMinutes(nowDate,endWorkTime);
                            //待接单时间标准 +时间差
                            acceptanceAssessTime=acceptanceAssessTime+minute;
                            //如果待接单时间+待接单时间标准 > 工作结束时间
                            acceptanceAssessTime=DelayedUtils.addMinuteStart(tvs,endWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,1);
                            //待维修时间标准 +时间差
                            maintenanceAssessTime=maintenanceAssessTime+minute;
                            //如果待维修时间+待维修时间标准 > 工作结束时间
                            maintenanceAssessTime=DelayedUtils.addMinuteStart(tvs,endWorkTime,maintenanceAssessTime,nowDate,dateNow,workMinte,i,1);
                            break;
                        }else if((startWorkTime.before(nowDate)||startWorkTime.equals(nowDate))&&(nowDate.before(endWorkTime)||nowDate.equals(endWorkTime))){
                            //在时间段之中
                            int workMinte=TimeExchange.getOffsetMinutes(nowDate,endWorkTime);
                            //待接单时间标准 +(1)并且待接单时间标准 >= 工作开始时间 >= 当前时间
                            acceptanceAssessTime=DelayedUtils.addMinuteStart(tvs,endWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,1);
                            //待维修时间标准 +(1)并且待维修时间标准 >= 工作开始时间 >= 当前时间
                            maintenanceAssessTime=DelayedUtils.addMinuteStart(tvs,endWorkTime,maintenanceAssessTime,nowDate,dateNow,workMinte,i,1);
                            break;
                        }
                        else {
                            Date nextStartWorkTime=TimeExchange.StringToDate(dateNow+" "+tvs.get(i+1).getStart()+":00","yyyy-MM-dd HH:mm:ss");
                            if ((endWorkTime.before(nowDate)||endWorkTime.equals(nowDate))&&(nowDate.before(nextStartWorkTime)||nowDate.equals(nextStartWorkTime))){
                                //在时间段之后，两个时间段之间
                                Date nextEndWorkTime=TimeExchange.StringToDate(dateNow+" "+tvs.get(i+1).getEnd()+":00","yyyy-MM-dd HH:mm:ss");
                                //计算当前时间与下一次班次开始时间与结束时间的分钟数
                                //将上次结束工作时间分钟数+当前时间与下一次开始时间分钟数
                                int minute=TimeExchange.getOffsetMinutes(nowDate,nextStartWorkTime);
                                int workMinte=TimeExchange.getOffsetMinutes(nowDate,nextEndWorkTime);
                                acceptanceAssessTime=acceptanceAssessTime+minute;
                                acceptanceAssessTime=DelayedUtils.addMinuteStart(tvs,nextEndWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,2);
                                maintenanceAssessTime=maintenanceAssessTime+minute;
                                maintenanceAssessTime=DelayedUtils.addMinuteStart(tvs,nextEndWorkTime,maintenanceAssessTime,nowDate,dateNow,workMinte,i,2);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("待处理池接单延时，异常原因"+e.getMessage());
                throw new Exception("延时异常，抢单失败！");
            }
            //修改报修单
            recordData.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            recordData.setMaintenancerId(String.valueOf(userId));
            recordData.setMaintenancerName(result.getUserName());
            recordData.setMaintenancerPhone(result.getUserPhone());
            recordData.setIsDuty(isDuty);
            int updateRecord =repairRecordService.updateRepairRecord(recordData);
            if (updateRecord<=0) {
                System.out.println("待处理池接单更新报修单失败");
                throw new Exception("抢单失败！");
            }
            //添加工单
            RepairDispatchRecord rdr=new RepairDispatchRecord();
            rdr.setRecordId(recordId);
            rdr.setUsersId(userId);
            rdr.setAssignedTime(nowDate);
            rdr.setAcceptanceAssessTime(acceptanceAssessTime);
            rdr.setReceivingTime(nowDate);
            rdr.setOrderType(0);
            rdr.setIsLoseEfficacy(0);
            int dispatch= repairDispatchRecordService.insertRepairDispatchRecord(rdr);
            if (dispatch<=0) {
                System.out.println("待处理池接单更新被派单表失败");
                throw new Exception("抢单失败！");
            }
            //待处理池抢单，模拟派单接单表
            RepairReceiving rr=new RepairReceiving();
            rr.setRecordId(recordId);
            rr.setDispatchId(rdr.getId());
            rr.setUserId(userId);
            rr.setReceivingTime(nowDate);
            rr.setMaintenanceAssessTime(maintenanceAssessTime);
            rr.setIsLoseEfficacy(0);
            int receive= repairReceivingService.insertRepairReceiving(rr);
            if (receive<=0) {
                System.out.println("待处理池接单更新接单表失败");
                throw new Exception("抢单失败！");
            }
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(recordData.getUserId());
            rsm.setContent("工单已被"+recordData.getMaintenancerName()+"接单，电话"+recordData.getMaintenancerPhone()+"，师傅会尽快上门维修。");
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm<=0) {
                System.out.println("待处理池接单更新系统信息表失败");
                throw new Exception("抢单失败！");
            }
            //进度条数据
            RepairTrackRecord rtr=new RepairTrackRecord();
            rtr.setRecordId(recordId);
            rtr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            rtr.setContent("已接单");
            rtr.setUserId(userId);
            rtr.setUserZzstr("维修师傅");
            int insertRtr=repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr<=0) {
                System.out.println("待处理池接单更新进度表失败");
                throw new Exception("抢单失败！");
            }
        } catch (Exception e) {
            System.out.println("待处理池接单失败1，异常信息："+e.getMessage());
            throw new Exception("抢单失败！");
        }
        return CommonResult.ok("工单已被您接单，请和用户确认上门维修时间");
    }
}
