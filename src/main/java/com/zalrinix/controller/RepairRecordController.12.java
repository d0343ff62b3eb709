package com.zalrinix.controller;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.collaborateApplyRequest;
import com.zalrinix.model.request.offlineApplyRequest;
import com.zalrinix.model.request.transferApplyRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairTechnicianVo;
import com.zalrinix.model.vo.TeamWorkCountVo;
import com.zalrinix.services.RepairCollaborateRecordService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairOfflineRecordService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairTransferRecordService;
import com.zalrinix.services.RepairUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairTransferRecordService repairTransferRecordService;
    @Autowired
    private RepairOfflineRecordService repairOfflineRecordService;
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
    @Autowired
    private RepairCollaborateRecordService repairCollaborateRecordService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult transferApply(transferApplyRequest data, BindingResult bindingResult) throws Exception {
        try {
            if (bindingResult.hasErrors()) {
                String st = paramUtils.getParamError(bindingResult);
                return CommonResult.fail(st);
            }

            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");
            if (recordData.getMaintenanceState() == eRecordStatu.Transfer.getValue()) {
                return CommonResult.fail("该订单已发起转单审核，请勿重复操作");
            } else if (recordData.getMaintenanceState() != eRecordStatu.Dispatch.getValue()) {
                return CommonResult.fail("待接单的订单才能进行转单申请");
            }

            RepairTransferRecord rtr = new RepairTransferRecord();
            rtr.setRecordId(data.getRecordId());
            rtr.setVoice(data.getVoice());
            rtr.setVoiceLength(data.getVoiceLength());
            rtr.setRemark(data.getRemark());
            rtr.setUserId(data.getUserId());
            rtr.setApprovalStatu(2);

            int result = repairTransferRecordService.insertRepairTransferRecord(rtr);
            if (result <= 0) throw new Exception("申请失败！");

            recordData.setMaintenanceState(eRecordStatu.Transfer.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");

            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(2);
            userZZ.add(3);
            List<RepairUser> users = repairUserService.getRepairByUserZZ(userZZ, recordData.getSchoolId());
            List<RepairSystemMessages> rsms = new ArrayList<>();
            for (RepairUser user : users) {
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(data.getRecordId());
                rsm.setRecipientId(user.getId());
                rsm.setContent("您有一个审核工单，请尽快处理!");
                rsms.add(rsm);
            }
            boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertRsm) throw new Exception("转单审核发起失败！");

            RepairTrackRecord rtrR = new RepairTrackRecord();
            rtrR.setRecordId(data.getRecordId());
            rtrR.setMaintenanceState(eRecordStatu.Transfer.getValue());
            rtrR.setContent("转单审核申请");
            rtrR.setUserId(data.getUserId());
            rtrR.setUserZzstr("维修师傅");
            rtrR.setVoice(data.getVoice());
            rtrR.setVoiceLength(data.getVoiceLength());

            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtrR);
            if (insertRtr <= 0) throw new Exception("转单审核发起失败！");

        } catch (Exception e) {
            throw new Exception("转单审核发起失败！");
        }
        return CommonResult.ok("转单审核发起成功");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult offlineApply(offlineApplyRequest data, BindingResult bindingResult) throws Exception {
        try {
            if (bindingResult.hasErrors()) {
                String st = paramUtils.getParamError(bindingResult);
                return CommonResult.fail(st);
            }

            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");
            if (recordData.getMaintenanceState() == eRecordStatu.OfflineReview.getValue()) {
                return CommonResult.fail("该订单已发起转线下审核，请勿重复操作");
            }

            RepairOfflineRecord ror = new RepairOfflineRecord();
            ror.setRecordId(data.getRecordId());
            ror.setVoice(data.getVoice());
            ror.setVoiceLength(data.getVoiceLength());
            ror.setRemark(data.getRemark());
            ror.setUserId(data.getUserId());
            ror.setApprovalStatu(2);
            ror.setOldRecord(recordData.getMaintenanceState());

            int result = repairOfflineRecordService.insertRepairOfflineRecord(ror);
            if (result <= 0) throw new Exception("申请失败！");

            recordData.setMaintenanceState(eRecordStatu.OfflineReview.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");


            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(2);
            userZZ.add(3);
            List<RepairUser> users = repairUserService.getRepairByUserZZ(userZZ, recordData.getSchoolId());
            List<RepairSystemMessages> rsms = new ArrayList<>();
            for (RepairUser user : users) {
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(data.getRecordId());
                rsm.setRecipientId(user.getId());
                rsm.setContent("您有一个审核工单，请尽快处理!");
                rsms.add(rsm);
            }
            boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertRsm) throw new Exception("转线下审核发起失败！");

            RepairTrackRecord rtrR = new RepairTrackRecord();
            rtrR.setRecordId(data.getRecordId());
            rtrR.setMaintenanceState(eRecordStatu.OfflineReview.getValue());
            rtrR.setContent("转线下审核申请");
            rtrR.setUserId(data.getUserId());
            rtrR.setUserZzstr("维修师傅");
            rtrR.setVoice(data.getVoice());
            rtrR.setVoiceLength(data.getVoiceLength());

            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtrR);
            if (insertRtr <= 0) throw new Exception("转线下审核发起失败！");

        } catch (Exception e) {
            throw new Exception("转线下审核发起失败！");
        }
        return CommonResult.ok("转线下审核发起成功");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult collaborateApply(collaborateApplyRequest data, BindingResult bindingResult) throws Exception {
        try {
            if (bindingResult.hasErrors()) {
                String st = paramUtils.getParamError(bindingResult);
                return CommonResult.fail(st);
            }
            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");

            RepairCollaborateRecord collaborateRecord = repairCollaborateRecordService.getRepairNeByRecordId(data.getRecordId());
            if (collaborateRecord != null) return CommonResult.fail("该订单已发起协作审核，请勿重复操作");

            if (recordData.getMaintenanceState() == eRecordStatu.Collaborate.getValue()) {
                return CommonResult.fail("该订单已发起协作审核，请勿重复操作");
            } else if (recordData.getMaintenanceState() != eRecordStatu.Dispatch.getValue()) {
                return CommonResult.fail("待接单的订单才能进行协作申请");
            }
            long count = data.getCollaborator().stream().filter(e -> e.equals(data.getUserId())).count();
            if (count > 0) {
                return CommonResult.fail("协作人中不能包含当前申请人");
            }

            RepairCollaborateRecord rcr = new RepairCollaborateRecord();
            rcr.setRecordId(data.getRecordId());
            rcr.setVoice(data.getVoice());
            rcr.setVoiceLength(data.getVoiceLength());
            rcr.setRemark(data.getRemark());
            rcr.setUserId(data.getUserId());
            rcr.setApprovalStatu(2);
            rcr.setCollaborator(StringUtils.join(data.getCollaborator(), ','));

            int result = repairCollaborateRecordService.insertRepairCollaborateRecord(rcr);
            if (result <= 0) throw new Exception("申请失败！");

            recordData.setMaintenanceState(eRecordStatu.Collaborate.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");

            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(2);
            userZZ.add(3);
            List<RepairUser> users = repairUserService.getRepairByUserZZ(userZZ, recordData.getSchoolId());
            List<RepairSystemMessages> rsms = new ArrayList<>();
            for (RepairUser user : users) {
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(data.getRecordId());
                rsm.setRecipientId(user.getId());
                rsm.setContent("您有一个审核工单，请尽快处理!");
                rsms.add(rsm);
            }
            boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertRsm) throw new Exception("转单审核发起失败！");

            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(data.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.Collaborate.getValue());
            rtr.setContent("协作审核申请");
            rtr.setUserId(data.getUserId());
            rtr.setUserZzstr("维修师傅");
            rtr.setVoice(data.getVoice());
            rtr.setVoiceLength(data.getVoiceLength());

            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) throw new Exception("协作审核发起失败");

        } catch (Exception e) {
            throw new Exception("协作审核发起失败！");
        }
        return CommonResult.ok("协作审核发起成功");
    }

    @Override
    public CommonResult queryTeamWorkCount(int schoolId) {
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        TeamWorkCountVo result = repairRecordService.queryTeamWorkCount(schoolId, dateNow);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryTeamWorkPage(int currentPage, int pageCount, int state, int schoolId) {
        PageUtils<RepairTechnicianVo> result = null;

        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        switch (state) {
            case 1:
                result = repairRecordService.queryTeamWorkPending(currentPage, pageCount, schoolId, dateNow);
                break;
            case 2:
                result = repairRecordService.queryTeamWorkMaintenance(currentPage, pageCount, schoolId, dateNow);
                break;
            case 3:
                result = repairRecordService.queryTeamWorkTimeout(currentPage, pageCount, schoolId, dateNow);
                break;
            case 4:
                result = repairRecordService.queryTeamWorkExamine(currentPage, pageCount, schoolId);
                break;
            case 5:
                result = repairRecordService.queryTeamWorkFinished(currentPage, pageCount, schoolId);
                break;
            case 6:
                result = repairRecordService.queryTeamWorkLogistics(currentPage, pageCount, schoolId);
                break;
            case 7:
                result = repairRecordService.queryTeamWorkClosed(currentPage, pageCount, schoolId);
                break;
            case 8:
                result = repairRecordService.queryTeamWorkOffline(currentPage, pageCount, schoolId);
                break;
        }

        // an unknown state leaves result null
        if (result != null && result.getList().size() > 0) {
            List<Integer> recordIds = result.getList().stream().map(RepairTechnicianVo::getId).collect(Collectors.toList());
            List<RepairConsumables> consumables = repairConsumablesService.getRepairsByRecordIds(recordIds);

            for (RepairTechnicianVo data : result.getList()) {
                List<RepairConsumables> datas = consumables.stream().filter(e -> e.getRecordId().equals(data.getId())).collect(Collectors.toList());
                data.setGoodsList(datas);
            }
        }

        return CommonResult.ok(result);
    }
}
