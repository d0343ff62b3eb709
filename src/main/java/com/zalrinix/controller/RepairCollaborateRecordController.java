/*
 * Handles create, update, paged search and delete requests for RepairCollaborateRecord entries as
 * REST handlers whose routes come from the implemented API interface. Each handler passes its work
 * to the injected RepairCollaborateRecordService and returns a CommonResult. Writes succeed only
 * when binding validation passed and the service reports a positive count. A delete checks that
 * the record exists before removing it.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairCollaborateRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairCollaborateRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairCollaborateRecordController implements RepairCollaborateRecordControllerAPI {

    @Autowired private RepairCollaborateRecordService repairCollaborateRecordService;

    @Override
    public CommonResult InsertRepairCollaborateRecord(RepairCollaborateRecord rc,BindingResult bindingResult) {
        // A failed validation short-circuits here, so the service is only called with input that
        // passed binding.
        if(bindingResult.hasErrors()){
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairCollaborateRecordService.insertRepairCollaborateRecord(rc);

        return result > 0 ? CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairCollaborateRecordById(RepairCollaborateRecord rc, BindingResult bindingResult) {
        if(bindingResult.hasErrors()){
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairCollaborateRecordService.updateRepairCollaborateRecord(rc);

        // A count of 0 becomes the failure message and any positive count becomes success; no
        // exception is raised either way.
        return result > 0 ? CommonResult.ok("修改成功"):CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairCollaborateRecords(int currentPage, int pageCount,String name) {
        // The currentPage, pageCount and name values go straight to the service, which builds the
        // PageUtils page, so a zero or negative value reaches it unchanged.
        PageUtils<RepairCollaborateRecord> result = repairCollaborateRecordService.queryPageRepairCollaborateRecords(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairCollaborateRecordById(int id) {
        // This lookup guards the delete, so an absent id returns the not-found message without any
        // removal being attempted.
        RepairCollaborateRecord data = repairCollaborateRecordService.getRepairById(id);

        if(data == null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }

        int result = repairCollaborateRecordService.deleteRepairCollaborateRecordById(id);

        return result > 0 ? CommonResult.ok("删除成功"):CommonResult.fail("删除失败");
    }
}
