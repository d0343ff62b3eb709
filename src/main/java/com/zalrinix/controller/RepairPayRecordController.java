/*
 * Manages payment records for repair work orders. It covers plain create, update and delete of
 * payment rows; a simulated payment that checks the work order and then runs the payment
 * notification handler in-process; refund applications and their review; a paged payment listing
 * marked with refund state; overall totals; the amount still open for refund; and an Excel export.
 * Refund figures come from matching a payment to the refund rows that share its repair record id,
 * where approve 0 is pending, 1 approved and 2 rejected. The payment, refund-application and
 * review methods are transactional and turn inner failures into one generic exception, so their
 * writes roll back together.
 */
package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.zalrinix.api.RepairPayRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.StrUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuccess;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.ePayPageStatu;
import com.zalrinix.model.enumModel.ePayStatu;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eRefundStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.RefundReviewRequest;
import com.zalrinix.model.request.RefundableAmountRequest;
import com.zalrinix.model.request.repairPayRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ProsperityRepairPayRecordsVo;
import com.zalrinix.model.vo.QueryExportVo;
import com.zalrinix.model.vo.StatisticsVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairPayRecordService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairRefundRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairPayRecordController implements RepairPayRecordControllerAPI {

    /**
     * Admin accounts, looked up by the decrypted user header to authorize the listing, refund
     * application and review.
     */
    @Autowired
    private RepairAdminService repairAdminService;
    /**
     * Repair work orders: read for price and state checks, and moved to Maintenance after a
     * successful payment notification.
     */
    @Autowired
    private RepairRecordService repairRecordService;
    /**
     * Mobile-side users, used only to map a non-super admin's card number to the user id written
     * on track entries.
     */
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairPayRecordService repairPayRecordService;
    /**
     * Progress entries appended after payment, refund application and refund review.
     */
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    /**
     * Refund applications, matched to payments through the repair record id rather than the
     * payment id.
     */
    @Autowired
    private RepairRefundRecordService repairRefundRecordService;
    /**
     * Notifications created for the assigned maintainers once a payment succeeds.
     */
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    /**
     * Binding errors are returned before any write; otherwise the count returned by the service
     * decides the reply, and a count of 0 gives the failure message.
     */
    @Override
    public CommonResult insertRepairPayRecord(RepairPayRecord rc,
                                              BindingResult bindingResult) {
        //判断传入的参数是否合法
        if (bindingResult.hasErrors()) {
            // 参数不合法的话，收集错误并返回失败的响应结果
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        } else {
            int result = repairPayRecordService.insertRepairPayRecord(rc);
            return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
        }
    }


    /**
     * Same validate-then-write flow as insert; no existence check is made here, so the reply
     * depends only on the count the service returns.
     */
    @Override
    public CommonResult updateRepairPayRecordById(RepairPayRecord rc, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            // 参数不合法的话，收集错误并返回失败的响应结果
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        } else {
            int result = repairPayRecordService.updateRepairPayRecord(rc);
            return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
        }

    }


    /**
     * The row is looked up first so that a missing id gets its own message instead of the generic
     * delete failure.
     */
    @Override
    public CommonResult deleteRepairPayRecordById(int id) {
        RepairPayRecord data = repairPayRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }

        int result = repairPayRecordService.deleteRepairPayRecordById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }


    /**
     * 预设订单，模拟支付
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult repairPayment(repairPayRequest rpr, BindingResult bindingResult) {
        System.out.println("开始支付" + JSON.toJSON(rpr));
        //判断传入的参数是否合法(维修单ID，支付金额)
        if (bindingResult.hasErrors()) {
            // 参数不合法的话，收集错误并返回失败的响应结果
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // The work order must exist, be in ToConfirmed state and have a price equal to the request
        // price by compareTo, so 10.0 and 10.00 match where BigDecimal.equals would not.
        RepairRecord data = repairRecordService.getRepairById(rpr.getRecordId());//判断工单数据是否合法
        if (data == null) {
            return CommonResult.fail("维修单数据异常,支付失败");
        }
        if (data.getMaintenanceState() != eRecordStatu.ToConfirmed.getValue()) {
            return CommonResult.fail("订单状态异常，支付失败");
        }
        if (data.getPrice().compareTo(rpr.getPrice()) != 0) {
            return CommonResult.fail("支付金额与订单金额不一致");
        }
        //判断当前订单是否已支付
        RepairPayRecord payData = repairPayRecordService.getRepairPaySuccessByRecordId(rpr.getRecordId());
        // A successful payment row already linked to this record blocks a second payment before
        // any gateway step runs.
        if (payData != null) {
            return CommonResult.fail("该订单已支付，请勿重复操作");
        }

        // notifyPay is a call on this object and its own annotation uses the default propagation,
        // so it runs inside this method's transaction.
        String payResult = null;
        // The arguments imitate a gateway notification: the current time as yyyyMMddHHmmss, the
        // work order number, the request price as a string, a serial from
        // StrUtils.getUUIDBits(15), and "02" as the transaction status, the value notifyPay tests
        // to mark the order paid.
        try {
            //执行支付操作，此处简单模拟支付成功
            payResult = notifyPay(TimeExchange.DateToString(new Date(), "yyyyMMddHHmmss"),
                    data.getRecordNo(), rpr.getPrice().toString(),
                    StrUtils.getUUIDBits(15),//模拟一个支付交易流水号
                    "02", "2", "1234567891");//支付成功
            //对支付结果进行判断，支付成功执行后续操作
            if (!payResult.equals("success")) {
                // notifyPay only ever returns "success" or throws, so in practice its failures
                // reach the catch below rather than this branch.
                return CommonResult.fail("支付失败");
            }
        } catch (Exception e) {
            // The exception is swallowed and a normal reply is returned, so the transaction is
            // marked rollback-only to undo any rows notifyPay wrote before it failed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return CommonResult.fail("支付失败");
        }


        System.out.println("支付结束" + JSON.toJSON(CommonResult.ok("支付成功")));
        return CommonResult.ok("支付成功");
    }

    /**
     * 支付回调
     *
     * @param orderDate   交易日期
     * @param orderNo     维修工单记录号
     * @param amount      支付金额
     * @param jylsh       交易流水号
     * @param tranStat    交易状态
     * @param return_type return_type返回参数
     */
    @Transactional(rollbackFor = Exception.class)
    public String notifyPay(String orderDate, String orderNo, String amount, String jylsh, String tranStat, String return_type, String sign) throws Exception {
        // Looks up the payment row and the work order by order number; an unknown order aborts the
        // callback.
        try {
            //验证订单唯一 - 幂等性
            RepairPayRecord data = repairPayRecordService.queryPaymentData(orderNo);
            RepairRecord rr = repairRecordService.queryRepairByRecordno(orderNo);
            if (rr == null) {
                throw new Exception("支付回调失败！");
            }
            // The amount string is parsed with new BigDecimal; a non-numeric amount throws
            // NumberFormatException, and a price mismatch throws too, both ending in the generic
            // failure below.
            if (rr.getPrice().compareTo(new BigDecimal(amount)) != 0) {
                throw new Exception("支付回调失败！");
            }
            //判断是否有支付记录，没有则新生成一条
            if (data != null) {
                // Idempotency: an existing row already marked Paysuccess returns success with no
                // writes, so a repeated notification adds no second track entry or message.
                if (data.getIsSuccess().equals(ePayStatu.Paysuccess.getValue())) {
                    return "success";
                }
                // Otherwise the stored status is overwritten and the raw status appended to the
                // remark; Integer.valueOf("02") stores 2, and remark "2" becomes "2 02".
                data.setIsSuccess(Integer.valueOf(tranStat));
                data.setRemark(data.getRemark() + " " + tranStat);
                int updateData = repairPayRecordService.updateRepairPayRecord(data);
                if (updateData <= 0) {
                    throw new Exception("支付回调失败！");
                }
            } else {
                // First notification for this order: a new row is built from the work order's ids,
                // the serial, the amount and the status, with return_type kept as the remark.
                data = new RepairPayRecord();
                data.setRecordId(rr.getId());
                data.setUserId(rr.getUserId());
                data.setPayNo(jylsh);
                data.setPayPrice(new BigDecimal(amount));
                data.setIsSuccess(Integer.valueOf(tranStat));
                data.setRemark(return_type);
                int insertData = repairPayRecordService.insertRepairPayRecord(data);
                if (insertData <= 0) {
                    throw new Exception("支付回调失败！");
                }
            }

            // Only the exact string "02" moves the order on; "2" parses to the same stored integer
            // but fails this test, so only the payment row is recorded.
            if (tranStat.equals("02")) { //支付成功处理订单信息
                //同时把订单信息改为维修中
                rr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                // The order moves to Maintenance before messages are built; every write below that
                // fails throws and rolls the whole callback back.
                int rrData = repairRecordService.updateRepairRecord(rr);
                if (rrData <= 0) {
                    throw new Exception("支付回调失败！");
                }
                //通知后端操作者
                if (ObjectUtils.isNotEmpty(rr.getMaintenancerId())) {
                    String[] userIds = rr.getMaintenancerId().split(",");
                    List<RepairSystemMessages> rsms = new ArrayList<>();
                    for (int i = 0; i < userIds.length; i++) {
                        RepairSystemMessages rsm = new RepairSystemMessages();
                        rsm.setIsRead(0);
                        rsm.setRecordId(data.getRecordId());
                        rsm.setRecipientId(Integer.valueOf(userIds[i]));
                        rsm.setContent("用户已支付，请尽快处理！");
                        rsms.add(rsm);
                    }
                    boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                    if (!insertRsm) {
                        throw new Exception("支付回调失败！");
                    }
                }
                //订单更新进度+1
                RepairTrackRecord rtr = new RepairTrackRecord();
                // The progress entry records the new Maintenance state and is attributed to the
                // order's own user with the user role label.
                rtr.setRecordId(rr.getId());
                rtr.setMaintenanceState(eRecordStatu.Maintenance.getValue());
                rtr.setContent("订单支付");
                rtr.setUserId(rr.getUserId());
                rtr.setUserZzstr("用户");
                int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
                if (insertRtr <= 0) {
                    throw new Exception("支付回调失败！");
                }
            }
        } catch (Exception e) {
            // Every failure, including the ones thrown above, is rethrown as one generic checked
            // exception, which rollbackFor covers, so the caller sees no cause.
            throw new Exception("支付回调失败！");
        }
        return "success";
    }


    /**
     * 支付记录查询接口
     */
    @Override
    public CommonResult queryProsperityRepairPayRecords(String userhead, int currentPage, int pageCount, String keyWord, String startTime, String endTime) {
        //逻辑分页
        //预设
        if (currentPage <= 0 && pageCount <= 0) {
            // Defaults apply only when both values are non-positive; if one of them is positive,
            // both pass through unchanged.
            currentPage = 1;
            pageCount = 10;
        }
        boolean isSuper = false;
        // userhead carries the AES-encrypted admin id, which must name an existing admin before
        // any data is read.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("操作人信息不合法，无法获取工单数据！");
        }
        // Only super admins also receive the pending applications of each row further down.
        if (operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {//判断当前请求角色
            isSuper = true;
        }
        //获取已支付的订单数据
        PageUtils<ProsperityRepairPayRecordsVo> result = repairPayRecordService.queryPayPage(currentPage, pageCount, keyWord, startTime, endTime);

        // The refund rows returned by getRepairsByStatu are loaded once and matched to each page
        // row in memory by repair record id, so the page costs one refund query.
        List<RepairRefundRecord> refunds = repairRefundRecordService.getRepairsByStatu();

        for (ProsperityRepairPayRecordsVo data : result.getList()) {
            // 获取维修记录Id同一个的数据内容
            List<RepairRefundRecord> ownerRefunds = refunds.stream().filter(r -> r.getRecordId().equals(data.getRecordId())).collect(Collectors.toList());
            // State defaults to HavePaid; it stays so when a payment has no refund rows or all of
            // them were rejected.
            Integer state = ePayPageStatu.HavePaid.getValue();//设置默认为已支付状态
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal reachSum = BigDecimal.ZERO;
            int apply = 0;
            List<RepairRefundRecord> approves = new ArrayList<>();
            if (ownerRefunds != null && ownerRefunds.size() > 0) {
                //遍历求和-收集待审核数据(存在待审核数据状态=已申请)不然等0成功退款后审核状态只会是(已退款或已拒绝)
                for (RepairRefundRecord owner : ownerRefunds) {
                    // 先求实际退款总和
                    if (owner.getIsSuccess() == eRefundStatu.Refundsuccess.getValue()) {
                        // reachSum counts only rows whose refund status is Refundsuccess, that is
                        // money actually returned.
                        reachSum = reachSum.add(owner.getRefundPrice());
                    }
                    // 统计申请待审核的记录
                    if (owner.getApprove() == 0) {
                        // Pending rows (approve 0) are counted and kept for the super-admin view.
                        apply++;
                        approves.add(owner);
                    }
                    // 后求申请退款总和(不含已拒绝)
                    if (owner.getApprove() != 2) {
                        // sum counts every application that is not rejected, whether pending,
                        // approved or already paid out.
                        sum = sum.add(owner.getRefundPrice());
                    }
                }

                //按创建时间正序排序
                ownerRefunds.sort(Comparator.comparing(RepairRefundRecord::getCreateTime));
                // The full list, rejected rows included, is attached in creation order.
                data.setRepairRefundRecordList(ownerRefunds);

                // 退款申请全部被拒绝(审核状态=2)时保持已支付状态
                long NoRefuse = ownerRefunds.stream().filter(e -> e.getApprove() != 2).count();
                // Checks run in order: with pay 100, refunds paid out totalling 100 give Refunded
                // even if one is pending; 40 paid plus 20 pending gives Apply; approved but
                // nothing paid gives Refund; 40 paid and nothing pending gives Rebates.
                if (NoRefuse > 0) {
                    if (reachSum.compareTo(data.getPayPrice()) == 0) {// 判断实际退款和支付持平
                        state = ePayPageStatu.Refunded.getValue();//实际退款总和与支付金额相等，则状态为已退款
                    } else if (apply > 0) {
                        state = ePayPageStatu.Apply.getValue();//存在待审核数据为已申请状态
                    } else if (reachSum.compareTo(BigDecimal.ZERO) == 0) {
                        state = ePayPageStatu.Refund.getValue();
                    } else {
                        state = ePayPageStatu.Rebates.getValue();//实际退款不为0则状态为部分退款
                    }
                }
            }
            // With no refund rows sum stays 0, so officialPrice equals payPrice; pay 100 with 30
            // pending and 20 rejected gives a refund total of 30 and an official price of 70.
            data.setRefundTotalPrice(sum);//退款总额(不含已拒绝的申请)
            //设置实际支付金额  支付总金额 - 退款总额(不含已拒绝的申请)
            BigDecimal officialPrice = data.getPayPrice().subtract(data.getRefundTotalPrice());
            data.setOfficialPrice(officialPrice);
            data.setState(state);//设置状态
            //判断待审核记录的元素是否存在，-同时判断是否高级用户端
            if (apply > 0 && isSuper) {
                data.setIsApprove(1);//设置待审核
                data.setApproveRefunds(approves);//待审核的数据
            }
        }
        return CommonResult.ok(result);

    }

    /**
     * 申请退款
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult refundableAmount(RefundableAmountRequest rar, String userhead, BindingResult bindingResult) throws Exception {
        //判断传入的参数是否合法(支付记录ID，退款金额)
        if (bindingResult.hasErrors()) {
            // 参数不合法的话，收集错误并返回失败的响应结果
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The caller must decrypt to an existing admin; super and non-super admins may both apply.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("操作人权限不足，无法使用申请功能！");
        }
        // The payment is looked up by its id, then its work order, and both must still exist.
        RepairPayRecord repairPayRecord = repairPayRecordService.getById(rar.getRepairPayRecordId());
        if (repairPayRecord == null) {
            return CommonResult.fail("支付订单已失效，申请失败！");
        }
        RepairRecord rr = repairRecordService.getRepairById(repairPayRecord.getRecordId());
        if (rr == null) {
            return CommonResult.fail("维修工单已失效，申请失败！");
        }
        //应该按照记录表里面实际退款的来看 不能是报修单的价格
        LambdaQueryWrapper<RepairRefundRecord> wrapper = new LambdaQueryWrapper<>();
        // Earlier applications for the same repair record, with rejected ones excluded, decide
        // what is left to refund.
        wrapper.eq(RepairRefundRecord::getRecordId, repairPayRecord.getRecordId());
        wrapper.ne(RepairRefundRecord::getApprove, 2);//排除审核拒绝的
        List<RepairRefundRecord> refundRecordList = repairRefundRecordService.list(wrapper);
        BigDecimal refundTotal = BigDecimal.ZERO;
        for (RepairRefundRecord repairRefundRecord : refundRecordList) {
            // A pending application blocks a new one; this return comes before any write.
            if (repairRefundRecord.getApprove() == 0) {
                return CommonResult.fail("当前支付订单存在待审核退款申请，无法再次申请！");
            }
            refundTotal = refundTotal.add(repairRefundRecord.getRefundPrice());
        }
        //求差
        if (repairPayRecord.getPayPrice().subtract(refundTotal).subtract(rar.getRefundPrice()).compareTo(BigDecimal.ZERO) < 0) {
            // Reached when pay price minus earlier non-rejected refunds minus the request is
            // negative: pay 100, earlier 60, request 50 gives -10 and fails, while request 40
            // gives 0 and passes.
            return CommonResult.fail("实退金额有误");
        }
        //生成对应申请记录
        try {
            // The new application is saved as pending and unpaid, with the applying admin's
            // username stored in approveUser.
            RepairRefundRecord repairRefundRecord = new RepairRefundRecord();
            repairRefundRecord.setRecordId(repairPayRecord.getRecordId());
            repairRefundRecord.setUserId(repairPayRecord.getUserId());
            repairRefundRecord.setRefundPrice(rar.getRefundPrice());
            repairRefundRecord.setApprove(0);//0待审核
            repairRefundRecord.setIsSuccess(eRefundStatu.Unpaid.getValue());//未退款
            repairRefundRecord.setApproveUser(operateData.getUsername());
            repairRefundRecord.setRemark(rar.getRemark());//退款申请备注
            boolean save = repairRefundRecordService.save(repairRefundRecord);
            //生成对应动态信息
            if (save) {
                // Super admins are recorded with sender id 0; other admins need a mobile user with
                // the same card number, whose id is used, or the application throws and is rolled
                // back.
                Integer senderId = 0;
                if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                    RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                    if (user == null) {
                        throw new Exception("管理端账号未与移动端账号绑定，无法进行申请！");
                    }
                    senderId = user.getId();
                }
                //订单更新进度+1
                RepairTrackRecord rtr = new RepairTrackRecord();
                rtr.setRecordId(repairPayRecord.getRecordId());
                rtr.setMaintenanceState(rr.getMaintenanceState());
                // The track text joins the remark and amount, e.g. remark "overcharge" and 20 give
                // "申请退款-overcharge退款20元".
                rtr.setContent("申请退款" + "-" + rar.getRemark() + ("退款" + rar.getRefundPrice() + "元"));
                rtr.setUserId(senderId);
                rtr.setUserZzstr("管理员");
                int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
                if (insertRtr <= 0) {
                    throw new Exception("实退申请失败！");
                }
            } else {
                throw new Exception("实退申请失败！");
            }
        } catch (Exception e) {
            System.out.println("实退申请失败错误信息：" + e.getMessage());
            // The cause is printed and replaced by a generic exception, so the saved application
            // and any track entry roll back together.
            throw new Exception("实退申请失败！");
        }

        return CommonResult.ok("实退申请成功");

    }

    /**
     * 退款审核
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult refundReview(RefundReviewRequest rar, String userhead, BindingResult bindingResult) throws
            Exception {
        //判断传入的参数是否合法(退款申请ID，审核状态)
        if (bindingResult.hasErrors()) {
            // 参数不合法的话，收集错误并返回失败的响应结果
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Same operator check as the application: the decrypted id must name an existing admin.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("操作人权限不足，无法使用审核功能！");
        }
        RepairRefundRecord data = repairRefundRecordService.getRepairById(rar.getId());
        if (data == null) {
            return CommonResult.fail("退款申请已失效，审核失败");
        }
        RepairRecord rr = repairRecordService.getRepairById(data.getRecordId());
        if (rr == null) {
            return CommonResult.fail("维修工单已失效，审核失败！");
        }
        // Only pending applications can be reviewed; the application and work order must also
        // exist, and those checks run first.
        if (data.getApprove() != 0) {
            return CommonResult.fail("请勿重复审核操作");
        }
        try {
            // Request state 0 rejects (approve 2, refund status 2); any other value approves
            // (approve 1, refund status 0, still waiting to be refunded).
            data.setApprove(rar.getState() == 0 ? 2 : 1);//审核状态（0,待审核 1，已通过 2，拒绝）
            data.setIsSuccess(rar.getState() == 0 ? 2 : 0);//退款状态（0，待退款，1，已退款 2，已拒绝）
            int num = repairRefundRecordService.updateRepairRefundRecord(data);
            if (num > 0) {
                // Sender id follows the same rule as in refundableAmount: 0 for super admins,
                // otherwise the mobile user found by card number.
                Integer senderId = 0;
                if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                    RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                    if (user == null) {
                        throw new Exception("管理端账号未与移动端账号绑定，无法进行申请！");
                    }
                    senderId = user.getId();
                }
                //订单更新进度+1
                RepairTrackRecord rtr = new RepairTrackRecord();
                rtr.setRecordId(data.getRecordId());
                rtr.setMaintenanceState(rr.getMaintenanceState());
                rtr.setContent("退款审核" + "-" + (rar.getState() == 0 ? "拒绝通过该退款申请" : "退款申请通过审核"));
                rtr.setUserId(senderId);
                // The role label is fixed for every reviewer, while the work order state is copied
                // unchanged.
                rtr.setUserZzstr("超级管理员");
                int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
                if (insertRtr <= 0) {
                    throw new Exception("实退申请失败！");
                }
            } else {
                throw new Exception("审核失败！");
            }
        } catch (Exception e) {
            System.out.println("审核失败错误信息：" + e.getMessage());
            // Any failure, including a missing card binding, is rethrown generically so the status
            // change rolls back with the track entry.
            throw new Exception("审核失败！");
        }

        return CommonResult.ok("审核成功");

    }

    /**
     * Totals over all data with no filter: the count of successful payments, their sum, the sum of
     * refunds paid out, and the difference, e.g. 3 payments of 100 with 50 refunded give 300, 50
     * and 250.
     */
    @Override
    public CommonResult statistics() {
        //支付成功的记录
        LambdaQueryWrapper<RepairPayRecord> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(RepairPayRecord::getIsSuccess, eIsSuccess.Succeed.getValue());
        List<RepairPayRecord> payRecordList = repairPayRecordService.list(wrapper);
        //支付总价
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (RepairPayRecord repairPayRecord : payRecordList) {
            BigDecimal payPrice = repairPayRecord.getPayPrice();
            totalPrice = totalPrice.add(payPrice);
        }
        //退款总价
        LambdaQueryWrapper<RepairRefundRecord> refundWrapper = new LambdaQueryWrapper<>();
        refundWrapper.eq(RepairRefundRecord::getIsSuccess, eRefundStatu.Refundsuccess.getValue());
        List<RepairRefundRecord> list = repairRefundRecordService.list(refundWrapper);
        BigDecimal refundTotalPrice = BigDecimal.ZERO;
        for (RepairRefundRecord repairRefundRecord : list) {
            BigDecimal refundPrice = repairRefundRecord.getRefundPrice();
            refundTotalPrice = refundTotalPrice.add(refundPrice);
        }
        StatisticsVo statisticsVo = new StatisticsVo();
        statisticsVo.setCount(payRecordList.size());
        statisticsVo.setTotalPrice(totalPrice);
        statisticsVo.setRefundTotalPrice(refundTotalPrice);
        statisticsVo.setOfficialPrice(totalPrice.subtract(refundTotalPrice));
        return CommonResult.ok(statisticsVo);
    }

    /**
     * 退款限制
     */
    @Override
    public CommonResult restrict(int payRecordId) {
        // Returns the amount of one payment still open for refund, or a failure when the payment
        // id is unknown.
        RepairPayRecord payRecord = repairPayRecordService.getById(payRecordId);
        if (ObjectUtils.isEmpty(payRecord)) {
            return CommonResult.fail("参数异常");
        }
        //其次根据支付记录的维修单ID去退款表中查询信息，排除退款审核不通过的数据
        LambdaQueryWrapper<RepairRefundRecord> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(RepairRefundRecord::getRecordId, payRecord.getRecordId());
        wrapper.ne(RepairRefundRecord::getApprove, 2);
        List<RepairRefundRecord> refundRecordList = repairRefundRecordService.list(wrapper);

        //计算实收金额
        BigDecimal refundTotalPrice = BigDecimal.ZERO;//支付退款总价
        // Pending and approved applications both reduce the balance; rejected ones are already
        // excluded by the query.
        for (RepairRefundRecord repairRefundRecord : refundRecordList) {
            BigDecimal refundPrice = repairRefundRecord.getRefundPrice();
            refundTotalPrice = refundTotalPrice.add(refundPrice);
        }

        //设置实收金额(支付总金额--支付退款总价)
        if (payRecord.getPayPrice().compareTo(refundTotalPrice) >= 0) {//计算结果大于等于0，则是有价格可以退款
            // Pay 100 with 30 approved and 20 pending returns 50; a balance of exactly 0 is still
            // an ok reply.
            return CommonResult.ok(payRecord.getPayPrice().subtract(refundTotalPrice));
        }
        // Reached only when non-rejected applications add up to more than the pay price.
        return CommonResult.fail();
    }


    /**
     * 导出成功支付报表
     */
    @Override
    public void queryExport(HttpServletResponse response, String keyWord, String startTime, String endTime) {
        //参数处理
        if (startTime != null && endTime != null) {
            // yyyy-MM-dd dates are widened to the start and end of their days; a parse failure is
            // ignored and leaves the value being converted, and any after it, as sent.
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
            } catch (Exception e) {
            }
        }
        // The service applies the keyword and time filters; the rows come back with refund totals
        // that may be null.
        List<QueryExportVo> queryExportVoList = repairPayRecordService.queryExport(keyWord, startTime, endTime);

        List<QueryExportVo> vos = new ArrayList<>();
        //生成excel表格
        Workbook workbook = new XSSFWorkbook();

        // 创建一个工作表
        Sheet sheet = workbook.createSheet("支付成功记录表");

        // 创建表头行
        Row headerRow = sheet.createRow(0);
        // Header row 0 fixes nine columns; the data rows below write their values in the same
        // order.
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("交易时间");
        headerRow.createCell(2).setCellValue("工单号");
        headerRow.createCell(3).setCellValue("交易流水号");
        headerRow.createCell(4).setCellValue("报修人");
        headerRow.createCell(5).setCellValue("交易金额");
        headerRow.createCell(6).setCellValue("退款金额");
        headerRow.createCell(7).setCellValue("实收金额");
        headerRow.createCell(8).setCellValue("状态");

        //填入数据
        if (ObjectUtils.isNotEmpty(queryExportVoList) && queryExportVoList.size() > 0) {
            // Each row is copied into a new vo so the computed fields are set on the copy; a null
            // refund total is treated as 0.
            for (QueryExportVo queryExportVo : queryExportVoList) {
                QueryExportVo vo = new QueryExportVo();
                BeanUtils.copyProperties(queryExportVo, vo);//复制一个新值
                BigDecimal refundTotalPrice = queryExportVo.getRefundTotalPrice();//退款总价
                if (ObjectUtils.isEmpty(refundTotalPrice)) {
                    refundTotalPrice = BigDecimal.ZERO;
                    vo.setRefundTotalPrice(refundTotalPrice);//退款总价
                }
                BigDecimal payPrice = queryExportVo.getPayPrice();
                // Refund total 0 gives the paid label, equal to the pay price the refunded label,
                // and between 0 and the pay price the partial label; a total above the pay price
                // matches no branch and keeps the copied status.
                if (refundTotalPrice.compareTo(BigDecimal.ZERO) == 0) {
                    vo.setStatus("已支付");
                } else if (payPrice.compareTo(refundTotalPrice) == 0) {
                    vo.setStatus("已退款");
                } else if (payPrice.compareTo(refundTotalPrice) == 1 && refundTotalPrice.compareTo(BigDecimal.ZERO) == 1) {
                    vo.setStatus("部分退款");
                }
                // Official amount is pay price minus refunds, e.g. pay 100 with 30 refunded gives
                // 70.
                vo.setOfficialPrice(payPrice.subtract(refundTotalPrice));//实收金额
                vos.add(vo);
            }

            // Data rows start at sheet row 1, below the header, and column 0 takes the vo id.
            for (int i = 0; i < vos.size(); i++) {
                QueryExportVo vo = vos.get(i);
                Row dataRow1 = sheet.createRow(i + 1);
                dataRow1.createCell(0).setCellValue(vo.getId());
                dataRow1.createCell(1).setCellValue(vo.getPayTime());
                dataRow1.createCell(2).setCellValue(vo.getRecordNo());
                dataRow1.createCell(3).setCellValue(vo.getPayNo());
                dataRow1.createCell(4).setCellValue(vo.getUserName());
                dataRow1.createCell(5).setCellValue(vo.getPayPrice().toString());
                dataRow1.createCell(6).setCellValue(vo.getRefundTotalPrice().toString());
                dataRow1.createCell(7).setCellValue(vo.getOfficialPrice().toString());
                dataRow1.createCell(8).setCellValue(vo.getStatus());
            }
        }
        // The workbook is passed to ExcelUtils under the download file name; when nothing matches,
        // the file holds only the header.
        ExcelUtils.excelDownload(workbook, "支付成功表.xlsx", response);
    }

}
