/*
 * Handles create, update, paged query and delete for RepairSchool campuses through the injected
 * RepairSchoolService, returning a CommonResult for every outcome. Unlike update, insert catches
 * exceptions from the service, so a duplicate campus name comes back as a readable failure instead
 * of propagating.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairSchoolControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairSchoolService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairSchoolController implements RepairSchoolControllerAPI {

    @Autowired
    private RepairSchoolService repairSchoolService;

    @Override
    public CommonResult InsertRepairSchool(RepairSchool repairSchool, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        int result=0;
        try{
            result = repairSchoolService.insertRepairSchool(repairSchool);
        }catch (Exception e){
            // Only the immediate cause is inspected. A message naming the unique key
            // 'repair_school.name_unique' maps to "campus name already exists". Any other
            // exception, or one with no cause or no cause message, gets the generic system-error
            // failure.
            Throwable cause = e.getCause();
            if(cause != null && cause.getMessage() != null && cause.getMessage().contains("'repair_school.name_unique'")){
                return CommonResult.fail("该校区名称已存在！");
            }
            return CommonResult.fail("系统异常，用户数据添加失败！");
        }
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairSchoolById(RepairSchool ra, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // No try/catch here, so an exception from the service, such as a unique-key violation on
        // rename, propagates out of the handler instead of becoming a failure result.
        int result = repairSchoolService.updateRepairSchool(ra);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairSchools(int currentPage, int pageCount, String name){
        PageUtils<RepairSchool> result =repairSchoolService.queryPageRepairSchools(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairSchoolById(int id){
        // Existence is checked before deleting, so an unknown id gets the specific "data does not
        // exist" message.
        RepairSchool data = repairSchoolService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairSchoolService.deleteRepairSchoolById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }
}
