/*
 * Serves the repair-order endpoints: filing, paying, reminding and cancelling orders; taking,
 * transferring, sharing, closing and finishing them; admin dispatch, reviews, repricing, deadline
 * extension and replies; plus statistics and Excel exports. Most writes load a RepairRecord, check
 * its maintenanceState against the eRecordStatu values the step allows, change it, then add
 * message and track rows. They throw an Exception so @Transactional rolls earlier writes back.
 * Admin calls decrypt the user_head header with AesUtils, and a non-super admin must map by card
 * number to a mobile RepairUser whose id is recorded as actor, otherwise 0. Dispatch flows stretch
 * deadlines over shift gaps through DelayedUtils.
 */
package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.zalrinix.annotation.PassToken;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.DateUtils;
import com.zalrinix.common.utils.DelayedUtils;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.HttpUtils;
import com.zalrinix.common.utils.JaxbUtil;
import com.zalrinix.common.utils.StrUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.common.utils.WxUtil;
import com.zalrinix.common.utils.XmlUtil;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.config.WxOpenidConfig;
import com.zalrinix.model.enumModel.eApprovalStatu;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.enumModel.eDispatchType;
import com.zalrinix.model.enumModel.eIdentityType;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.ePayStatu;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.pojo.RepairOfflineRecord;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.AlterPriceRequest;
import com.zalrinix.model.request.DelayedRequest;
import com.zalrinix.model.request.MobileRevertRequest;
import com.zalrinix.model.request.ReceiveSendOrdersRequest;
import com.zalrinix.model.request.RevertRequest;
import com.zalrinix.model.request.WxPayRequest;
import com.zalrinix.model.request.collaborateApplyRequest;
import com.zalrinix.model.request.cooperationOrdersRequest;
import com.zalrinix.model.request.finishOrderRequest;
import com.zalrinix.model.request.insertConsumablesRequest;
import com.zalrinix.model.request.offlineApplyRequest;
import com.zalrinix.model.request.repairRecordRequest;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.model.request.transferApplyRequest;
import com.zalrinix.model.request.transferRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.EndPay;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.result.PayResult;
import com.zalrinix.model.result.TongYiReturn;
import com.zalrinix.model.vo.AlterPriceShowVo;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.model.vo.CollaborateDataVo;
import com.zalrinix.model.vo.CollaborateDetailVo;
import com.zalrinix.model.vo.CollaborateRecordVo;
import com.zalrinix.model.vo.DetailsVo;
import com.zalrinix.model.vo.MaintenanceGoodsVo;
import com.zalrinix.model.vo.MaintenanceTechnicianVo;
import com.zalrinix.model.vo.MaintenanceWorkerVo;
import com.zalrinix.model.vo.MasterHomepageVo;
import com.zalrinix.model.vo.MyRepairRecordVo;
import com.zalrinix.model.vo.OfflineDetailVo;
import com.zalrinix.model.vo.PrintVo;
import com.zalrinix.model.vo.RepairAnalysisVo;
import com.zalrinix.model.vo.RepairAreaVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.RepairCampusRecordVo;
import com.zalrinix.model.vo.RepairCampusVo;
import com.zalrinix.model.vo.RepairCardNumberVo;
import com.zalrinix.model.vo.RepairManageCountVo;
import com.zalrinix.model.vo.RepairRecordCountVo;
import com.zalrinix.model.vo.RepairRecordPageVo;
import com.zalrinix.model.vo.RepairRecordTimeoutPageVo;
import com.zalrinix.model.vo.RepairSummarizingVo;
import com.zalrinix.model.vo.RepairTechnicianVo;
import com.zalrinix.model.vo.RepairTotalDataVo;
import com.zalrinix.model.vo.RepairTrendVo;
import com.zalrinix.model.vo.ReportExportVo;
import com.zalrinix.model.vo.TeamWorkCountVo;
import com.zalrinix.model.vo.TrackDetailsVo;
import com.zalrinix.model.vo.TransferDetailVo;
import com.zalrinix.model.vo.UploadFileVo;
import com.zalrinix.model.vo.UserDataVo;
import com.zalrinix.model.vo.pendingOrderVo;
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
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 报修工单
 */
