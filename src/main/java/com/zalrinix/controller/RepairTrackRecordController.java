/*
 * Thin REST layer over RepairTrackRecordService for track records. Create and update run bean
 * validation first, paging passes the page number, page size and name filter through, and delete
 * checks that the record exists before removing it. Each handler wraps the service outcome in
 * CommonResult, mapping a positive row count to ok and zero to fail.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairTrackRecordControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairTrackRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairTrackRecordController implements RepairTrackRecordControllerAPI {
	
	@Autowired
    private RepairTrackRecordService repairTrackRecordService;
	
	@Override
	public CommonResult insertRepairTrackRecord(RepairTrackRecord rc, BindingResult bindingResult) {
		// Validation failures return early with the binding error text, so an invalid record never
		// reaches the insert.
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = repairTrackRecordService.insertRepairTrackRecord(rc);
		return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
	}


	@Override
	public CommonResult updateRepairTrackRecordById(RepairTrackRecord rc, BindingResult bindingResult) {
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = repairTrackRecordService.updateRepairTrackRecord(rc);
		return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
	}


	@Override
	public CommonResult queryPageRepairTrackRecords(int currentPage, int pageCount, String name) {
		// No defaulting or range check is applied to currentPage or pageCount here; they reach the
		// service exactly as received.
		PageUtils<RepairTrackRecord> result = repairTrackRecordService.queryPageRepairTrackRecords(currentPage, pageCount, name);
		return CommonResult.ok(result);
	}


	@Override
	public CommonResult deleteRepairTrackRecordById(int id) {
		// The prior lookup separates "record not found" from a delete that ran but affected no
		// rows; each gets its own message.
		RepairTrackRecord data = repairTrackRecordService.getRepairById(id);
        if(data == null) {
        	return CommonResult.fail("当前数据不存在，删除失败！");
        }
		// Zero affected rows yields the generic delete failure.
		int result = repairTrackRecordService.deleteRepairTrackRecordById(id);
		return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
	}
}
