package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.MobileRevertRequest;
import com.zalrinix.model.request.finishOrderRequest;
import com.zalrinix.model.request.insertConsumablesRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.PrintVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairLeaveMessageService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {
    @Autowired
    private WeiXiaoUtil weiXiaoUtil;
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairAdminService repairAdminService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairReceivingService repairReceivingService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;
    @Autowired
    private RepairSystemMessagesService  repairSystemMessagesService;
    @Override
    public CommonResult queryPrintData(int recordId,String userhead) {
        PrintVo vo=repairRecordService.queryPrintData(recordId);
        if (vo==null){
            vo=new PrintVo();
        }
        //获取登录的管理员信息
        String userID= AesUtils.decrypt(userhead);
        RepairAdmin operateData=repairAdminService.getRepairById(userID);
        if (operateData==null){
            return  CommonResult.fail("操作人信息不合法，无法进行打印操作！");
        }
        vo.setPrintTime(new Date());
        vo.setOperator(operateData.getUsername());
        return CommonResult.ok(vo);
    } 
    @Override
    public CommonResult mobileReply(MobileRevertRequest mrr, BindingResult bindingResult) throws Exception {
        if(bindingResult.hasErrors()){
            String st= paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        try {
            //查询报修单信息
            RepairRecord data=repairRecordService.getRepairById(mrr.getRecordId());
            if (data==null){
                return CommonResult.fail("报修单已失效，无法进行回复");
            }
            if (data.getMaintenanceState()!=eRecordStatu.ToLogistics.getValue()){
                return CommonResult.fail("待处理维修单才能进行回复操作");
            }
            //接收人ID
            Integer recipientId=data.getUserId();
            //修改维修单状态
            data.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            int result=repairRecordService.updateRepairRecord(data);
            if(result<=0){
                throw new Exception("回复失败！");
            }
            //留言
            RepairLeaveMessage repairLeaveMessage=new RepairLeaveMessage();
            repairLeaveMessage.setRecordId(data.getId());
            repairLeaveMessage.setRecipientId(recipientId);
            repairLeaveMessage.setSenderId(mrr.getUserId());
            repairLeaveMessage.setContent(mrr.getContent());
            boolean mSave=repairLeaveMessageService.save(repairLeaveMessage);
            if(!mSave){
                throw new Exception("回复失败！");
            }
            //维修单追踪
            RepairTrackRecord repairTrackRecord=new RepairTrackRecord();
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairTrackRecord.setRecordId(data.getId());
            repairTrackRecord.setContent("回复:"+mrr.getContent());
            repairTrackRecord.setUserId(mrr.getUserId());
            repairTrackRecord.setUserZzstr("管理员");
            boolean save = repairTrackRecordService.save(repairTrackRecord);
            if (!save){
                throw new Exception("回复失败！");
            }
            //系统消息
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(mrr.getRecordId());
            rsm.setRecipientId(recipientId);
            rsm.setContent("用户已回复，请尽快处理！");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm<=0){
                throw new Exception("回复失败！");
            }
        } catch (Exception e) {
            throw new Exception("回复失败！");
        }
        return CommonResult.ok("回复成功");
    }

    /**
     * 待接单的维修单可进行关单操作
     * @param recordId 维修工单ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult closeOrders(int recordId, String userId,
                                    String reason, String remark, Integer voiceLength) throws Exception {
        //获取维修工单信息
        RepairRecord recordData=repairRecordService.getRepairById(recordId);
        if (recordData==null){
            return CommonResult.fail("订单不存在，关单失败！");
        }else if (recordData.getMaintenanceState()!=eRecordStatu.Dispatch.getValue()){
            return CommonResult.fail("待接单状态的工单才能关闭");
        }
        try {
            //修改工单状态关闭
            recordData.setCustomsOfficerId(userId);
            recordData.setRemark(reason);
            recordData.setMaintenanceState(eRecordStatu.Closed.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord<=0){
                return CommonResult.fail("关单失败！");
            }
            //系统消息提醒
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(recordData.getUserId());
            rsm.setContent("工单已被师傅关闭，关单原因为："+reason+"！");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm<=0){
                throw new Exception("关单失败！");
            }
            //工单追踪
            RepairTrackRecord rtr=new RepairTrackRecord();
            rtr.setRecordId(recordId);
            rtr.setMaintenanceState(eRecordStatu.Closed.getValue());
            rtr.setContent("已关单-"+reason);
            rtr.setUserId(Integer.valueOf(userId));
            rtr.setUserZzstr("维修师傅");
            if (voiceLength!=null){//语音
                rtr.setVoice(remark);
                rtr.setVoiceLength(voiceLength);
            }else {
                rtr.setContent(rtr.getContent()+" 补充说明："+remark);
            }
            int insertRtr =repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr<=0){
                throw new Exception("关单失败");
            }
            //查询报修用户信息,用于发送微信通知
            RepairUser user=repairUserService.getRepairById(recordData.getUserId());
            if (user==null){
                throw new Exception("关单失败");
            }
            //微信通知
            List<String> cardNumber=new ArrayList<>();
            cardNumber.add(user.getCardNumber());
            String content=
                    MessageFormat.format("【报修系统】报修用户，你好，工单{0}因{1}原因已被关单，谢谢！", recordData.getRecordNo(), reason);
            CommonResult result=weiXiaoUtil.sendNotice(cardNumber,"报修工单关单", "关单", content,null);
            if (!result.getCode().equals("200")){
                throw new Exception("关单失败！");
            }
        } catch (Exception e) {
            throw new Exception("关单失败！");
        }
        return CommonResult.ok("关单成功");
    }
    /**
     * 管理端对待接单的维修单进行关单操作
     * @param recordId 维修工单ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult closePCOrder(int recordId, String userhead, String reason,String remark) throws Exception {
        //获取维修工单信息
        RepairRecord recordData=repairRecordService.getRepairById(recordId);
        if (recordData==null){
            return CommonResult.fail("订单不存在，关单失败！");
        }else if (recordData.getMaintenanceState()!=eRecordStatu.Dispatch.getValue()){
            return CommonResult.fail("待接单状态的工单才能关闭");
        }
        //获取登录的管理员信息
        String userID=AesUtils.decrypt(userhead);
        RepairAdmin operateData=repairAdminService.getRepairById(userID);
        if(operateData==null){
            return CommonResult.fail("操作人信息不合法，无法进行关单！");
        }
        //声明流程中登录的人员ID
        Integer userId=0;
        //判断是否为超级管理员
        if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())){
            //通过登录的管理员账号查询用户信息
            RepairUser user=repairUserService.getRepairByCardNumber(operateData.getCardNumber());
            if (user==null){
                return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行关单！");
            }else {
                userId=user.getId();
            }
        }
        try {
            //关单
            recordData.setCustomsOfficerId(userId.toString());
            recordData.setRemark(reason);
            recordData.setMaintenanceState(eRecordStatu.Closed.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord<=0){
                return CommonResult.fail("关单失败！");
            }
            //系统消息提醒
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(recordData.getUserId());
            rsm.setContent("工单已被师傅关闭，关单原因为："+reason+"！");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm<=0){
                throw new Exception("关单失败！");
            }
            //工单追踪
            RepairTrackRecord rtr=new RepairTrackRecord();
            rtr.setRecordId(recordId);
            rtr.setMaintenanceState(eRecordStatu.Closed.getValue());
            rtr.setContent("已关单-"+reason+"  "+"补充说明："+remark);
            rtr.setUserId(userId);
            rtr.setUserZzstr("维修师傅");
            int insertRtr =repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr<=0){
                throw new Exception("关单失败");
            }
            //查询报修用户信息,用于发送微信通知
            RepairUser user=repairUserService.getRepairById(recordData.getUserId());
            if (user==null){
                throw new Exception("关单失败");
            }
            //微信通知
            List<String> cardNumber=new ArrayList<>();
            cardNumber.add(user.getCardNumber());
            String content=
                    MessageFormat.format("【报修系统】报修用户，你好，工单{0}因{1}原因已被关单，谢谢！", recordData.getRecordNo(), reason);
            CommonResult result=weiXiaoUtil.sendNotice(cardNumber,"报修工单关单", "关单", content,null);
            if (!result.getCode().equals("200")){
                throw new Exception("关单失败！");
            }
        } catch (Exception e) {
            throw new Exception("关单失败！");
        }
        return CommonResult.ok("关单成功");
    }

    /**
     * 提交工单信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult finishOrder(finishOrderRequest data, @RequestHeader("user_head") String userhead, BindingResult bindingResult) throws Exception {
        System.out.println("维修完成提交订单"+ JSON.toJSON(data));
        try {
            //验证参数
            if(bindingResult.hasErrors()){
                String st= paramUtils.getParamError(bindingResult);
                return CommonResult.fail(st);
            }
            List<RepairConsumables> rcDatas=new ArrayList<>();
            //判断耗材数据数量
            if (data.getConsumes().size()>0){
                for (insertConsumablesRequest rc : data.getConsumes()) {
                    if (rc.getConsumeId()==null){
                        return CommonResult.fail("耗材ID不能为空");
                    }
                    if (rc.getConsumeName()==null){
                        return CommonResult.fail("耗材名称不能为空");
                    }
                    if (rc.getNumber()==null || rc.getNumber()<=0d){
                        return CommonResult.fail("耗材数量不能为空");
                    }
                    if (rc.getPrice()==null){
                        return CommonResult.fail("耗材单价不能为空");
                    }
                    RepairConsumables rcData=new RepairConsumables();
                    rcData.setArticleId(rc.getArticleId());
                    rcData.setRecordId(data.getRecordId());
                    rcData.setConsumeId(rc.getConsumeId());
                    rcData.setConsumeName(rc.getConsumeName());
                    rcData.setNumber(rc.getNumber());
                    rcData.setPrice(rc.getPrice());
                    rcData.setTotalPrice(new BigDecimal(0));
                    rcDatas.add(rcData);
                }
            }
            //获取维修工单信息
            RepairRecord recordData=repairRecordService.getRepairById(data.getRecordId());
            if (recordData==null){
                return CommonResult.fail("工单不存在，提交失败！");
            }else if(recordData.getMaintenanceState()==eRecordStatu.Finished.getValue()){
                return CommonResult.fail("该工单已被提交，请勿重复操作");
            }else if (recordData.getMaintenanceState()!=eRecordStatu.Maintenance.getValue()){
                return CommonResult.fail("维修中的工单才能进行提交");
            }
            //耗材数据
            if(rcDatas.size()>0){
                boolean result=repairConsumablesService.insertConsumableBatch(rcDatas);
                if (!result){
                    throw new Exception("提交失败！");
                }
            }

            //修改工单完成
            recordData.setFinishVoice(data.getVoice());
            recordData.setFinishVoiceLength(data.getVoiceLength());
            recordData.setContent(data.getContnet());
            //修理图片
            recordData.setMaintenancer(data.getImages().size()>0? StringUtils.join(data.getImages(),',') :null);
            recordData.setMaintenanceState(eRecordStatu.Finished.getValue());
            int updateRecord=repairRecordService.updateRepairRecord(recordData);
            if (updateRecord<=0){
                throw new Exception("提交失败！");
            }
            //修改完成时间
            RepairReceiving rr=new RepairReceiving();
            rr.setFinishTime(new Date());//完成时间
            int updateReceiving=repairReceivingService.updateRepairByRecordId(data.getRecordId(),rr);
            if (updateReceiving<=0){
                throw new Exception("提交失败！");
            }
            //系统信息提示
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(data.getRecordId());
            rsm.setRecipientId(recordData.getUserId());
            rsm.setContent("服务已经完成，期待再次为您服务，请为我们的服务点评~");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm<=0){
                throw new Exception("提交失败！");
            }
            //获取登录的管理员信息
            String userID= AesUtils.decrypt(userhead);
            RepairAdmin operateData=repairAdminService.getRepairById(userID);
            if (operateData==null){
                return  CommonResult.fail("操作人信息不合法，无法进行回复！");
            }
            //声明流程中登录的人员ID
            Integer senderId=0;
            //判断是否为超级管理员
            if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())){
                //通过登录的管理员账号查询用户信息
                RepairUser user=repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user==null){
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行审核！");
                }else {
                    senderId=user.getId();
                }
            }
            //工单追踪
            RepairTrackRecord rtr=new RepairTrackRecord();
            rtr.setRecordId(data.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.Finished.getValue());
            rtr.setContent("已完成");
            rtr.setUserId(senderId);
            rtr.setUserZzstr("维修师傅");
            rtr.setImage(StringUtils.join(data.getImages(),','));
            rtr.setVoice(data.getVoice());
            rtr.setVoiceLength(data.getVoiceLength());
            int insertRtr =repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr<=0){
                throw new Exception("提交失败");
            }
        } catch (Exception e) {
            System.out.println("维修完成提交失败："+e.getMessage());
            throw new Exception("提交失败！");
        }
        return CommonResult.ok("提交成功！");
    }
}
