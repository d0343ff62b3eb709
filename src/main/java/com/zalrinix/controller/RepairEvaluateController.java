/*
 * Handles user evaluations of repair orders: submitting one, paging and deleting them, and
 * exporting a filtered list as an Excel download. Submitting checks the star range, that the order
 * exists and is in the Finished state, and that it has no evaluation yet. It then, in one
 * transaction, stores the evaluation, batch-inserts system messages for each maintainer and for
 * the ordering user, and appends a progress track entry. A failed step throws and Spring rolls the
 * whole transaction back. The export streams rows straight into the servlet response through
 * EasyExcel.
 */
package com.zalrinix.controller;

import com.alibaba.excel.EasyExcel;
import com.zalrinix.api.RepairEvaluateControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.EvaluateVo;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairEvaluateController implements RepairEvaluateControllerAPI {

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairEvaluateService repairEvaluateService;

    @Autowired
    private RepairTrackRecordService repairTrackRecordService;

    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;

    /**
     * 1，查询该维修单是否满足评价条件
     * 2，维修单状态接触已完成
     * 3，该维修单号是否已评价
     * 4，添加评价记录
     * 5，通知维修人员已接受点评以及给用户留个感谢消息
     * 6，给维修进度添加记录
     * @param repairEvaluate
     * @param bindingResult
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult InsertRepairEvaluate(@RequestBody RepairEvaluate repairEvaluate, BindingResult bindingResult) throws Exception {

        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // Stars must lie in 1..5: 6 fails here and 0 fails the next check, both before any
        // database read.
        if(repairEvaluate.getStar()>5) return CommonResult.fail("评价星级最多五颗星");

        if(repairEvaluate.getStar()<1) return CommonResult.fail("评价星级最低一颗星");

        RepairRecord rr = repairRecordService.getRepairById(repairEvaluate.getRecordId());

        if(rr==null) return CommonResult.fail("维修单已失效，评价失败！");

        // Only an order whose maintenance state equals the Finished enum value can be evaluated.
        if(rr.getMaintenanceState()!=eRecordStatu.Finished.getValue()) return CommonResult.fail("已完成订单才能进行评价操作！");

        // Each order takes at most one evaluation; an existing evaluation found by record id ends
        // the request as a duplicate.
        RepairEvaluate re = repairEvaluateService.getRepairByRecordId(rr.getId());

        if(re!=null) return CommonResult.fail("该订单已评价，请勿重复操作！");

        // Any exception inside this block is rethrown as a plain Exception, and because
        // rollbackFor covers Exception, the evaluation insert and any message or track rows
        // already written are undone.
        try {
            int result = repairEvaluateService.insertRepairEvaluate(repairEvaluate);
            if (result<=0) throw new Exception("评价失败！");

            // maintenancerId holds comma-separated ids; e.g. "3,7" gives two messages, for
            // recipients 3 and 7. A piece that is not a number makes Integer.valueOf throw, which
            // rolls the transaction back.
            String[] mUserIds = rr.getMaintenancerId().split(",");
            List<RepairSystemMessages> rsms = new ArrayList<RepairSystemMessages>();
            for(int i=0;i<mUserIds.length;i++){
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(repairEvaluate.getRecordId());
                rsm.setRecipientId(Integer.valueOf(mUserIds[i]));
                rsm.setContent("用户已点评！");
                rsms.add(rsm);
            }

            // One more message goes to the user who placed the order, so the batch sent below is
            // never empty.
            RepairSystemMessages rsmU = new RepairSystemMessages();
            rsmU.setIsRead(0);
            rsmU.setRecordId(repairEvaluate.getRecordId());
            rsmU.setRecipientId(rr.getUserId());
            rsmU.setContent("感谢您的点评，非常感谢您对我们的认可及支持。");
            rsms.add(rsmU);

            if(rsms.size()>0){
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if(!insertRsm) throw new Exception("评价失败！");
            }

            // The track entry keeps the Finished state and names the user as the actor, so the
            // order's progress history ends with the evaluation.
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(repairEvaluate.getRecordId());
            rtr.setMaintenanceState(eRecordStatu.Finished.getValue());
            rtr.setContent("用户评价");
            rtr.setUserId(rr.getUserId());
            rtr.setUserZzstr("用户");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);

            if(insertRtr<=0) throw new Exception("评价失败！");

        }catch (Exception e){
            throw new Exception("评价失败！");
        }

        return CommonResult.ok("评价成功");
    }


    /**
     * 按页查询评价列表
     * @param currentPage
     * @param pageCount
     * @param keyWord
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public CommonResult queryPageRepairEvaluates(@RequestParam int currentPage,
                                                 @RequestParam int pageCount,
                                                 String keyWord,
                                                 String startTime,
                                                 String endTime) {

        // Keyword and time-range filters pass through unchanged; the service does the filtering
        // and paging.
        PageUtils<EvaluateVo> result = repairEvaluateService.queryPageList(currentPage, pageCount,keyWord,startTime,endTime);

        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairEvaluateById(int id) {

        // Looking the evaluation up first lets a missing id fail with a distinct message instead
        // of the bare failure from a zero-row delete.
        RepairEvaluate data = repairEvaluateService.getRepairById(id);

        if (data == null) return CommonResult.fail("当前数据不存在，删除失败！");

        int result = repairEvaluateService.deleteRepairEvaluateById(id);

        return result > 0 ? CommonResult.ok() : CommonResult.fail();
    }

    @Override
    public void toRepairEvaluateExcel(HttpServletResponse response, String keyWord, String startTime, String endTime) {

        // Uses the same filters as the paged query but fetches the full list without paging.
        List<EvaluateVo> result = repairEvaluateService.queryEvaluateList( keyWord,startTime,endTime);

        String sheelName = "评价信息";

        try {

            // The file name is the sheet name followed by the current epoch milliseconds,
            // URL-encoded as UTF-8 so that the non-ASCII name can go into the header.
            String fileName = URLEncoder.encode(sheelName+ new Date().getTime(), "UTF-8");

            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");//所导出的文件类型
            response.setCharacterEncoding("utf-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName + ".xlsx");

            // The headers are set before the output stream is written. EasyExcel maps the
            // EvaluateVo fields to columns and writes one sheet holding every row.
            EasyExcel.write(response.getOutputStream(), EvaluateVo.class).sheet(sheelName).doWrite(result);


        }catch (Exception e) {
            // An error here is only printed; the method still returns normally, and the client
            // receives whatever was already written.
            e.printStackTrace();
        }

    }
}
