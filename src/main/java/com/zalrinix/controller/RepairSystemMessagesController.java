/*
 * Exposes system-message endpoints for two kinds of caller: mobile users, who pass a plain userId,
 * and management-console operators, who are identified by an AES-encrypted header value. Each
 * handler validates or resolves its input, delegates to RepairSystemMessagesService, and wraps the
 * outcome in CommonResult, turning a positive affected-row count into ok and zero into fail. The
 * three console handlers share one resolution path. It decrypts the header into an admin id, loads
 * the RepairAdmin, and maps a non-super admin to the mobile RepairUser with the same card number,
 * while a super admin keeps the id 0.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairSystemMessagesControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.SystemMessagePageVo;
import com.zalrinix.model.vo.UnreadMessageCountVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairSystemMessagesController implements RepairSystemMessagesControllerAPI {
	
	@Autowired
    private RepairUserService repairUserService;
	
	@Autowired
	private RepairAdminService repairAdminService;
	
	@Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
	
	@Override
	public CommonResult insertRepairSystemMessages(RepairSystemMessages rc, BindingResult bindingResult) {
		// Binding errors end the request before any write, so the service never receives a message
		// that failed validation; the failure text is built from the binding result.
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = repairSystemMessagesService.insertRepairSystemMessages(rc);
		return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
	}


	@Override
	public CommonResult updateRepairSystemMessagesById(RepairSystemMessages rc, BindingResult bindingResult) {
		if(bindingResult.hasErrors()) {
			return CommonResult.fail(paramUtils.getParamError(bindingResult));
		}
		int result = repairSystemMessagesService.updateRepairSystemMessages(rc);
		return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
	}


	@Override
	public CommonResult queryPageRepairSystemMessagess(int currentPage, int pageCount, String name) {
		PageUtils<RepairSystemMessages> result = repairSystemMessagesService.queryPageRepairSystemMessagess(currentPage, pageCount, name);
		return CommonResult.ok(result);
	}


	@Override
	public CommonResult deleteRepairSystemMessagesById(int id) {
		// Looking the row up first lets a missing id return a distinct "does not exist" message
		// instead of the generic delete failure.
		RepairSystemMessages data = repairSystemMessagesService.getRepairById(id);
        if(data == null) {
        	return CommonResult.fail("当前数据不存在，删除失败！");
        }
		int result = repairSystemMessagesService.deleteRepairSystemMessagesById(id);
		return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
	}


	@Override
	public CommonResult querySystemMessagePage(int currentPage, int pageCount, int userId) {
		PageUtils<SystemMessagePageVo> result = repairSystemMessagesService.querySystemMessagePage(currentPage, pageCount, userId);
		return CommonResult.ok(result);
	}


	@Override
	public CommonResult queryMessageUnreadCount(int userId) {
		int result = repairSystemMessagesService.queryMessageUnreadCount(userId);
		// The count is wrapped in a VO, so the response body is an object with a count field
		// rather than a bare number.
		UnreadMessageCountVo data = new UnreadMessageCountVo();
		data.setCount(result);
		return CommonResult.ok(data);
	}

	@Override
	public CommonResult readSystemMessage(int id) {
		// Marks one message read by sending an entity with only id and isRead set through the
		// general update path. The affected-row count is not checked, so this always answers ok.
		RepairSystemMessages rsm = new RepairSystemMessages();
		rsm.setId(id);
		rsm.setIsRead(1);
		repairSystemMessagesService.updateRepairSystemMessages(rsm);
		return CommonResult.ok();
	}


	@Override
	public CommonResult queryManageMessagePage(int currentPage, int pageCount, String createTime,int statu, String userhead) {
		// The header holds the operator's admin id in encrypted form; if the decrypted id matches
		// no admin, the request ends with a fail result.
		String userID = AesUtils.decrypt(userhead);
		RepairAdmin operateData = repairAdminService.getRepairById(userID);
		if(operateData == null) {
			return CommonResult.fail("操作人信息不合法，无法获取消息数据！");
		}
		Integer userId = 0;
		// A non-super admin is queried as the mobile user bound to it by card number. If no
		// binding exists, the request fails instead of falling back to the super-admin id 0.
		if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
			RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
			if(user == null) {
				return CommonResult.fail("管理端账号未与移动端账号绑定，无法获取消息数据！");
			}
			userId = user.getId();
		}
		// createTime and statu are passed unchanged to the console page query, together with the
		// resolved user id.
		PageUtils<SystemMessagePageVo> result = repairSystemMessagesService.queryPCSystemMessagePage(currentPage, pageCount, userId, createTime, statu);
		return CommonResult.ok(result);
	}


	@Override
	public CommonResult readAllManageMessage(String userhead) {
		// Uses the same operator resolution as queryManageMessagePage, so both endpoints map one
		// admin to the same message owner.
		String userID = AesUtils.decrypt(userhead);
		RepairAdmin operateData = repairAdminService.getRepairById(userID);
		if(operateData == null) {
			return CommonResult.fail("操作人信息不合法，无法进行已读操作！");
		}
		Integer userId = 0;// 超级管理员为0
		if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
			RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
			if(user == null) {
				return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行已读操作！");
			}
			userId = user.getId();
		}
		repairSystemMessagesService.readAllManageMessage(userId);
		return CommonResult.ok();
	}


	@Override
	public CommonResult queryPCMessageUnreadCount(String userhead) {
		String userID = AesUtils.decrypt(userhead);
		RepairAdmin operateData = repairAdminService.getRepairById(userID);
		if(operateData == null) {
			return CommonResult.fail("操作人信息不合法，无法进行已读操作！");
		}
		Integer userId = 0;// 超级管理员为0
		if(!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
			RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
			if(user == null) {
				return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行已读操作！");
			}
			userId = user.getId();
		}
		// Unlike queryMessageUnreadCount, the user id here comes from the encrypted header rather
		// than the request, but it is counted through the same service call.
		int result = repairSystemMessagesService.queryMessageUnreadCount(userId);
		UnreadMessageCountVo data = new UnreadMessageCountVo();
		data.setCount(result);
		return CommonResult.ok(data);
	}
}
