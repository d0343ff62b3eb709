/*
 * Thin REST layer over RepairTransferRecordService for transfer records, mirroring the
 * track-record controller. Create and update validate the bound entity before calling the service,
 * paging forwards page number, page size and name filter unchanged, and delete confirms the record
 * exists first. The service's affected-row count decides the answer: above zero gives an ok
 * message, zero gives a fail message.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairTransferRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairTransferRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairTransferRecordController implements RepairTransferRecordControllerAPI {
	
	@Autowired
    private RepairTransferRecordService repairTransferRecordService;
	
	@Override
	public CommonResult insertRepairTransferRecord(RepairTransferRecord rc, BindingResult bindingResult) {
		// Any binding error stops the request here and is reported as the failure message, so the
		// service only sees records that passed validation.
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = repairTransferRecordService.insertRepairTransferRecord(rc);
		return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
	}


	@Override
	public CommonResult updateRepairTransferRecordById(RepairTransferRecord rc, BindingResult bindingResult) {
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		// Update success depends only on the returned row count; an id that matches nothing gives
		// zero and therefore the fail message.
		int result = repairTransferRecordService.updateRepairTransferRecord(rc);
		return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
	}


	@Override
	public CommonResult queryPageRepairTransferRecords(int currentPage, int pageCount, String name) {
		// The page object from the service is returned as is, inside an ok result.
		PageUtils<RepairTransferRecord> result = repairTransferRecordService.queryPageRepairTransferRecords(currentPage, pageCount, name);
		return CommonResult.ok(result);
	}


	@Override
	public CommonResult deleteRepairTransferRecordById(int id) {
		// Checking existence first gives a missing id its own "does not exist" message rather than
		// the generic delete failure.
		RepairTransferRecord data = repairTransferRecordService.getRepairById(id);
        if(data == null) {
        	return CommonResult.fail("当前数据不存在，删除失败！");
        }
		int result = repairTransferRecordService.deleteRepairTransferRecordById(id);
		return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
	}
}
