/*
 * Serves create, update, paged query and delete for RepairReceiving records, implementing the
 * handlers declared by RepairReceivingControllerAPI. Each handler passes its work to the injected
 * RepairReceivingService and wraps the outcome in a CommonResult. Insert and update first turn
 * away any request whose BindingResult holds validation errors. Delete looks the record up before
 * removing it.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairReceivingControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairReceivingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairReceivingController implements RepairReceivingControllerAPI {

    @Autowired
    private RepairReceivingService repairReceivingService;

    @Override
    public CommonResult insertRepairReceiving(RepairReceiving rc, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // A positive count from the service is reported as success; zero or a negative value
        // becomes a failure result, not an exception.
        int result=repairReceivingService.insertRepairReceiving(rc);
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairReceivingById(RepairReceiving rc, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result = repairReceivingService.updateRepairReceiving(rc);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairReceivings(int currentPage, int pageCount, String name){
        PageUtils<RepairReceiving> result =repairReceivingService.queryPageRepairReceivings(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairReceivingById(int id){
        // Checking existence first gives a missing id its own "data does not exist" message
        // instead of the generic delete failure.
        RepairReceiving data = repairReceivingService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairReceivingService.deleteRepairReceivingById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }
}
