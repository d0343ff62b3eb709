/*
 * Serves the repair back office's admin-account endpoints: password reset, create, paged list,
 * freeze or unfreeze, delete, edit and spreadsheet export. Each one hands storage to
 * RepairAdminService and wraps the outcome in a CommonResult. Create and edit decrypt the
 * user_head header with AesUtils to get the caller's id, then look that caller up to decide
 * whether the action is allowed. The list and export endpoints widen their date-only filters to
 * whole days in the same way before querying.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairAdminControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.ExcelExportUtil;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.PasswordUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.request.freezeRepairAdminRequest;
import com.zalrinix.model.request.updateRepairAdminRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairAdminService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  管理员视图层
 */
@RestController
public class RepairAdminController implements RepairAdminControllerAPI {
    /**
     * 维修侧后台管理员服务类
     */
    @Autowired
    private RepairAdminService repairAdminService;

    /**
     * 重置用户密码为：123456
     *
     * @param id 用户id
     * @return
     */
    @Override
    public CommonResult resetPassword(String id) {
        // The entity carries only the id and the hashed fixed password, so the update is given
        // nothing else to write.
        RepairAdmin ra=new RepairAdmin();
        ra.setId(id);
        ra.setPassword(PasswordUtils.hash("123456"));
        int updateResult=repairAdminService.updateRepairAdmin(ra);
        // The update count is the success signal: zero or less means no row was updated, for
        // example when the id is unknown.
        if(updateResult<=0){
            return CommonResult.fail("重置密码失败");
        }
        return CommonResult.ok("重置密码成功");
    }

