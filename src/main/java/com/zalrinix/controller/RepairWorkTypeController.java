/*
 * Serves the repair work type endpoints by checking input, calling RepairWorkTypeService and
 * wrapping the outcome in a CommonResult. Inserts and updates first return any binding errors.
 * They then turn a database error that names the repair_work_type.name_unique constraint into a
 * duplicate-name message. Two of the list endpoints build fixed id and name pairs in memory
 * without touching the service.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairWorkTypeControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairWorkType;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.services.RepairWorkTypeService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 工种类型管理	控制器
 * </p>
 */
@RestController
public class RepairWorkTypeController implements RepairWorkTypeControllerAPI{


	@Autowired
	private RepairWorkTypeService repairWorkTypeService;
	/**
	 *	添加工种类型信息
	 *	@param rwt 工种类型
	 *	@return CommonResult
	 */
	@Override
	public CommonResult InsertRepairWorkType(RepairWorkType rwt,BindingResult bindingResult) {
		//判断参数校验异常
		if(bindingResult.hasErrors()) {
			// Validation errors return here before the service is called, so invalid input never
			// reaches the database.
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = 0;
		try {
			result = repairWorkTypeService.insertRepairWorkType(rwt);
		} catch (Exception e) {
			// The cause's message is searched for the unique constraint name, so a duplicate name
			// gets its own message. Any other failure, including one with no cause, falls to the
			// generic message.
			if(e.getCause() != null && e.getCause().getMessage() != null && e.getCause().getMessage().contains("'repair_work_type.name_unique'")) {
				return CommonResult.fail("该工种类型已存在！");
			}else {
				return CommonResult.fail("系统异常，添加失败！");
			}
		}
		return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
	}

	/**
	 *	修改工种类型信息
	 *	@param rwt 工种类型
	 *	@return CommonResult
	 */
	@Override
	public CommonResult updateRepairWorkTypeById(RepairWorkType rwt,BindingResult bindingResult) {
		//判断参数校验异常
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		//判断数据ID不能为空
		if(rwt.getId() == null) {
			// Without an id the update has no target row, so it is refused before the service
			// runs.
			return CommonResult.fail("数据ID不能为空");
		}
		int result = 0;
		try {
			result = repairWorkTypeService.updateRepairWorkType(rwt);
		} catch (Exception e) {
			// Same duplicate-name check as on insert.
			if(e.getCause() != null && e.getCause().getMessage() != null && e.getCause().getMessage().contains("'repair_work_type.name_unique'")) {
				return CommonResult.fail("该工种类型已存在！");
			}else {
				return CommonResult.fail("系统异常，添加失败！");
			}
		}
		return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
	}

	/**
	 *	分页条件查询工种类型列表
	 *	@param currentPage 当前页码
	 *	@param pageCount 每一页记录条数
	 *	@param name 工种名称
	 *	@return CommonResult
	 */
	@Override
	public CommonResult queryPageRepairWorkTypes(int currentPage,int pageCount, String name) {
		PageUtils<RepairWorkType> result = repairWorkTypeService.queryPageRepairWorkTypes(currentPage,pageCount,name);
		return CommonResult.ok(result);
	}

	/**
	 * 删除工种类型信息(逻辑删除)
	 *	@param id 工种类型id
	 *	@return CommonResult
	 */
	@Override
	public CommonResult deleteRepairWorkTypeById(int id) {
		// The record is loaded first so that a missing id gets its own message instead of the
		// plain delete failure.
		RepairWorkType data = repairWorkTypeService.getRepairById(id);
		//判断该工种类型是否存在
		if(data == null) {
			return CommonResult.fail("当前数据不存在，删除失败！");
		}
		int result = repairWorkTypeService.deleteRepairWorkTypeById(id);
		return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
	}

	/**
	 * 查询工种类型集合信息（无条件）
	 *	@return CommonResult
	 */
	@Override
	public CommonResult getRepairWorkTypes() {
		List<RepairWorkTypeVo> result = repairWorkTypeService.getRepairWorkTypes();
		return CommonResult.ok(result);
	}

	/**
	 *	获取维修工接单状态集合信息
	 * @return CommonResult
	 */
	@Override
	public CommonResult getReceivingState() {
		// A fixed list is built on each call, holding id 1 and id 2 with their labels; nothing is
		// read from the service.
		List<RepairWorkTypeVo> rs = new ArrayList<RepairWorkTypeVo>();
		RepairWorkTypeVo r = new RepairWorkTypeVo();
		r.setId(1);
		r.setName("正常接单");
		rs.add(r);
		RepairWorkTypeVo r1 = new RepairWorkTypeVo();
		r1.setId(2);
		r1.setName("停止接单");
		rs.add(r1);
		return CommonResult.ok(rs);
	}

	/**
	 *	查询维修人员类型集合（公告类型）
	 * @return CommonResult
	 */
	@Override
	public CommonResult getRepairIdentitys() {
		List<RepairWorkTypeVo> result = new ArrayList<RepairWorkTypeVo>();
		// Runs for i = 0 through 4 inclusive, giving five entries with ids 0 to 4 and names taken
		// from eUserZZ.stringOf(i).
		for(int i = 0; i <= 4; i++) {
			 RepairWorkTypeVo data = new RepairWorkTypeVo();
			 data.setId(i);
			 data.setName(eUserZZ.stringOf(i));
			 result.add(data);
		}
		return CommonResult.ok(result);
	}

}
