/*
 * Provides add, update, paged query and delete endpoints for leave messages on repair orders, plus
 * a transactional transfer that hands an order awaiting confirmation to logistics staff. The
 * transfer checks that the order exists and is in the ToConfirmed state, and asks
 * RepairUserService for the logistics users of that order. It then builds one leave message and
 * one unread system notification for each user. Inside the transaction it batch-inserts the
 * messages, moves the order to ToLogistics, batch-inserts the notifications and appends a track
 * entry, throwing on any failed step so that all of these writes roll back together.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairLeaveMessageControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.request.repairLeaveMessageRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairLogisticsVo;
import com.zalrinix.services.RepairLeaveMessageService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairLeaveMessageController implements RepairLeaveMessageControllerAPI {

    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairTrackRecordService repairTrackRecordService;

    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    @Override
    public CommonResult insertRepairLeaveMessage(RepairLeaveMessage rc, BindingResult bindingResult) {

        // Validation errors return at once with a message built from the binding errors, and the
        // service is never called.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairLeaveMessageService.insertRepairLeaveMessage(rc);

        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairLeaveMessageById(RepairLeaveMessage rc, BindingResult bindingResult) {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairLeaveMessageService.updateRepairLeaveMessage(rc);

        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairLeaveMessages(int currentPage, int pageCount,String name) {

        PageUtils<RepairLeaveMessage> result = repairLeaveMessageService.queryPageRepairLeaveMessages(currentPage, pageCount,name);

        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairLeaveMessageById(int id) {

        // The existence check gives an unknown id its own failure message, separate from a delete
        // that affects zero rows.
        RepairLeaveMessage data = repairLeaveMessageService.getRepairById(id);

        if (data == null) return CommonResult.fail("当前数据不存在，删除失败！");

        int result = repairLeaveMessageService.deleteRepairLeaveMessageById(id);

        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult transferToLogistics(repairLeaveMessageRequest rlmr, BindingResult bindingResult) throws Exception {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        RepairRecord rr = repairRecordService.getRepairById(rlmr.getRecordId());

        if(rr==null) return CommonResult.fail("报修单不存在，转后勤失败");

        // Only orders in the ToConfirmed state may be transferred; an order in any other state,
        // including one already with logistics, is rejected.
        if(rr.getMaintenanceState()!=eRecordStatu.ToConfirmed.getValue())
            return CommonResult.fail("待确认的报修单才能进行转后勤操作");

        List<RepairLogisticsVo> users = repairUserService.queryLogisticsList(rlmr.getRecordId());

        // With no logistics users there is nobody to receive the message, so the transfer stops
        // before anything is written.
        if(users.size()<=0) return CommonResult.fail("该报修区域缺少后勤人员");

        //插入数据库
        List<RepairLeaveMessage> datas = new ArrayList<RepairLeaveMessage>();
        List<RepairSystemMessages> messages = new ArrayList<RepairSystemMessages>();

        // Both lists are filled in one pass, so each logistics user gets a stored leave message
        // and a matching unread notification, all tied to the same record.
        for (RepairLogisticsVo u:users) {
            RepairLeaveMessage data = new RepairLeaveMessage();
            data.setSenderId(rlmr.getUserId());
            data.setRecipientId(u.getId());
            data.setContent(rlmr.getContent());
            data.setRecordId(rlmr.getRecordId());
            datas.add(data);

            //2,发送系统消息
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(rlmr.getRecordId());
            rsm.setRecipientId(u.getId());
            rsm.setContent("用户已提交留言，请尽快处理！");
            messages.add(rsm);
        }

        // Any exception in this block is rethrown as a plain Exception, which triggers the
        // rollback declared on the method.
        try {

            boolean result = repairLeaveMessageService.inserBatchLeaveMessage(datas);
            if(!result) throw new Exception("转后勤失败！");

            //1，修改状态异常至后勤待确认

            rr.setId(rlmr.getRecordId());
            // The record loaded above is reused for the update with only its state changed to
            // ToLogistics; its other fields go to the update as they were read.
            rr.setMaintenanceState(eRecordStatu.ToLogistics.getValue());

            int updateR = repairRecordService.updateRepairRecord(rr);
            // Zero updated rows throws, which undoes the leave messages that were already
            // inserted.
            if(updateR<=0) throw new Exception("转后勤失败！");


            boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(messages);
            if(!insertRsm) throw new Exception("报修单转后勤失败！");


            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(rlmr.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.ToLogistics.getValue());

            // The track content puts a fixed prefix before the user's own text, so the progress
            // history shows what was sent to logistics.
            rtr.setContent("用户转后勤："+rlmr.getContent());
            rtr.setUserId(rlmr.getUserId());
            rtr.setUserZzstr("用户");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if(insertRtr<=0) throw new Exception("转后勤失败！");

        }catch (Exception e){
            throw new Exception("转后勤失败！");
        }

        return CommonResult.ok("转后勤成功");
    }
}
