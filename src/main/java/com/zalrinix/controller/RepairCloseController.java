/*
 * Exposes create, update, paged search, delete and list-all operations for RepairClose records as
 * REST handlers whose routes come from the implemented API interface. Each handler delegates to
 * the injected RepairCloseService and wraps the outcome in a CommonResult. Insert and update first
 * reject input that failed binding validation. Any write counts as a success only when the service
 * reports a positive count.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairCloseControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairClose;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairCloseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairCloseController implements RepairCloseControllerAPI {

    @Autowired private RepairCloseService repairCloseService;

    @Override
    public CommonResult InsertRepairClose(RepairClose rc, BindingResult bindingResult) {

        // Binding errors return the collected messages from paramUtils before the service is
        // called, so invalid input never reaches the insert.
        if(bindingResult.hasErrors()){
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairCloseService.insertRepairClose(rc);

        // A result of 1, for one inserted row, gives the success message, while 0 gives failure.
        return result > 0 ? CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairCloseById(RepairClose rc, BindingResult bindingResult) {

        if(bindingResult.hasErrors()){
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairCloseService.updateRepairClose(rc);

        return result > 0 ? CommonResult.ok("修改成功"):CommonResult.fail("修改失败");

    }

    @Override
    public CommonResult queryPageRepairCloses(int currentPage, int pageCount,String name) {
        PageUtils<RepairClose> result = repairCloseService.queryPageRepairCloses(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairCloseById(int id) {

        // Looking the row up first lets a missing id report that the data does not exist, instead
        // of the generic failure a zero-count delete would give.
        RepairClose data = repairCloseService.getRepairById(id);

        if(data == null){
            return CommonResult.fail("当前数据不存在，删除失败！");
        }

        int result = repairCloseService.deleteRepairCloseById(id);

        return result > 0 ? CommonResult.ok("删除成功"):CommonResult.fail("删除失败");
    }

    @Override
    public CommonResult queryRepairCloses() {

        // Unlike the paged query, this returns every record the service gives back, with no filter
        // or paging.
        List<RepairClose> result = repairCloseService.getRepairs();

        return CommonResult.ok(result);
    }
}