@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    /**
     * Sends the WeChat notices issued by repairRecordReminder, closeOrders and closePCOrder. Their
     * callers treat any result code other than "200" as a failure and throw, which rolls back the
     * writes made before the notice.
     */
    @Autowired
    private WeiXiaoUtil weiXiaoUtil;
    /**
     * Supplies the app id, merchant id, merchant key, server IP and notify URL. pay() signs these
     * into the unified order, and returnPay() uses the same merchant key to re-sign the callback
     * for comparison.
     */
    @Autowired
    private WxOpenidConfig wxOpenidConfig;
    /**
     * URL that pay() posts the signed unified-order XML to.
     */
    @Value("${wxpay.unifiedorder}")
    private String unifiedorderUrl;
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairAdminService repairAdminService;
    /**
     * Reads and writes RepairRecord rows. Nearly every endpoint starts from getRepairById or
     * getById, and most writes end with updateRepairRecord, whose returned row count is checked.
     */
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairSchoolService repairSchoolService;
    @Autowired
    private RepairConsumeService repairConsumeService;
    @Autowired
    private RepairEvaluateService repairEvaluateService;
    /**
     * RepairReceiving rows record an accepted order with its maintenance deadline in minutes.
     * finishOrder stamps their finishTime, and the worker statistics read both values.
     */
    @Autowired
    private RepairReceivingService repairReceivingService;
    /**
     * Pay records for orders. pay() and returnPay() look one up by record id and reuse it instead
     * of adding a second row for the same order.
     */
    @Autowired
    private RepairPayRecordService repairPayRecordService;
    /**
     * Progress entries for an order's timeline. Each state change made in this controller appends
     * one with the new state, a text and an actor label.
     */
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairArticleTypeService repairArticleTypeService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;
    /**
     * Returns shift windows with start time, end time and an isDuty flag, which the deadline
     * calculations walk through window by window.
     */
    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;
    @Autowired
    private RepairTransferRecordService repairTransferRecordService;
    @Autowired
    private RepairOfflineRecordService repairOfflineRecordService;
    /**
     * RepairDispatchRecord rows link an order to an assigned maintainer. A set receivingTime marks
     * acceptance, and isLoseEfficacy marks rows expired by cancel, transfer or offline review.
     */
    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;
    /**
     * In-app messages. Every message created here starts unread with isRead 0 and names the order
     * and exactly one recipient.
     */
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
    @Autowired
    private RepairCollaborateRecordService repairCollaborateRecordService;

    // uploadFile 的图片服务器（SFTP），application.yml 的 sftp.*
    @Value("${sftp.host}")
    private String sftpHost;
    /**
     * Port of the SFTP server that uploadFile connects to.
     */
    @Value("${sftp.port}")
    private int sftpPort;
    @Value("${sftp.user}")
    private String sftpUser;
    /**
     * uploadFile signs in to the SFTP server with this password.
     */
    @Value("${sftp.password}")
    private String sftpPassword;
    /**
     * Slash-separated remote directory. uploadFile walks into it level by level, creating any
     * missing level, before writing the file.
     */
    @Value("${sftp.folder}")
    private String sftpFolder;
    /**
     * Path to the known-hosts file. With StrictHostKeyChecking set to yes, the server's key must
     * be listed there or the connect fails with a JSchException.
     */
    @Value("${sftp.knownHosts}")
    private String sftpKnownHosts;

    /**
     * Starts payment for an order. It checks the request and rejects a price mismatch or an order
     * already paid. A total of zero or less is settled without WeChat Pay; any other total is
     * placed as a JSAPI unified order, and the method returns the signed parameters the client
     * passes to the WeChat payment call.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult pay(WxPayRequest wpr, BindingResult bindingResult) throws Exception {
        System.out.println(TimeExchange.getTime()+"进入微信支付====");
        System.out.println(TimeExchange.getTime()+"微信支付参数====："+ JSON.toJSON(wpr));
        // Bean validation errors are returned as a fail result before any lookup.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        //检查该维修单是否存在且金额一致
        RepairRecord rr = repairRecordService.getRepairById(wpr.getRecordId());
        if(rr == null){
            return CommonResult.fail("维修单已失效，支付失败");
        }
        // compareTo ignores scale, so 12.5 matches a stored 12.50 while 12.49 does not. The
        // request total must equal the stored price exactly.
        if (wpr.getTotalPrice().compareTo(rr.getPrice()) != 0) {
            return CommonResult.fail("支付金额与订单金额不一致");
        }
        //检查订单是否支付
        RepairPayRecord oldRpr = repairPayRecordService.getRepairPayByRecordId(wpr.getRecordId());
        // Only an existing record already marked Paysuccess blocks the call. An earlier record in
        // any other state is reused below instead of inserting another row.
        if(oldRpr != null){
            if (oldRpr.getIsSuccess().equals(ePayStatu.Paysuccess.getValue())) {
                return CommonResult.fail("该订单已支付，请勿重复操作");
            }
        }

        try {
            //判断金额区间
            System.out.println(TimeExchange.getTime()+"微信支付判断全部通过");
            // The two comparisons together mean a total at or below zero. Such orders are settled
            // here and never reach WeChat.
            if (wpr.getTotalPrice().compareTo(BigDecimal.ZERO) < 0 || wpr.getTotalPrice().compareTo(BigDecimal.ZERO) == 0) {
                //更新支付信息
                if(oldRpr == null){
                    RepairPayRecord rpr = new RepairPayRecord();
                    rpr.setRecordId(wpr.getRecordId());
                    rpr.setUserId(rr.getUserId());
                    // No WeChat transaction exists on this path, so the pay number is a
                    // 15-character value from StrUtils.getUUIDBits.
                    rpr.setPayNo(StrUtils.getUUIDBits(15));
                    rpr.setPayPrice(BigDecimal.ZERO);
                    rpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                    rpr.setRemark("支付金额为0，不用走微信支付");
                    // A row count of 0 throws, and the catch below rethrows it so the transaction
                    // rolls back.
                    int insertRpr = repairPayRecordService.insertRepairPayRecord(rpr);
                    if (insertRpr <= 0) throw new Exception("支付失败！");
                }else{
                    // The old record's remark is extended rather than replaced, which keeps the
                    // earlier text in front of the new note.
                    oldRpr.setRemark(oldRpr.getRemark()+"后续支付：支付金额为0，不用走微信支付");
                    oldRpr.setPayPrice(BigDecimal.ZERO);
                    oldRpr.setIsSuccess(ePayStatu.Paysuccess.getValue());
                    int updateRpr = repairPayRecordService.updateRepairPayRecord(oldRpr);
                    if (updateRpr <= 0) throw new Exception("支付失败！");
                }
                //修改维修单状态
                rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                // Settled orders move to Maintenance, the same state returnPay sets after a real
                // payment, so later flows treat both alike.
                int updateRecord = repairRecordService.updateRepairRecord(rr);
                if (updateRecord <= 0) throw new Exception("支付失败！");
                //金额为0已支付，不向微信下单
                return CommonResult.ok();
            }
        } catch (Exception e) {
            // Every failure in the zero-amount branch is replaced with one message. Because it is
            // a checked Exception, the rollbackFor setting undoes the pay record and order writes.
            throw  new Exception("支付失败！");
        }
        //向微信公众平台下单
        //检查用户信息
        RepairUser ru = repairUserService.queryUserByOpenid(wpr.getOpenid());
        // The payer is identified by openid and must own the order. These checks run only on the
        // WeChat path, after the zero-amount branch has returned.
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
        // These entries form the unified-order request. sign is added last: it is computed by
        // WxUtil.getSign over the entries already in the map with the merchant key.
        params.put("attach", "报修系统");
        params.put("appid", wxOpenidConfig.getXappid());
        params.put("mch_id", wxOpenidConfig.getShappid());
        // The same nonce is reused below in the client payment parameters.
        String nonceStr = WxUtil.getWxNonceStr();
        params.put("nonce_str", nonceStr);
        params.put("body", "示例学院-报修系统");
        // The order's recordNo is sent as out_trade_no, which is how returnPay finds the order
        // again.
        params.put("out_trade_no", rr.getRecordNo());
        // The total in yuan was converted to integer fen before this line: 12.34 × 100 gives 1234.
        params.put("total_fee", String.valueOf(totalfee));
        params.put("spbill_create_ip", wxOpenidConfig.getIpconfig());
        params.put("notify_url", wxOpenidConfig.getReturnUrl());
        params.put("trade_type", "JSAPI");
        params.put("openid", wpr.getOpenid());
        params.put("sign", WxUtil.getSign(params, wxOpenidConfig.getShsecret()));
        // The map is turned into the XML body that WeChat Pay expects.
        String retXml = WxUtil.getRequestXml(params);
        System.out.println(TimeExchange.getTime()+"微信支付提交的参数："+retXml);
        String msg = HttpUtils.post(unifiedorderUrl, retXml);
        System.out.println(TimeExchange.getTime()+"微信返回的信息："+msg);
        // Any reply containing "FAIL" anywhere is refused before it is parsed.
        if (msg.indexOf("FAIL") > -1) {
            return CommonResult.fail("支付异常");
        }
        // JaxbUtil maps the reply XML onto TongYiReturn.
        JaxbUtil requestBinder = new JaxbUtil(TongYiReturn.class, JaxbUtil.CollectionWrapper.class);
        TongYiReturn to = (TongYiReturn) requestBinder.fromXml(msg);
        // Both return_code and result_code must be SUCCESS. If either is not, an ok result without
        // payload is returned at the end.
        if (to.getReturn_code().equals("SUCCESS") && to.getResult_code().equals("SUCCESS")) {
            // The client needs its own signature over appId, timeStamp, nonceStr, package
            // ("prepay_id=" plus the id) and signType MD5, signed with the merchant key.
            EndPay pay = new EndPay();
            pay.setAppId(wxOpenidConfig.getXappid());
            pay.setSignType("MD5");
            // Milliseconds are divided by 1000 so the timestamp is whole seconds, sent as a
            // string.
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
            // The body is read line by line and joined without line breaks before parsing.
            BufferedReader reader = request.getReader();
            String line = "";
            StringBuilder inputString = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                inputString.append(line);
            }
            String xmlString = inputString.toString();
            request.getReader().close();
            //将返回的xml字符串数据转为返回对象
            JaxbUtil requestBinder = new JaxbUtil(PayResult.class, PayResult.class);
            // JAXB binds the notification to PayResult.
            PayResult result = (PayResult) requestBinder.fromXml(xmlString);
            System.out.println(TimeExchange.getTime()+"支付回调返回的参数："+result);
            String recordNo = result.getOut_trade_no();
            System.out.println(TimeExchange.getTime()+"支付成功回调，维修单号："+recordNo);
            // out_trade_no carries the recordNo set in pay(), so the order is found by number, not
            // by id.
            RepairRecord rr = repairRecordService.queryRepairByRecordno(recordNo);
            //验证签名（商户密钥）与金额（分）
            Map<String, String> notifyParams = new HashMap<String, String>();
            // Every field XmlUtil parses from the notification goes into a string map. That map is
            // then signed with the merchant key and compared with the sign field.
            XmlUtil.fromXML(xmlString).forEach((k, v) -> notifyParams.put(k, v.toString()));
            // The callback is refused if result_code is not SUCCESS, the order is absent, the
            // signature differs, or total_fee in fen differs from price × 100. A price of 8.50
            // expects 850.
            if (!result.getResult_code().equals("SUCCESS") || rr == null || !WxUtil.getSign(notifyParams, wxOpenidConfig.getShsecret()).equals(result.getSign())
                    || result.getTotal_fee() != rr.getPrice().multiply(new BigDecimal(100)).intValue()) {
                System.out.println(TimeExchange.getTime()+"支付失败回调，维修单号："+recordNo);
                String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                response.getWriter().write(returnMsg);
                // The throw leads to the catch, which resets the buffer and writes a single FAIL
                // reply.
                throw new Exception("支付回调失败！");
            }
            System.out.println(TimeExchange.getTime()+"支付成功回调，维修单号："+recordNo);

            //更新支付信息
            RepairPayRecord rpr = repairPayRecordService.getRepairPayByRecordId(rr.getId());
            // First notification for this order: a pay record is created with the notification
            // nonce as its pay number.
            if (rpr == null) {
                rpr = new RepairPayRecord();
                rpr.setRecordId(rr.getId());
                rpr.setUserId(rr.getUserId());
                rpr.setPayNo(result.getNonce_str());
                System.out.println("回调的金额："+result.getTotal_fee());
                // Fen to yuan: 850 / 100 gives 8.5 and setScale(2) gives 8.50. An integer divided
                // by 100 has at most two decimals, so setScale needs no rounding mode.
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
                    // An update that changes no rows writes FAIL and throws into the catch.
                    int updateRpr = repairPayRecordService.updateRepairPayRecord(rpr);
                    if (updateRpr <= 0) {
                        //返回结果
                        String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                        response.getWriter().write(returnMsg);
                        throw new Exception("支付回调失败！");
                    }
                } else {
                    //重复通知：已支付，不再改状态、记轨迹
                    response.getWriter().write("<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>");
                    return;
                }
            }
            //更新维修单状态
            rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            // The order moves to Maintenance only after the pay record has been saved.
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0) {
                String returnMsg = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[MESSAGE]]></return_msg></xml>";
                response.getWriter().write(returnMsg);
                throw new Exception("支付回调失败！");
            }

            //记录轨迹
            RepairTrackRecord rtr = new RepairTrackRecord();
            // The track entry is written under the reporter's user id, with the amount in yuan as
            // its text.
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
            // SUCCESS is written only after every write above has gone through.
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

    /**
     * Files a new repair order. It checks the area against the campus and blocks repeats, then
     * builds the record. It tries auto-dispatch candidates in order until one has a matching shift
     * and computes that maintainer's acceptance deadline. Finally it saves the order, any
     * dispatch, messages and a track entry in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult InsertRepairRecord(repairRecordRequest rrr, BindingResult bindingResult) throws Exception {
        System.out.println("提交订单" + JSON.toJSON(rrr));
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // An area naming one campus paired with the other campus's school id is refused. An area
        // that names neither campus passes.
        if ((rrr.getAreaId().contains("墨轩湖校区") && rrr.getSchoolId() == eSchool.HJH.getValue()) || (rrr.getAreaId().contains("黄家湖校区") && rrr.getSchoolId() == eSchool.MXH.getValue())) {
            System.out.println("报修区域和校区不一致");
            return CommonResult.fail("报修区域和校区不一致");
        }
        String dateStr = TimeExchange.TimeDesH(new Date(), 4);
        // Any earlier order by the same user for the same building and article since the time
        // TimeExchange.TimeDesH(now, 4) returns counts as a repeat and is refused.
        int count = repairRecordService.queryRepairRepeat(rrr.getUserId(), rrr.getBuildId(), rrr.getArticleId(), dateStr);
        if (count > 0) {
            return CommonResult.fail("短时间内请勿重复报修！");
        }
        // The reporter must exist because the class text below is built from the user's profile.
        RepairUser userInfo = repairUserService.getRepairById(rrr.getUserId());
        if (userInfo == null) {
            return CommonResult.fail("用户信息已失效，报修失败！");
        }
        // isDuty 1 means the order gets no dispatch and waits in the pool. It starts at 0, and
        // several checks below can raise it.
        Integer isDuty = 0;
        try {
            // One instant serves every comparison, so the date text, the hour text and nowDate
            // agree with each other.
            Date nowDate = new Date();
            String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
            String dateHour = new SimpleDateFormat("HH:mm").format(nowDate);
            RepairRecord rr = new RepairRecord();
            rr.setAreaId(rrr.getAreaId());
            rr.setArticleId(rrr.getArticleId());
            rr.setSchoolId(rrr.getSchoolId());
            // Order numbers are 15-character values from StrUtils.getUUIDBits.
            rr.setRecordNo(StrUtils.getUUIDBits(15));
            rr.setAddress(rrr.getAddress());
            rr.setDescription(rrr.getDescription());
            // Image URLs are stored comma-joined, and readers split them on commas again.
            rr.setImage(StringUtils.join(rrr.getImages(), ','));
            rr.setVoice(rrr.getVoice());
            rr.setVoiceLength(rrr.getVoiceLength());
            rr.setUserId(rrr.getUserId());
            rr.setUserName(rrr.getUserName());
            rr.setUserPhone(rrr.getUserPhone());
            // Each non-empty profile part is prefixed with "/" and appended to the identity name.
            // A user with college and grade but no profession gives identity/college/grade.
            String college = (userInfo.getCollege() != null && userInfo.getCollege().length() != 0) ? "/" + userInfo.getCollege() : "";
            String grade = (userInfo.getGrade() != null && userInfo.getGrade().length() != 0) ? "/" + userInfo.getGrade() : "";
            String profession = (userInfo.getProfession() != null && userInfo.getProfession().length() != 0) ? "/" + userInfo.getProfession() : "";
            rr.setUserClass(eIdentityType.stringOf(userInfo.getIdentityType()) + college + grade + profession);
            rr.setReportTime(new Date());
            // New orders start in Dispatch, waiting to be taken.
            rr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            rr.setBuildId(rrr.getBuildId());
            rr.setIsCollaborate(0);
            rr.setVersion(0);
            // The service picks candidates for the school, date, article and building. Their order
            // decides who is tried first.
            List<AutoDispatchUserVo> users = repairUserService.autoDispatchUser(rrr.getSchoolId(), dateNow, rrr.getArticleId(), rrr.getBuildId());
            // Shift ids are joined and split again so that comma lists become single ids, then
            // de-duplicated. Candidates with "2,5" and "5" give [2, 5].
            String shiftStr = StringUtils.join(users.stream().map(AutoDispatchUserVo::getShiftId).collect(Collectors.toList()), ",");
            List<String> shifts = Arrays.asList(shiftStr.split(",")).stream().distinct().collect(Collectors.toList());
            RepairDispatchRecord rdr = null;
            // Shifts are narrowed by the current HH:mm. An empty result means nobody is on shift,
            // and the order goes to the pool.
            List<RepairShiftSettings> shiftDatas = repairShiftSettingsService.getRepairsShiftIdByHour(shifts, dateHour);//根据当前时间得到班次
            if (shiftDatas.size() <= 0) {
                //当前无人员值班
                isDuty = 1;
                System.out.println("提交订单1");
            }
            //找到工作时间
            for (AutoDispatchUserVo user : users) {
                // Commas are placed around both sides so that id 1 does not match inside "11,12":
                // ",11,12," does not contain ",1,".
                List<RepairShiftSettings> datas = shiftDatas.stream().filter(e -> ("," + user.getShiftId() + ",").contains("," + e.getId() + ",")).collect(Collectors.toList());
                // Candidates with none of the returned shifts are skipped.
                if (datas.size() <= 0) {
                    continue;
                }
                System.out.println("提交订单2");
                // Base acceptance minutes of this candidate. The window logic adds off-shift
                // minutes to it.
                int acceptanceAssessTime = user.getAcceptanceTime();
                try {
                    System.out.println("提交订单3");
                    //取当前时间之后尚未结束的最早班次，判断是否为值班
                    if (datas.size() > 0) {
                        // Among shifts whose end time is still ahead, the earliest-starting one
                        // decides. If it is a duty shift, the order goes to the pool.
                        Optional<RepairShiftSettings> shiftData = datas.stream().filter(e -> nowDate.before(TimeExchange.StringToDate(dateNow + " " + e.getEndTime() + ":" + "00", "yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                        if (shiftData != null && shiftData.isPresent() && shiftData.get().getIsDuty() == 1) {
                            isDuty = 1;
                        }
                    }
                    System.out.println("提交订单4");
                    //取第一条班次的结束时间，判断是否已下班
                    Date workTime = TimeExchange.StringToDate(dateNow + " " + datas.get(0).getEndTime() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                    // If the first returned shift has already ended, the order also goes to the
                    // pool.
                    if (workTime.before(nowDate)) {
                        //当前无人员值班
                        System.out.println("提交订单5");
                        isDuty = 1;
                    }
                    // Only orders still marked 0 get their deadline stretched over the shift
                    // windows.
                    if (isDuty == 0) {
                        System.out.println("提交订单6");
                        // timeVos turns the shifts into ordered start and end windows. The loop
                        // finds whether now lies before, inside or after window i and passes the
                        // rest to DelayedUtils.addMinuteStart with mode 1 or 2.
                        List<timeVo> tvs = DelayedUtils.timeVos(datas);
                        for (int i = 0; i < tvs.size(); i++) {
                            //如果是今天最早值班时间，则比较延迟验收和当前时间
                            String start = tvs.get(i).getStart();
                            String end = tvs.get(i).getEnd();
                            Date startWorkTime = TimeExchange.StringToDate(dateNow + " " + start + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            Date endWorkTime = TimeExchange.StringToDate(dateNow + " " + end + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            // Before the window, or exactly at the first window's start, the wait
                            // until it opens is added first. With now at 07:30, a window of
                            // 08:00-12:00 and a base of 30, 60 goes to addMinuteStart.
                            if (nowDate.before(startWorkTime) || (nowDate.equals(startWorkTime) && i == 0)) {
                                //如果是当前值班表中最早的时间那么就和当前时间间隔
                                int minute = TimeExchange.getOffsetMinutes(nowDate, startWorkTime);
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                acceptanceAssessTime = acceptanceAssessTime + minute;
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            }
                            // Inside the window nothing is added up front. Only the minutes left
                            // until its end are passed on.
                            if ((startWorkTime.before(nowDate) || startWorkTime.equals(nowDate)) && (nowDate.before(endWorkTime) || nowDate.equals(endWorkTime))) {
                                //如果当前时间在此时间内则开始加入，无需间隔，输入进去进行循环就可以
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            }
                            // Between window i and the next one, the wait until the next start is
                            // added, and the next window's end is passed with mode 2.
                            Date nextStartWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getStart() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            if ((endWorkTime.before(nowDate) || endWorkTime.equals(nowDate)) && (nowDate.before(nextStartWorkTime) || nowDate.equals(nextStartWorkTime))) {
                                Date nextEndWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getEnd() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                                //如果是拿当前时间和下一个时间的开始时间，再用下一个时间的开始时间和结束时间差，然后再和下一个可用的继续判定
                                int minute = TimeExchange.getOffsetMinutes(nowDate, nextStartWorkTime);
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, nextEndWorkTime);
                                acceptanceAssessTime = acceptanceAssessTime + minute;
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, nextEndWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 2);
                                break;
                            }
                        }
                    }
                    // The dispatch is built now but saved only after the order insert provides the
                    // order id.
                    rdr = new RepairDispatchRecord();
                    rdr.setAssignedTime(new Date());
                    rdr.setAcceptanceAssessTime(acceptanceAssessTime);
                    rdr.setOrderType(eDispatchType.Send.getValue());
                    rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                    rdr.setUsersId(user.getId());
                } catch (Exception e) {
                    // Errors in the window calculation are logged and rethrown with one message,
                    // which ends the whole submission.
                    System.out.println("提交订单异常" + e.getMessage());
                    throw new Exception("报修单提交失败！");
                }
                // The loop ends at the first candidate with a matching shift, so a new order gets
                // at most one dispatch.
                break;
            }
            if (isDuty == 1) {
                //值班班次不自动派单，工单留在待处理池（与定时派单相同）
                rdr = null;
            }
            // The final flag is stored on the order, and later receive and dispatch flows start
            // from it.
            rr.setIsDuty(isDuty);
            // The value insertRepairRecord returns is used as the new order's id for every row
            // saved below.
            int result = repairRecordService.insertRepairRecord(rr);
            if (result <= 0) {
                throw new Exception("报修单提交失败！");
            }
            // With a dispatch, the maintainer and the reporter both get a message in one batch.
            // Without one, only the reporter is told that the order was created.
            if (rdr != null) {
                rdr.setRecordId(result);
                int dispatch = repairDispatchRecordService.insertRepairDispatchRecord(rdr);
                if (dispatch <= 0) {
                    throw new Exception("报修单提交失败！");
                }
                List<RepairSystemMessages> rsms = new ArrayList<>();
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(result);
                rsm.setRecipientId(rdr.getUsersId());
                rsm.setContent("用户提交工单，请尽快处理！");
                rsms.add(rsm);
                RepairSystemMessages rsm1 = new RepairSystemMessages();
                rsm1.setIsRead(0);
                rsm1.setRecordId(result);
                rsm1.setRecipientId(rrr.getUserId());
                rsm1.setContent("工单已交给系统，系统将催促师傅尽快接单！");
                rsms.add(rsm1);
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if (!insertRsm) {
                    throw new Exception("报修单提交失败！");
                }
            } else {
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(result);
                rsm.setRecipientId(rrr.getUserId());
                rsm.setContent("工单已生成，将尽快为您派单！");
                int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
                if (insertRsm <= 0) {
                    throw new Exception("报修单提交失败！");
                }
            }
            // The first track entry copies the report's images and voice, so the timeline shows
            // what was filed.
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(result);
            rtr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            rtr.setContent("提交订单");
            rtr.setUserId(rr.getUserId());
            rtr.setUserZzstr("用户");
            rtr.setImage(StringUtils.join(rrr.getImages(), ','));
            rtr.setVoice(rrr.getVoice());
            rtr.setVoiceLength(rrr.getVoiceLength());
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("报修单提交失败！");
            }
        } catch (Exception e) {
            // Every failure, including the nested rethrow, is wrapped in one message so the
            // transaction rolls back.
            System.out.println("提交订单异常2" + e.getMessage());
            throw new Exception("报修单提交失败！");
        }
        return CommonResult.ok("报修单提交成功");
    }

    /**
     * Saves the posted RepairRecord through updateRepairRecord after bean validation and reports
     * whether a row changed.
     */
    @Override
    public CommonResult updateRepairRecordById(RepairRecord rr, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result = repairRecordService.updateRepairRecord(rr);
        return (result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败"));
    }

    /**
     * Passes paging and the name filter straight to the service and returns its page.
     */
    @Override
    public CommonResult queryPageRepairRecords(int currentPage, int pageCount, String name) {
        PageUtils<RepairRecord> result = repairRecordService.queryPageRepairRecords(currentPage, pageCount, name);
        return CommonResult.ok(result);
    }

    /**
     * The lookup runs first so that an unknown id gets its own message before any delete is tried.
     */
    @Override
    public CommonResult deleteRepairRecordById(int id) {
        RepairRecord data = repairRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairRecordService.deleteRepairRecordById(id);
        return (result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败"));
    }

    /**
     * 文件上传
     */
    @Override
    public CommonResult uploadFile(MultipartFile file) throws Exception {
        // Uploads one file to the SFTP image server under a random name from
        // StrUtils.getRandomName and returns the public URL built from that name.
        UploadFileVo result = new UploadFileVo();
        String name = StrUtils.getRandomName(file.getOriginalFilename());
        //  获取文件流
        InputStream inputStream = file.getInputStream();
        // A fresh JSch session is opened for each upload and closed in finally. 30000 is the
        // connect timeout in milliseconds.
        JSch jsch = new JSch();
        Session session = null;
        ChannelSftp channelSftp = null;
        try {
            jsch.setKnownHosts(sftpKnownHosts);
            session = jsch.getSession(sftpUser, sftpHost, sftpPort);
            session.setPassword(sftpPassword);
            session.setConfig("StrictHostKeyChecking", "yes");
            session.connect(30000);
            System.out.println("连接成功");
            // A single SFTP channel carries both the directory changes and the write.
            channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect();
            // 判断远程路径是否存在，如果不存在则逐级创建该路径
            String[] dirArr = sftpFolder.split("/");
            String path = "";
            // Each part is prefixed with "/" and appended. For example, "img/repair" leads to cd
            // /img and then cd /img/repair, with mkdir for any level that cd rejects.
            for (int i = 0; i < dirArr.length; i++) {
                path = path + "/" + dirArr[i];
                try {
                    channelSftp.cd(path);
                } catch (SftpException e) {
                    channelSftp.mkdir(path);
                    channelSftp.cd(path);
                }
            }
            // put writes the stream into the directory that cd reached last, under the random
            // name.
            channelSftp.put(inputStream, name);
        } catch (JSchException e) {
            // Only JSchException becomes a fail result. An SftpException from mkdir, cd or put
            // propagates out of the method.
            e.printStackTrace();
            return CommonResult.fail("文件上传失败！");
        } finally {
            if (channelSftp != null) {
                channelSftp.disconnect();
            }
            if (session != null) {
                session.disconnect();
            }
            // The URL is set in finally, so it is filled in on every path, though only the success
            // path returns it.
            result.setResultUrl("https://repair.example/campusMaintenance/image/" + name);
        }
        return CommonResult.ok(result);
    }

    /**
     * Lets a reporter cancel an order in Dispatch or ToConfirmed. It expires live dispatches and,
     * once one has been received, the receivings. It then messages each dispatched maintainer,
     * sets Canceled and adds a track entry.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult revokeRepairRecordById(int id) throws Exception {
        RepairRecord data = repairRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，撤销失败！");
        }
        if (data.getMaintenanceState() != eRecordStatu.Dispatch.getValue() && data.getMaintenanceState() != eRecordStatu.ToConfirmed.getValue()) {
            return CommonResult.fail("待接单或待确认才能进行撤销操作！");
        }
        try {
            List<Integer> userIds = new ArrayList<>();
            // The order's dispatches decide both who is notified and what gets expired.
            List<RepairDispatchRecord> rdrs = repairDispatchRecordService.queryDispatchByRecordId(data.getId());
            if (rdrs.size() > 0) {
                userIds = rdrs.stream().map(RepairDispatchRecord::getUsersId).collect(Collectors.toList());
                RepairDispatchRecord rdr = new RepairDispatchRecord();
                rdr.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                // One update expires every dispatch of the order. A result of zero rows throws and
                // rolls back.
                int updateD = repairDispatchRecordService.updateDispatch(data.getId(), rdr);
                if (updateD <= 0) {
                    throw new Exception("撤销失败！");
                }
                // Receivings are expired only when the first dispatch row has a receivingTime.
                // Other rows are not inspected for this.
                if (rdrs.get(0).getReceivingTime() != null) {
                    RepairReceiving rr = new RepairReceiving();
                    rr.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                    int updateR = repairReceivingService.updateReceiving(data.getId(), rr);
                    if (updateR <= 0) {
                        throw new Exception("撤销失败！");
                    }
                }
            }
            // With no dispatches the list stays empty and no messages are sent.
            if (userIds.size() > 0) {
                List<RepairSystemMessages> rsms = new ArrayList<>();
                for (int i = 0; i < userIds.size(); i++) {
                    RepairSystemMessages rsm = new RepairSystemMessages();
                    rsm.setIsRead(0);
                    rsm.setRecordId(data.getId());
                    rsm.setRecipientId(userIds.get(i));
                    rsm.setContent("工单已被用户取消！");
                    rsms.add(rsm);
                }
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if (!insertRsm) {
                    throw new Exception("撤销失败！");
                }
            }
            // The state change comes after the expiries. Any failure, wherever it happens, rolls
            // back all of them together.
            data.setMaintenanceState(eRecordStatu.Canceled.getValue());
            int result = repairRecordService.updateRepairRecord(data);
            if (result <= 0) {
                throw new Exception("撤销失败！");
            }
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(id);
            rtr.setMaintenanceState(eRecordStatu.Canceled.getValue());
            rtr.setContent("用户撤销");
            rtr.setUserId(data.getUserId());
            rtr.setUserZzstr("用户");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("报修单提交失败！");
            }
        } catch (Exception e) {
            // Any failure becomes one message and rolls back the whole cancel.
            throw new Exception("撤销失败！");
        }
        return CommonResult.ok("撤销成功");
    }

    /**
     * 根据用户id查询报修记录
     * @param userId
     */
    @Override
    public CommonResult getRepairRecordsByUserId(int currentPage, int pageCount, int userId, int state) {

        // Pages the user's orders for one state. It then gives each row its state label, image
        // list and consumables, and marks whether an evaluation is still due.
        PageUtils<MyRepairRecordVo> result = repairRecordService.queryMyRepairRecordList(currentPage, pageCount, state, userId);

        List<Integer> recordIds = result.getList().stream().map(MyRepairRecordVo::getId).collect(Collectors.toList());
        // An empty page returns here, so the IN queries below never run without ids.
        if (recordIds.size() <= 0) {
            return CommonResult.ok(result);
        }

        //附加查找报修记录的消耗品
        List<RepairConsumables> rcs = repairConsumablesService.getRepairsByRecordIds(recordIds);

        //获取该界面下的评论
        List<RepairEvaluate> evaluates = repairEvaluateService.getRepairByRecordIds(recordIds);

        // Consumables and evaluations are loaded once for the whole page and matched to rows by
        // record id in memory.
        for (MyRepairRecordVo r : result.getList()) {
            //是否已评论
            long count = evaluates.stream().filter(e -> e.getRecordId().equals(r.getId())).count();

            r.setState(eRecordStatu.stringOf(r.getStateId()));
            // The stored image text is comma-joined, and splitting it restores the list.
            r.setImages(Arrays.asList(r.getImage().split(",")));
            //设置该工单下的所有消耗品
            List<RepairConsumables> datas = rcs.stream().filter(e -> e.getRecordId().equals(r.getId())).collect(Collectors.toList());
            // Rows with no consumables get an empty list.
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

        // Returns the service's per-state counts for the user unchanged.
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
        // An unknown user is refused because the user's school scopes the counts.
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        // The current time is passed as yyyy-MM-dd HH:mm:ss text for the service's time
        // comparisons.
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
        // The user's school scopes every list below.
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        PageUtils<RepairTechnicianVo> result = null;
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // State 1 lists pending orders, 2 orders in repair, 3 timed-out orders and 4 orders under
        // review. Only state 3 rows get a state label set here.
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
                	// The label comes from eRecordStatu.stringOf applied to each row's state.
                	re.setState(eRecordStatu.stringOf(re.getMaintenanceState()));
                }
                break;
            case 4:
                //待审核查询
                result = repairRecordService.queryExamineOrderList(currentPage, pageCount, userId, user.getSchoolId());
                break;
        }

        // Consumables for the page are fetched in one query and attached to each row as goodsList.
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
        // An order that cannot be found cannot be reminded.
        if (record == null) {
            return CommonResult.fail("报修工单数据无效，催单失败");
        }

        //工单状态在已完成之前才可以催单
        if (record.getMaintenanceState().intValue() >= eRecordStatu.Finished.getValue()) {
            // The check compares state numbers, so every state numbered at or above Finished is
            // refused.
            return CommonResult.fail("当前报修工单状态不支持催单操作");
        }

        List<String> cardnumber = new ArrayList<>();
        List<Integer> userIds = new ArrayList<>();

        //获取该工单分配记录数据
        List<RepairCardNumberVo> cardNumbers = repairDispatchRecordService.queryRepairCardNumber(recordId);
        // The dispatched maintainers are the recipients. If the order has no dispatch, the
        // school's Monitor users are notified instead.
        if (cardNumbers.size() <= 0) {
            //没有分配记录数据，就寻找Monitor身份的用户接收消息
            List<Integer> uz = new ArrayList<>();
            uz.add(eUserZZ.Monitor.getValue());
            List<RepairUser> users = repairUserService.getRepairByUserZZ(uz, record.getSchoolId());

            // Card numbers address the WeChat notice and user ids address the in-app messages.
            // Both lists are built from the same users in the same order.
            cardnumber = users.stream().map(RepairUser::getCardNumber).collect(Collectors.toList());
            userIds = users.stream().map(RepairUser::getId).collect(Collectors.toList());
        } else {
            //有分配记录的工单，就只发消息和通知给分配记录上的人员
            cardnumber = cardNumbers.stream().map(RepairCardNumberVo::getCardNumber).collect(Collectors.toList());
            userIds = cardNumbers.stream().map(RepairCardNumberVo::getUserId).collect(Collectors.toList());
        }
        // With no recipients nothing is written, and a fail result is returned.
        if (cardnumber.size() <= 0) {
            return CommonResult.fail("当前工单无接收人，催单失败");
        }

        //批量添加系统消息
        List<RepairSystemMessages> rsms = new ArrayList<>();
        // One unread message is built for each recipient.
        for (int i = 0; i < userIds.size(); i++) {
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(userIds.get(i));
            rsm.setContent("您有工单用户催促，请尽快处理！");

            rsms.add(rsm);
        }

        try {
            // Messages are saved before the notice is sent. A notice code other than "200" throws
            // and rolls the messages back, though the notice call itself cannot be undone.
            boolean insertS = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertS) {
                throw new Exception("催单失败！");
            }

            //发送微信消息
            String content = MessageFormat.format("【报修系统】维修师傅，你好，工单{0}用户催单，请及时处理，谢谢！", record.getRecordNo());
            // The order number is formatted into the notice text with MessageFormat.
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
            // Dates arrive as yyyy-MM-dd and are widened to the start of the first day and the end
            // of the last. If parsing fails, the strings go on unchanged. Both bounds must be
            // present for this to happen.
            try {
                Date start =TimeExchange.StringToDate(startTime,"yyyy-MM-dd");
                Date end = TimeExchange.StringToDate(endTime,"yyyy-MM-dd");
                startTime = TimeExchange.getStartOfDayStr(start);
                endTime = TimeExchange.getEndOfDayStr(end);
            }catch (Exception e){
            }
        }
        // The service filters the counts by school, keyword, time range and maintainer name.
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
            // Same day widening as queryManageCount. A parse failure leaves the raw strings in
            // place.
            try {
                Date start =TimeExchange.StringToDate(startTime,"yyyy-MM-dd");
                Date end = TimeExchange.StringToDate(endTime,"yyyy-MM-dd");
                startTime = TimeExchange.getStartOfDayStr(start);
                endTime = TimeExchange.getEndOfDayStr(end);
            }catch (Exception e){
            }

        }

        PageUtils<RepairRecordPageVo> result = null;
        // stateStr is a SQL fragment handed to the service, ending in a closing parenthesis, for
        // example "=2)" for orders in repair. Case 0 passes null.
        String stateStr = null;

        // Each case filters the list and sets display fields: a state label, and close or delayed
        // set to 1 where the list offers those actions.
        switch (state) {
            case 0://全部 排除滞留
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList()) {
                    // In the all view, a pending order gets delayed only when a maintainer name is
                    // present, the same as in case 1.
                    if (r.getMaintenanceState() == eRecordStatu.Dispatch.getValue()) {
                        r.setState("待接单");
                        r.setClose(1);
                        if(r.getMaintenancerName()!=null)r.setDelayed(1);
                    } else if (r.getMaintenanceState() == eRecordStatu.Maintenance.getValue()) {
                        r.setState("维修中");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == eRecordStatu.ToLogistics.getValue()) {
                        r.setState("待处理");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == eRecordStatu.ToConfirmed.getValue()) {
                        r.setState("待确认");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == eRecordStatu.Transfer.getValue() || r.getMaintenanceState() == eRecordStatu.Collaborate.getValue()) {
                        r.setState(r.getMaintenanceState() == eRecordStatu.Transfer.getValue() ? "转单待审核" : "协作待审核");
                        r.setDelayed(1);
                    } else if (r.getMaintenanceState() == eRecordStatu.Finished.getValue()) {
                        r.setState("已完成");
                    } else if (r.getMaintenanceState() == eRecordStatu.Canceled.getValue()) {
                        r.setState("已取消");
                    } else if (r.getMaintenanceState() == eRecordStatu.Closed.getValue()) {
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
                // The review tab covers states 5, 6 and 11 in one OR. Each row's label is chosen
                // from its own state.
                stateStr = "=5 or rr.maintenance_state = 6 or rr.maintenance_state = 11)";
                result = repairRecordService.queryNotTimeout(currentPage, pageCount, stateStr, keyWord, startTime, endTime, schoolId, maintenanceName);
                for (RepairRecordPageVo r : result.getList())
                {
                    r.setState(r.getMaintenanceState() == eRecordStatu.Transfer.getValue() ? "转单待审核" : (r.getMaintenanceState() == eRecordStatu.Collaborate.getValue() ? "协作待审核" : "转线下待审核"));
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
                // Timeout rows come from a separate query and are copied field by field into the
                // common row type.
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
                	   // The label joins whichever timeout texts are present: both present give
                	   // "A,B", and a single one gives just that text.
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
                // The page wrapper is rebuilt from the timeout page's totals, so paging matches
                // the copied list.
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

        // The extra flags use only the current page's ids. Each lookup below is one query for all
        // of them.
        if (result.getList().size() > 0)
        {
            List<Integer> recordIds = result.getList().stream().map(RepairRecordPageVo::getId).collect(Collectors.toList());

            // Assignment flags matter only for views that can contain pending orders.
            if(state == 0 || state == 1 || state == 3)//全部、待接单、待处理
            {
                //获取分配记录
                List<RepairDispatchRecord> disps = repairDispatchRecordService.queryRepairDispatch(recordIds);
                for (RepairRecordPageVo r : result.getList())
                {
                    if (r.getMaintenanceState() == eRecordStatu.Dispatch.getValue())
                    {
                        // dispatch is 1, meaning not yet assigned, for a pending order with no
                        // dispatch row.
                        long count = disps.stream().filter(e1 -> e1.getRecordId().equals(r.getId())).count();
                        //设置是否暂未分配
                        r.setDispatch(count > 0 ? 0 : 1);
                    }
                }
            }

            // Review flags are set from one combined query whose state text names the request
            // kind: collaboration, transfer or offline.
            if(state == 0 || state == 4)//全部、待审核
            {
                //获取协作记录
                List<CollaborateRecordVo> collaborates = repairCollaborateRecordService.queryRepairCollaborate(recordIds);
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

            // The changed-goods flag is set for rows in ToLogistics, Transfer or Collaborate that
            // have any consumable.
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
            // Leave messages for the page are loaded once and grouped by row in memory.
            for (RepairRecordPageVo r : result.getList())
            {
                List<RepairLeaveMessage> alls = messages.stream().filter(e1 -> e1.getRecordId().intValue() == r.getId()).collect(Collectors.toList());
                // Worked cases: 3 messages with 2 from the reporter give 2 > 1, so reply is 1. 4
                // messages with 2 from the reporter give 2 > 2, which is false, so reply is 0. No
                // messages give 0.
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
        // Lists the pool orders of one school, paged by the service.
        PageUtils<pendingOrderVo> result = repairRecordService.queryPendingOrder(currentPage, pageCount,schoolId);
        return CommonResult.ok(result);
    }

    /**
     * Pool order-receiving flow: checks the order and the user's shift,
     * works out any delay minutes, then saves the dispatch, receiving,
     * message and tracking records.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult receiveOrders(int recordId,int userId) throws Exception {
        // One transaction covers the checks and all five writes. Any failure inside is rethrown
        // with one message.
        System.out.println("待处理池接单，报修单ID："+recordId+"，用户ID："+userId);
        try {
            Date nowDate=new Date();
            String dateHour =new SimpleDateFormat("HH:mm").format(new Date());
            // Any existing dispatch blocks the grab, so only orders nobody has been assigned can
            // be taken from the pool.
            int dispatchCount=repairDispatchRecordService.queryDispatchCount(recordId);
            if (dispatchCount>0){return CommonResult.fail("该工单存在待处理人，抢单失败！");}
            //获取报修单
            RepairRecord recordData=repairRecordService.getRepairById(recordId);
            if (recordData==null){return CommonResult.fail("订单不存在，抢单失败！");}
            // Only orders still in Dispatch can be grabbed.
            if (!recordData.getMaintenanceState().equals(eRecordStatu.Dispatch.getValue())){return CommonResult.fail("订单状态错误，抢单失败！");}
            String dateNow=TimeExchange.DateToString(nowDate,"yyyy-MM-dd");
            // queryUserData returns today's schedule (startDate, shiftId) together with the
            // maintainer's base acceptance and maintenance minutes. No startDate or shiftId means
            // no shift today.
            UserDataVo result=repairUserService.queryUserData(userId,dateNow);
            if (result==null){return CommonResult.fail("非法身份，抢单失败！");}
            if (result.getStartDate()==null||result.getShiftId()==null){return CommonResult.fail("当天未排班，无法接单！");}
            //多排版时间段
            List<String> shifts = Arrays.asList(result.getShiftId().split(","));
            // shiftId may list several ids, such as "3,7". The service narrows them by the current
            // HH:mm.
            List<RepairShiftSettings> shiftDatas=repairShiftSettingsService.getRepairsByShiftIds(shifts,dateHour);
            if (shiftDatas.size()<=0){return CommonResult.fail("当天未排班，无法接单！");}
            // The check starts from the order's stored flag, so an order filed as duty stays duty.
            Integer isDuty=recordData.getIsDuty();
            int acceptanceAssessTime=result.getAcceptanceAssessTime();
            // Both deadlines are stretched by the same off-shift minutes below.
            int maintenanceAssessTime=result.getMaintenanceAssessTime();
            try {
                if (shiftDatas.size()>0){
                    // As in InsertRepairRecord, the earliest-starting shift that has not yet ended
                    // decides whether the grab counts as duty.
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
                    // Each branch applies the same adjustment twice, once to the acceptance
                    // minutes and once to the maintenance minutes. With now at 07:30 before a
                    // window of 08:00-12:00, 30 is added to both base values before
                    // addMinuteStart.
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
                            // Between window i and window i + 1, the wait until the next start is
                            // added to both values, and the next window's end is passed with mode
                            // 2.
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
                // A failed calculation aborts the grab before any write happens.
                throw new Exception("延时异常，抢单失败！");
            }
            //修改报修单
            recordData.setMaintenanceState(eRecordStatu.Maintenance.getValue());
            // The grabbing maintainer's id, name and phone go on the order together with the
            // Maintenance state, so no separate accept step follows.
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
            // The dispatch is saved already received, because grabbing is both assignment and
            // acceptance.
            rdr.setRecordId(recordId);
            rdr.setUsersId(userId);
            rdr.setAssignedTime(nowDate);
            // The stretched acceptance minutes are stored even though the order is accepted at
            // once.
            rdr.setAcceptanceAssessTime(acceptanceAssessTime);
            rdr.setReceivingTime(nowDate);
            rdr.setOrderType(eDispatchType.Send.getValue());
            rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
            int dispatch= repairDispatchRecordService.insertRepairDispatchRecord(rdr);
            if (dispatch<=0) {
                System.out.println("待处理池接单更新被派单表失败");
                throw new Exception("抢单失败！");
            }
            //待处理池抢单，模拟派单接单表
            RepairReceiving rr=new RepairReceiving();
            rr.setRecordId(recordId);
            // The receiving row links to the dispatch through rdr.getId(), which is read after the
            // insert.
            rr.setDispatchId(rdr.getId());
            rr.setUserId(userId);
            rr.setReceivingTime(nowDate);
            // The stretched maintenance minutes become this receiving's deadline, which the
            // statistics later compare with finishTime.
            rr.setMaintenanceAssessTime(maintenanceAssessTime);
            rr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
            int receive= repairReceivingService.insertRepairReceiving(rr);
            if (receive<=0) {
                System.out.println("待处理池接单更新接单表失败");
                throw new Exception("抢单失败！");
            }
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(recordData.getUserId());
            // The reporter's message names the maintainer and the phone just stored on the order.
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
            // The timeline entry is labelled as a maintainer action.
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

    /**
     * 接单
     *
     * @param recordId 报修单ID
     * @param userId 维修员ID
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public CommonResult receiveOwnOrders(int recordId, int userId) throws Exception {
        // Accepts an order for one maintainer. It checks state, dispatch, schedule and article
        // skills, then stretches the maintenance deadline over shift gaps and marks the dispatch
        // received. The order moves to Maintenance once every dispatched maintainer has accepted.
        try{
            Date nowDate = new Date();
            String dateHour = new SimpleDateFormat("HH:mm").format(new Date());
            // 获取报修单
            RepairRecord recordData = repairRecordService.getRepairById(recordId);
            if (recordData == null) {
                return CommonResult.fail("订单不存在，接单失败！");
            }

            // Accepted when the order is in Dispatch, or in any state when isCollaborate is 1.
            if ((!recordData.getMaintenanceState().equals(eRecordStatu.Dispatch.getValue()))
                    &&recordData.getIsCollaborate()!=1) {
                return CommonResult.fail("订单状态错误，接单失败！");
            }

            // 获取派单数据
            List<RepairDispatchRecord> rdrs = repairDispatchRecordService.queryDispatchByRecordId(recordId);
            RepairDispatchRecord dispatch = null;
            // When dispatches exist, the caller must hold one of them. With none, any qualified
            // maintainer may accept, and a dispatch is created below.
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
            // articleId lists the article ids this maintainer can repair. The order's id must
            // match one entry exactly, so "4,12" accepts 12 but not 1.
            long count=Arrays.asList(result.getArticleId().split(",")).stream().filter(e->e.equals(recordData.getArticleId().toString())).count();
            if(count<=0)
            {
                return CommonResult.fail("无法维修该种类物品！");
            }
            //维修员是否在值班时间段执行接单操作

            List<String> shifts=Arrays.asList(result.getShiftId().split(","));
            // Shifts from the schedule are narrowed by the current HH:mm. None left means there is
            // no shift now.
            List<RepairShiftSettings> shiftDatas=repairShiftSettingsService.getRepairsByShiftIds(shifts,dateHour);
            if(shiftDatas.size()<=0)
            {
                return CommonResult.fail("当天未排班，无法接单！");
            }
            Integer isDuty=recordData.getIsDuty();
            if(shiftDatas.size()>0)
            {
                // The earliest-starting shift that has not yet ended marks the order as duty when
                // its isDuty is 1. The flag is written onto the order immediately.
                Optional<RepairShiftSettings> shiftData=shiftDatas.stream().filter(e->nowDate.before(TimeExchange.StringToDate(dateNow+" "+e.getEndTime()+":00","yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                if(shiftData!=null&&shiftData.isPresent()&&shiftData.get().getIsDuty()==1)
                {
                    isDuty=1;
                    recordData.setIsDuty(isDuty);
                }
            }
            //计算维修时多次调休时间
            int maintenanceAssessTime = result.getMaintenanceAssessTime();
            // Only the maintenance deadline is stretched here. A dispatch created below gets the
            // user's base acceptance minutes.
            if(recordData.getIsDuty()!=1) {
                Date workTime = TimeExchange.StringToDate(dateNow + " " + shiftDatas.get(0).getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                    // Once the first shift's end has passed, the base maintenance minutes are
                    // kept.
                    if (nowDate.before(workTime)) {
                        //判断接单当前在哪个时间内
                        List<timeVo> tvs = DelayedUtils.timeVos(shiftDatas);
                        for (int i = 0; i < tvs.size(); i++) {
                            Date startWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
                            Date endWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
                            // The same three cases as the other flows apply: before window i,
                            // inside it, or between it and the next.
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
            long data=rdrs.stream().filter(e->!e.getUsersId().equals(userId)&&e.getReceivingTime()==null).count();
            // The order moves to Maintenance only when no other dispatched maintainer lacks a
            // receivingTime. Until then it stays in Dispatch, and only this dispatch is marked.
            if(data<=0)
            {
                recordData.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                // maintainerId accumulates ids, for example "5" and then "5,9". The name and phone
                // are replaced by the latest acceptor's.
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

            int disId=0;
            // A maintainer without a dispatch gets one created already received. An existing
            // dispatch just gets its receivingTime.
            if(dispatch==null)
            {
                dispatch = new RepairDispatchRecord();
                dispatch.setRecordId(recordId);
                dispatch.setAssignedTime(new Date());
                dispatch.setAcceptanceAssessTime(result.getAcceptanceAssessTime());
                dispatch.setOrderType(eDispatchType.Send.getValue());
                dispatch.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                dispatch.setUsersId(userId);
                dispatch.setReceivingTime(nowDate);
                int insertDispatch = repairDispatchRecordService.insertRepairDispatchRecord(dispatch);
                if (insertDispatch <= 0) {
                    throw new Exception("接单失败！");
                }
                // For a new dispatch, disId is the value the insert returns. For an existing one,
                // it is the dispatch's own id.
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
            // The receiving carries the stretched maintenance minutes as its deadline.
            rr.setMaintenanceAssessTime(maintenanceAssessTime);
            rr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
            int receive = repairReceivingService.insertRepairReceiving(rr);
            if(receive<=0)
            {
                throw  new Exception("接单失败！");
            }


            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(recordId);
            rsm.setRecipientId(recordData.getUserId());
            // The reporter's message uses the maintainer's name and phone from the schedule
            // lookup.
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
            // Any thrown failure is rewrapped with one message so that all writes roll back.
            throw new Exception("接单失败！");
        }
        return CommonResult.ok("工单已被您接单，请和用户确认上门维修时间");
    }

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
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Loads the order with getById, unlike most endpoints here, which call getRepairById.
        RepairRecord rr = repairRecordService.getById(rsor.getRecordId());
        if(rr == null) return CommonResult.fail("维修单数据失效，派单失败");
        // Manual dispatch needs the order in Dispatch and no row returned by
        // queryDispatchByRecordId.
        if(rr.getMaintenanceState() != eRecordStatu.Dispatch.getValue()) return CommonResult.fail("维修单状态异常，派单失败");
        List<RepairDispatchRecord> repairDis=repairDispatchRecordService.queryDispatchByRecordId(rsor.getRecordId());
        if(repairDis!=null && repairDis.size()>0) return CommonResult.fail("该订单存在待接单师傅，请勿再次派单");
        // user_head is decrypted into the admin id. A super admin is recorded as actor 0. Any
        // other admin must be bound to a mobile account by card number.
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

        Integer isDuty=rr.getIsDuty();
        Date nowDate =new Date();
        String dateHour=new SimpleDateFormat("HH:mm").format(new Date());
        String dateNow=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try{
            // rsor.getShiftId() is the chosen maintainer's shift list. It is split, de-duplicated
            // and narrowed to the shifts matching the current hour.
            List<String> shifts = Arrays.asList(rsor.getShiftId().split(",")).stream().distinct().collect(Collectors.toList());
            RepairDispatchRecord rdr=null;
            List<RepairShiftSettings> shiftDatas = repairShiftSettingsService.getRepairsShiftIdByHour(shifts,dateHour);
            // Same comma-wrapped match as in InsertRepairRecord, so an id does not match inside a
            // longer id.
            List<RepairShiftSettings> datas= shiftDatas.stream().filter(e -> ("," + rsor.getShiftId() + ",").contains("," + e.getId() + ",")).collect(Collectors.toList());
            // With a matching shift, the deadline starts from the request's acceptance minutes and
            // may be stretched. With none, the order is marked duty but still dispatched with the
            // minutes unchanged.
            if(datas.size()>0){
                int acceptanceAssessTime = rsor.getAcceptanceTime();
                try {
                    /**筛选出尚未结束且开始最早的班次，若该班次 isDuty 为 1 则标记 isDuty*/
                    if(shiftDatas.size()>0) {
                        // Only shifts that match the maintainer are considered for the duty check.
                        Optional<RepairShiftSettings> shiftData = datas.stream().filter(e -> nowDate.before(TimeExchange.StringToDate(dateNow + " " + e.getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                        if (shiftData !=null && shiftData.isPresent() && shiftData.get().getIsDuty().intValue() == 1) {
                            isDuty = 1;
                        }
                    }

                    /**当前时间已过第一个班次的结束时间时，isDuty 置为 1*/
                    Date workTime=TimeExchange.StringToDate(dateNow + " " + datas.get(0).getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                    if(workTime.before(nowDate)) isDuty=1;

                    if(isDuty==0){
                        // The windows come only from the maintainer's matching shifts.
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
                                // With now at 13:00, windows of 08:00-12:00 and 14:00-18:00 and a
                                // base of 30: the first window has ended and 13:00 lies before the
                                // next start. So 60 minutes of wait are added, and 90 goes to
                                // addMinuteStart with the second window's end and mode 2.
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
                // Unlike auto-dispatch, a manual dispatch is saved even when the order is marked
                // duty.
                isDuty=1;
                rdr=new RepairDispatchRecord();
                rdr.setAssignedTime(new Date());
                rdr.setAcceptanceAssessTime(rsor.getAcceptanceTime());
                rdr.setOrderType(eDispatchType.Send.getValue());
                rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
            }

            /**保存派发表与工单状态*/
            rr.setIsDuty(isDuty);
            // The duty flag is saved on the order before the dispatch is inserted.
            int result=repairRecordService.updateRepairRecord(rr);
            if(result<=0) throw new Exception("派单失败！");
            if(rdr !=null){
                rdr.setRecordId(rr.getId());
                // rsor.getId() is the maintainer being dispatched, who is also the message
                // recipient below.
                rdr.setUsersId(rsor.getId());
                int dispatch=repairDispatchRecordService.insertRepairDispatchRecord(rdr);
                if(dispatch<=0) throw new Exception("派单失败！");
            }

            /**添加系统信息*/
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(rsor.getRecordId());
            rsm.setRecipientId(rsor.getId());
            rsm.setContent("管理员为您派发工单，请尽快处理！");
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if(insertRsm<=0) throw new Exception("派单失败！");

            /**记录动态*/
            RepairTrackRecord rtr=new RepairTrackRecord();
            // The track keeps the Dispatch state, because the order still waits for the maintainer
            // to accept.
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
        // Builds the maintainer list for a transfer review from the order's building, article and
        // school and the transfer applicant's id.
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if(rr==null) return CommonResult.fail("维修单无效，获取维修师傅数据失败");
        Integer buildId=rr.getBuildId();
        Integer articleId=rr.getArticleId();
        Integer schoolId=rr.getSchoolId();
        RepairTransferRecord tdata=repairTransferRecordService.getRepairByRecordId(recordId);
        // The order must have a transfer record. Without one, the list cannot be built.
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
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Agreeing needs a target maintainer and refusing needs a remark. Both are checked before
        // any lookup.
        if(eApprovalStatu.Agree.getValue()==tr.getApproverStatu() && tr.getUserId()==null) return CommonResult.fail("被派单师傅不能为空");
        if(tr.getApproverStatu()==eApprovalStatu.Refuse.getValue() && tr.getRefuseRemark()==null) return CommonResult.fail("驳回时，留言不能为空");

        // The request id is the transfer record id, not the order id.
        RepairTransferRecord transferRecord = repairTransferRecordService.getById(tr.getId());
        if(transferRecord==null) return CommonResult.fail("转单审核数据为空，审核失败");
        // The applicant cannot be the target. On a refusal without a target, equals returns false
        // and the check passes.
        if(transferRecord.getUserId().equals(tr.getUserId())) return CommonResult.fail("无法将申请人作为被转单人员");

        RepairRecord rr = repairRecordService.getRepairById(transferRecord.getRecordId());
        if(rr==null) return CommonResult.fail("维修单数据不存在，审核失败");
        // Only orders in Transfer can be reviewed, which also blocks a second review of the same
        // order.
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
            // The review outcome and the reviewer are saved first, and the order follows.
            transferRecord.setApprovalStatu(tr.getApproverStatu());
            int updateTransfer=repairTransferRecordService.updateRepairTransferRecord(transferRecord);
            if(updateTransfer<=0) throw new Exception("转单审核失败！");

            /**同意转单时需要给被转单人员派单*/
            if(eApprovalStatu.Agree.getValue() == tr.getApproverStatu()){
                RepairUser repairUser=repairUserService.getById(tr.getUserId());
                // setRollbackOnly undoes the review-record update while a normal fail result is
                // returned instead of an exception.
                if(repairUser==null) { TransactionAspectSupport.currentTransactionStatus().setRollbackOnly(); return CommonResult.fail("被派单师傅数据异常，审核失败"); }
                RepairDispatchRecord oldDispatchRecord=new RepairDispatchRecord(); // 更改过期表
                oldDispatchRecord.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                // Every earlier dispatch of the order is expired. The row count is not checked, so
                // an order with none still proceeds.
                repairDispatchRecordService.updateDispatch(rr.getId(),oldDispatchRecord);

                RepairDispatchRecord repairDispatchRecord=new RepairDispatchRecord(); //保存派发记录表
                repairDispatchRecord.setRecordId(rr.getId());
                repairDispatchRecord.setUsersId(tr.getUserId());
                repairDispatchRecord.setAssignedTime(new Date());
                // The new dispatch uses the target's base acceptance minutes, with no shift-window
                // stretching.
                repairDispatchRecord.setAcceptanceAssessTime(repairUser.getAcceptanceAssessTime());
                // OrderType Transfer marks this dispatch as coming from a transfer.
                repairDispatchRecord.setOrderType(eDispatchType.Transfer.getValue());
                repairDispatchRecord.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                int insertDispatch=repairDispatchRecordService.insertRepairDispatchRecord(repairDispatchRecord);
                if(insertDispatch<=0) throw new Exception("转单审核失败！");
            }

            /**修改工单状态*/
            rr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            // Both outcomes return the order to Dispatch. On agree it waits for the new
            // maintainer; on refusal the earlier dispatch stays in force.
            int updateRecord=repairRecordService.updateRepairRecord(rr);
            if(updateRecord<=0) throw new Exception("转单审核失败！");

            /**添加消息管理*/
            RepairSystemMessages rsm=new RepairSystemMessages();
            rsm.setIsRead(0);
            rsm.setRecordId(transferRecord.getRecordId());
            rsm.setRecipientId(transferRecord.getUserId());
            // The ternary binds as agree ? passed text : (refused text + remark), so a remark is
            // shown only on refusal.
            rsm.setContent( eApprovalStatu.Agree.getValue() == tr.getApproverStatu() ? "您的审核工单已通过！" : "您的审核工单被驳回" +(tr.getRefuseRemark() == null ? "" : "："+ tr.getRefuseRemark()));
            int insertRsm=repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if(insertRsm<=0) throw new Exception("转单审核失败！");

            /**记录日志*/
            RepairTrackRecord repairTrackRecord=new RepairTrackRecord();
            repairTrackRecord.setRecordId(rr.getId());
            // The track text includes any remark that was sent, even on an agreed review.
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

    /*
     * Review and detail endpoints for repair orders. Offline and collaboration reviews change the
     * order state, notify the applicant and add a track entry in one transaction.
     */
    /**
     * 转线下审核
     **/
    @Override
    @Transactional(rollbackFor = Exception.class)// 添加事务注解
    public CommonResult offline(transferRequest tr, @RequestHeader("user_head") String userhead, BindingResult bindingResult) throws Exception {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // Agreeing needs a target user and refusing needs a remark. Both are checked before any
        // lookup or write.
        if (eApprovalStatu.Agree.getValue() == tr.getApproverStatu() && tr.getUserId() == null) {
            return CommonResult.fail("被转线下师傅不能为空");
        }
        if (tr.getApproverStatu() == eApprovalStatu.Refuse.getValue() && tr.getRefuseRemark() == null) {
            return CommonResult.fail("驳回时，留言不能为空");
        }

        // The request id is the offline record id, and the order is reached through it.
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
            // The approval status is stored as sent. The branch below treats anything other than
            // Agree as a refusal.
            offlineRecord.setApprovalStatu(tr.getApproverStatu());
            int updateOffline = repairOfflineRecordService.updateRepairOfflineRecord(offlineRecord);
            // A write that affects zero rows is treated as a failure so that the whole transaction
            // rolls back.
            if (updateOffline <= 0) {
                throw new Exception("转线下审核失败！");
            }

            if (eApprovalStatu.Agree.getValue() == tr.getApproverStatu()) {
                // 查询被转线下是否存在
                RepairUser repairUser = repairUserService.getById(tr.getUserId());
                if (repairUser == null) {
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return CommonResult.fail("被转线下师傅数据异常，审核失败");
                }

                // 将该维修单之前的派单置为失效
                RepairDispatchRecord oldDispatchRecord = new RepairDispatchRecord();
                // The old dispatches are expired before the order switches to Offline, inside the
                // same transaction.
                oldDispatchRecord.setIsLoseEfficacy(eDispatchResult.Expired.getValue());
                // The expiry's row count is not checked, so an order without dispatches still
                // moves offline.
                repairDispatchRecordService.updateDispatch(rr.getId(), oldDispatchRecord);

                // maintainerId is left as it was. Only the name and phone point to the offline
                // maintainer.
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
            // Zero rows updated also rolls back the review record and the dispatch expiry.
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
        // Returns the pending collaboration details of an order, with the collaborator list split
        // into ids and names.
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单数据不存在，获取协作审核失败");
        }

        // Collaboration details are only served while the order is in the Collaborate state.
        if (rr.getMaintenanceState() != eRecordStatu.Collaborate.getValue()) {
            return CommonResult.fail("维修单状态异常，获取协作审核失败");
        }

        // Looked up by order id, not by collaboration record id.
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
        // The parsed list is set alongside the original collaborator text.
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

        // Looked up by order id, so the service decides which transfer record of the order is
        // shown.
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

        // Looked up by order id, the same way as the transfer detail.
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
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // The request id is the collaboration record id. The order is reached through its
        // recordId.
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

        // Only orders in Collaborate can be reviewed, so a second review of the same order is
        // refused.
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
            // The approval status is stored as sent. Only Agree creates dispatches.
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
                    // Each collaborator's dispatch uses that user's base acceptance minutes, with
                    // no shift stretching.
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
                // A stored maintainerId means someone has already accepted, so the order resumes
                // repair.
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
            // The applicant is the only recipient. No message is sent to the collaborators here.
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm <= 0) {
                throw new Exception("协作审核失败！");
            }

            // 增加追踪记录
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(collaborateRecord.getRecordId());
            // The track stores the state just chosen, either Maintenance or Dispatch.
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
        // An empty detail row means the order id is unknown.
        if (rr == null) {
            return CommonResult.fail("工单信息失效，获取详情数据失败");
        }

        // Tracks and consumables are each loaded with one query by order id.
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


    /**
     * Lists an order's consumables, each with its article name, for the price-change screen.
     */
    @Override
    public CommonResult alterPriceShow(int recordId) {
        if (ObjectUtils.isEmpty(recordId)) {
            return CommonResult.fail("显示失败");
        }
        // Lists the order's consumables. Each item is paired with its article name for price
        // display.
        LambdaQueryWrapper<RepairConsumables> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(RepairConsumables::getRecordId, recordId);
        // Consumables are read with a MyBatis-Plus lambda query on recordId.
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

    /**
     * Lists the school's top-level article types, those with parentId 0, selecting only id and
     * name.
     */
    @Override
    public CommonResult alterPriceGoodsType(
            int schoolId
    ) throws Exception {
        if (ObjectUtils.isEmpty(schoolId)) {
            return CommonResult.fail("显示失败");
        }
        LambdaQueryWrapper<RepairArticleType> wrapper = new LambdaQueryWrapper<>();
        wrapper.select(RepairArticleType::getId, RepairArticleType::getName)
                .eq(RepairArticleType::getSchoolId, schoolId)
        .eq(RepairArticleType::getParentId, 0);

        List<RepairArticleType> list = repairArticleTypeService.list(wrapper);

        return CommonResult.ok(list);
    }

    /**
     * Lists the consumes usable for an article type and its direct children within one school.
     */
    @Override
    public CommonResult alterPriceGoodsName(
            int schoolId,
            int articleId
    ) {
        if (ObjectUtils.isEmpty(schoolId) || ObjectUtils.isEmpty(articleId)) {
            return CommonResult.fail("显示失败");
        }
        LambdaQueryWrapper<RepairArticleType> wrapper = new LambdaQueryWrapper<>();
        // Children are selected by parentId only. The school filter is applied later, in the
        // consume query.
        wrapper.select(RepairArticleType::getId)
                .eq(RepairArticleType::getParentId, articleId);

        List<RepairArticleType> list = repairArticleTypeService.list(wrapper);
        // A type with no children is answered as a failure, so its own consumes are not listed.
        if (ObjectUtils.isEmpty(list) || list.size() <= 0) {
            return CommonResult.fail("显示失败");
        } else {
            ArrayList<String> articleIds = new ArrayList<>();
            // The parent id goes first, then each child id, all as strings.
            articleIds.add(articleId + "");
            list.forEach(repairArticleType -> {
                articleIds.add(repairArticleType.getId() + "");
            });
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < articleIds.size(); i++) {
                // Builds an OR of FIND_IN_SET clauses over the comma list in article_id. Ids 4 and
                // 9 give "FIND_IN_SET(4,article_id) or FIND_IN_SET(9,article_id)".
                sb.append("FIND_IN_SET(" + articleIds.get(i) + ",article_id)");
                // " or " goes only between clauses, never after the last one.
                if ((i + 1) != articleIds.size()){
                    sb.append(" or ");
                }
            }
            // The clause text and schoolId are passed together to the consume query.
            List<RepairArticleConsumeVo> consumeResult = repairConsumeService.queryArticleConsumesName(sb.toString(), schoolId);

            return CommonResult.ok(consumeResult);
        }
    }

    /**
     * Admin repricing. It syncs the order's consumables with the posted list, stores the posted
     * total price, moves the order to ToConfirmed and adds a track entry, all in one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult alterPrice(
            AlterPriceRequest apr,
            @RequestHeader(value = "user_head") String userhead,
            BindingResult bindingResult
    ) throws Exception {
        System.out.println("改价操作"+ JSON.toJSON(apr));
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        try{
            Integer recordId = apr.getRecordId();
            // ids lists the consumable ids the client keeps. Anything saved for the order but
            // absent from ids is deleted below.
            List<Integer> ids = apr.getIds();
            List<RepairConsumables> repairConsumables = apr.getRepairConsumablesList();
            //拿取该报修单下的所有物料ID
            LambdaQueryWrapper<RepairConsumables> wrapper = new LambdaQueryWrapper<>();
            // Only ids are selected, which is all the deletion step needs.
            wrapper.select(RepairConsumables::getId)
                    .eq(RepairConsumables::getRecordId, recordId);
            List<RepairConsumables> list = repairConsumablesService.list(wrapper);
            // An order without any consumables cannot be repriced here.
            if (ObjectUtils.isEmpty(list) || list.size() <= 0) {
                return CommonResult.fail("改价失败");
            }
            ArrayList<Integer> consumableIds = new ArrayList<>();
            list.forEach(rc -> {
                consumableIds.add(rc.getId());
            });
            //检验身份信息
            String userID = AesUtils.decrypt(userhead);
            // The admin is checked after the current ids are read but before any write.
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null) {
                return CommonResult.fail("操作人信息不合法，无法进行改价！");
            }
            //对消耗件进行处理
            if (ObjectUtils.isEmpty(repairConsumables)) {
                // An empty posted list deletes every current consumable of the order.
                boolean remove = repairConsumablesService.removeByIds(consumableIds);
                if (!remove) {
                    throw new Exception("改价失败");
                }
            } else {
                // Items without an id are inserted and items with one are updated. Both record the
                // admin's username as changeUser.
                for (RepairConsumables repairConsumable : repairConsumables) {
                    Integer id = repairConsumable.getId();
                    if (ObjectUtils.isEmpty(id)) {
                        // 新增
                        repairConsumable.setChangeUser(operateData.getUsername());
                        boolean save = repairConsumablesService.save(repairConsumable);
                        if (!save) {
                            throw new Exception("改价失败");
                        }
                    } else {
                        //修改
                        repairConsumable.setChangeUser(operateData.getUsername());
                        boolean update = repairConsumablesService.updateById(repairConsumable);
                        if (!update) {
                            throw new Exception("改价失败");
                        }
                    }
                }
                for (Integer consumableId : consumableIds) {
                    // With current ids [3, 5, 8] and ids [3, 8], only 5 is deleted. ids must
                    // therefore name every kept item, not only the edited ones.
                    if (!ids.contains(consumableId)) {
                        boolean remove = repairConsumablesService.removeById(consumableId);
                        if (!remove) {
                            throw new Exception("改价失败");
                        }
                    }
                }
            }
            RepairRecord repairRecord = repairRecordService.getById(recordId);
            if (ObjectUtils.isEmpty(repairRecord)) {
                // setRollbackOnly keeps the consumable changes from committing while a fail result
                // is returned.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return CommonResult.fail("改价失败");
            }

            Integer senderId = 0;
            // The actor id is resolved as in the other admin endpoints: 0 for a super admin,
            // otherwise the bound mobile user's id.
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行改价！");
                }
                senderId = user.getId();
            }

            //修改报修单的状态改为待确认的状态
            repairRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            // The price comes from the request's total, not from summing the consumables.
            repairRecord.setPrice(apr.getTotalPrice());
            // Saved with MyBatis-Plus updateById, which returns a boolean rather than a row count.
            boolean update = repairRecordService.updateById(repairRecord);
            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setRecordId(recordId);
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairTrackRecord.setContent("改价");
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("管理员");
            boolean save = repairTrackRecordService.save(repairTrackRecord);
            // The order update and the track save are checked together, after both have run.
            if (!update || !save) {
                throw new Exception("改价失败");
            }
        }catch (Exception e){
            throw new Exception("改价失败");
        }
        return CommonResult.ok("改价成功");
    }

    /**
     * Extends an order's deadlines. Receiving minutes are added to every dispatch's acceptance
     * time, and maintain minutes to every receiving's maintenance time.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult delayed(
            DelayedRequest dr,
            BindingResult bindingResult
    ) throws Exception {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        try {
            // Zero or negative values skip that part. Receiving 30 turns an acceptance time of 60
            // into 90.
            if (dr.getReceiving() > 0) {
                // Rows come from queryDispatchByRecordId, the same query the other flows use for
                // an order's dispatches.
                List<RepairDispatchRecord> list = repairDispatchRecordService.queryDispatchByRecordId(dr.getRecordId());
                if (list.size() > 0) {
                    for (RepairDispatchRecord data : list) {
                        data.setAcceptanceAssessTime(data.getAcceptanceAssessTime() + dr.getReceiving());
                    }
                    // All changed rows are saved in one batch. A false result rolls back the other
                    // part as well.
                    boolean updateBatch = repairDispatchRecordService.updateDispatchBatch(list);
                    if (!updateBatch) {
                        throw new Exception("延时失败");
                    }
                }
            }
            if (dr.getMaintain() > 0) {
                // The order's receivings are read by record id and updated the same way.
                List<RepairReceiving> list = repairReceivingService.queryReceivingByRecordId(dr.getRecordId());
                if (list.size() > 0) {
                    for (RepairReceiving data : list) {
                        data.setMaintenanceAssessTime(data.getMaintenanceAssessTime() + dr.getMaintain());
                    }
                    boolean updateBatch = repairReceivingService.updateReceivingBatch(list);
                    if (!updateBatch) {
                        throw new Exception("延时失败");
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("延时失败");
        }
        return CommonResult.ok("延时成功");
    }

    /**
     * Admin reply to an order in ToLogistics. It moves the order to ToConfirmed, saves the reply
     * as a leave message from the admin to the reporter, and adds a track entry.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult revert(
            @RequestBody RevertRequest rr,
            @RequestHeader(value = "user_head") String userhead,
            BindingResult bindingResult
    ) throws Exception {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        try {
            //身份校验和参数校验
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null) {
                return CommonResult.fail("操作人信息不合法，无法进行回复！");
            }

            // senderId is 0 for a super admin and becomes the leave message's sender.
            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行回复！");
                }
                senderId = user.getId();
            }

            RepairRecord data = repairRecordService.getRepairById(rr.getRecordId());
            if (data == null) {
                return CommonResult.fail("报修单已失效，无法进行回复");
            }

            // Only orders in ToLogistics can be answered. Others are refused without any write.
            if (data.getMaintenanceState().intValue() != eRecordStatu.ToLogistics.getValue()) {
                return CommonResult.fail("待处理维修单才能进行回复操作");
            }

            //给客户回复
            Integer recipientId = data.getUserId();
            //修改报修单状态
            data.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            //修改
            int result = repairRecordService.updateRepairRecord(data);
            // Zero rows updated throws, which rolls back everything done so far.
            if (result <= 0) {
                throw new Exception("回复失败！");
            }

            String content = rr.getContent();
            RepairLeaveMessage repairLeaveMessage = new RepairLeaveMessage();
            repairLeaveMessage.setRecordId(data.getId());
            repairLeaveMessage.setRecipientId(recipientId);
            // Leave messages feed the reply flag in queryManagePage, which compares each sender
            // with the reporter.
            repairLeaveMessage.setSenderId(senderId);
            repairLeaveMessage.setContent(content);
            boolean mSave = repairLeaveMessageService.save(repairLeaveMessage);
            if (!mSave) {
                throw new Exception("回复失败！");
            }
            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairTrackRecord.setRecordId(data.getId());
            // The reply text is also copied into the track entry.
            repairTrackRecord.setContent("回复：" + rr.getContent());
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("管理员");
            boolean save = repairTrackRecordService.save(repairTrackRecord);

            if (!save) {
                throw new Exception("回复失败！");
            }
        } catch (Exception e) {
            throw new Exception("回复失败！");
        }
        return CommonResult.ok("回复成功");
    }

    //\u5de5\u5355\u7ba1\u7406\u8868\u5bfc\u51fa
    @Override
    public void reportExport(
            HttpServletResponse response,
            String keyWord,
            String startTime,
            String endTime,
            Integer schoolId,
            Integer state,
            String userhead
    ) {
        // As in the page view, yyyy-MM-dd bounds are widened to whole days and left as sent if
        // parsing fails.
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
            } catch (Exception e) {

            }
        }

        List<ReportExportVo> result = null;
        // state is an Integer unboxed by the switch, so it must be non-null.
        String stateStr = null;
        // The cases match queryManagePage and use the same SQL fragments, but the export has no
        // paging.
        switch (state) {
            case 0:
                //\u5168\u90e8
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    if (r.getMaintenanceState() == eRecordStatu.Dispatch.getValue()) {
                        r.setState("待接单");
                    } else if (r.getMaintenanceState() == eRecordStatu.Maintenance.getValue()) {
                        r.setState("维修中");
                    } else if (r.getMaintenanceState() == eRecordStatu.ToLogistics.getValue()) {
                        r.setState("待处理");
                    } else if (r.getMaintenanceState() == eRecordStatu.Transfer.getValue() || r.getMaintenanceState() == eRecordStatu.Collaborate.getValue() || r.getMaintenanceState() == eRecordStatu.OfflineReview.getValue()) {
                        r.setState("待审核");
                    } else if (r.getMaintenanceState() == eRecordStatu.Finished.getValue()) {
                        r.setState("已完成");
                    } else if (r.getMaintenanceState() == eRecordStatu.Canceled.getValue()) {
                        r.setState("已取消");
                    } else if (r.getMaintenanceState() == eRecordStatu.Closed.getValue()) {
                        r.setState("已关单");
                    } else if (r.getMaintenanceState() == eRecordStatu.Offline.getValue()) {
                        r.setState("转线下");
                    }
                }
                break;
            case 1:
                stateStr = "=1)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待接单");
                }
                break;
            case 2:
                stateStr = "=2)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("维修中");
                }
                break;
            case 3:
                stateStr = "=3)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待处理");
                }
                break;
            case 4:
                stateStr = "=5 or rr.maintenance_state = 6 or rr.maintenance_state = 11)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待审核");
                }
                break;
            case 5:
                stateStr = "=7)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已完成");
                }
                break;
            case 6:
                stateStr = "=8)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已取消");
                }
                break;
            case 7:
                stateStr = "=9)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已关单");
                }
                break;
            case 8:
                // Timeout rows come from their own query and all share one label.
                result = repairRecordService.queryTimeoutReportExport(keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已超时");
                }
                break;
            case 9:
                stateStr = "=10)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("转线下");
                }
                break;
        }
        // Builds an in-memory XLSX workbook with one sheet. The header row sits at index 0.
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("\u62a5\u4fee\u8bb0\u5f55\u8868");

        // \u521b\u5efa\u8868\u5934\u884c
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("\u5de5\u5355\u7f16\u53f7");
        headerRow.createCell(1).setCellValue("\u62a5\u4fee\u533a\u57df");
        headerRow.createCell(2).setCellValue("\u59d3\u540d");
        headerRow.createCell(3).setCellValue("\u7535\u8bdd");
        headerRow.createCell(4).setCellValue("\u62a5\u4fee\u7269\u54c1");
        headerRow.createCell(5).setCellValue("\u6545\u969c\u63cf\u8ff0");
        headerRow.createCell(6).setCellValue("\u72b6\u6001");
        headerRow.createCell(7).setCellValue("\u62a5\u4fee\u65f6\u95f4");
        headerRow.createCell(8).setCellValue("\u7ef4\u4fee\u5e08\u5085");

        for (int i = 0; i < result.size(); i++) {
            ReportExportVo reportExportVo = result.get(i);
            // Row i + 1 keeps the data under the header, in query order.
            Row dataRow1 = sheet.createRow(i + 1);
            dataRow1.createCell(0).setCellValue(reportExportVo.getRecordNo());
            dataRow1.createCell(1).setCellValue(reportExportVo.getAreaName());
            dataRow1.createCell(2).setCellValue(reportExportVo.getUserName());
            dataRow1.createCell(3).setCellValue(reportExportVo.getUserPhone());
            dataRow1.createCell(4).setCellValue(reportExportVo.getArticleName());
            dataRow1.createCell(5).setCellValue(reportExportVo.getDescription());
            dataRow1.createCell(6).setCellValue(reportExportVo.getState());
            // The report time is written as yyyy-MM-dd HH:mm:ss text, not as a date cell.
            dataRow1.createCell(7).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reportExportVo.getReportTime()));
            dataRow1.createCell(8).setCellValue(reportExportVo.getMaintenancerName());
        }
        // ExcelUtils writes the workbook to the response under the given file name.
        ExcelUtils.excelDownload(workbook, "\u5de5\u5355\u7ba1\u7406\u8868.xlsx", response);
    }

    @Override
    public CommonResult queryMasterHomeCount(int userId) {
        // The user's school scopes the home counts. An unknown user is refused.
        RepairUser user = repairUserService.getRepairById(userId);
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        MasterHomepageVo result = repairRecordService.queryMasterHomeCount(userId, user.getSchoolId());
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryLogisticHomeCount(int schoolId) {
        // Returns the home counts for a school straight from the service.
        MasterHomepageVo result = repairRecordService.queryLogisticHomeCount(schoolId);
        return CommonResult.ok(result);
    }

    /**
     * 报修校区统计
     *
     * @param state 日期分区
     * @return
     */
    @Override
    public CommonResult repairCampus(int state) {
        // The result always has exactly these two campuses in this order. Rows carrying any other
        // school id never appear.
        List<RepairCampusVo> result = new ArrayList<>();
        RepairCampusVo HJH = new RepairCampusVo();
        HJH.setId(eSchool.HJH.getValue());
        HJH.setSchoolName(eSchool.stringOf(eSchool.HJH.getValue()));
        result.add(HJH);
        RepairCampusVo MXH = new RepairCampusVo();
        MXH.setId(eSchool.MXH.getValue());
        MXH.setSchoolName(eSchool.stringOf(eSchool.MXH.getValue()));
        result.add(MXH);
        //查询list
        List<RepairCampusRecordVo> campusVoList = new ArrayList<>();
        // State 0 means all-time totals with no time range. Any other state is turned into a start
        // time by DateUtils.
        if (state == 0) {
            //查询所有累计数据
            campusVoList = repairRecordService.repairCampusTotal();
        } else {
            //获取需要查询的时间段
            String startTime = DateUtils.startTime(state);
            String endTime = DateUtils.endTime();
            // An empty start time means the state has no matching range, and the request is
            // rejected.
            if (ObjectUtils.isEmpty(startTime)) {
                return CommonResult.fail("参数有误");
            }
            // Both queries return rows carrying schoolId, id, price and maintenanceState, which
            // the loop below groups per campus.
            campusVoList = repairRecordService.repairCampus(startTime, endTime);
        }
        //循环统计数据
        for (RepairCampusVo r : result) {
            //campusVoList对象为null,设为0,0,0.0
            if (campusVoList == null) {
                r.setOrdersCompensation(0);
                r.setOrdersGratis(0);
                r.setTotalPrice(BigDecimal.ZERO);
            }
            //list为不为null,则进行筛选
            List<RepairCampusRecordVo> ownDatas = campusVoList.stream().filter(e -> e.getSchoolId().equals(r.getId())).collect(Collectors.toList());
            // ordersTotal counts rows, so repeated ids are counted more than once.
            r.setOrdersTotal(ownDatas == null ? 0 : ownDatas.size());
            //如果ownDatas为null
            if (ownDatas == null) {
                r.setOrdersCompensation(0);
                r.setOrdersGratis(0);
                r.setTotalPrice(BigDecimal.ZERO);
                continue;
            }
            //如果ownDatas不为null
            List<RepairCampusRecordVo> paidDatas = ownDatas.stream()
                    .filter(e -> e.getPrice() != null && e.getPrice().compareTo(BigDecimal.ZERO) == 1).collect(Collectors.toList());//有偿数
            r.setOrdersCompensation(paidDatas == null ? 0 : paidDatas.size());
            // Free orders are total rows minus paid rows, so ordersTotal always equals paid plus
            // free.
            r.setOrdersGratis(ownDatas.size() - paidDatas.size());
            //状态不是维修中的有偿维修总价格
            BigDecimal totalPrice = paidDatas.stream().filter(e -> e.getMaintenanceState() != eRecordStatu.Maintenance.getValue()).map(RepairCampusRecordVo::getPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
            //维修中的集合Id去重
            List<Integer> maintenanceIds = paidDatas.stream().filter(e -> e.getMaintenanceState() == eRecordStatu.Maintenance.getValue()).map(RepairCampusRecordVo::getId).distinct().collect(Collectors.toList());
            //循环maintenanceIds,找到id相同的price,加入到totalPrice中
            for (Integer w : maintenanceIds) {
                // The price is taken from the first paid row with that id.
                Optional<RepairCampusRecordVo> one = paidDatas.stream().filter(e -> e.getId().equals(w)).findFirst();
                if (one != null && one.isPresent()) {
                    totalPrice = totalPrice.add(one.get().getPrice());
                }
            }
            // Rows (id 1, Maintenance, 5), (id 1, Maintenance, 5) and (id 2, Finished, 3) give 3 +
            // 5 = 8, because rows in Maintenance count once per distinct id.
            r.setTotalPrice(totalPrice);
        }
        return CommonResult.ok(result);
    }

    /**
     * 报修区域统计
     *
     * @param state       时间查询标识
     * @param currentPage 当前页
     * @param pageCount   显示多少条
     */
    @Override
    public CommonResult repairArea(int state, int currentPage, int pageCount) throws Exception {
        //查询所有参数
        if (state == 0) {
            // State 0 returns paged all-time data without computing a time range.
            IPage<RepairAreaVo> repairAreaTotal = repairRecordService.repairAreaTotal(currentPage, pageCount);
            return CommonResult.ok(repairAreaTotal);
        }
        //获取查询时间参数
        String startTime = DateUtils.startTime(state);
        // The end of the query range comes from DateUtils.endTime.
        String endTime = DateUtils.endTime();
        //判断时间是否有误
        if (ObjectUtils.isEmpty(startTime)) {
            return CommonResult.fail("参数有误");
        }
        // The service pages the result and returns it as an IPage.
        IPage<RepairAreaVo> repairAreaTotal = repairRecordService.repairArea(startTime, endTime, currentPage, pageCount);
        return CommonResult.ok(repairAreaTotal);
    }

    /**
     * 导出报修区域统计
     *
     * @param response
     * @param state    时间参数
     */
    @Override
    public void repairAreaExport(HttpServletResponse response, int state) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        // The export applies no check to the state, so the start time is passed to the query as
        // DateUtils returns it.
        String endTime = DateUtils.endTime();
        //查询数据
        List<RepairAreaVo> vos = repairRecordService.repairAreaExport(startTime, endTime);
        // One sheet with seven columns. Data rows follow the header in query order.
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("报修区域统计");
        //创建标题行
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("学校名称");
        headerRow.createCell(2).setCellValue("报修区域");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("有偿");
        headerRow.createCell(5).setCellValue("无偿");
        headerRow.createCell(6).setCellValue("耗材总费用");
        //填充数据
        for (int i = 0; i < vos.size(); i++) {
            RepairAreaVo vo = vos.get(i);
            Row dataRow1 = sheet.createRow(i + 1);
            // The sequence number column holds the view object's id, not the row index.
            dataRow1.createCell(0).setCellValue(vo.getId());
            dataRow1.createCell(1).setCellValue(vo.getSchoolName());
            String areaName = vo.getAreaName();
            // The first five characters of the area name are dropped, so every area name must have
            // at least five characters.
            areaName = areaName.substring(5);
            dataRow1.createCell(2).setCellValue(areaName);
            dataRow1.createCell(3).setCellValue(vo.getOrdersTotal());
            dataRow1.createCell(4).setCellValue(vo.getOrdersCompensation());
            dataRow1.createCell(5).setCellValue(vo.getOrdersGratis());
            BigDecimal totalPrice = vo.getTotalPrice();
            // A missing total price is written as 0.
            if (ObjectUtils.isEmpty(totalPrice)) {
                totalPrice = BigDecimal.ZERO;
            }
            // The price is written as text via toString, not as a numeric cell.
            dataRow1.createCell(6).setCellValue(totalPrice.toString());
        }
        //导出excel
        ExcelUtils.excelDownload(workbook, "报修区域.xlsx", response);
    }

    /**
     * 维修物品统计
     *
     * @param state       时间
     * @param currentPage 当前页
     * @param pageCount   显示多少条
     * @return
     */
    @Override
    public CommonResult maintenanceGoods(int state, int currentPage, int pageCount) {
        //查询所有参数
        if (state == 0) {
            // State 0 returns paged all-time data.
            IPage<MaintenanceGoodsVo> maintenanceGoodsVoList = repairRecordService.maintenanceGoodsTotal(currentPage, pageCount);
            return CommonResult.ok(maintenanceGoodsVoList);
        }
        //获取查询时间参数
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        // An empty start time means the state has no matching range.
        if (ObjectUtils.isEmpty(startTime)) {
            return CommonResult.fail("参数有误");
        }
        // The service pages the result over the computed range.
        IPage<MaintenanceGoodsVo> maintenanceGoodsVoList = repairRecordService.maintenanceGoods(startTime, endTime, currentPage, pageCount);
        return CommonResult.ok(maintenanceGoodsVoList);
    }

    /**
     * 导出维修物品统计
     *
     * @param response
     * @param state    时间节点
     */
    @Override
    public void maintenanceGoodsExport(HttpServletResponse response, int state) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        // The state is not checked here, so the start time goes to the query exactly as DateUtils
        // returns it.
        String endTime = DateUtils.endTime();
        //查询数据
        List<MaintenanceGoodsVo> vos = repairRecordService.maintenanceGoodsExport(startTime, endTime);
        // One sheet with seven columns, laid out like the area export but with name and campus
        // columns.
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("维修物品统计");
        //创建标题行
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("名称");
        headerRow.createCell(2).setCellValue("校区");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("有偿");
        headerRow.createCell(5).setCellValue("无偿");
        headerRow.createCell(6).setCellValue("耗材总费用");
        //填充数据
        for (int i = 0; i < vos.size(); i++) {
            MaintenanceGoodsVo vo = vos.get(i);
            Row dataRow1 = sheet.createRow(i + 1);
            // The first column holds the view object's id, not the row index.
            dataRow1.createCell(0).setCellValue(vo.getId());
            dataRow1.createCell(1).setCellValue(vo.getArticleName());
            dataRow1.createCell(2).setCellValue(vo.getSchoolName());
            dataRow1.createCell(3).setCellValue(vo.getOrdersTotal());
            dataRow1.createCell(4).setCellValue(vo.getOrdersCompensation());
            dataRow1.createCell(5).setCellValue(vo.getOrdersGratis());
            BigDecimal totalPrice = vo.getTotalPrice();
            // A missing total price is written as 0.
            if (ObjectUtils.isEmpty(totalPrice)) {
                totalPrice = BigDecimal.ZERO;
            }
            // The price is written as text via toString, not as a numeric cell.
            dataRow1.createCell(6).setCellValue(totalPrice.toString());
        }
        //导出excel
        ExcelUtils.excelDownload(workbook, "维修物品.xlsx", response);
    }

    /**
     * 维修人员统计
     *
     * @return
     */
    @Override
    public CommonResult maintenanceWorker(int state, int currentPage, int pageCount, Integer schoolId, String keyWord) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        // Computes per-user statistics for one page of maintainers over the period DateUtils gives
        // for state: orders finished, timeout rate, average repair and response minutes,
        // consumable total and good reviews.
        String endTime = DateUtils.endTime();
        //获取用户列表(是一个分页对象)
        PageUtils<RepairUser> userPages = repairUserService.queryUserPage(currentPage, pageCount, schoolId, keyWord);
        // An empty user page is returned as is, with no statistics computed.
        if (userPages.getList() == null || userPages.getList().size() <= 0) {
            return CommonResult.ok(userPages);
        }
        //查询已完成的接单记录 --> 根据用户Id进行Group By
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving = new LambdaQueryWrapper<>();
        // The time range is applied only when startTime is non-empty. An empty start means no time
        // filter here, unlike the other endpoints, which return an error instead.
        wrapperReceiving.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        // Only finished receivings are counted. Unfinished ones have no finish time to measure
        // against.
        wrapperReceiving.isNotNull(RepairReceiving::getFinishTime);
        wrapperReceiving.groupBy(RepairReceiving::getUserId);
        IPage<RepairReceiving> repairReceivingListPage = repairReceivingService.page(new Page<>(currentPage, pageCount), wrapperReceiving);
        IPage<MaintenanceWorkerVo> page = new Page<>();
        repairReceivingListPage.getRecords();
        //收集当前页用户的userId集合
        ArrayList<Integer> usersList = new ArrayList<>();
        // The ids of the page's users limit the receiving query below.
        for (RepairUser user : userPages.getList()) {
            usersList.add(user.getId());
        }
        //根据这些用户查询所有已完成的接单记录
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving2 = new LambdaQueryWrapper<>();
        wrapperReceiving2.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        // Receiving records are limited to the users on the current page, so every statistic lines
        // up with userPages.
        wrapperReceiving2.isNotNull(RepairReceiving::getFinishTime).in(RepairReceiving::getUserId, usersList);
        List<RepairReceiving> repairReceivingList = repairReceivingService.list(wrapperReceiving2);
        //准备数据
        ArrayList<Integer> userList = new ArrayList<>();//接单记录用户Id
        ArrayList<Integer> recordList = new ArrayList<>();//接单记录工单Id
        // These maps are keyed by user id and hold running totals across all of that user's
        // finished receivings.
        HashMap<Integer, List<Integer>> receivingCountMap = new HashMap<>();//用户Id和工单Id的Map,用于记录接单数
        Map<Integer, Integer> maintainTimeOutMap = new HashMap<>();//维修超时数
        Map<Integer, Long> maintainMap = new HashMap<>();//维修总时长
        // Each finished receiving adds its record id to the user's list, adds a timeout when
        // finishTime is after the deadline, and adds its whole minutes to the user's total.
        for (RepairReceiving repairReceiving : repairReceivingList) {
            Date finishTime = repairReceiving.getFinishTime();
            if (ObjectUtils.isEmpty(finishTime)) {
                break;
            }
            //接单用户Id
            Integer userId = repairReceiving.getUserId();
            userList.add(userId);
            //工单Id
            Integer recordId = repairReceiving.getRecordId();
            recordList.add(recordId);
            //接单用户和工单Map集合
            if (receivingCountMap.containsKey(userId)) {
                List<Integer> list = receivingCountMap.get(userId);
                list.add(recordId);
                receivingCountMap.put(userId, list);
            } else {
                ArrayList<Integer> list = new ArrayList<>();
                list.add(recordId);
                receivingCountMap.put(userId, list);
            }
            //计算是否超时:接单时间加上维修考核时长(分钟),与完成时间比较
            long receivingTime = repairReceiving.getReceivingTime().getTime();
            // The assess time is in minutes and is converted to milliseconds in int arithmetic.
            // For example, 30 minutes becomes 1,800,000 ms. Values must stay below 35,791 minutes
            // for the product to fit in an int.
            Integer maintenanceAssessTime = repairReceiving.getMaintenanceAssessTime() * 1000 * 60;
            // Received at time t with 30 minutes gives a deadline of t + 1,800,000 ms. Finishing
            // at t + 1,900,000 counts as one timeout.
            long time = receivingTime + maintenanceAssessTime;
            //完成时间
            long finishTimeTime = finishTime.getTime();
            //如果finishTime大于time,超时,将记录加入Map<用户Id,超时数> map
            if (finishTimeTime > time) {
                if (maintainTimeOutMap.containsKey(userId)) {
                    Integer count = maintainTimeOutMap.get(userId);
                    count = count + 1;
                    maintainTimeOutMap.put(userId, count);
                } else {
                    maintainTimeOutMap.put(userId, 1);
                }
            }
            //平均维修map,finishTimeTime-receivingTimeTime,将毫秒转换成分钟,加入map
            long maintainTime = finishTimeTime - receivingTime;
            // Integer division truncates to whole minutes. For example, 150,000 ms becomes 2, not
            // 2.5.
            maintainTime = maintainTime / 1000L / 60L;
            if (maintainMap.containsKey(userId)) {
                Long maintainTotalTime = maintainMap.get(userId);
                maintainTotalTime = maintainTotalTime + maintainTime;
                maintainMap.put(userId, maintainTotalTime);
            } else {
                maintainMap.put(userId, maintainTime);
            }
        }
        //发送到接单数map
        HashMap<Integer, List<Integer>> sendCountMap = new HashMap<>();//用户Id对应的工单Id列表
        //超时map
        Map<Integer, Integer> sendTimeOutMap = new HashMap<>();
        //平均接单map
        Map<Integer, Long> sendMap = new HashMap<>();
        //查询派单表中recordList中已接单的记录
        LambdaQueryWrapper<RepairDispatchRecord> rdrsWrapper = new LambdaQueryWrapper<>();
        // Only dispatch rows that have already been received are counted.
        rdrsWrapper.in(RepairDispatchRecord::getRecordId, recordList).isNotNull(RepairDispatchRecord::getReceivingTime);
        // The dispatch query runs only when there are record ids; otherwise an empty list is used.
        List<RepairDispatchRecord> repairDispatchRecords = recordList.size() > 0 ? repairDispatchRecordService.list(rdrsWrapper) : new ArrayList<>();
        // Dispatch rows for all collected record ids are scanned. Their counts, timeouts and
        // response minutes are kept per dispatch user id.
        for (RepairDispatchRecord repairDispatchRecord : repairDispatchRecords) {
            //分别获取派单时间和接单时间,过滤出超时订单
            //方案:派单时间加上接单考核时长(分钟),比较接单时间是否大于它,如果大于,则接单超时
            long sendTime = repairDispatchRecord.getAssignedTime().getTime();
            // The dispatch time plus the acceptance assess time is the acceptance deadline.
            // Receiving strictly after it counts as a timeout, and the minutes are converted in
            // int just as in the repair loop.
            Integer acceptanceAssessTime = repairDispatchRecord.getAcceptanceAssessTime() * 1000 * 60;
            long time = sendTime + acceptanceAssessTime;
            long receivingTime = repairDispatchRecord.getReceivingTime().getTime();
            // Dispatch statistics are keyed by the dispatch record's own user id. They cover only
            // the records collected from the current page's users.
            Integer usersId = repairDispatchRecord.getUsersId();
            //记录Map
            Integer recordId = repairDispatchRecord.getRecordId();
            if (sendCountMap.containsKey(usersId)) {
                List<Integer> recordIds = sendCountMap.get(usersId);
                recordIds.add(recordId);
                sendCountMap.put(usersId, recordIds);
            } else {
                ArrayList<Integer> recordIds = new ArrayList<>();
                recordIds.add(recordId);
                sendCountMap.put(usersId, recordIds);
            }
            //是否超时Map
            if (receivingTime > time) {
                if (sendTimeOutMap.containsKey(usersId)) {
                    Integer count = sendTimeOutMap.get(usersId);
                    count = count + 1;
                    sendTimeOutMap.put(usersId, count);
                } else {
                    sendTimeOutMap.put(usersId, 1);
                }
            }
            //平均接单
            Long orderReceivingTime = receivingTime - sendTime;
            // Response time is cut to whole minutes for each dispatch before summing, so 150,000
            // ms adds 2.
            orderReceivingTime = orderReceivingTime / 1000L / 60L;
            if (sendMap.containsKey(usersId)) {
                Long sendTotalTime = sendMap.get(usersId);
                sendTotalTime = sendTotalTime + orderReceivingTime;
                sendMap.put(usersId, sendTotalTime);
            } else {
                sendMap.put(usersId, orderReceivingTime);
            }
        }
        //查询学校列表
        Wrapper<RepairSchool> schoolWrapper = new LambdaQueryWrapper<>();
        // All schools are loaded once and reused for every user on the page.
        List<RepairSchool> schoolList = repairSchoolService.list(schoolWrapper);
        //封装数据
        ArrayList<MaintenanceWorkerVo> vos = new ArrayList<>();
        // One view object is built per user on the page, in page order.
        userPages.getList().forEach(repairUser -> {
            MaintenanceWorkerVo maintenanceWorkerVo = new MaintenanceWorkerVo();
            maintenanceWorkerVo.setName(repairUser.getUserName());
            Integer school = repairUser.getSchoolId();
            // School names are matched by a linear scan. When no school matches, the name stays
            // unset.
            for (RepairSchool repairSchool : schoolList) {
                Integer id = repairSchool.getId();
                if (id.equals(school)) {
                    maintenanceWorkerVo.setSchoolName(repairSchool.getName());
                }
            }
            //设置接单数量
            Integer id = repairUser.getId();
            // A user with no finished receiving has no list, and the count becomes 0.
            List<Integer> recordsList = receivingCountMap.get(id);
            int size = recordsList != null ? recordsList.size() : 0;
            // The received-order count is the denominator for both the timeout rate and the
            // average repair time.
            BigDecimal receivedCount = new BigDecimal(size);
            maintenanceWorkerVo.setWorkOrderTotal(size);
            //超时率
            if (maintainTimeOutMap.containsKey(id) || sendTimeOutMap.containsKey(id)) {
                // 1 maintenance timeout and 0 dispatch timeouts over 4 receivings and 4 dispatches
                // give 1/8 = 0.125. That rounds half-up to 0.13 and is shown as "13.00%".
                BigDecimal timeoutCount = new BigDecimal(maintainTimeOutMap.getOrDefault(id, 0));
                BigDecimal orderCount = receivedCount;
                List<Integer> dispatches = sendCountMap.get(id);
                orderCount = orderCount.add(new BigDecimal(dispatches != null ? dispatches.size() : 0));
                //再与sendTimeOutMap中的接单超时数相加,与总数相除
                if (sendTimeOutMap.containsKey(id)) {
                    timeoutCount = timeoutCount.add(new BigDecimal(sendTimeOutMap.get(id)));
                }
                BigDecimal rate = timeoutCount.divide(orderCount, 2, BigDecimal.ROUND_HALF_UP);
                // Users without any timeout keep a null timeOut.
                maintenanceWorkerVo.setTimeOut(rate.multiply(new BigDecimal(100)) + "%");
            }
            //平均维修
            BigDecimal maintainMinutes = new BigDecimal(maintainMap.get(id) == null ? 0 : maintainMap.get(id));
            // The average repair time is total repair minutes divided by received orders, rounded
            // half-up to 2 places. For example, 95 minutes over 4 orders gives 23.75. A user with
            // no orders gets 0 instead of a division by zero.
            BigDecimal maintain = receivedCount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : maintainMinutes.divide(receivedCount, 2, BigDecimal.ROUND_HALF_UP);
            maintenanceWorkerVo.setMaintain(maintain);
            //平均接单
            if (sendMap.containsKey(id)) {
                // The average response is the user's total dispatch minutes over their dispatch
                // count, so 30 over 4 gives 7.50.
                BigDecimal sendMinutes = new BigDecimal(sendMap.get(id));
                List<Integer> dispatches = sendCountMap.get(id);
                if (dispatches.size() <= 0) {
                    maintenanceWorkerVo.setAnswer(null);
                } else {
                    BigDecimal send = sendMinutes.divide(new BigDecimal(dispatches.size()), 2, BigDecimal.ROUND_HALF_UP);
                    maintenanceWorkerVo.setAnswer(send);
                }
            }
            //查询该用户的工单,统计费用
            LambdaQueryWrapper<RepairRecord> recordWrapper = new LambdaQueryWrapper<>();
            // Prices are read for the orders in the user's finished receivings. An order that
            // appears twice in recordsList is still returned once by the IN query.
            recordWrapper.in(RepairRecord::getId, recordsList);
            // The records query runs only when the user has received orders. Without any, the
            // total price stays 0.
            List<RepairRecord> records = recordsList != null && recordsList.size() > 0 ? repairRecordService.list(recordWrapper) : new ArrayList<>();
            //维修总费用
            BigDecimal totalPrice = BigDecimal.ZERO;
            for (RepairRecord repairRecord : records) {
                BigDecimal price = repairRecord.getPrice();
                // Records with a null price add nothing to the total.
                if (ObjectUtils.isNotEmpty(price)) {
                    totalPrice = totalPrice.add(price);
                }
            }
            maintenanceWorkerVo.setTotalPrice(totalPrice);
            //好评度
            LambdaQueryWrapper<RepairEvaluate> evaluateWrapper = new LambdaQueryWrapper<>();
            evaluateWrapper.in(RepairEvaluate::getRecordId, recordsList);
            List<RepairEvaluate> repairEvaluates = recordsList != null && recordsList.size() > 0 ?
                    repairEvaluateService.list(evaluateWrapper) : new ArrayList<>();
            if (ObjectUtils.isEmpty(repairEvaluates) && repairEvaluates.size() <= 0) {
                // A user with no evaluations gets 0.
                maintenanceWorkerVo.setDegreePraise(0);
            } else {
                int count = 0;
                for (RepairEvaluate repairEvaluate : repairEvaluates) {
                    Integer star = repairEvaluate.getStar();
                    // Only stars above 3 count. The praise value is a count of such evaluations,
                    // not a ratio.
                    if (star > 3) ++count;
                }
                maintenanceWorkerVo.setDegreePraise(count);
            }
            vos.add(maintenanceWorkerVo);

        });
        // Pagination figures come from the user page, so page counts follow users, not receiving
        // records.
        page.setRecords(vos);
        // The returned page copies the current page, size, page count and total from the user
        // page.
        page.setCurrent(userPages.getCurrPage());
        page.setSize(userPages.getPageSize());
        page.setPages(userPages.getTotalPage());
        page.setTotal(userPages.getTotalCount());
        return CommonResult.ok(page);
    }

    /*
     * REST endpoints for repair statistics: the worker efficiency export, the analysis, the trend
     * chart, the summary and the overall totals.
     */
    /**
     * 导出维修师傅效率统计
     */
    @Override
    public void maintenanceWorkerExport(HttpServletResponse response, int state, Integer schoolId, String keyWord) {
        // Writes the same statistics as maintenanceWorker to an XLSX sheet for every matching
        // user, numbering rows from 1.
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        ArrayList<MaintenanceWorkerVo> vos = new ArrayList<>();
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("维修师傅效率统计");
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("校区");
        headerRow.createCell(2).setCellValue("姓名");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("好评数");
        headerRow.createCell(5).setCellValue("超时率");
        headerRow.createCell(6).setCellValue("平均响应时长(分)");
        headerRow.createCell(7).setCellValue("平均维修时长(分)");
        headerRow.createCell(8).setCellValue("耗材总费用(元)");
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving = new LambdaQueryWrapper<>();
        // The time filter applies only when startTime is not empty; otherwise finished receivings
        // from every period are counted.
        wrapperReceiving.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        wrapperReceiving.isNotNull(RepairReceiving::getFinishTime);
        // Receivings are read for every user in the period, not filtered by the user list.
        List<RepairReceiving> repairReceivingList = repairReceivingService.list(wrapperReceiving);
        // A page size of -1 reads every user that matches schoolId and keyWord in one page (no
        // LIMIT), so the export lists them all.
        PageUtils<RepairUser> userPages = repairUserService.queryUserPage(1, -1, schoolId, keyWord);
        // When no user matches, the branch is skipped and the workbook is still downloaded with
        // only the header row.
        if (ObjectUtils.isNotEmpty(userPages) && userPages.getList().size() > 0) {
            List<Integer> userList = new ArrayList<>();
            List<Integer> recordList = new ArrayList<>();
            //维修员工id  这个维修员做了的工单id
            HashMap<Integer, List<Integer>> receivingCountMap = new HashMap<>();
            //维修员工id  这个维修员维修超时次数
            Map<Integer, Integer> maintainTimeOutMap = new HashMap<>();
            //维修员工id，总维修时间
            Map<Integer, Long> maintainMap = new HashMap<>();
            // Same per-receiving totals as the paged view: record list, timeouts and whole repair
            // minutes per user.
            for (RepairReceiving repairReceiving : repairReceivingList) {
                Date finishTime = repairReceiving.getFinishTime();
                //遇到没有完成时间的记录时停止统计
                if (ObjectUtils.isEmpty(finishTime)) break;
                Integer userId = repairReceiving.getUserId();
                userList.add(userId);
                Integer recordId = repairReceiving.getRecordId();
                recordList.add(recordId);

                if (receivingCountMap.containsKey(userId)) {
                    List<Integer> list = receivingCountMap.get(userId);
                    list.add(recordId);
                    receivingCountMap.put(userId, list);
                } else {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(recordId);
                    receivingCountMap.put(userId, list);
                }

                //接单时间加上考核时长，得到超时的毫秒值
                long receivingTime = repairReceiving.getReceivingTime().getTime();
                // Minutes are turned into milliseconds in int arithmetic, e.g. 30 minutes gives
                // 1,800,000. Values above 35,791 minutes go past the int range, and a null assess
                // time throws on unboxing.
                Integer maintenanceAssessTime = repairReceiving.getMaintenanceAssessTime() * 1000 * 60;
                long time = receivingTime + maintenanceAssessTime;
                //完成时间的毫秒值
                long finishTimeTime = finishTime.getTime();
                // Strictly greater, so an order finished exactly at the deadline is not counted as
                // a timeout.
                if (finishTimeTime > time) {
                    if (maintainTimeOutMap.containsKey(userId)) {
                        Integer count = maintainTimeOutMap.get(userId);
                        count = count + 1;
                        maintainTimeOutMap.put(userId, count);
                    } else {
                        maintainTimeOutMap.put(userId, 1);
                    }
                }

                //工单维修时长  毫秒值大小
                long maintainTime = finishTimeTime - receivingTime;
                //把毫秒值转为分钟
                maintainTime = (maintainTime / 1000) / 60;
                //计算总维修时间
                if (maintainMap.containsKey(userId)) {
                    Long maintainTotalTime = maintainMap.get(userId);
                    // Each order is cut to whole minutes before it is added, so orders of 90 s and
                    // 150 s sum to 1 + 2 = 3 minutes, not 4.
                    maintainTotalTime = maintainTotalTime + maintainTime;
                    maintainMap.put(userId, maintainTotalTime);
                } else {
                    maintainMap.put(userId, maintainTime);
                }
            }

            HashMap<Integer, List<Integer>> sendCountMap = new HashMap<>();
            //计算 派单超时次数
            Map<Integer, Integer> sendTimeOutMap = new HashMap<>();
            //派单用户id 总接单分钟数
            Map<Integer, Long> sendMap = new HashMap<>();
            // recordList holds the records received by every worker in the window, not only the
            // users on this page, so dispatches to anyone for those records are loaded.
            LambdaQueryWrapper<RepairDispatchRecord> rdrsWrapper = new LambdaQueryWrapper<>();
            //这一批维修人员接过的单
            rdrsWrapper.in(RepairDispatchRecord::getRecordId, recordList)
                    .isNotNull(RepairDispatchRecord::getReceivingTime);
            List<RepairDispatchRecord> repairDispatchRecords = recordList.size() > 0 ? repairDispatchRecordService.list(rdrsWrapper) : new ArrayList<>();
            // Dispatch totals per user id are computed as in the paged view.
            for (RepairDispatchRecord repairDispatchRecord : repairDispatchRecords) {
                long sendTime = repairDispatchRecord.getAssignedTime().getTime();
                //过期时间 = assessTime 分钟
                Integer acceptanceAssessTime = repairDispatchRecord.getAcceptanceAssessTime() * 1000 * 60;
                // Same int conversion as the maintenance deadline, so the same range limit applies
                // to the acceptance assess time.
                long time = sendTime + acceptanceAssessTime;
                long receivingTime = repairDispatchRecord.getReceivingTime().getTime();
                Integer usersId = repairDispatchRecord.getUsersId();
                Integer recordId = repairDispatchRecord.getRecordId();
                if (sendCountMap.containsKey(usersId)) {
                    List<Integer> recordIds = sendCountMap.get(usersId);
                    recordIds.add(recordId);
                    sendCountMap.put(usersId, recordIds);
                } else {
                    ArrayList<Integer> recordIds = new ArrayList<>();
                    recordIds.add(recordId);
                    sendCountMap.put(usersId, recordIds);
                }
                //receivingTime 是否超过了 time
                if (receivingTime > time) {
                    if (sendTimeOutMap.containsKey(usersId)) {
                        Integer count = sendTimeOutMap.get(usersId);
                        count = count + 1;
                        sendTimeOutMap.put(usersId, count);
                    } else {
                        sendTimeOutMap.put(usersId, 1);
                    }
                }
                //这个维修师傅的接单时间是多久
                Long orderReceivingTime = receivingTime - sendTime;
                // Response time is cut to whole minutes per dispatch before it is summed.
                orderReceivingTime = (orderReceivingTime / 1000) / 60;
                if (sendMap.containsKey(usersId)) {
                    Long sendTotalTime = sendMap.get(usersId);
                    sendTotalTime = sendTotalTime + orderReceivingTime;
                    sendMap.put(usersId, sendTotalTime);
                } else {
                    sendMap.put(usersId, orderReceivingTime);
                }
            }
            // All schools are loaded once per export so that each user's school name is looked up
            // in memory rather than queried per user.
            Wrapper<RepairSchool> schoolWrapper = new LambdaQueryWrapper();
            List<RepairSchool> schoolList = repairSchoolService.list(schoolWrapper);
            // Each user's row is built from the maps above. Users absent from them get zero
            // counts.
            userPages.getList().forEach(repairUser -> {
                MaintenanceWorkerVo maintenanceWorkerVo = new MaintenanceWorkerVo();
                maintenanceWorkerVo.setName(repairUser.getUserName());
                Integer school = repairUser.getSchoolId();
                for (RepairSchool repairSchool : schoolList) {
                    Integer id = repairSchool.getId();
                    // The loop does not stop at the first match. A user whose school id is null
                    // gets no school name.
                    if (id.equals(school)) {
                        maintenanceWorkerVo.setSchoolName(repairSchool.getName());
                    }
                }
                Integer id = repairUser.getId();
                List<Integer> recordsList = receivingCountMap.get(id);
                // A user with no finished receiving in the window gets 0 orders, and every later
                // average for that user falls back to zero or null.
                int size = recordsList != null ? recordsList.size() : 0;
                BigDecimal receivedCount = new BigDecimal(size);
                maintenanceWorkerVo.setWorkOrderTotal(size);
                // The timeout rate is set only when the user has at least one maintenance or
                // dispatch timeout. As on the page, the rate is
                // (maintenance + dispatch timeouts) / (receivings + dispatches). Example:
                // 2 of 8 plus 1 of 4 gives 3/12 = 0.25, shown as "25.00%".
                if (maintainTimeOutMap.containsKey(id) || sendTimeOutMap.containsKey(id)) {
                    BigDecimal timeoutCount = new BigDecimal(maintainTimeOutMap.getOrDefault(id, 0));
                    BigDecimal orderCount = receivedCount;
                    List<Integer> dispatches = sendCountMap.get(id);
                    orderCount = orderCount.add(new BigDecimal(dispatches != null ? dispatches.size() : 0));
                    if (sendTimeOutMap.containsKey(id)) {
                        timeoutCount = timeoutCount.add(new BigDecimal(sendTimeOutMap.get(id)));
                    }
                    // The divisor is at least 1 here because a maintenance timeout implies at
                    // least one receiving, and a dispatch timeout at least one dispatch. The
                    // rounding to 2 places happens before the ×100, so 1/3 shows as "33.00%".
                    BigDecimal rate = timeoutCount.divide(orderCount, 2, BigDecimal.ROUND_HALF_UP);
                    maintenanceWorkerVo.setTimeOut(rate.multiply(new BigDecimal(100)) + "%");
                }
                BigDecimal maintainMinutes = new BigDecimal(maintainMap.get(id) == null ? 0L : maintainMap.get(id));
                // The zero check keeps a user with no orders from dividing by zero. Example: 95
                // minutes over 2 orders gives 47.50.
                BigDecimal maintain = (receivedCount.compareTo(BigDecimal.ZERO) == 0) ? BigDecimal.ZERO : maintainMinutes.divide(receivedCount, 2, BigDecimal.ROUND_HALF_UP);
                maintenanceWorkerVo.setMaintain(maintain);

                // The average response minutes is the total over the number of dispatch records. A
                // user with no dispatch record keeps a null value, which the sheet writes as 0.
                if (sendMap.containsKey(id)) {
                    BigDecimal sendMinutes = new BigDecimal(sendMap.get(id));
                    List<Integer> dispatches = sendCountMap.get(id);
                    if (dispatches.size() <= 0) {
                        maintenanceWorkerVo.setAnswer(null);
                    } else {
                        BigDecimal send = sendMinutes.divide(new BigDecimal(dispatches.size()), 2, BigDecimal.ROUND_HALF_UP);
                        maintenanceWorkerVo.setAnswer(send);
                    }
                }
                //计算总耗材价格
                //这一批工单的id
                LambdaQueryWrapper<RepairRecord> recordWrapper = new LambdaQueryWrapper<>();
                // The condition is built even when recordsList is null, but the query on the next
                // line runs only for a non-empty list. The same holds for the evaluation query.
                recordWrapper.in(RepairRecord::getId, recordsList);
                List<RepairRecord> records = (recordsList != null && recordsList.size() > 0) ? repairRecordService.list(recordWrapper) : new ArrayList<>();
                BigDecimal totalPrice = BigDecimal.ZERO;
                for (RepairRecord repairRecord : records) {
                    BigDecimal price = repairRecord.getPrice();
                    if (ObjectUtils.isNotEmpty(price)) {
                        totalPrice = totalPrice.add(price);
                    }
                }
                maintenanceWorkerVo.setTotalPrice(totalPrice);

                //计算好评数
                LambdaQueryWrapper<RepairEvaluate> evaluateWrapper = new LambdaQueryWrapper<>();
                evaluateWrapper.in(RepairEvaluate::getRecordId, recordsList);
                List<RepairEvaluate> repairEvaluates = (recordsList != null && recordsList.size() > 0) ? repairEvaluateService.list(evaluateWrapper) : new ArrayList<>();
                if (ObjectUtils.isEmpty(repairEvaluates)) {
                    if (repairEvaluates.size() <= 0) maintenanceWorkerVo.setDegreePraise(0);
                } else {
                    int count = 0;
                    for (RepairEvaluate repairEvaluate : repairEvaluates) {
                        Integer star = repairEvaluate.getStar();
                        // Only ratings above 3 count as good reviews. A null star throws on
                        // unboxing.
                        if (star > 3) count++;
                    }
                    maintenanceWorkerVo.setDegreePraise(count);
                }
                vos.add(maintenanceWorkerVo);
            });
            // Data rows start under the header, so the serial number i + 1 matches the sheet row.
            for (int i = 0; i < vos.size(); i++) {
                MaintenanceWorkerVo vo = vos.get(i);
                Row dataRow = sheet.createRow(i + 1);
                dataRow.createCell(0).setCellValue(i + 1);
                dataRow.createCell(1).setCellValue(vo.getSchoolName());
                dataRow.createCell(2).setCellValue(vo.getName());
                dataRow.createCell(3).setCellValue(vo.getWorkOrderTotal());
                dataRow.createCell(4).setCellValue(vo.getDegreePraise());
                dataRow.createCell(5).setCellValue(vo.getTimeOut());
                BigDecimal answer = vo.getAnswer();
                if (ObjectUtils.isEmpty(answer)) answer = BigDecimal.ZERO;
                // Numeric values are written as text cells, and null values show as 0.
                dataRow.createCell(6).setCellValue(answer.toString());
                BigDecimal maintain = vo.getMaintain();
                if (ObjectUtils.isEmpty(maintain)) maintain = BigDecimal.ZERO;
                dataRow.createCell(7).setCellValue(maintain.toString());
                BigDecimal totalPrice = vo.getTotalPrice();
                if (ObjectUtils.isEmpty(totalPrice)) totalPrice = BigDecimal.ZERO;
                dataRow.createCell(8).setCellValue(totalPrice.toString());
            }
        }
        // Runs in every case, so the caller always receives a file even when there are no data
        // rows.
        ExcelUtils.excelDownload(workbook, "维修师傅.xlsx", response);
    }
    /**
     * 报修分析
     * @param state  统计时间范围，取值同 DateUtils.startTime
     */
    @Override
    public CommonResult repairAnalysis(int state) {
        // state is passed to DateUtils.startTime as in the summary. No empty-start check is made
        // here.
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        // The analysis query and the timeout query use the same window.
        RepairAnalysisVo vo = repairRecordService.repairAnalysis(startTime,endTime);
        Integer timeOutCount = repairRecordService.queryTimeOut(startTime, endTime);
        // The timeout count comes from a separate query over the same window and overrides
        // whatever the analysis query put there.
        vo.setTimeOutCount(timeOutCount);
        return CommonResult.ok(vo);
    }

    /**
     * 报修走势
     * 1， 年度趋势图
     * 2，月度趋势图
     * 3, 一周趋势
     * 4, 一天的趋势
     *
     * @param state 1,2,3,4
     */
    @Override
    public CommonResult repairTrend(int state) {
        // Must match the format returned by DateUtils, or parse throws DateTimeParseException.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // now is read once, so every slot limit below uses the same instant.
        LocalDateTime now = LocalDateTime.now();
        // DateUtils.trendStartTime gives the start of the current period. The comparison period's
        // start comes from trendComparisonStartTime.
        String startTime = DateUtils.trendStartTime(state);
        LocalDateTime sTime = LocalDateTime.parse(startTime, dateTimeFormatter);
        // The month the current period starts in. In the monthly view it stops day slots from
        // spilling into the next month.
        int monthValue = sTime.getMonthValue();

        String doubleStartTime = DateUtils.trendComparisonStartTime(state);
        LocalDateTime dsTime = LocalDateTime.parse(doubleStartTime, dateTimeFormatter);

        // Each slot holds a current count and name plus a comparison count and name, added in slot
        // order.
        ArrayList<RepairTrendVo> vos = new ArrayList<>();

        //年度趋势图
        if (state == 1) {
            // Always 12 slots. Months after the current one carry only the comparison count and
            // name.
            for (int i = 1; i <= 12; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                // Months after the current month get no current count. In May, slots 6 to 12 carry
                // only comparison values.
                int monthValue1 = now.getMonthValue();
                //当前月之后的月份不统计
                if (i <= monthValue1) {
                    // Slot i covers the month starting i - 1 months after the period start.
                    LocalDateTime dateTime = sTime.plusMonths(i - 1);
                    LocalDateTime endTime = sTime.plusMonths(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    // BETWEEN includes both ends, so a report exactly on a boundary instant is
                    // counted in two adjacent buckets. This applies to every bucket below.
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(dateTime.getMonthValue() + "月");
                }
                // Comparison months are counted for all 12 slots.
                LocalDateTime dDateTime = dsTime.plusMonths(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusMonths(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(dDateTime.getMonthValue() + "月");
                vos.add(repairTrendVo);
            }
            //月度趋势
        } else if (state == 2) {
            // Always 31 slots. Days past today, or days that roll into the next month, get no
            // current count.
            for (int i = 1; i <= 31; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                int dayOfMonth = now.getDayOfMonth();
                // Slot i covers the day starting i - 1 days after the period start.
                LocalDateTime dateTime = sTime.plusDays(i - 1);
                LocalDateTime endTime = sTime.plusDays(i);

                LocalDateTime dDateTime = dsTime.plusDays(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusDays(i);
                int value = dateTime.getMonthValue();
                int value2 = dDateTime.getMonthValue();
                //只统计本月内、截至今天的日期
                if (value == monthValue && i<=dayOfMonth) {
                    // Day slots are counted only when they fall in the start month and i is at
                    // most today's day of month. On the 10th, slots 1 to 10 carry current counts.
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);

                    //拼接上月份
                    repairTrendVo.setTrendName(value + "月" + dateTime.getDayOfMonth() + "号");
                }
                // A comparison day is counted only while its month differs from the current
                // period's start month. Comparison days that fall into that month stay empty.
                if (value2 != monthValue) {
                    LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                    dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                    int dCount = repairRecordService.count(dWrapper);
                    repairTrendVo.setTrendComparisonCount(dCount);
                    repairTrendVo.setTrendComparisonName(value2 + "月" + dDateTime.getDayOfMonth() + "号");
                }
                vos.add(repairTrendVo);
            }
            //周度趋势
        } else if (state == 3) {
            for (int i = 1; i <= 7; i++) {
                // ISO day of week runs from Monday = 1 to Sunday = 7, so day slots after today get
                // only comparison values.
                int value = now.getDayOfWeek().getValue();
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                if (i <= value) {
                    // Slot i covers the day starting i - 1 days after the week start.
                    LocalDateTime dateTime = sTime.plusDays(i - 1);
                    LocalDateTime endTime = sTime.plusDays(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(DateUtils.weekName(dateTime.getDayOfWeek().getValue()));
                }
                LocalDateTime dDateTime = dsTime.plusDays(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusDays(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(DateUtils.weekName(dDateTime.getDayOfWeek().getValue()));
                vos.add(repairTrendVo);
            }
            //小时趋势
        } else if (state == 4) {
            for (int i = 1; i <= 24; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                // Hours run 0 to 23, so slots up to hour + 1 are counted. At 09:40, slots 1 to 10
                // cover 00:00 to 10:00.
                int hour = now.getHour();
                //只统计到当前小时为止
                if (i <= hour + 1) {
                    LocalDateTime dateTime = sTime.plusHours(i - 1);
                    LocalDateTime endTime = sTime.plusHours(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(dateTime.getHour() + "点");
                }
                // Comparison hours are counted for all 24 slots.
                LocalDateTime dDateTime = dsTime.plusHours(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusHours(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(dDateTime.getHour() + "点");
                vos.add(repairTrendVo);
            }
        }
        return CommonResult.ok(vos);
    }
    /**
     * 报修总结
     */
    @Override
    public CommonResult repairSummarizing() {
        List<RepairSummarizingVo> vos = new ArrayList<>();
        // The index is passed straight to DateUtils.startTime, so the labels below must stay in
        // the same order as those states: 0 all, 1 year, 2 month, 3 week, 4 today.
        for (int i = 0; i < 5; i++) {
            String startTime = DateUtils.startTime(i);
            String endTime = DateUtils.endTime();
            // One summary row per period, each from its own query over that period's range.
            RepairSummarizingVo vo = repairRecordService.repairSummarizing(startTime,endTime);
            if (i == 0) {
                vo.setDateName("全部");
            } else if (i == 1) {
                vo.setDateName("本年");
            } else if (i == 2) {
                vo.setDateName("本月");
            } else if (i == 3) {
                vo.setDateName("本周");
            } else {
                vo.setDateName("今天");
            }
            vos.add(vo);
        }
        return CommonResult.ok(vos);
    }

    /**
     * 总数据
     */
    @Override
    public CommonResult repairTotalData() {
        // Returns the overall totals straight from the service.
        RepairTotalDataVo vo = repairRecordService.repairTotalData();
        return CommonResult.ok(vo);
    }

    /**
     * Returns print data for an order, stamped with the print time and the logged-in admin's
     * username.
     */
    @Override
    public CommonResult queryPrintData(int recordId,String userhead) {
        PrintVo vo=repairRecordService.queryPrintData(recordId);
        // An empty print row is replaced by an empty PrintVo, so only the time and operator are
        // filled in.
        if (vo==null){
            vo=new PrintVo();
        }
        //获取登录的管理员信息
        String userID= AesUtils.decrypt(userhead);
        // The admin is resolved from user_head. An unknown id blocks printing.
        RepairAdmin operateData=repairAdminService.getRepairById(userID);
        if (operateData==null){
            return  CommonResult.fail("操作人信息不合法，无法进行打印操作！");
        }
        vo.setPrintTime(new Date());
        vo.setOperator(operateData.getUsername());
        return CommonResult.ok(vo);
    } 
    /**
     * Mobile counterpart of revert. The replying user id comes from the request rather than from a
     * header, and the reporter also gets a system message.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult mobileReply(MobileRevertRequest mrr, BindingResult bindingResult) throws Exception {
        if(bindingResult.hasErrors()){
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        try {
            //查询报修单信息
            RepairRecord data=repairRecordService.getRepairById(mrr.getRecordId());
            if (data==null){
                return CommonResult.fail("报修单已失效，无法进行回复");
            }
            // Only orders in ToLogistics can be answered.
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
            // Any sender other than the reporter counts as a reply in queryManagePage's reply
            // flag.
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
            // The track entry is labelled as an admin action, even though the sender id comes from
            // the request.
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
            rsm.setContent("管理员已回复，请尽快确认！");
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
        // Only orders still in Dispatch can be closed.
        if (recordData==null){
            return CommonResult.fail("订单不存在，关单失败！");
        }else if (recordData.getMaintenanceState()!=eRecordStatu.Dispatch.getValue()){
            return CommonResult.fail("待接单状态的工单才能关闭");
        }
        try {
            //修改工单状态关闭
            recordData.setCustomsOfficerId(userId);
            // The reason is stored as the order's remark. The extra remark goes into the track
            // entry instead.
            recordData.setRemark(reason);
            recordData.setMaintenanceState(eRecordStatu.Closed.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            // A zero-row update returns fail without throwing. Nothing else has been written by
            // then.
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
            // userId arrives as text and must parse as an integer. Otherwise Integer.valueOf
            // throws and the close rolls back.
            rtr.setUserId(Integer.valueOf(userId));
            rtr.setUserZzstr("维修师傅");
            // With voiceLength set, remark is stored as the track's voice. Otherwise it is
            // appended to the text as a supplementary note.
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
            // The reporter's card number is needed to address the WeChat notice.
            if (user==null){
                throw new Exception("关单失败");
            }
            //微信通知
            List<String> cardNumber=new ArrayList<>();
            cardNumber.add(user.getCardNumber());
            String content=
                    MessageFormat.format("【报修系统】报修用户，你好，工单{0}因{1}原因已被关单，谢谢！", recordData.getRecordNo(), reason);
            // A notice code other than "200" rolls back the close, the message and the track
            // entry.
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
        // Same rule as closeOrders: only orders in Dispatch can be closed.
        if (recordData==null){
            return CommonResult.fail("订单不存在，关单失败！");
        }else if (recordData.getMaintenanceState()!=eRecordStatu.Dispatch.getValue()){
            return CommonResult.fail("待接单状态的工单才能关闭");
        }
        //获取登录的管理员信息
        String userID=AesUtils.decrypt(userhead);
        // The admin is resolved as elsewhere. The resulting id is stored as the closing officer, 0
        // for a super admin.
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
            // The remark is always appended as text here, since this variant has no voice input.
            rtr.setContent("已关单-"+reason+"  "+"补充说明："+remark);
            rtr.setUserId(userId);
            // The track entry carries the maintainer label even when an admin closes the order.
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
            // Same notice check as closeOrders: a code other than "200" rolls the close back.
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
    public CommonResult finishOrder(finishOrderRequest data, BindingResult bindingResult, @RequestHeader("user_head") String userhead) throws Exception {
        // Validation failures before the first write return a fail result directly.
        System.out.println("维修完成提交订单"+ JSON.toJSON(data));
        try {
            //验证参数
            if(bindingResult.hasErrors()){
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }
            List<RepairConsumables> rcDatas=new ArrayList<>();
            //判断耗材数据数量
            if (data.getConsumes().size()>0){
                // Each consumable needs an id, a name, a positive number and a price. The first
                // bad item fails the whole request before anything is written.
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
                    // totalPrice is stored as 0 for each consumable rather than number × price.
                    rcData.setTotalPrice(BigDecimal.ZERO);
                    rcDatas.add(rcData);
                }
            }
            //获取维修工单信息
            RepairRecord recordData=repairRecordService.getRepairById(data.getRecordId());
            if (recordData==null){
                return CommonResult.fail("工单不存在，提交失败！");
            }else if(recordData.getMaintenanceState()==eRecordStatu.Finished.getValue()){
                // A finished order gets its own message. Any state other than Maintenance is
                // refused.
                return CommonResult.fail("该工单已被提交，请勿重复操作");
            }else if (recordData.getMaintenanceState()!=eRecordStatu.Maintenance.getValue()){
                return CommonResult.fail("维修中的工单才能进行提交");
            }
            //耗材数据
            if(rcDatas.size()>0){
                // Consumables are inserted before the order update, so a later failure rolls them
                // back too.
                boolean result=repairConsumablesService.insertConsumableBatch(rcDatas);
                if (!result){
                    throw new Exception("提交失败！");
                }
            }

            //修改工单完成
            recordData.setFinishVoice(data.getVoice());
            // The finish voice, text and images from the request are stored on the order. Images
            // become a comma-joined value, or null when the list is empty.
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
            // The finish time is set on the order's receivings by record id. The worker statistics
            // read it.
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
            // The admin is resolved after several writes, so an unknown admin uses setRollbackOnly
            // to undo them while a fail result is returned.
            RepairAdmin operateData=repairAdminService.getRepairById(userID);
            if (operateData==null){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return  CommonResult.fail("操作人信息不合法，无法进行回复！");
            }
            //声明流程中登录的人员ID
            Integer senderId=0;
            //判断是否为超级管理员
            if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())){
                //通过登录的管理员账号查询用户信息
                RepairUser user=repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user==null){
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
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
            // The track is labelled as a maintainer action, with senderId taken from the admin
            // mapping.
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
            // Any thrown failure rolls back all writes.
            throw new Exception("提交失败！");
        }
        return CommonResult.ok("提交成功！");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult transferApply(transferApplyRequest data, BindingResult bindingResult) throws Exception {
        try {
            // Validation errors return directly even though they sit inside the try.
            if (bindingResult.hasErrors()) {
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }

            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");
            // A repeated request hits the Transfer state first. Any state other than Dispatch is
            // refused.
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
            // New transfer requests start as ApprovalPending and are settled in transfer().
            rtr.setApprovalStatu(eApprovalStatu.ApprovalPending.getValue());

            int result = repairTransferRecordService.insertRepairTransferRecord(rtr);
            if (result <= 0) throw new Exception("申请失败！");

            // The order moves to Transfer, the state transfer() requires before reviewing.
            recordData.setMaintenanceState(eRecordStatu.Transfer.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");

            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(eUserZZ.Monitor.getValue());
            userZZ.add(eUserZZ.Logistics.getValue());
            // Monitor and Logistics users of the school get one unread message each.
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
            // A false result from the batch insert rolls back the request and the state change.
            boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
            if (!insertRsm) throw new Exception("转单审核发起失败！");

            RepairTrackRecord rtrR = new RepairTrackRecord();
            rtrR.setRecordId(data.getRecordId());
            rtrR.setMaintenanceState(eRecordStatu.Transfer.getValue());
            rtrR.setContent("转单审核申请");
            // The applicant's voice note is copied into the track entry.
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
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }

            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");
            // Unlike transferApply, any state except OfflineReview may apply.
            if (recordData.getMaintenanceState() == eRecordStatu.OfflineReview.getValue()) {
                return CommonResult.fail("该订单已发起转线下审核，请勿重复操作");
            }

            RepairOfflineRecord ror = new RepairOfflineRecord();
            ror.setRecordId(data.getRecordId());
            ror.setVoice(data.getVoice());
            ror.setVoiceLength(data.getVoiceLength());
            ror.setRemark(data.getRemark());
            ror.setUserId(data.getUserId());
            ror.setApprovalStatu(eApprovalStatu.ApprovalPending.getValue());
            // The current state is saved on the request so that a refusal in offline() can restore
            // it.
            ror.setOldRecord(recordData.getMaintenanceState());

            int result = repairOfflineRecordService.insertRepairOfflineRecord(ror);
            if (result <= 0) throw new Exception("申请失败！");

            // The order moves to OfflineReview, the state offline() and offlineDetail require.
            recordData.setMaintenanceState(eRecordStatu.OfflineReview.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");


            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(eUserZZ.Monitor.getValue());
            userZZ.add(eUserZZ.Logistics.getValue());
            // Reviewers are notified the same way as for transfer requests.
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
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }
            //判断订单是否存在
            RepairRecord recordData = repairRecordService.getRepairById(data.getRecordId());
            if (recordData == null) return CommonResult.fail("订单不存在，申请失败");

            // An existing record returned by getRepairNeByRecordId blocks a new request.
            RepairCollaborateRecord collaborateRecord = repairCollaborateRecordService.getRepairNeByRecordId(data.getRecordId());
            if (collaborateRecord != null) return CommonResult.fail("该订单已发起协作审核，请勿重复操作");

            if (recordData.getMaintenanceState() == eRecordStatu.Collaborate.getValue()) {
                return CommonResult.fail("该订单已发起协作审核，请勿重复操作");
            } else if (recordData.getMaintenanceState() != eRecordStatu.Dispatch.getValue()) {
                // Only orders in Dispatch may request collaboration.
                return CommonResult.fail("待接单的订单才能进行协作申请");
            }
            // The applicant cannot be among the collaborators, so applicant 7 with collaborators
            // [3, 7] is refused.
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
            rcr.setApprovalStatu(eApprovalStatu.ApprovalPending.getValue());
            // Collaborator ids are stored comma-joined, so [3, 9] becomes "3,9".
            rcr.setCollaborator(StringUtils.join(data.getCollaborator(), ','));

            int result = repairCollaborateRecordService.insertRepairCollaborateRecord(rcr);
            if (result <= 0) throw new Exception("申请失败！");

            // The order moves to Collaborate, the state cooperationOrders and cooperationDetail
            // require.
            recordData.setMaintenanceState(eRecordStatu.Collaborate.getValue());
            int updateRecord = repairRecordService.updateRepairRecord(recordData);
            if (updateRecord <= 0) throw new Exception("申请失败！");

            List<Integer> userZZ = new ArrayList<>();
            userZZ.add(eUserZZ.Monitor.getValue());
            userZZ.add(eUserZZ.Logistics.getValue());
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
        // The current time is passed as text for the service's comparisons.
        String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        TeamWorkCountVo result = repairRecordService.queryTeamWorkCount(schoolId, dateNow);
        return CommonResult.ok(result);
    }

    /**
     * Pages a school's orders by team tab: 1 pending, 2 in repair, 3 timed out, 4 under review, 5
     * finished, 6 logistics, 7 closed, 8 offline. Rows get their consumables attached.
     */
    @Override
    public CommonResult queryTeamWorkPage(int currentPage, int pageCount, int state, int schoolId) {
        PageUtils<RepairTechnicianVo> result = null;

        // Tabs 1 to 3 pass the current time to the service; the others do not.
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
            // One query loads the consumables for the page, and they are matched to rows by record
            // id.
            List<RepairConsumables> consumables = repairConsumablesService.getRepairsByRecordIds(recordIds);

            for (RepairTechnicianVo data : result.getList()) {
                List<RepairConsumables> datas = consumables.stream().filter(e -> e.getRecordId().equals(data.getId())).collect(Collectors.toList());
                data.setGoodsList(datas);
            }
        }

        return CommonResult.ok(result);
    }
}
