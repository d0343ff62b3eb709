package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.zalrinix.annotation.PassToken;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.HttpUtils;
import com.zalrinix.common.utils.JaxbUtil;
import com.zalrinix.common.utils.StrUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.common.utils.WxUtil;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.config.WxOpenidConfig;
import com.zalrinix.model.enumModel.ePayStatu;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.WxPayRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.EndPay;
import com.zalrinix.model.result.PayResult;
import com.zalrinix.model.result.TongYiReturn;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairArticleTypeService;
import com.zalrinix.services.RepairCollaborateRecordService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairConsumeService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairLeaveMessageService;
import com.zalrinix.services.RepairOfflineRecordService;
import com.zalrinix.services.RepairPayRecordService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSchoolService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairTransferRecordService;
import com.zalrinix.services.RepairUserService;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    @Autowired
    private WeiXiaoUtil weiXiaoUtil;

    @Autowired
    private WxOpenidConfig wxOpenidConfig;
    @Value("${wxpay.unifiedorder}")
    private String unifiedorderUrl;
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairAdminService repairAdminService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairSchoolService repairSchoolService;
    @Autowired
    private RepairConsumeService repairConsumeService;
    @Autowired
    private RepairEvaluateService repairEvaluateService;
    @Autowired
    private RepairReceivingService repairReceivingService;
    @Autowired
    private RepairPayRecordService repairPayRecordService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairArticleTypeService repairArticleTypeService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;
    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;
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

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult pay(WxPayRequest wpr, BindingResult bindingResult) throws Exception {
        System.out.println(TimeExchange.getTime()+"进入微信支付====");
        System.out.println(TimeExchange.getTime()+"微信支付参数====："+ JSON.toJSON(wpr));
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }

        //检查该维修单是否存在且金额一致
        RepairRecord rr = repairRecordService.getRepairById(wpr.getRecordId());
        if(rr == null){
            return CommonResult.fail("维修单已失效，支付失败");
        }
        if (wpr.getTotalPrice().compareTo(rr.getPrice()) != 0) {
            return CommonResult.fail("支付金额与订单金额不一致");
        }
        //检查订单是否支付
        RepairPayRecord oldRpr = repairPayRecordService.getRepairPayByRecordId(wpr.getRecordId());
        if(oldRpr != null){
            if (oldRpr.getIsSuccess().equals(ePayStatu.Paysuccess.getValue())) {
                return CommonResult.fail("该订单已支付，请勿重复操作");
            }
        }

        try {
            //判断金额区间
            System.out.println(TimeExchange.getTime()+"微信支付判断全部通过");
            if (wpr.getTotalPrice().compareTo(BigDecimal.ZERO) < 0 || wpr.getTotalPrice().compareTo(BigDecimal.ZERO) == 0) {
                //更新支付信息
                if(oldRpr == null){
                    RepairPayRecord rpr = new RepairPayRecord();
                    rpr.setRecordId(wpr.getRecordId());
                    rpr.setUserId(rr.getUserId());
                    rpr.setPayNo(StrUtils.getUUIDBits(15));
                    rpr.setPayPrice(BigDecimal.ZERO);
                    rpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                    rpr.setRemark("支付金额为0，不用走微信支付");
                    int insertRpr = repairPayRecordService.insertRepairPayRecord(rpr);
                    if (insertRpr <= 0) throw new Exception("支付失败！");
                }else{
                    oldRpr.setRemark(oldRpr.getRemark()+"后续支付：支付金额为0，不用走微信支付");
                    oldRpr.setPayPrice(BigDecimal.ZERO);
                    oldRpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                    int updateRpr = repairPayRecordService.updateRepairPayRecord(oldRpr);
                    if (updateRpr <= 0) throw new Exception("支付失败！");
                }
                //修改维修单状态
                rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                int updateRecord = repairRecordService.updateRepairRecord(rr);
                if (updateRecord <= 0) throw new Exception("支付失败！");
            }
        } catch (Exception e) {
            throw  new Exception("支付失败！");
        }
        //向微信公众平台下单
        //检查用户信息
        RepairUser ru = repairUserService.queryUserByOpenid(wpr.getOpenid());
        if (ru == null) {
            return CommonResult.fail("用户信息不合法，支付失败");
        }
        if (!ru.getId().equals(rr.getUserId())) {
            return CommonResult.fail("无法为其他订单支付");
        }
        //获取微信支付需要数据
        int totalfee = wpr.getTotalPrice().multiply(new BigDecimal(100)).intValue();//金额，单位为分
        //参与签名字符串
        Map<String, String> params = new HashMap<String, String>();
        params.put("attach", "报修系统");
        params.put("appid", wxOpenidConfig.getXappid());
        params.put("mch_id", wxOpenidConfig.getShappid());
        String nonceStr = WxUtil.getWxNonceStr();
        params.put("nonce_str", nonceStr);
        params.put("body", "示例学院-报修系统");
        params.put("out_trade_no", rr.getRecordNo());
        params.put("total_fee", String.valueOf(totalfee));
        params.put("spbill_create_ip", wxOpenidConfig.getIpconfig());
        params.put("notify_url", wxOpenidConfig.getReturnUrl());
        params.put("trade_type", "JSAPI");
        params.put("openid", wpr.getOpenid());
        String Sign = WxUtil.getSign(params, wxOpenidConfig.getShsecret());
        params.put("sign", Sign);
        String retXml = WxUtil.getRequestXml(params);
        System.out.println(TimeExchange.getTime()+"微信支付提交的参数："+retXml);
        String msg = HttpUtils.post(unifiedorderUrl, retXml);
        System.out.println(TimeExchange.getTime()+"微信返回的信息："+msg);
        if (msg.indexOf("FAIL") > -1) {
            return CommonResult.fail("支付异常");
        }
        JaxbUtil requestBinder = new JaxbUtil(TongYiReturn.class, JaxbUtil.CollectionWrapper.class);
        TongYiReturn to = (TongYiReturn) requestBinder.fromXml(msg);
        if (to.getReturn_code().equals("SUCCESS") && to.getResult_code().equals("SUCCESS")) {
            EndPay pay = new EndPay();
            pay.setAppId(wxOpenidConfig.getXappid());
            pay.setSignType("MD5");
            pay.setTimeStamp((System.currentTimeMillis() / 1000) + "");
            pay.setPrepay_id(to.getPrepay_id());
            pay.setNonceStr(nonceStr);
            Map<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("appId", pay.getAppId());
            requestMap.put("timeStamp", pay.getTimeStamp());
            requestMap.put("nonceStr", pay.getNonceStr());
            requestMap.put("package", "prepay_id=" + pay.getPrepay_id());
            requestMap.put("signType", "MD5");
            pay.setPaySign(WxUtil.getSign(requestMap, wxOpenidConfig.getShsecret()));
            return CommonResult.ok(pay);
        }
        return CommonResult.ok();
    }

    @PassToken
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void returnPay(HttpServletRequest request, HttpServletResponse response) throws Exception {
        System.out.println(TimeExchange.getTime()+"进入支付回调====");
        try {
            BufferedReader reader = null;
            reader = request.getReader();
            String line = "";
            String xmlString = null;
            StringBuilder inputString = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                inputString.append(line);
            }
            xmlString = inputString.toString();
            request.getReader().close();
            //将返回的xml字符串数据转为返回对象
            JaxbUtil requestBinder = new JaxbUtil(PayResult.class, PayResult.class);
            PayResult result = (PayResult) requestBinder.fromXml(xmlString);
            System.out.println(TimeExchange.getTime()+"支付回调返回的参数："+result);
            String recordNo = result.getOut_trade_no();
            System.out.println(TimeExchange.getTime()+"支付成功回调，维修单号："+recordNo);
            RepairRecord rr = repairRecordService.queryRepairByRecordno(recordNo);
            if (!result.getResult_code().equals("SUCCESS") || rr == null) {
                System.out.println(TimeExchange.getTime()+"支付失败回调，维修单号："+recordNo);
                String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                response.getWriter().write(returnMsg);
                throw new Exception("支付回调失败！");
            }
            System.out.println(TimeExchange.getTime()+"支付成功回调，维修单号："+recordNo);

            //更新支付信息
            RepairPayRecord rpr = repairPayRecordService.getRepairPayByRecordId(rr.getId());
            if (rpr == null) {
                rpr = new RepairPayRecord();
                rpr.setRecordId(rr.getId());
                rpr.setUserId(rr.getUserId());
                rpr.setPayNo(result.getNonce_str());
                System.out.println("回调的金额："+result.getTotal_fee());
                rpr.setPayPrice(new BigDecimal(result.getTotal_fee()).divide(new BigDecimal("100")).setScale(2));// 分转元，保留两位小数
                rpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                rpr.setRemark("微信支付支付成功");
                int insertRpr = repairPayRecordService.insertRepairPayRecord(rpr);
                if (insertRpr <= 0) {
                    //返回结果
                    String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                    response.getWriter().write(returnMsg);
                    throw new Exception("支付回调失败！");
                }
            } else {
                if(rpr.getIsSuccess() != ePayStatu.Paysuccess.getValue()){
                    rpr.setPayNo(result.getNonce_str());
                    System.out.println("回调的金额："+result.getTotal_fee());
                    rpr.setPayPrice(new BigDecimal(result.getTotal_fee()).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP));// 分转元，保留两位小数
                    rpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                    rpr.setRemark(rpr.getRemark()+"微信支付支付成功");
                    int updateRpr = repairPayRecordService.updateRepairPayRecord(rpr);
                    if (updateRpr <= 0) {
                        //返回结果
                        String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                        response.getWriter().write(returnMsg);
                        throw new Exception("支付回调失败！");
                    }
                }
            }
            //更新维修单状态
            rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0) {
                String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                response.getWriter().write(returnMsg);
                throw new Exception("支付回调失败！");
            }

            //记录轨迹
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(rr.getId());
            rtr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            rtr.setContent("订单支付："+rpr.getPayPrice().toString());
            rtr.setUserId(rr.getUserId());
            rtr.setUserZzstr("用户");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("支付回调失败！");
            }

            //返回结果
            String returnMsg = "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>";
            response.getWriter().write(returnMsg);
        } catch (Exception e) {
            //返回结果（丢弃上面已写的FAIL，只答一次）
            String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
            response.resetBuffer();
            response.getWriter().write(returnMsg);
            System.out.println(TimeExchange.getTime()+"支付回调失败错误信息："+e.getMessage());
            //回滚本次的更新；不再抛出，抛出的异常会让异常处理把FAIL换成500
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }

}
