/*
 * Works the same way for RepairRefundRecord: each handler declared by the implemented interface
 * forwards to the injected RepairRefundRecordService and wraps the result in a CommonResult.
 * Validation errors bound to the request stop insert and update before the service is called.
 * Delete confirms the record exists first.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairRefundRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairRefundRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRefundRecordController implements RepairRefundRecordControllerAPI {

    @Autowired
    private RepairRefundRecordService repairRefundRecordService;

    @Override
    public CommonResult insertRepairRefundRecord(RepairRefundRecord rc, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result=repairRefundRecordService.insertRepairRefundRecord(rc);
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairRefundRecordById(RepairRefundRecord rc, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result = repairRefundRecordService.updateRepairRefundRecord(rc);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairRefundRecords(int currentPage, int pageCount, String name){
        // The paging arguments and the name filter are passed through unchecked, and whatever page
        // the service builds, empty or not, is returned as a success.
        PageUtils<RepairRefundRecord> result =repairRefundRecordService.queryPageRepairRefundRecords(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairRefundRecordById(int id){
        // A null lookup ends the request with a "not found" failure, so the delete below only runs
        // for an id the service can return.
        RepairRefundRecord data = repairRefundRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        // The returned row count picks the message: more than zero is success, and anything else
        // gives the generic delete failure.
        int result = repairRefundRecordService.deleteRepairRefundRecordById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }
}
