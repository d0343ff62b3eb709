/*
 * Exposes the admin-side endpoints for repair consumables: plain create, update, delete and paged
 * lookup of consumable rows, a dated usage report as JSON pages or an Excel download, and the
 * quoting flow on a repair work order. Quoting and re-pricing take a list of consumables, validate
 * every item, then in one transaction write the consumable rows, set the work order's price and
 * state to ToConfirmed, and add a track record. The first quote also sends the requester a system
 * message. Any failure after a write throws, so the rollback also undoes the earlier inserts.
 * queryChangePriceConsumables supplies the current price and rows that
 * changeMaintenanceConsumables then replaces.
 */
package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.zalrinix.api.RepairConsumablesControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.ExcelExportUtil;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.MaintenanceConsumeablesRequest;
import com.zalrinix.model.request.insertConsumablesRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ChangeConsumesVo;
import com.zalrinix.model.vo.ChangePriceConsumeVo;
import com.zalrinix.model.vo.ConsumableExcelVo;
import com.zalrinix.model.vo.ConsumablePageVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairConsumablesController implements RepairConsumablesControllerAPI{

    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairAdminService repairAdminService;

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairConsumablesService repairConsumablesService;

    @Autowired
    private RepairTrackRecordService repairTrackRecordService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    @Override
    public CommonResult InsertRepairConsumables(RepairConsumables rc, BindingResult bindingResult) {
        // Validation errors from the bound entity are turned into one failure message before the
        // service is reached.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // The service returns an affected-row count, so any value above zero counts as success.
        int result = repairConsumablesService.insertRepairConsumables(rc);
        return result > 0 ? CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairConsumablesById(RepairConsumables rc, BindingResult bindingResult) {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairConsumablesService.updateRepairConsumables(rc);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairConsumabless(int currentPage, int pageCount, String name) {
        // Page number, page size and an optional name filter go to the service unchanged, and the
        // page object is returned as is.
        PageUtils<RepairConsumables> result = repairConsumablesService.queryPageRepairConsumabless(currentPage, pageCount, name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairConsumablesById(int id) {
        // The existence check runs first, so a missing id gets its own message instead of a
        // generic delete failure.
        RepairConsumables data = repairConsumablesService.getRepairById(id);
        if (data == null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairConsumablesService.deleteRepairConsumablesById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }

    @Override
    public CommonResult queryRepairConsumablePageList(int currentPage, int pageCount, String keyWord, String startTime,
                                                      String endTime) {
        // Both dates must be present to be widened. Start becomes the start of its day and end the
        // end of its day, so a range like 2-5 to 2-5 covers that whole day. If parsing throws, the
        // value not yet converted is passed on as received.
        if (startTime != null && endTime != null){
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime,"yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime,"yyyy-MM-dd"));
            }catch (Exception e){

            }
        }
        PageUtils<ConsumablePageVo> result = repairConsumablesService.queryConsumablePageList(currentPage, pageCount, keyWord, startTime, endTime);
        // School name and paid/unpaid label are display fields filled here, not by the query.
        for (ConsumablePageVo data: result.getList()) {
            data.setSchoolName(eSchool.stringOf(data.getSchoolId()));
            // Any positive total is labelled paid (有偿) and zero as unpaid (无偿). A row with a null
            // total would throw here.
            data.setStatu(data.getTotalPrice().compareTo(BigDecimal.ZERO) > 0? "有偿" :"无偿");
        }
        return CommonResult.ok(result);
    }

    @Override
    public void downloadRepairConsumableExcel(String keyWord, String startTime, String endTime,
                                              HttpServletResponse response)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Maps each field name of ConsumableExcelVo to its column header. The field names must
        // match the VO exactly for a column to be filled.
        Map<String,String> map = new HashMap<>();
        map.put("id","数据ID");
        map.put("consumeName","耗材名称");
        map.put("price","单价(元)");
        map.put("number","数量");
        map.put("totalPrice","金额(元)");
        map.put("articleName","工单");
        map.put("reportTimeStr","报修时间");
        map.put("updateTimeStr","维修时间");
        if (startTime != null && endTime != null){
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime,"yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime,"yyyy-MM-dd"));
            }catch (Exception e){

            }
        }

        // This overload takes no paging arguments, so the export covers every row matching the
        // filter and date range.
        List<ConsumableExcelVo> datas = repairConsumablesService.queryConsumablePageList(keyWord, startTime, endTime);

        //排序
        List<String> orderList = new ArrayList<>();
        // The list order fixes the left-to-right column order, because the HashMap above has no
        // defined order.
        orderList.add("id");
        orderList.add("consumeName");
        orderList.add("price");
        orderList.add("number");
        orderList.add("totalPrice");
        orderList.add("articleName");
        orderList.add("reportTimeStr");
        orderList.add("updateTimeStr");

        // The finished workbook is written to the HTTP response as an attachment named 耗材记录.xlsx.
        Workbook workbook = ExcelExportUtil.createWorkbook(datas,map,1,"耗材记录表",orderList);
        ExcelUtils.excelDownload(workbook,"耗材记录.xlsx",response);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult InsertMaintenanceConsumables(MaintenanceConsumeablesRequest data,
                                                     @RequestHeader(value = "user_head",required = true)String userhead,
                                                     BindingResult bindingResult)
            throws Exception {

        // Logs the whole request as JSON to standard output before validation.
        System.out.println("报价确认提交"+ JSON.toJSON(data));
        try {
            if (bindingResult.hasErrors()) {
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }
            // An empty consumable list is rejected, so a work order can't be quoted at zero
            // through an empty submission.
            if (data.getConsumes().size() <= 0){
                return CommonResult.fail("无耗材数据，报价失败");
            }
            List<RepairConsumables> rcDatas = new ArrayList<>();
            // Every item is checked and converted before the work order is read or anything is
            // written. One bad item fails the whole request with no changes, and the loop stops at
            // the first bad item.
            for (insertConsumablesRequest rc: data.getConsumes()) {
                if (rc.getConsumeId() == null){
                    return CommonResult.fail("耗材ID不能为空");
                }
                if (rc.getConsumeName() == null){
                    return CommonResult.fail("耗材名称不能为空");
                }
                if (rc.getNumber() == null || rc.getNumber() <= 0){
                    return CommonResult.fail("耗材数量不能为空");
                }
                if (rc.getPrice() == null){
                    return CommonResult.fail("耗材单价不能为空");
                }

                RepairConsumables rcData = new RepairConsumables();
                rcData.setRecordId(data.getRecordId());
                rcData.setArticleId(rc.getArticleId());
                rcData.setConsumeId(rc.getConsumeId());
                rcData.setConsumeName(rc.getConsumeName());
                rcData.setNumber(rc.getNumber());
                rcData.setPrice(rc.getPrice());
                // Line total is quantity times unit price, e.g. number 3 and price 12.50 give
                // 37.50. The result keeps the price's decimal scale.
                rcData.setTotalPrice(new BigDecimal(rcData.getNumber()).multiply(rcData.getPrice()));
                rcDatas.add(rcData);
            }

            RepairRecord rr = repairRecordService.getRepairById(data.getRecordId());
            if (rr == null){
                return CommonResult.fail("报修工单不存在，报价失败");
            }

            // A non-null price marks a work order that has already been quoted, which blocks a
            // second quote.
            if (rr.getPrice() != null){
                return CommonResult.fail("报修工单已报过价，请勿重复报价");
            }

            // Finished, canceled and closed orders are refused. Every other state may be quoted.
            if (rr.getMaintenanceState() == eRecordStatu.Finished.getValue()
                    || rr.getMaintenanceState()  == eRecordStatu.Canceled.getValue()
                    || rr.getMaintenanceState()  == eRecordStatu.Closed.getValue()){
                return CommonResult.fail("当前报修工单状态发生变化，报价失败");
            }

            // This is the first write. Failures from here on throw instead of returning, so the
            // transaction rolls back.
            boolean result = repairConsumablesService.insertConsumableBatch(rcDatas);
            if (!result){
                throw new Exception("报价失败！");
            }

            // The order price is the sum of the line totals, e.g. 37.50 + 20.00 = 57.50. An empty
            // list would give zero, but it was already rejected above.
            BigDecimal totalPrice = rcDatas.stream().map(RepairConsumables::getTotalPrice)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // ToConfirmed means the requester still has to accept the price.
            rr.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            rr.setPrice(totalPrice);
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0){
                throw new Exception("报价失败！");
            }

            //用户消息表
            RepairSystemMessages rsm = new RepairSystemMessages();
            rsm.setRecordId(data.getRecordId());
            rsm.setRecipientId(rr.getUserId());
            rsm.setIsRead(0);
            // The message text embeds the summed total, e.g. 57.50.
            rsm.setContent("工单需要支付" + totalPrice + "元，请尽快确认！");
            int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
            if (insertRsm <= 0){
                throw new Exception("报价失败！");
            }

            // The operator comes from the AES-encrypted user_head header. A bad or unknown
            // operator rolls back the inserts above because it throws.
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null){
                throw new Exception("操作人信息不合法，无法进行回复！");
            }

            // Super admins are recorded with sender id 0. Other admins must be linked to a mobile
            // user with the same card number, whose id is used instead.
            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    throw new Exception("管理端账号未与移动端账号绑定，无法进行审核！");
                }
                senderId = user.getId();
            }
            //工单跟踪表
            RepairTrackRecord rtr = new RepairTrackRecord();
            // The track entry records the move to ToConfirmed under the 维修师傅 role label.
            rtr.setRecordId(data.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            rtr.setContent("待确认");
            rtr.setUserId(senderId);
            rtr.setUserZzstr("维修师傅");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0){
                throw new Exception("报价失败");
            }

        }catch (Exception e){
            // Rethrowing as a checked Exception keeps the original message and cause, and the
            // rollbackFor setting still rolls back.
            throw new Exception(e.getMessage(), e);
        }
        return CommonResult.ok("报价成功");
    }

    @Override
    public CommonResult queryChangePriceConsumables(Integer recordId) {

        RepairRecord rr = repairRecordService.getRepairById(recordId);

        if (rr == null){
            return CommonResult.fail("维修单已失效，改价失败");
        }

        // Only orders in ToLogistics can be opened for re-pricing. Other states get a failure
        // before any rows are read.
        if (rr.getMaintenanceState() != eRecordStatu.ToLogistics.getValue()){
            return CommonResult.fail("维修单不是待处理状态，无法进行改价操作");
        }

        ChangePriceConsumeVo result = new ChangePriceConsumeVo();
        result.setRecordId(recordId);
        result.setTotalPrice(rr.getPrice());
        result.setMaintenancerName(rr.getMaintenancerName());
        result.setMaintenancerPhone(rr.getMaintenancerPhone());

        // These rows are the current consumables of the order. The client edits them and sends
        // them back to changeMaintenanceConsumables.
        List<ChangeConsumesVo> consumables = repairConsumablesService.repairChangeConsumes(recordId);

        result.setConsumes(consumables);

        return CommonResult.ok(result);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult changeMaintenanceConsumables(MaintenanceConsumeablesRequest data,
                                                     @RequestHeader(value = "user_head",required = true)String userhead,
                                                     BindingResult bindingResult)
            throws Exception {

        System.out.println("改价确认提交"+JSON.toJSON(data));

        try {
            if (bindingResult.hasErrors()) {
                return CommonResult.fail(paramUtils.getParamError(bindingResult));
            }

            if (data.getConsumes().size() <= 0){
                return CommonResult.fail("无耗材数据，改价失败");
            }

            // The operator is resolved before the items are built, because each row stores the
            // operator's username as changeUser.
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null){
                throw new Exception("操作人信息不合法，无法进行改价！");
            }

            List<RepairConsumables> rcDatas = new ArrayList<>();

            for (insertConsumablesRequest rc: data.getConsumes()) {
                // Unlike the first quote, re-pricing requires an article id on every item.
                if (rc.getArticleId() == null){
                    return CommonResult.fail("报修物品ID不能为空");
                }
                if (rc.getConsumeId() == null){
                    return CommonResult.fail("耗材ID不能为空");
                }
                if (rc.getConsumeName() == null){
                    return CommonResult.fail("耗材名称不能为空");
                }
                if (rc.getNumber() == null || rc.getNumber() <= 0){
                    return CommonResult.fail("耗材数量不能为空");
                }
                if (rc.getPrice() == null){
                    return CommonResult.fail("耗材单价不能为空");
                }

                RepairConsumables rcData = new RepairConsumables();

                // Items with a positive id are kept as updates to existing rows. Items without one
                // are saved as new rows.
                if (rc.getId() != null && rc.getId() > 0){
                    rcData.setId(rc.getId());
                }

                rcData.setChangeUser(operateData.getUsername());
                rcData.setRecordId(data.getRecordId());
                rcData.setArticleId(rc.getArticleId());
                rcData.setConsumeId(rc.getConsumeId());
                rcData.setConsumeName(rc.getConsumeName());
                rcData.setNumber(rc.getNumber());
                rcData.setPrice(rc.getPrice());
                rcData.setTotalPrice(new BigDecimal(rcData.getNumber()).multiply(rcData.getPrice()));
                rcDatas.add(rcData);
            }

            // The old rows are read before the save so that rows dropped by the client can be
            // found afterwards.
            List<ChangeConsumesVo> oldConsumables = repairConsumablesService.repairChangeConsumes(data.getRecordId());

            RepairRecord rr = repairRecordService.getRepairById(data.getRecordId());
            if (rr == null){
                return CommonResult.fail("报修工单不存在，改价失败");
            }

            // Re-pricing has no already-quoted check, so it replaces an existing price. Only
            // finished, canceled and closed orders are refused.
            if (rr.getMaintenanceState()  == eRecordStatu.Finished.getValue()
                    || rr.getMaintenanceState()  == eRecordStatu.Canceled.getValue()
                    || rr.getMaintenanceState()  == eRecordStatu.Closed.getValue()){
                return CommonResult.fail("当前报修工单状态发生变化，改价失败");
            }

            // A mixed insert-or-update of the submitted rows, decided per row by whether an id was
            // set.
            boolean result = repairConsumablesService.saveorUpdateConsumableBatch(rcDatas);
            if (!result){
                throw new Exception("改价失败！");
            }

            BigDecimal totalPrice = rcDatas.stream().map(RepairConsumables::getTotalPrice)
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // Re-pricing moves the order back to ToConfirmed, so the requester has to accept the
            // new total.
            rr.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            rr.setPrice(totalPrice);
            int updateRecord = repairRecordService.updateRepairRecord(rr);
            if (updateRecord <= 0){
                throw new Exception("改价失败！");
            }

            //耗材ID集合
            List<Integer> newDatas = rcDatas.stream().map(RepairConsumables::getId).collect(Collectors.toList());

            // Old ids missing from the submission are deleted. Example: old ids [4, 5, 6] and
            // submitted ids [4, 6, null] leave [5] to delete. A submitted id that isn't an old one
            // is ignored by this filter.
            List<Integer> oldDatas = oldConsumables.stream().map(ChangeConsumesVo::getId).collect(Collectors.toList());
            //过滤出未被使用的ID
            List<Integer> ids = oldDatas.stream().filter(item -> !newDatas.contains(item)).collect(Collectors.toList());
            // The delete only runs when at least one row was dropped. If ids were listed and
            // nothing was removed, the transaction fails.
            if (ids.size() > 0){
                int deleted = repairConsumablesService.deletedConsumableByIds(ids);
                if (deleted <= 0){
                    throw new Exception("改价失败！");
                }
            }

            // Same sender rule as the first quote: 0 for super admins, otherwise the id of the
            // linked mobile user.
            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    throw new Exception("管理端账号未与移动端账号绑定，无法进行改价！");
                }
                senderId = user.getId();
            }

            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setRecordId(data.getRecordId());
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            // 改价 marks this entry as a price change, while the first quote's entry reads 待确认.
            repairTrackRecord.setContent("改价");
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("维修师傅");

            int save = repairTrackRecordService.insertRepairTrackRecord(repairTrackRecord);
            if (save <= 0){
                throw new Exception("改价失败！");
            }
        }catch (Exception e){
            // Wrapping the exception keeps the message for the caller, and the thrown exception
            // makes the transaction undo the save, update and delete.
            throw new Exception(e.getMessage(), e);
        }
        return CommonResult.ok("改价成功");
    }
}
