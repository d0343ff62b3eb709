/*
 * Exposes create, update, paged query and delete endpoints for dispatch records, and each one
 * delegates to the injected RepairDispatchRecordService and wraps the outcome in a CommonResult.
 * Insert and update first reject any request whose BindingResult holds validation errors. They
 * then treat an affected-row count above zero as success and anything else as failure.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairDispatchRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairDispatchRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairDispatchRecordController implements RepairDispatchRecordControllerAPI {

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Override
    public CommonResult InsertRepairDispatchRecord(RepairDispatchRecord rc, BindingResult bindingResult) {

        // Validation errors end the request before the service is called, so nothing is written;
        // paramUtils builds the failure message from the binding errors.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairDispatchRecordService.insertRepairDispatchRecord(rc);

        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairDispatchRecordById(RepairDispatchRecord rc, BindingResult bindingResult) {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairDispatchRecordService.updateRepairDispatchRecord(rc);

        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairDispatchRecords(int currentPage, int pageCount,String name) {

        // The name filter and paging values pass straight to the service, which builds the page;
        // the page comes back unchanged inside an ok result.
        PageUtils<RepairDispatchRecord> result = repairDispatchRecordService.queryPageRepairDispatchRecords(currentPage, pageCount,name);

        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairDispatchRecordById(int id) {

        // The lookup comes first so that an unknown id gets its own "does not exist" failure
        // rather than the generic delete failure that a zero-row delete would give.
        RepairDispatchRecord data = repairDispatchRecordService.getRepairById(id);

        if (data == null) return CommonResult.fail("当前数据不存在，删除失败！");

        int result = repairDispatchRecordService.deleteRepairDispatchRecordById(id);

        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }
}
