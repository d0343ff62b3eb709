package com.zalrinix.controller;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.enumModel.eDispatchType;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.cooperationOrdersRequest;
import com.zalrinix.model.request.transferRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.AlterPriceShowVo;
import com.zalrinix.model.vo.CollaborateDataVo;
import com.zalrinix.model.vo.CollaborateDetailVo;
import com.zalrinix.model.vo.DetailsVo;
import com.zalrinix.model.vo.OfflineDetailVo;
import com.zalrinix.model.vo.TrackDetailsVo;
import com.zalrinix.model.vo.TransferDetailVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairArticleTypeService;
import com.zalrinix.services.RepairCollaborateRecordService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairOfflineRecordService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairTransferRecordService;
import com.zalrinix.services.RepairUserService;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Review and detail endpoints for repair orders. Offline and collaboration reviews change the
 * order state, notify the applicant and add a track entry in one transaction.
 */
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
    private RepairArticleTypeService repairArticleTypeService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairTransferRecordService repairTransferRecordService;
    @Autowired
    private RepairOfflineRecordService repairOfflineRecordService;
    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
    @Autowired
    private RepairCollaborateRecordService repairCollaborateRecordService;

    /**
     * 转线下审核
     **/
    @Override
    @Transactional(rollbackFor = Exception.class)// 添加事务注解
    public CommonResult offline(transferRequest tr, @RequestHeader("user_head") String userhead, BindingResult bindingResult) throws Exception {

        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }

        // Agreeing needs a target user and refusing needs a remark. Both are checked before any
        // lookup or write.
        if (eApprovalStatu.Agree.getValue() == tr.getApproverStatu() && tr.getUserId() == null) {
            return CommonResult.fail("被转线下师傅不能为空");
        }
        if (tr.getApproverStatu() == eApprovalStatu.Refuse.getValue() && tr.getRefuseRemark() == null) {
            return CommonResult.fail("驳回时，留言不能为空");
        }

        RepairOfflineRecord offlineRecord = repairOfflineRecordService.getById(tr.getId());
        if (offlineRecord == null) {
            return CommonResult.fail("转线下审核数据为空，审核失败");
        }
        // On refusal the target user id may be null; equals then returns false and the check
        // passes.
        if (offlineRecord.getUserId().equals(tr.getUserId())) {
            return CommonResult.fail("无法将申请人作为被转线下人员");
        }

        RepairRecord rr = repairRecordService.getRepairById(offlineRecord.getRecordId());
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，审核失败");
        }

        // The review is only allowed while the order is waiting for offline review. This stops a
        // second review of the same order.
        if (rr.getMaintenanceState() != eRecordStatu.OfflineReview.getValue()) {
            return CommonResult.fail("维修单状态异常，审核失败");
        }

        // The user_head header carries the encrypted admin id.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("操作人信息不合法，无法进行审核！");
        }
        // Super admins need no linked mobile account and are recorded as approver 0. Other admins
        // must map to a mobile user by card number, and that user's id is recorded.
        Integer senderId = 0;
        if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
            RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
            if (user == null) {
                return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行审核！");
            }
            senderId = user.getId();
        }

        try {
            offlineRecord.setApproverId(senderId);
            offlineRecord.setApprovalStatu(tr.getApproverStatu());
            int insertOffline = repairOfflineRecordService.updateRepairOfflineRecord(offlineRecord);
            // A write that affects zero rows is treated as a failure so that the whole transaction
            // rolls back.
            if (insertOffline <= 0) {
                throw new Exception("转线下审核失败！");
            }

            if (eApprovalStatu.Agree.getValue() == tr.getApproverStatu()) {
                // 查询被转线下是否存在
                RepairUser repairUser = repairUserService.getById(tr.getUserId());
                if (repairUser == null) {
                    return CommonResult.fail("被转线下师傅数据异常，审核失败");
                }

                // 将该维修单之前的派单置为失效
                RepairDispatchRecord oldDispatchRecord = new RepairDispatchRecord();
                // The old dispatches are expired before the order switches to Offline, inside the
                // same transaction.
                oldDispatchRecord.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                repairDispatchRecordService.updateDispatch(rr.getId(), oldDispatchRecord);

                rr.setMaintenanceState(eRecordStatu.Offline.getValue());
                rr.setMaintenancerName(repairUser.getUserName());
                rr.setMaintenancerPhone(repairUser.getUserPhone());

            } else {
                // On refusal the order returns to the state saved on the offline record when the
                // request was filed.
                rr.setMaintenanceState(offlineRecord.getOldRecord());
            }

            // 更新维修单状态
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0) {
                throw new Exception("转线下审核失败！");
            }

            // 增加消息
            RepairSystemMessages rsm = new RepairSystemMessages();
            // New messages start unread (0).
            rsm.setIsRead(0);
            rsm.setRecordId(offlineRecord.getRecordId());
            rsm.setRecipientId(offlineRecord.getUserId());
            // A refusal remark is appended only when present. An agreed message never carries one.
            rsm.setContent(
                    eApprovalStatu.Agree.getValue() == tr.getApproverStatu()
                            ? "您的审核工单已通过！"
                            : "您的审核工单被驳回" + (tr.getRefuseRemark() == null ? "" : "：" + tr.getRefuseRemark())
            );
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm <= 0) {
                throw new Exception("转单审核失败！");
            }

            // 增加追踪记录
            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setRecordId(rr.getId());
            // The remark is appended whenever it is sent, even on an agreed review.
            repairTrackRecord.setContent("转线下审核" + (tr.getRefuseRemark() == null ? "" : "-" + tr.getRefuseRemark()));
            // This records the state set above, so the state must be changed before this point.
            repairTrackRecord.setMaintenanceState(rr.getMaintenanceState());
            repairTrackRecord.setUserId(senderId);
            // Track entries written by reviews are labelled with the admin role, whatever senderId
            // holds.
            repairTrackRecord.setUserZzstr("管理员");
            int insertTrack = repairTrackRecordService.insertRepairTrackRecord(repairTrackRecord);
            if (insertTrack <= 0) {
                throw new Exception("转线下审核失败！");
            }
        } catch (Exception e) {
            throw new Exception("转线下审核失败！");
        }

        return CommonResult.ok("转线下审核成功");
    }

    /**
     * 协作详情
     **/
    @Override
    public CommonResult cooperationDetail(int recordId) {
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，获取协作审核失败");
        }

        // Collaboration details are only served while the order is in the Collaborate state.
        if (rr.getMaintenanceState() != eRecordStatu.Collaborate.getValue()) {
            return CommonResult.fail("维修单状态异常，获取协作审核失败");
        }

        CollaborateDetailVo result = repairCollaborateRecordService.queryCollaborateDetail(recordId);
        if (result == null) {
            return CommonResult.fail("协作审核数据不存在，无法进行协作审核操作");
        }

        // 协作人格式为 "id-姓名"，多个以逗号分隔
        String[] cns = result.getCollaboratorName().split(",");
        List<CollaborateDataVo> cdvs = new ArrayList<>();
        for (int i = 0; i < cns.length; i++) {
            // Each entry must be "id-name" with a numeric id. For "3-A,7-B" this yields (3, "A")
            // and (7, "B"). A name containing a dash keeps only its part before the second dash.
            // An entry with no dash throws, as does a non-numeric id.
            String[] cn = cns[i].split("-");
            CollaborateDataVo cdv = new CollaborateDataVo();
            cdv.setId(Integer.valueOf(cn[0]));
            cdv.setName(cn[1]);
            cdvs.add(cdv);
        }
        result.setCollaboratorDatas(cdvs);

        return CommonResult.ok(result);
    }

    /**
     * 转单详情
     **/
    @Override
    public CommonResult transferDetail(int recordId) {

        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，获取转单审核失败");
        }

        // Transfer details are only served while the order is in the Transfer state.
        if (rr.getMaintenanceState() != eRecordStatu.Transfer.getValue()) {
            return CommonResult.fail("维修单状态异常，获取转单审核失败");
        }

        TransferDetailVo result = repairTransferRecordService.queryTransferDetail(recordId);
        if (result == null) {
            return CommonResult.fail("转单审核数据不存在，无法进行转单审核操作");
        }

        return CommonResult.ok(result);
    }

    /**
     * 转线下单详情
     **/
    @Override
    public CommonResult offlineDetail(int recordId) {

        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，获取转线下审核失败");
        }

        // Offline details are only served while the order awaits offline review.
        if (rr.getMaintenanceState() != eRecordStatu.OfflineReview.getValue()) {
            return CommonResult.fail("维修单状态异常，获取转线下审核失败");
        }

        OfflineDetailVo result = repairOfflineRecordService.queryOfflineDetail(recordId);
        if (result == null) {
            return CommonResult.fail("转线下审核数据不存在，无法进行转线下审核操作");
        }

        return CommonResult.ok(result);
    }

    /**
     * 协作审批
     **/
    @Override
    @Transactional(rollbackFor = Exception.class)// 添加事务注解
    public CommonResult cooperationOrders(cooperationOrdersRequest cor, @RequestHeader("user_head") String userhead, BindingResult bindingResult) throws Exception {

        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }

        RepairCollaborateRecord collaborateRecord = repairCollaborateRecordService.getById(cor.getId());
        if (collaborateRecord == null) {
            return CommonResult.fail("协作审核数据为空，审核失败");
        }
        // The applicant cannot be one of their own collaborators.
        if (cor.getCollaborator().contains(collaborateRecord.getUserId())) {
            return CommonResult.fail("请勿将申请人选为协作人");
        }

        RepairRecord rr = repairRecordService.getRepairById(collaborateRecord.getRecordId());
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，审核失败");
        }

        if (rr.getMaintenanceState() != eRecordStatu.Collaborate.getValue()) {
            return CommonResult.fail("维修单状态异常，审核失败");
        }

        // Users are loaded before the transaction starts. One dispatch is created per user
        // returned here.
        List<RepairUser> repairUsers = repairUserService.getRepairs(cor.getCollaborator());

        // The user_head header carries the encrypted admin id.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("操作人信息不合法，无法进行回复！");
        }
        Integer senderId = 0;
        if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
            RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
            if (user == null) {
                return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行审核！");
            }
            senderId = user.getId();
        }

        try {
            // 更新协作审核记录
            collaborateRecord.setApproverId(senderId);
            collaborateRecord.setApprovalStatu(cor.getApproverStatu());
            int updateCollaborate = repairCollaborateRecordService.updateRepairCollaborateRecord(collaborateRecord);
            if (updateCollaborate <= 0) {
                throw new Exception("协作审核失败！");
            }

            if (eApprovalStatu.Agree.getValue() == cor.getApproverStatu()) {
                List<RepairDispatchRecord> rdrs = new ArrayList<>();
                for (RepairUser ru : repairUsers) {
                    // 派单
                    RepairDispatchRecord rdr = new RepairDispatchRecord();
                    rdr.setRecordId(rr.getId());
                    rdr.setUsersId(ru.getId());
                    rdr.setAssignedTime(new Date());
                    rdr.setAcceptanceAssessTime(ru.getAcceptanceAssessTime());
                    // The Cooperation type and the not-expired flag mark these as live
                    // collaboration dispatches. They sit alongside any existing dispatch of the
                    // order.
                    rdr.setOrderType(eDispatchType.Cooperation.getValue());
                    rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                    rdrs.add(rdr);
                }
                // If no collaborator users were found, the batch insert is skipped and the
                // approval still goes ahead.
                if (rdrs.size() > 0) {
                    boolean insertDispatch = repairDispatchRecordService.insertDispatchBatch(rdrs);
                    if (!insertDispatch) {
                        throw new Exception("协作审核失败！");
                    }
                }
            }

            // The order leaves the Collaborate state whether the request is agreed or refused. It
            // goes to Maintenance if a maintainer is already assigned, otherwise back to Dispatch.
            if (rr.getMaintenancerId() != null) {
                rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            } else {
                rr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            }
            // 更新维修单状态
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0) {
                throw new Exception("协作审核失败！");
            }

            // 增加消息
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(collaborateRecord.getRecordId());
            rsm.setRecipientId(collaborateRecord.getUserId());
            // Collaboration messages never include a remark, unlike offline review messages.
            rsm.setContent(eApprovalStatu.Agree.getValue() == cor.getApproverStatu() ? "您的审核工单已通过！" : "您的审核工单被驳回");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm <= 0) {
                throw new Exception("协作审核失败！");
            }

            // 增加追踪记录
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(collaborateRecord.getRecordId());
            rtr.setMaintenanceState(rr.getMaintenanceState());
            rtr.setContent("协作审批");
            rtr.setUserId(senderId);
            rtr.setUserZzstr("管理员");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("协作审核失败！");
            }

        } catch (Exception e) {
            throw new Exception("协作审核失败！");
        }

        return CommonResult.ok("协作审核成功");
    }

    /**
     * 详细资料
     **/
    @Override
    public CommonResult details(int recordId) throws Exception {

        // Returns the order's detail view with its track history and consumables attached.
        DetailsVo rr = repairRecordService.queryDetailData(recordId);
        if (rr == null) {
            return CommonResult.fail("工单信息失效，获取详情数据失败");
        }

        List<TrackDetailsVo> tracks = repairTrackRecordService.queryDetailData(recordId);
        List<RepairConsumables> rcs = repairConsumablesService.getRepairsByRecordId(recordId);
        // Tracks and consumables are only set when non-empty; otherwise those fields keep whatever
        // the detail query returned.
        if (tracks.size() > 0) {
            rr.setTracks(tracks);
        }
        if (rcs.size() > 0) {
            rr.setConsumables(rcs);
        }

        return CommonResult.ok(rr);
    }


    @Override
    public CommonResult alterPriceShow(int recordId) {
        if (ObjectUtils.isEmpty(recordId)) {
            return CommonResult.fail("显示失败");
        }
        // Lists the order's consumables. Each item is paired with its article name for price
        // display.
        LambdaQueryWrapper<RepairConsumables> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(RepairConsumables::getRecordId, recordId);
        List<RepairConsumables> repairConsumablesList = repairConsumablesService.list(wrapper);
        if (!ObjectUtils.isEmpty(repairConsumablesList) && repairConsumablesList.size() > 0) {
            List<AlterPriceShowVo> vos = new ArrayList<>();
            repairConsumablesList.forEach(rc -> {
                Integer articleId = rc.getArticleId();
                // Each consumable costs one lookup. If its article type is missing, the name stays
                // unset but the item is still returned.
                RepairArticleType articleType = repairArticleTypeService.getById(articleId);
                AlterPriceShowVo alterPriceShowVo = new AlterPriceShowVo();
                if (ObjectUtils.isNotEmpty(articleType)) {
                    alterPriceShowVo.setArticleName(articleType.getName());
                }
                alterPriceShowVo.setRepairConsumables(rc);
                vos.add(alterPriceShowVo);
            });
            return CommonResult.ok(vos);
        }

        // An order with no consumables is answered as a failure rather than an empty list.
        return CommonResult.fail("显示失败");
    }
}
