/*
 * Manages notices: create, edit, paged listing filtered by creation date, switching the top flag,
 * deletion, and one combined text built from the list that getRepairNotices returns. Each write
 * delegates to RepairNoticeSettingService and treats an affected-row count above zero as success.
 * The top-flag switch loads the notice first, so that both an unknown id and a request that
 * changes nothing fail before any update.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairNoticeSettingControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsTop;
import com.zalrinix.model.pojo.RepairNoticeSetting;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.NoticePageVo;
import com.zalrinix.model.vo.NoticeVo;
import com.zalrinix.services.RepairNoticeSettingService;

import java.text.ParseException;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairNoticeSettingController implements RepairNoticeSettingControllerAPI {

    @Autowired
    private RepairNoticeSettingService repairNoticeSettingService;
    /**
     * 创建通知
     * @param repairNoticeSetting
     * @param bindingResult
     * @return
     */
    @Override
    public CommonResult InsertRepairNoticeSetting(RepairNoticeSetting repairNoticeSetting, BindingResult bindingResult) {

        // Validation errors return at once, before the service is called.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairNoticeSettingService.insertRepairNoticeSetting(repairNoticeSetting);

        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    /**
     * 修改内容或置顶
     * @param ra
     * @param bindingResult
     * @return
     */
    @Override
    public CommonResult updateRepairNoticeSettingById(RepairNoticeSetting ra, BindingResult bindingResult) {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        int result = repairNoticeSettingService.updateRepairNoticeSetting(ra);

        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    /**
     * 按日期查询通知列表
     * @param currentPage
     * @param pageCount
     * @param createTime
     * @return
     */
    @Override
    public CommonResult queryPageRepairNoticeSettings(int currentPage, int pageCount,String createTime) throws ParseException {

        // createTime goes to the service as a string, and a ParseException from that call
        // propagates unchanged to the caller.
        PageUtils<NoticePageVo> result = repairNoticeSettingService.queryPageRepairNoticeSettings(currentPage, pageCount,createTime);

        return CommonResult.ok(result);
    }

    @Override
    public CommonResult cancelOrTopNoticeById(int id,int isTop) {

        RepairNoticeSetting data = repairNoticeSettingService.getRepairById(id);

        if (data == null) return CommonResult.fail("当前数据不存在，操作失败！");

        // Asking for the state the notice already has fails, with a message chosen by the
        // requested value; e.g. isTop equal to Top on a notice already on top reports that it is
        // already on top.
        if(data.getIsTop()==isTop){
            return CommonResult.fail(isTop==eIsTop.Top.getValue()? "当前处于置顶状态，请勿重复操作！":"当前处于未置顶状态，请勿重复操作！");
        }

        // Both the success and the failure text depend on the requested direction, pin or unpin,
        // and are fixed before the update runs.
        String success = isTop ==eIsTop.Top.getValue()? "置顶成功！":"取消置顶成功";
        String fail = isTop ==eIsTop.Top.getValue()? "置顶失败！":"取消置顶失败";

        // A fresh object holding only id and isTop is sent, so no other field from the loaded
        // notice is passed to the update.
        RepairNoticeSetting ra = new RepairNoticeSetting();
        ra.setId(id);
        ra.setIsTop(isTop);
        int result = repairNoticeSettingService.updateRepairNoticeSetting(ra);

        return result > 0 ? CommonResult.ok(success) : CommonResult.fail(fail);
    }

    /**
     * 删除通知
     * @param id
     * @return
     */
    @Override
    public CommonResult deleteRepairNoticeSettingById(int id) {

        RepairNoticeSetting data = repairNoticeSettingService.getRepairById(id);

        // The lookup lets a missing id fail with its own message instead of the generic delete
        // failure.
        if (data == null) return CommonResult.fail("当前数据不存在，删除失败！");

        int result = repairNoticeSettingService.deleteRepairNoticeSettingById(id);

        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }


    /**
     * 查询顶部通知
     * @return
     */
    @Override
    public CommonResult queryRepairNoticeSettingByTop() {

        List<RepairNoticeSetting> result = repairNoticeSettingService.getRepairNotices();

        NoticeVo data = new NoticeVo();
        // Contents are taken in the order the service returns them and joined with four spaces;
        // e.g. "A" and "B" become "A    B", and an empty list gives an empty string.
        List<String> NotriceStr = result.stream().map(RepairNoticeSetting::getContent).collect(Collectors.toList());

        data.setNoticeStr(StringUtils.join(NotriceStr,"    "));

        return CommonResult.ok(data);
    }
}
