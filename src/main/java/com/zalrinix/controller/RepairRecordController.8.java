package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.support.Property;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairLeaveMessage;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.AlterPriceRequest;
import com.zalrinix.model.request.DelayedRequest;
import com.zalrinix.model.request.RevertRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.MasterHomepageVo;
import com.zalrinix.model.vo.RepairArticleConsumeVo;
import com.zalrinix.model.vo.ReportExportVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairArticleTypeService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairConsumeService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairLeaveMessageService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairRecordController implements RepairRecordControllerAPI {
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairAdminService repairAdminService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairConsumeService repairConsumeService;
    @Autowired
    private RepairReceivingService repairReceivingService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairArticleTypeService repairArticleTypeService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;
    @Autowired
    private RepairLeaveMessageService repairLeaveMessageService;
    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Override
    public CommonResult alterPriceGoodsType(
            int schoolId
    ) throws Exception {
        if (ObjectUtils.isEmpty(schoolId)) {
            return CommonResult.fail("显示失败");
        }
        LambdaQueryWrapper<RepairArticleType> wrapper = new LambdaQueryWrapper<>();
        wrapper.select(RepairArticleType::getId, RepairArticleType::getName)
                .eq(RepairArticleType::getSchoolId, schoolId)
        .eq(RepairArticleType::getParentId, 0);

        List<RepairArticleType> list = repairArticleTypeService.list(wrapper);

        return CommonResult.ok(list);
    }

    @Override
    public CommonResult alterPriceGoodsName(
            int schoolId,
            int articleId
    ) {
        if (ObjectUtils.isEmpty(schoolId) || ObjectUtils.isEmpty(articleId)) {
            return CommonResult.fail("显示失败");
        }
        LambdaQueryWrapper<RepairArticleType> wrapper = new LambdaQueryWrapper<>();
        wrapper.select(RepairArticleType::getId)
                .eq(RepairArticleType::getParentId, articleId);

        List<RepairArticleType> list = repairArticleTypeService.list(wrapper);
        if (ObjectUtils.isEmpty(list) || list.size() <= 0) {
            return CommonResult.fail("显示失败");
        } else {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(articleId + "");
            list.forEach(repairArticleType -> {
                String id = repairArticleType.getId() + "";
                strings.add(id);
            });
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strings.size(); i++) {
                sb.append("FIND_IN_SET(" + strings.get(i) + ",article_id)");
                if ((i + 1) != strings.size()){
                    sb.append(" or ");
                }
            }
            String sss  = sb.toString();

            List<RepairArticleConsumeVo> consumeResult = repairConsumeService.queryArticleConsumesName(sss, schoolId);

            return CommonResult.ok(consumeResult);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult alterPrice(
            AlterPriceRequest apr,
            @RequestHeader(value = "user_head") String userhead,
            BindingResult bindingResult
    ) throws Exception {
        System.out.println("改价操作"+ JSON.toJSON(apr));
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        try{
            Integer recordId = apr.getRecordId();
            List<Integer> ids = apr.getIds();
            List<RepairConsumables> repairConsumables = apr.getRepairConsumablesList();
            //拿取该报修单下的所有物料ID
            LambdaQueryWrapper<RepairConsumables> wrapper = new LambdaQueryWrapper<>();
            wrapper.select(RepairConsumables::getId)
                    .eq(RepairConsumables::getRecordId, recordId);
            List<RepairConsumables> list = repairConsumablesService.list(wrapper);
            if (ObjectUtils.isEmpty(list) || list.size() <= 0) {
                return CommonResult.fail("改价失败");
            }
            ArrayList<Integer> integers = new ArrayList<>();
            list.forEach(rc -> {
                Integer id = rc.getId();
                integers.add(id);
            });
            //检验身份信息
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null) {
                return CommonResult.fail("操作人信息不合法，无法进行改价！");
            }
            //对消耗件进行处理
            if (ObjectUtils.isEmpty(repairConsumables)) {
                boolean remove = repairConsumablesService.removeByIds(integers);
                if (!remove) {
                    throw new Exception("改价失败");
                }
            } else {
                for (RepairConsumables repairConsumable : repairConsumables) {
                    Integer id = repairConsumable.getId();
                    if (ObjectUtils.isEmpty(id)) {
                        // 新增
                        repairConsumable.setChangeUser(operateData.getUsername());
                        boolean save = repairConsumablesService.save(repairConsumable);
                        if (!save) {
                            throw new Exception("改价失败");
                        }
                    } else {
                        //修改
                        repairConsumable.setChangeUser(operateData.getUsername());
                        boolean update = repairConsumablesService.updateById(repairConsumable);
                        if (!update) {
                            throw new Exception("改价失败");
                        }
                    }
                }
                for (Integer integer : integers) {
                    if (!ids.contains(integer)) {
                        boolean b = repairConsumablesService.removeById(integer);
                        if (!b) {
                            throw new Exception("改价失败");
                        }
                    }
                }
            }
            RepairRecord repairRecord = repairRecordService.getById(recordId);
            if (ObjectUtils.isEmpty(repairRecord)) {
                return CommonResult.fail("改价失败");
            }

            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行改价！");
                }
                senderId = user.getId();
            }

            //修改报修单的状态改为待确认的状态
            repairRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairRecord.setPrice(apr.getTotalPrice());
            boolean update = repairRecordService.updateById(repairRecord);
            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setRecordId(recordId);
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairTrackRecord.setContent("改价");
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("管理员");
            boolean save = repairTrackRecordService.save(repairTrackRecord);
            if (!update || !save) {
                throw new Exception("改价失败");
            }
        }catch (Exception e){
            throw new Exception("改价失败");
        }
        return CommonResult.ok("改价成功");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult delayed(
            DelayedRequest dr,
            BindingResult bindingResult
    ) throws Exception {
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        try {
            if (dr.getReceiving() > 0) {
                List<RepairDispatchRecord> list = repairDispatchRecordService.queryDispatchByRecordId(dr.getRecordId());
                if (list.size() > 0) {
                    for (RepairDispatchRecord data : list) {
                        data.setAcceptanceAssessTime(data.getAcceptanceAssessTime() + dr.getReceiving());
                    }
                    boolean updateBatch = repairDispatchRecordService.updateDispatchBatch(list);
                    if (!updateBatch) {
                        throw new Exception("延时失败");
                    }
                }
            }
            if (dr.getMaintain() > 0) {
                List<RepairReceiving> list = repairReceivingService.queryReceivingByRecordId(dr.getRecordId());
                if (list.size() > 0) {
                    for (RepairReceiving data : list) {
                        data.setMaintenanceAssessTime(data.getMaintenanceAssessTime() + dr.getMaintain());
                    }
                    boolean updateBatch = repairReceivingService.updateReceivingBatch(list);
                    if (!updateBatch) {
                        throw new Exception("延时失败");
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("延时失败");
        }
        return CommonResult.ok("延时成功");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult revert(
            @RequestBody RevertRequest rr,
            @RequestHeader(value = "user_head") String userhead,
            BindingResult bindingResult
    ) throws Exception {
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        try {
            //身份校验和参数校验
            String userID = AesUtils.decrypt(userhead);
            RepairAdmin operateData = repairAdminService.getRepairById(userID);
            if (operateData == null) {
                return CommonResult.fail("操作人信息不合法，无法进行回复！");
            }

            Integer senderId = 0;
            if (!operateData.getIsSuper().equals(eIsSuper.Super.getValue())) {
                RepairUser user = repairUserService.getRepairByCardNumber(operateData.getCardNumber());
                if (user == null) {
                    return CommonResult.fail("管理端账号未与移动端账号绑定，无法进行回复！");
                }
                senderId = user.getId();
            }

            RepairRecord data = repairRecordService.getRepairById(rr.getRecordId());
            if (data == null) {
                return CommonResult.fail("报修单已失效，无法进行回复");
            }

            if (data.getMaintenanceState().intValue() != eRecordStatu.ToLogistics.getValue()) {
                return CommonResult.fail("待处理维修单才能进行回复操作");
            }

            //给客户回复
            Integer recipientId = data.getUserId();
            //修改报修单状态
            data.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            //修改
            int result = repairRecordService.updateRepairRecord(data);
            if (result <= 0) {
                throw new Exception("回复失败！");
            }

            String content = rr.getContent();
            RepairLeaveMessage repairLeaveMessage = new RepairLeaveMessage();
            repairLeaveMessage.setRecordId(data.getId());
            repairLeaveMessage.setRecipientId(recipientId);
            repairLeaveMessage.setSenderId(senderId);
            repairLeaveMessage.setContent(content);
            boolean mSave = repairLeaveMessageService.save(repairLeaveMessage);
            if (!mSave) {
                throw new Exception("回复失败！");
            }
            RepairTrackRecord repairTrackRecord = new RepairTrackRecord();
            repairTrackRecord.setMaintenanceState(eRecordStatu.ToConfirmed.getValue());
            repairTrackRecord.setRecordId(data.getId());
            repairTrackRecord.setContent("回复：" + rr.getContent());
            repairTrackRecord.setUserId(senderId);
            repairTrackRecord.setUserZzstr("管理员");
            boolean save = repairTrackRecordService.save(repairTrackRecord);

            if (!save) {
                throw new Exception("回复失败！");
            }
        } catch (Exception e) {
            throw new Exception("回复失败！");
        }
        return CommonResult.ok("回复成功");
    }

    //\u5de5\u5355\u7ba1\u7406\u8868\u5bfc\u51fa
    @Override
    public void reportExport(
            HttpServletResponse response,
            String keyWord,
            String startTime,
            String endTime,
            Integer schoolId,
            Integer state,
            String userhead
    ) {
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
            } catch (Exception e) {

            }
        }

        List<ReportExportVo> result = null;
        String stateStr = null;
        switch (state) {
            case 0:
                //\u5168\u90e8
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    if (r.getMaintenanceState() == 1) {
                        r.setState("待接单");
                    } else if (r.getMaintenanceState() == 2) {
                        r.setState("维修中");
                    } else if (r.getMaintenanceState() == 3) {
                        r.setState("待处理");
                    } else if (r.getMaintenanceState() == 5 || r.getMaintenanceState() == 6) {
                        r.setState("待审核");
                    } else if (r.getMaintenanceState() == 7) {
                        r.setState("已完成");
                    } else if (r.getMaintenanceState() == 8) {
                        r.setState("已取消");
                    } else if (r.getMaintenanceState() == 9) {
                        r.setState("已关单");
                    }
                }
                break;
            case 1:
                stateStr = "=1)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待接单");
                }
                break;
            case 2:
                stateStr = "=2)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("维修中");
                }
                break;
            case 3:
                stateStr = "=3)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待处理");
                }
                break;
            case 4:
                stateStr = "=5 or rr.maintenance_state = 6 or rr.maintenance_state = 11)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("待审核");
                }
                break;
            case 5:
                stateStr = "=7)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已完成");
                }
                break;
            case 6:
                stateStr = "=8)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已取消");
                }
                break;
            case 7:
                stateStr = "=9)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已关单");
                }
                break;
            case 8:
                result = repairRecordService.queryTimeoutReportExport(keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("已超时");
                }
                break;
            case 9:
                stateStr = "=10)";
                result = repairRecordService.queryNotTimeoutReportExport(stateStr, keyWord, startTime, endTime, schoolId);
                for (ReportExportVo r : result) {
                    r.setState("转线下");
                }
                break;
        }
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("\u62a5\u4fee\u8bb0\u5f55\u8868");

        // \u521b\u5efa\u8868\u5934\u884c
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("\u5de5\u5355\u7f16\u53f7");
        headerRow.createCell(1).setCellValue("\u62a5\u4fee\u533a\u57df");
        headerRow.createCell(2).setCellValue("\u59d3\u540d");
        headerRow.createCell(3).setCellValue("\u7535\u8bdd");
        headerRow.createCell(4).setCellValue("\u62a5\u4fee\u7269\u54c1");
        headerRow.createCell(5).setCellValue("\u6545\u969c\u63cf\u8ff0");
        headerRow.createCell(6).setCellValue("\u72b6\u6001");
        headerRow.createCell(7).setCellValue("\u62a5\u4fee\u65f6\u95f4");
        headerRow.createCell(8).setCellValue("\u7ef4\u4fee\u5e08\u5085");

        for (int i = 0; i < result.size(); i++) {
            ReportExportVo reportExportVo = result.get(i);
            Row dataRow1 = sheet.createRow(i + 1);
            dataRow1.createCell(0).setCellValue(reportExportVo.getRecordNo());
            dataRow1.createCell(1).setCellValue(reportExportVo.getAreaName());
            dataRow1.createCell(2).setCellValue(reportExportVo.getUserName());
            dataRow1.createCell(3).setCellValue(reportExportVo.getUserPhone());
            dataRow1.createCell(4).setCellValue(reportExportVo.getArticleName());
            dataRow1.createCell(5).setCellValue(reportExportVo.getDescription());
            dataRow1.createCell(6).setCellValue(reportExportVo.getState());
            dataRow1.createCell(7).setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(reportExportVo.getReportTime()));
            dataRow1.createCell(8).setCellValue(reportExportVo.getMaintenancerName());
        }
        ExcelUtils.excelDownload(workbook, "\u5de5\u5355\u7ba1\u7406\u8868.xlsx", response);
    }

    @Override
    public CommonResult queryMasterHomeCount(int userId) {
        RepairUser user = repairUserService.getRepairById(userId);
        if (user == null) {
            return CommonResult.fail("用户信息失效，查询失败");
        }

        MasterHomepageVo result = repairRecordService.queryMasterHomeCount(userId, user.getSchoolId());
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryLogisticHomeCount(int schoolId) {
        MasterHomepageVo result = repairRecordService.queryLogisticHomeCount(schoolId);
        return CommonResult.ok(result);
    }
}
