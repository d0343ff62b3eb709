/*
 * Serves the system-settings record: it reads it, inserts it after validation, and updates it with
 * the hour value rebuilt from the day value before saving. Both writes return ok only when the
 * service reports at least one affected row; validation errors return fail before the service is
 * called.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairSystemSettingControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairSystemSetting;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.services.RepairSystemSettingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairSystemSettingController implements RepairSystemSettingControllerAPI {

    @Autowired
    private RepairSystemSettingService repairSystemSettingService;

    @Override
    public CommonResult QueryRepairSystemSetting() {
        RepairSystemSetting result = repairSystemSettingService.queryRepairSystemSetting();
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult InsertRepairSystemSetting(RepairSystemSetting repairSystemSetting, BindingResult bindingResult) {
        // The failure message is assembled from the binding errors, so the caller sees which
        // fields were rejected.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result = repairSystemSettingService.insertRepairSystemSetting(repairSystemSetting);
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairSystemSettingById(RepairSystemSetting ra, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Hour is always overwritten from day, so any hour the client sends is discarded; for
        // example, day 3 is stored as hour 72. This must run before the update call, or the stored
        // hour would not match the day.
        ra.setHour(ra.getDay() * 24); // 默认转化天到小时
        int result = repairSystemSettingService.updateRepaiSystemSetting(ra);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }
}