    /**
     * 添加维修侧后台用户账号
     *
     * @param ra 账号信息
     * @return
     */
    @Override
    public CommonResult InsertRepairAdmin(@RequestBody RepairAdmin ra, @RequestHeader("user_head") String userhead, BindingResult bindingResult) {
        // Validation errors collected by Spring are turned into one message and returned before
        // any lookup runs.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The caller's id is recovered by decrypting the header, and that caller must exist and be
        // a super admin before anything is written.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData=repairAdminService.getRepairById(userID);
        if(operateData==null){
            return CommonResult.fail("操作身份不合法，添加失败！");
        }
        if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())){
            return CommonResult.fail("只有超级管理员才能添加账号！");
        }
        // Accounts must be unique, so an existing row with the same account stops the insert.
        RepairAdmin data=repairAdminService.getRepairByAccount(ra.getAccount());
        if(data!=null){
            return CommonResult.fail("该账号已存在！");
        }
        // A row already holding this card number is reused only when its isMobile is 1, and any
        // other owner is rejected. For example, an owner with isMobile 1 is overwritten by the
        // submitted data under its own id, with isMobile set to 0 and the password hashed.
        RepairAdmin cardOwner=repairAdminService.getRepairByCardnumber(ra.getCardNumber());
        if(cardOwner!=null){
            if(cardOwner.getIsMobile()!=1){
                return  CommonResult.fail("该微校卡号已绑定其他账号！");
            }
            ra.setId(cardOwner.getId());
            ra.setIsMobile(0);
            ra.setPassword(PasswordUtils.hash(ra.getPassword()));
            int updateResult=repairAdminService.updateRepairAdmin(ra);
            // If this update changes no row, control falls through to the insert below instead of
            // returning.
            if(updateResult>0){
                return CommonResult.ok("添加成功");
            }
        }
        // New rows are always stored with isMobile 0, the same value the reuse branch writes.
        ra.setIsMobile(0);
        int result=repairAdminService.insertRepairAdmin(ra);
        return result>0?CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    /**
     * 获取账号管理列表信息
     *
     * @param currentPage 当前页
     * @param pageCount   每页显示条数
     * @param account     账号
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return
     */
    @Override
    public CommonResult queryPageRepairAdmins(@RequestParam int currentPage, @RequestParam int pageCount, String account, String startTime, String endTime) {
        // Both bounds must be present. Each "yyyy-MM-dd" value becomes a start-of-day and an
        // end-of-day string, so the range covers both whole days. If parsing throws, the strings
        // are passed on exactly as sent.
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
            } catch (Exception e) {
            }
        }
        PageUtils<RepairAdmin> result=repairAdminService.queryPageList(currentPage,pageCount,account,startTime,endTime);
        return CommonResult.ok(result);
    }

    /**
     * 冻结账号
     *
     * @param frar
     * @return
     */
    @Override
    public CommonResult freezeRepairAdminById(@RequestBody freezeRepairAdminRequest frar, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The target must exist before its status can be compared.
        RepairAdmin data=repairAdminService.getRepairById(frar.getId());
        if(data==null){
            return CommonResult.fail("当前数据不存在，解冻失败！");
        }
        // Asking for the status the account already has is rejected, and the message is chosen by
        // whether that status is Freeze.
        if(data.getStatu().equals(frar.getStatu())){
            String Message=frar.getStatu().equals(eStatu.Freeze.getValue())?"当前处于冻结状态，请勿重复操作！":"当前处于未冻结状态，请勿重复操作！";
            return CommonResult.fail(Message);
        }
        // Success and failure texts are picked from the requested status before the update, so one
        // path serves both freezing and unfreezing.
        String success=frar.getStatu().equals(eStatu.Freeze.getValue())?"冻结成功！":"解冻成功";
        String fail=frar.getStatu().equals(eStatu.Freeze.getValue())?"冻结失败！":"解冻失败";
        // Only the id and the new status go into the update entity.
        RepairAdmin ra=new RepairAdmin();
        ra.setId(frar.getId());
        ra.setStatu(frar.getStatu());
        int result=repairAdminService.updateRepairAdmin(ra);
        System.out.println(result);
        return result>0?CommonResult.ok(success):CommonResult.fail(fail);
    }

    /**
     * 删除账号
     *
     * @param id 主键ID
     * @return
     */
    @Override
    public CommonResult deleteRepairAdminById(@RequestParam String id) {
        // Checking existence first lets a missing id get its own message instead of the generic
        // failure below.
        RepairAdmin data=repairAdminService.getRepairById(id);
        if(data==null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result=repairAdminService.deleteRepairAdminById(id);
        return result>0?CommonResult.ok():CommonResult.fail();
    }

    /**
     * 编辑账号
     *
     * @param ra 用户信息
     * @return
     */
    @Override
    public CommonResult updateRepairAdminById(updateRepairAdminRequest ra, @RequestHeader("user_head") String userhead, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The account being edited must exist. Its stored password hash is also needed by the
        // check further down.
        RepairAdmin data=repairAdminService.getRepairById(ra.getId());
        if(data==null){
            return CommonResult.fail("当前数据不存在，编辑失败！");
        }
        String userID = AesUtils.decrypt(userhead);
        // The permission check runs only when a password is supplied and the target is not the
        // caller, so editing your own account skips it.
        if(ra.getPassword()!=null&&!userID.equals(ra.getId())) {
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if(operateData==null){
                return CommonResult.fail("操作身份不合法，编辑失败！");
            }
            // A supplied password that matches the stored hash passes for any existing caller. A
            // different password needs a super admin. For example, a normal admin resubmitting
            // another account's current password passes, while sending a new one is refused.
            if(!PasswordUtils.matches(ra.getPassword(), data.getPassword()))
                if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())){
                    return CommonResult.fail("只有超级管理员才能更改密码！");
                }
        }
        int result=repairAdminService.updateRepairAdmin(ra);
        return result>0?CommonResult.ok("编辑成功"):CommonResult.fail("编辑失败");
    }

    /**
     * 下载用户账号
     *
     * @param account  用户账号
     * @param response 响应
     */
    @Override
    public void downloadRepairAdminExcel(String account, String startTime, String endTime, HttpServletResponse response) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Maps entity property names to the column titles of the sheet.
        Map<String, String> map = new HashMap<>();
        map.put("username", "昵称");
        map.put("account", "账号");
        map.put("phone", "手机号");
        map.put("updateTimeStr","创建时间");
        // Same whole-day widening as the paged list, so the export matches what the list showed.
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
            } catch (Exception e) {
            }
        }
        List<RepairAdmin> datas=repairAdminService.queryRepairAdminList(account,startTime,endTime);
        // Fixes the column order, since the HashMap above keeps none.
        List<String> orderList = new ArrayList<>();
        orderList.add("username");
        orderList.add("account");
        orderList.add("phone");
        orderList.add("updateTimeStr");
        Workbook workbook = ExcelExportUtil.createWorkbook(datas, map, 1,"账号管理表",orderList);
        // Streams the workbook to the HTTP response as 账号管理.xlsx.
        ExcelUtils.excelDownload(workbook,"账号管理.xlsx",response);
    }
}
