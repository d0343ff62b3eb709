package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.DelayedUtils;
import com.zalrinix.common.utils.StrUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.enumModel.eIdentityType;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.repairRecordRequest;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.model.vo.UploadFileVo;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 报修工单
 */
@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairReceivingService repairReceivingService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;
    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult InsertRepairRecord(repairRecordRequest rrr, BindingResult bindingResult) throws Exception {
        System.out.println("提交订单" + JSON.toJSON(rrr));
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        if ((rrr.getAreaId().contains("墨轩湖校区") && rrr.getSchoolId() == eSchool.HJH.getValue()) || (rrr.getAreaId().contains("黄家湖校区") && rrr.getSchoolId() == eSchool.MXH.getValue())) {
            System.out.println("报修区域和校区不一致");
            return CommonResult.fail("报修区域和校区不一致");
        }
        String dateStr = TimeExchange.TimeDesH(new Date(), 4);
        int count = repairRecordService.queryRepairRepeat(rrr.getUserId(), rrr.getBuildId(), rrr.getArticleId(), dateStr);
        if (count > 0) {
            return CommonResult.fail("短时间内请勿重复报修！");
        }
        RepairUser userInfo = repairUserService.getRepairById(rrr.getUserId());
        if (userInfo == null) {
            return CommonResult.fail("用户信息已失效，报修失败！");
        }
        Integer isDuty = 0;
        try {
            Date nowDate = new Date();
            String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
            String dateHour = new SimpleDateFormat("HH:mm").format(nowDate);
            RepairRecord rr = new RepairRecord();
            rr.setAreaId(rrr.getAreaId());
            rr.setArticleId(rrr.getArticleId());
            rr.setSchoolId(rrr.getSchoolId());
            rr.setRecordNo(StrUtils.getUUIDBits(15));
            rr.setAddress(rrr.getAddress());
            rr.setDescription(rrr.getDescription());
            rr.setImage(StringUtils.join(rrr.getImages(), ','));
            rr.setVoice(rrr.getVoice());
            rr.setVoiceLength(rrr.getVoiceLength());
            rr.setUserId(rrr.getUserId());
            rr.setUserName(rrr.getUserName());
            rr.setUserPhone(rrr.getUserPhone());
            String college = (userInfo.getCollege() != null && userInfo.getCollege().length() != 0) ? "/" + userInfo.getCollege() : "";
            String grade = (userInfo.getGrade() != null && userInfo.getGrade().length() != 0) ? "/" + userInfo.getGrade() : "";
            String profession = (userInfo.getProfession() != null && userInfo.getProfession().length() != 0) ? "/" + userInfo.getProfession() : "";
            rr.setUserClass(eIdentityType.stringOf(userInfo.getIdentityType()) + college + grade + profession);
            rr.setReportTime(new Date());
            rr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            rr.setBuildId(rrr.getBuildId());
            rr.setIsCollaborate(0);
            rr.setVersion(0);
            List<AutoDispatchUserVo> users = repairUserService.autoDispatchUser(rrr.getSchoolId(), dateNow, rrr.getArticleId(), rrr.getBuildId());
            String shiftStr = StringUtils.join(users.stream().map(AutoDispatchUserVo::getShiftId).collect(Collectors.toList()), ",");
            List<String> shifts = Arrays.asList(shiftStr.split(",")).stream().distinct().collect(Collectors.toList());
            RepairDispatchRecord rdr = null;
            List<RepairShiftSettings> shiftDatas = repairShiftSettingsService.getRepairsShiftIdByHour(shifts, dateHour);//根据当前时间得到班次
            if (shiftDatas.size() <= 0) {
                //当前无人员值班
                isDuty = 1;
                System.out.println("提交订单1");
            }
            //找到工作时间
            for (AutoDispatchUserVo user : users) {
                List<RepairShiftSettings> datas = shiftDatas.stream().filter(e -> ("," + user.getShiftId() + ",").contains("," + e.getId() + ",")).collect(Collectors.toList());
                if (datas.size() <= 0) {
                    continue;
                }
                System.out.println("提交订单2");
                int acceptanceAssessTime = user.getAcceptanceTime();
                try {
                    System.out.println("提交订单3");
                    //取当前时间之后尚未结束的最早班次，判断是否为值班
                    if (datas.size() > 0) {
                        Optional<RepairShiftSettings> shiftData = datas.stream().filter(e -> nowDate.before(TimeExchange.StringToDate(dateNow + " " + e.getEndTime() + ":" + "00", "yyyy-MM-dd HH:mm:ss"))).sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                        if (shiftData != null && shiftData.isPresent() && shiftData.get().getIsDuty() == 1) {
                            isDuty = 1;
                        }
                    }
                    System.out.println("提交订单4");
                    //取第一条班次的结束时间，判断是否已下班
                    Date workTime = TimeExchange.StringToDate(dateNow + " " + datas.get(0).getEndTime() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                    if (workTime.before(nowDate)) {
                        //当前无人员值班
                        System.out.println("提交订单5");
                        isDuty = 1;
                    }
                    if (isDuty == 0) {
                        System.out.println("提交订单6");
                        List<timeVo> tvs = DelayedUtils.timeVos(datas);
                        for (int i = 0; i < tvs.size(); i++) {
                            //如果是今天最早值班时间，则比较延迟验收和当前时间
                            String start = tvs.get(i).getStart();
                            String end = tvs.get(i).getEnd();
                            Date startWorkTime = TimeExchange.StringToDate(dateNow + " " + start + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            Date endWorkTime = TimeExchange.StringToDate(dateNow + " " + end + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            if (nowDate.before(startWorkTime) || (nowDate.equals(startWorkTime) && i == 0)) {
                                //如果是当前值班表中最早的时间那么就和当前时间间隔
                                int minute = TimeExchange.getOffsetMinutes(nowDate, startWorkTime);
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                acceptanceAssessTime = acceptanceAssessTime + minute;
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            }
                            if ((startWorkTime.before(nowDate) || startWorkTime.equals(nowDate)) && (nowDate.before(endWorkTime) || nowDate.equals(endWorkTime))) {
                                //如果当前时间在此时间内则开始加入，无需间隔，输入进去进行循环就可以
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, endWorkTime);
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                break;
                            }
                            Date nextStartWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getStart() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                            if ((endWorkTime.before(nowDate) || endWorkTime.equals(nowDate)) && (nowDate.before(nextStartWorkTime) || nowDate.equals(nextStartWorkTime))) {
                                Date nextEndWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i + 1).getEnd() + ":" + "00", "yyyy-MM-dd HH:mm:ss");
                                //如果是拿当前时间和下一个时间的开始时间，再用下一个时间的开始时间和结束时间差，然后再和下一个可用的继续判定
                                int minute = TimeExchange.getOffsetMinutes(nowDate, nextStartWorkTime);
                                int workMinte = TimeExchange.getOffsetMinutes(nowDate, nextEndWorkTime);
                                acceptanceAssessTime = acceptanceAssessTime + minute;
                                acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, nextEndWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 2);
                                break;
                            }
                        }
                    }
                    rdr = new RepairDispatchRecord();
                    rdr.setAssignedTime(new Date());
                    rdr.setAcceptanceAssessTime(acceptanceAssessTime);
                    rdr.setOrderType(0);
                    rdr.setIsLoseEfficacy(0);
                    rdr.setUsersId(user.getId());
                } catch (Exception e) {
                    System.out.println("提交订单异常" + e.getMessage());
                    throw new Exception("报修单提交失败！");
                }
                break;
            }
            rr.setIsDuty(isDuty);
            int result = repairRecordService.insertRepairRecord(rr);
            if (result <= 0) {
                throw new Exception("报修单提交失败！");
            }
            if (rdr != null) {
                rdr.setRecordId(result);
                int dispatch = repairDispatchRecordService.insertRepairDispatchRecord(rdr);
                if (dispatch <= 0) {
                    throw new Exception("报修单提交失败！");
                }
                List<RepairSystemMessages> rsms = new ArrayList<>();
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(result);
                rsm.setRecipientId(rdr.getUsersId());
                rsm.setContent("用户提交工单，请尽快处理！");
                rsms.add(rsm);
                RepairSystemMessages rsm1 = new RepairSystemMessages();
                rsm1.setIsRead(0);
                rsm1.setRecordId(result);
                rsm1.setRecipientId(rrr.getUserId());
                rsm1.setContent("工单已交给系统，系统将催促师傅尽快接单！");
                rsms.add(rsm1);
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if (!insertRsm) {
                    throw new Exception("报修单提交失败！");
                }
            } else {
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setIsRead(0);
                rsm.setRecordId(result);
                rsm.setRecipientId(rrr.getUserId());
                rsm.setContent("工单已生成，将尽快为您派单！");
                int insertRsm = repairSystemMessagesService.insertRepairSystemMessages(rsm);
                if (insertRsm <= 0) {
                    throw new Exception("报修单提交失败！");
                }
            }
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(result);
            rtr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
            rtr.setContent("提交订单");
            rtr.setUserId(rr.getUserId());
            rtr.setUserZzstr("用户");
            rtr.setImage(StringUtils.join(rrr.getImages(), ','));
            rtr.setVoice(rrr.getVoice());
            rtr.setVoiceLength(rrr.getVoiceLength());
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("报修单提交失败！");
            }
        } catch (Exception e) {
            System.out.println("提交订单异常2" + e.getMessage());
            throw new Exception("报修单提交失败！");
        }
        return CommonResult.ok("报修单提交成功");
    }

    @Override
    public CommonResult updateRepairRecordById(RepairRecord rr, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            String st = paramUtils.getParamError(bindingResult);
            return CommonResult.fail(st);
        }
        int result = repairRecordService.updateRepairRecord(rr);
        return (result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败"));
    }

    @Override
    public CommonResult queryPageRepairRecords(int currentPage, int pageCount, String name) {
        PageUtils<RepairRecord> result = repairRecordService.queryPageRepairRecords(currentPage, pageCount, name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairRecordById(int id) {
        RepairRecord data = repairRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairRecordService.deleteRepairRecordById(id);
        return (result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败"));
    }

    /**
     * 文件上传
     */
    @Override
    public CommonResult uploadFile(MultipartFile file) throws Exception {
        UploadFileVo result = new UploadFileVo();
        String name = StrUtils.getRandomName(file.getOriginalFilename());
        String user = "root";
        String password = "<SFTP_PASSWORD>";
        String host = "172.16.20.92";
        int port = 22;
        String remoteDirPath = "/usr/local/nginx/image";
        InputStream inputStream = null;
        //  获取文件流
        inputStream = file.getInputStream();
        JSch jsch = new JSch();
        Session session = null;
        ChannelSftp channelSftp = null;
        try {
            session = jsch.getSession(user, host, port);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect(30000);
            System.out.println("连接成功");
            channelSftp = (ChannelSftp) session.openChannel("sftp");
            channelSftp.connect();
            // 判断远程路径是否存在，如果不存在则逐级创建该路径
            String[] dirArr = remoteDirPath.split("/");
            String path = "";
            for (int i = 0; i < dirArr.length; i++) {
                path = path + "/" + dirArr[i];
                try {
                    channelSftp.cd(path);
                } catch (SftpException e) {
                    channelSftp.mkdir(path);
                    channelSftp.cd(path);
                }
            }
            channelSftp.put(inputStream, name);
        } catch (JSchException e) {
            e.printStackTrace();
        } finally {
            if (channelSftp != null) {
                channelSftp.disconnect();
            }
            if (session != null) {
                session.disconnect();
            }
            result.setResultUrl("https://repair.example/campusMaintenance/image/" + name);
        }
        return CommonResult.ok(result);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult revokeRepairRecordById(int id) throws Exception {
        RepairRecord data = repairRecordService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，撤销失败！");
        }
        if (data.getMaintenanceState() != eRecordStatu.Dispatch.getValue() && data.getMaintenanceState() != eRecordStatu.ToConfirmed.getValue()) {
            return CommonResult.fail("待接单或待确认才能进行撤销操作！");
        }
        try {
            List<Integer> userIds = new ArrayList<>();
            List<RepairDispatchRecord> rdrs = repairDispatchRecordService.queryDispatchByRecordId(data.getId());
            if (rdrs.size() > 0) {
                userIds = rdrs.stream().map(RepairDispatchRecord::getUsersId).collect(Collectors.toList());
                RepairDispatchRecord rdr = new RepairDispatchRecord();
                int updateD = repairDispatchRecordService.updateDispatch(data.getId(), rdr.setIsLoseEfficacy(eDispatchResult.Expired.getValue()));
                if (updateD <= 0) {
                    throw new Exception("撤销失败！");
                }
                if (rdrs.get(0).getReceivingTime() != null) {
                    RepairReceiving rr = new RepairReceiving();
                    int updateR = repairReceivingService.updateReceiving(data.getId(), rr.setIsLoseEfficacy(eDispatchResult.Expired.getValue()));
                    if (updateR <= 0) {
                        throw new Exception("撤销失败！");
                    }
                }
            }
            if (userIds.size() > 0) {
                List<RepairSystemMessages> rsms = new ArrayList<>();
                for (int i = 0; i < userIds.size(); i++) {
                    RepairSystemMessages rsm = new RepairSystemMessages();
                    rsm.setIsRead(0);
                    rsm.setRecordId(data.getId());
                    rsm.setRecipientId(userIds.get(i));
                    rsm.setContent("工单已被用户取消！");
                    rsms.add(rsm);
                }
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if (!insertRsm) {
                    throw new Exception("撤销失败！");
                }
            }
            data.setMaintenanceState(eRecordStatu.Canceled.getValue());
            int result = repairRecordService.updateRepairRecord(data);
            if (result <= 0) {
                throw new Exception("撤销失败！");
            }
            RepairTrackRecord rtr = new RepairTrackRecord();
            rtr.setRecordId(id);
            rtr.setMaintenanceState(eRecordStatu.Canceled.getValue());
            rtr.setContent("用户撤销");
            rtr.setUserId(data.getUserId());
            rtr.setUserZzstr("用户");
            int insertRtr = repairTrackRecordService.insertRepairTrackRecord(rtr);
            if (insertRtr <= 0) {
                throw new Exception("报修单提交失败！");
            }
        } catch (Exception e) {
            throw new Exception("撤销失败！");
        }
        return CommonResult.ok("撤销成功");
    }

}
