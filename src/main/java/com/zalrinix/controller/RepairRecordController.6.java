package com.zalrinix.controller;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.DelayedUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.enumModel.eDispatchType;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.ReceiveSendOrdersRequest;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.model.request.transferRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairTransferRecordService;
import com.zalrinix.services.RepairUserService;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {
    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairAdminService repairAdminService;
    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairTrackRecordService repairTrackRecordService;

    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;

    @Autowired
    private RepairTransferRecordService repairTransferRecordService;

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    /**
     * 手动派单
     * 1.保存派发记录与工单状态
     * 2.添加系统信息 告知维修师傅有人派单
     * 3.记录动态信息
     * */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult receiveSendOrders(ReceiveSendOrdersRequest rsor, @RequestHeader("user_head") String userhead, BindingResult bindingResult) throws Exception {
        if(bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        RepairRecord rr = repairRecordService.getById(rsor.getRecordId());
        if(rr == null) return CommonResult.fail("维修单数据失效，派单失败");
        if(rr.getMaintenanceState() != eRecordStatu.Dispatch.getValue()) return CommonResult.fail("维修单状态异常，派单失败");
        List<RepairDispatchRecord> repairDis=repairDispatchRecordService.queryDispatchByRecordId(rsor.getRecordId());
        if(repairDis!=null && repairDis.size()>0) return CommonResult.fail("该订单存在待接单师傅，请勿再次派单");

        Integer isDuty=rr.getIsDuty();
        Date nowDate =new Date();
        String dateHour=new SimpleDateFormat("HH:mm").format(new Date());
        String dateNow=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try{
            List<String> shifts = Arrays.asList(rsor.getShiftId().split(",")).stream().distinct().collect(Collectors.toList());
            RepairDispatchRecord rdr=null;
            List<RepairShiftSettings> shiftDatas = repairShiftSettingsService.getRepairsShiftIdByHour(shifts,dateHour);
            List<RepairShiftSettings> datas= shiftDatas.stream().filter(e -> ("," + rsor.getShiftId() + ",").contains("," + e.getId() + ",")).collect(Collectors.toList());
            if(datas.size()>0){
                int acceptanceAssessTime = rsor.getAcceptanceTime();
                try {
                    /**筛选出尚未结束且开始最早的班次，若该班次 isDuty 为 1 则标记 isDuty*/
                    if(shiftDatas.size()>0) {
                        Optional<RepairShiftSettings> shiftData = datas.stream().filter(e -> nowDate.before(TimeExchange.StringToDate(dateNow + " " + e.getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                        if (shiftData !=null && shiftData.isPresent() && shiftData.get().getIsDuty().intValue() == 1) {
                            isDuty = 1;
                        }
                    }

                    /**当前时间已过第一个班次的结束时间时，isDuty 置为 1*/
                    Date workTime=TimeExchange.StringToDate(dateNow + " " + datas.get(0).getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                    if(workTime.before(nowDate)) isDuty=1;

                    if(isDuty==0){
                        List<timeVo> tvs=DelayedUtils.timeVos(datas);
                        for (int i = 0; i < tvs.size(); i++) {
                            Date startWorkTime=TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");//当前值班时间段内的开始时间
                            Date endWorkTime=TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");//当前值班时间段内的结束时间
                            if(nowDate.before(startWorkTime) || (nowDate.equals(startWorkTime) && i==0)){
                                int minute=TimeExchange.getOffsetMinutes(nowDate,startWorkTime);//当前时间到值班开始相差的分钟数
                                int workMinte=TimeExchange.getOffsetMinutes(nowDate,endWorkTime);//当前时间到当前值班结束相差的分钟数
                                acceptanceAssessTime+=minute;
                                acceptanceAssessTime= DelayedUtils.addMinuteStart(tvs,endWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,1);
                                break;
                            }else if((startWorkTime.before(nowDate) || startWorkTime.equals(nowDate)) && (nowDate.before(endWorkTime) || nowDate.equals(endWorkTime))){
                                int workMinte=TimeExchange.getOffsetMinutes(nowDate,endWorkTime);//当前时间到当前值班结束相差的分钟数
                                acceptanceAssessTime= DelayedUtils.addMinuteStart(tvs,endWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,1);
                                break;
                            }else{
                                Date nextStartWorkTime=TimeExchange.StringToDate(dateNow + " " + tvs.get(i +1).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");//下一值班时间段内的开始时间
                                if((endWorkTime.before(nowDate) || endWorkTime.equals(nowDate)) && (nowDate.before(nextStartWorkTime) || nowDate.equals(nextStartWorkTime))){
                                    Date nextEndWorkTime=TimeExchange.StringToDate(dateNow + " " + tvs.get(i +1).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");//下一值班时间段内的结束时间
                                    int minute=TimeExchange.getOffsetMinutes(nowDate,nextStartWorkTime);//当前时间到下个值班开始相差的分钟数
                                    int workMinte=TimeExchange.getOffsetMinutes(nowDate,nextEndWorkTime);//当前时间到下个值班结束相差的分钟数
                                    acceptanceAssessTime+=minute;
                                    acceptanceAssessTime= DelayedUtils.addMinuteStart(tvs,nextEndWorkTime,acceptanceAssessTime,nowDate,dateNow,workMinte,i,2);
                                    break;
                                }
                            }
                        }
                    }
                    rdr=new RepairDispatchRecord();
                    rdr.setAssignedTime(new Date());
                    rdr.setAcceptanceAssessTime(acceptanceAssessTime);
                    rdr.setOrderType(eDispatchType.Send.getValue());
                    rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                }catch (Exception e){
                    throw new Exception("派单失败！");
                }
            }else{
                isDuty=1;
                rdr=new RepairDispatchRecord();
                rdr.setAssignedTime(new Date());
                rdr.setAcceptanceAssessTime(rsor.getAcceptanceTime());
                rdr.setOrderType(eDispatchType.Send.getValue());
                rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
            }

            /**保存派发表与工单状态*/
            rr.setIsDuty(isDuty);
            int result=repairRecordService.updateRepairRecord(rr);
            if(result<=0) throw new Exception("派单失败！");
            if(rdr !=null){
                rdr.setRecordId(rr.getId());
                rdr.setUsersId(rsor.getId());
                int dispatch=repairDispatchRecordService.insertRepairDispatchRecord(rdr);
                if(dispatch<=0) throw new Exception("派单失败！");
            }

            /**添加系统信息*/
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null){
                return CommonResult.fail("操作人信息不合法，无法进行回复！");
            }
            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {  //非超级管理员需要绑定移动端账号
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行审核！");
                }
                senderId = user.getId();
            }
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(rsor.getRecordId());
            rsm.setRecipientId(rsor.getId());
            rsm.setContent("管理员为您派发工单，请尽快处理！");
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if(insertRsm<=0) throw new Exception("派单失败！");

            /**记录动态*/
            RepairTrackRecord rtr=new RepairTrackRecord();
            rtr.setRecordId(rsor.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            rtr.setContent("已派单");
            rtr.setUserId(senderId);
            rtr.setUserZzstr("管理员");
            int insertRtr=repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr<=0) throw new Exception("派单失败");
        }catch (Exception e){
            throw new Exception("派单失败");
        }
        return CommonResult.ok("派单成功");
    }

    /**
     * 获取维修师傅下拉数据
     * */
    @Override
    public CommonResult dropDown(Integer recordId) {
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if(rr==null) return CommonResult.fail("维修单无效，获取维修师傅数据失败");
        Integer buildId=rr.getBuildId();
        Integer articleId=rr.getArticleId();
        Integer schoolId=rr.getSchoolId();
        RepairTransferRecord tdata=repairTransferRecordService.getRepairByRecordId(recordId);
        if(tdata==null) return CommonResult.fail("转单申请无效，获取维修师傅数据失败");
        /**派单属性、申请人属性*/
        List<AutoDispatchUserVo> autoDispatchUserVos = repairUserService.dropDown(buildId,articleId,schoolId,tdata.getUserId());
        return CommonResult.ok(autoDispatchUserVos);
    }

    /**
     * 转单审核
     * 1.更新转单审核记录表
     * 2.更改过期表
     * 3.保存派发记录表
     * 4.更改工单状态
     * 5.消息管理中添加记录
     * 6.保存动态表
     * */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult transfer(transferRequest tr, @RequestHeader("user_head") String userhead,BindingResult bindingResult) throws Exception {
        if(bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        if(eApprovalStatu.Agree.getValue()==tr.getApproverStatu() && tr.getUserId()==null) return CommonResult.fail("被派单师傅不能为空");
        if(tr.getApproverStatu()==eApprovalStatu.Refuse.getValue() && tr.getRefuseRemark()==null) return CommonResult.fail("驳回时，留言不能为空");

        RepairTransferRecord transferRecord = repairTransferRecordService.getById(tr.getId());
        if(transferRecord==null) return CommonResult.fail("转单审核数据为空，审核失败");
        if(transferRecord.getUserId().equals(tr.getUserId())) return CommonResult.fail("无法将申请人作为被转单人员");

        RepairRecord rr = repairRecordService.getRepairById(transferRecord.getRecordId());
        if(rr==null) return CommonResult.fail("维修单数据不存在，审核失败");
        if(rr.getMaintenanceState()!=eRecordStatu.Transfer.getValue()) return CommonResult.fail("维修单状态异常，审核失败");

        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID); //查询操作人信息
        if (operateData == null) {
            return CommonResult.fail("操作人信息不合法，无法进行审核！");
        }
        Integer senderId = 0;
        if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {  //非超级管理员需要绑定移动端账号
            RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
            if (user == null) {
                return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行审核！");
            }
            senderId = user.getId();
        }
        try{

            /**更新转单申请审核记录表*/
            transferRecord.setApproverId(senderId);
            transferRecord.setApprovalStatu(tr.getApproverStatu());
            int insertTransfer=repairTransferRecordService.updateRepairTransferRecord(transferRecord);
            if(insertTransfer<=0) throw new Exception("转单审核失败！");

            /**同意转单时需要给被转单人员派单*/
            if(eApprovalStatu.Agree.getValue() == tr.getApproverStatu()){
                RepairUser repairUser=repairUserService.getById(tr.getUserId());
                if(repairUser==null) return CommonResult.fail("被派单师傅数据异常，审核失败");
                RepairDispatchRecord oldDispatchRecord=new RepairDispatchRecord(); // 更改过期表
                oldDispatchRecord.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                repairDispatchRecordService.updateDispatch(rr.getId(),oldDispatchRecord);

                RepairDispatchRecord repairDispatchRecord=new RepairDispatchRecord(); //保存派发记录表
                repairDispatchRecord.setRecordId(rr.getId());
                repairDispatchRecord.setUsersId(tr.getUserId());
                repairDispatchRecord.setAssignedTime(new Date());
                repairDispatchRecord.setAcceptanceAssessTime(repairUser.getAcceptanceAssessTime());
                repairDispatchRecord.setOrderType(eDispatchType.Transfer.getValue());
                repairDispatchRecord.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                int insertDispatch=repairDispatchRecordService.insertRepairDispatchRecord(repairDispatchRecord);
                if(insertDispatch<=0) throw new Exception("转单审核失败！");
            }

            /**修改工单状态*/
            rr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            int updateRecord=repairRecordService.updateRepairRecord(rr);
            if(updateRecord<=0) throw new Exception("转单审核失败！");

            /**添加消息管理*/
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(transferRecord.getRecordId());
            rsm.setRecipientId(transferRecord.getUserId());
            rsm.setContent( eApprovalStatu.Agree.getValue() == tr.getApproverStatu() ? "您的审核工单已通过！" : "您的审核工单被驳回" +(tr.getRefuseRemark() == null ? "" : "："+ tr.getRefuseRemark()));
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if(insertRsm<=0) throw new Exception("转单审核失败！");

            /**记录日志*/
            RepairTrackRecord repairTrackRecord=new RepairTrackRecord();
            repairTrackRecord.setRecordId(rr.getId());
            repairTrackRecord.setContent("转单审核"+(tr.getRefuseRemark() == null?"":"-"+tr.getRefuseRemark()));
            repairTrackRecord.setMaintenanceState(rr.getMaintenanceState());
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("管理员");
            int insertTrack=repairTrackRecordService.insertRepairTrackRecord(repairTrackRecord);
            if(insertTrack<=0) throw new Exception("转单审核失败！");
        }catch (Exception e){
            throw new Exception("转单审核失败！");
        }
        return CommonResult.ok("转单审核成功");
    }
}
