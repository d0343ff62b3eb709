package com.zalrinix.controller;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.support.Property;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.DateUtils;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.MaintenanceWorkerVo;
import com.zalrinix.model.vo.RepairAnalysisVo;
import com.zalrinix.model.vo.RepairSummarizingVo;
import com.zalrinix.model.vo.RepairTotalDataVo;
import com.zalrinix.model.vo.RepairTrendVo;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSchoolService;
import com.zalrinix.services.RepairUserService;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoints for repair statistics: the worker efficiency export, the analysis, the trend
 * chart, the summary and the overall totals.
 */
@RestController
public class RepairRecordController implements RepairRecordControllerAPI {

    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairSchoolService repairSchoolService;

    @Autowired
    private RepairEvaluateService repairEvaluateService;

    @Autowired
    private RepairReceivingService repairReceivingService;

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;


    /**
     * 导出维修师傅效率统计
     */
    @Override
    public void maintenanceWorkerExport(HttpServletResponse response, int state, Integer schoolId, String keyWord) {
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        ArrayList<MaintenanceWorkerVo> vos = new ArrayList<>();
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("维修师傅效率统计");
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("校区");
        headerRow.createCell(2).setCellValue("姓名");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("好评数");
        headerRow.createCell(5).setCellValue("超时率");
        headerRow.createCell(6).setCellValue("平均响应时长(分)");
        headerRow.createCell(7).setCellValue("平均维修时长(分)");
        headerRow.createCell(8).setCellValue("耗材总费用(元)");
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving = new LambdaQueryWrapper<>();
        // The time filter applies only when startTime is not empty; otherwise finished receivings
        // from every period are counted.
        wrapperReceiving.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        wrapperReceiving.isNotNull(RepairReceiving::getFinishTime);
        List<RepairReceiving> repairReceivingList = repairReceivingService.list(wrapperReceiving);
        // Only page 1 with 100 users is read, so users past the first 100 that match schoolId and
        // keyWord never appear in the export.
        PageUtils<RepairUser> userPages = repairUserService.queryUserPage(1, 100, schoolId, keyWord);
        // When no user matches, the branch is skipped and the workbook is still downloaded with
        // only the header row.
        if (ObjectUtils.isNotEmpty(userPages) && userPages.getList().size() > 0) {
            List<Integer> userList = new ArrayList<>();
            List<Integer> recordList = new ArrayList<>();
            //维修员工id  这个维修员做了的工单id
            HashMap<Integer, List<Integer>> receivingCountMap = new HashMap<>();
            //维修员工id  这个维修员维修超时次数
            Map<Integer, Integer> maintainTimeOutMap = new HashMap<>();
            //维修员工id，总维修时间
            Map<Integer, Long> maintainMap = new HashMap<>();
            for (RepairReceiving repairReceiving : repairReceivingList) {
                Date finishTime = repairReceiving.getFinishTime();
                //遇到没有完成时间的记录时停止统计
                if (ObjectUtils.isEmpty(finishTime)) break;
                Integer userId = repairReceiving.getUserId();
                userList.add(userId);
                Integer recordId = repairReceiving.getRecordId();
                recordList.add(recordId);

                if (receivingCountMap.containsKey(userId)) {
                    List<Integer> list = receivingCountMap.get(userId);
                    list.add(recordId);
                    receivingCountMap.put(userId, list);
                } else {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(recordId);
                    receivingCountMap.put(userId, list);
                }

                //接单时间加上考核时长，得到超时的毫秒值
                long receivingTime = repairReceiving.getReceivingTime().getTime();
                // Minutes are turned into milliseconds in int arithmetic, e.g. 30 minutes gives
                // 1,800,000. Values above 35,791 minutes go past the int range, and a null assess
                // time throws on unboxing.
                Integer maintenanceAssessTime = repairReceiving.getMaintenanceAssessTime() * 1000 * 60;
                long time = receivingTime + maintenanceAssessTime;
                //完成时间的毫秒值
                long finishTimeTime = finishTime.getTime();
                // Strictly greater, so an order finished exactly at the deadline is not counted as
                // a timeout.
                if (finishTimeTime > time) {
                    if (maintainTimeOutMap.containsKey(userId)) {
                        Integer count = maintainTimeOutMap.get(userId);
                        count = count + 1;
                        maintainTimeOutMap.put(userId, count);
                    } else {
                        maintainTimeOutMap.put(userId, 1);
                    }
                }

                //工单维修时长  毫秒值大小
                long maintainTime = finishTimeTime - receivingTime;
                //把毫秒值转为分钟
                maintainTime = (maintainTime / 1000) / 60;
                //计算总维修时间
                if (maintainMap.containsKey(userId)) {
                    Long maintainTotalTime = maintainMap.get(userId);
                    // Each order is cut to whole minutes before it is added, so orders of 90 s and
                    // 150 s sum to 1 + 2 = 3 minutes, not 4.
                    maintainTotalTime = maintainTotalTime + maintainTime;
                    maintainMap.put(userId, maintainTotalTime);
                } else {
                    maintainMap.put(userId, maintainTime);
                }
            }

            HashMap<Integer, List<Integer>> sendCountMap = new HashMap<>();
            //计算 派单超时次数
            Map<Integer, Integer> sendTimeOutMap = new HashMap<>();
            //派单用户id 总接单分钟数
            Map<Integer, Long> sendMap = new HashMap<>();
            // recordList holds the records received by every worker in the window, not only the
            // users on this page, so dispatches to anyone for those records are loaded.
            LambdaQueryWrapper<RepairDispatchRecord> rdrsWrapper = new LambdaQueryWrapper<>();
            //这一批维修人员接过的单
            rdrsWrapper.in(RepairDispatchRecord::getRecordId, recordList)
                    .isNotNull(RepairDispatchRecord::getReceivingTime);
            List<RepairDispatchRecord> repairDispatchRecords = repairDispatchRecordService.list(rdrsWrapper);
            for (RepairDispatchRecord repairDispatchRecord : repairDispatchRecords) {
                long sendTime = repairDispatchRecord.getAssignedTime().getTime();
                //过期时间 = assessTime 分钟
                Integer acceptanceAssessTime = repairDispatchRecord.getAcceptanceAssessTime() * 1000 * 60;
                // Same int conversion as the maintenance deadline, so the same range limit applies
                // to the acceptance assess time.
                long time = sendTime + acceptanceAssessTime;
                long receivingTime = repairDispatchRecord.getReceivingTime().getTime();
                Integer usersId = repairDispatchRecord.getUsersId();
                Integer recordId = repairDispatchRecord.getRecordId();
                if (sendCountMap.containsKey(usersId)) {
                    List<Integer> integers = sendCountMap.get(usersId);
                    integers.add(recordId);
                    sendCountMap.put(usersId, integers);
                } else {
                    ArrayList<Integer> integers = new ArrayList<>();
                    integers.add(recordId);
                    sendCountMap.put(usersId, integers);
                }
                //receivingTime 是否超过了 time
                if (receivingTime > time) {
                    if (sendTimeOutMap.containsKey(usersId)) {
                        Integer count = sendTimeOutMap.get(usersId);
                        count = count + 1;
                        sendTimeOutMap.put(usersId, count);
                    } else {
                        sendTimeOutMap.put(usersId, 1);
                    }
                }
                //这个维修师傅的接单时间是多久
                Long orderReceivingTime = receivingTime - sendTime;
                // Response time is cut to whole minutes per dispatch before it is summed.
                orderReceivingTime = (orderReceivingTime / 1000) / 60;
                if (sendMap.containsKey(usersId)) {
                    Long sendTotalTime = sendMap.get(usersId);
                    sendTotalTime = sendTotalTime + orderReceivingTime;
                    sendMap.put(usersId, sendTotalTime);
                } else {
                    sendMap.put(usersId, orderReceivingTime);
                }
            }
            // All schools are loaded once per export so that each user's school name is looked up
            // in memory rather than queried per user.
            Wrapper<RepairSchool> schoolWrapper = new LambdaQueryWrapper();
            List<RepairSchool> schoolList = repairSchoolService.list(schoolWrapper);
            userPages.getList().forEach(repairUser -> {
                MaintenanceWorkerVo maintenanceWorkerVo = new MaintenanceWorkerVo();
                maintenanceWorkerVo.setName(repairUser.getUserName());
                Integer school = repairUser.getSchoolId();
                for (RepairSchool repairSchool : schoolList) {
                    Integer id = repairSchool.getId();
                    // The loop does not stop at the first match. A user whose school id is null
                    // gets no school name.
                    if (id.equals(school)) {
                        maintenanceWorkerVo.setSchoolName(repairSchool.getName());
                    }
                }
                Integer id = repairUser.getId();
                List<Integer> recordsList = receivingCountMap.get(id);
                // A user with no finished receiving in the window gets 0 orders, and every later
                // average for that user falls back to zero or null.
                int size = recordsList != null ? recordsList.size() : 0;
                BigDecimal b = new BigDecimal(size);
                maintenanceWorkerVo.setWorkOrderTotal(size);
                // The timeout rate is set only when the user has at least one maintenance timeout.
                // Dispatch timeouts on their own leave the rate null. When both kinds exist, the
                // rate is (maintenance + dispatch timeouts) / (receivings + dispatches). Example:
                // 2 of 8 plus 1 of 4 gives 3/12 = 0.25, shown as "25.00%".
                if (maintainTimeOutMap.containsKey(id)) {
                    Integer integer = maintainTimeOutMap.get(id);
                    BigDecimal a = new BigDecimal(integer);
                    BigDecimal c = b;
                    if (sendTimeOutMap.containsKey(id)) {
                        Integer integer1 = sendTimeOutMap.get(id);
                        BigDecimal bigDecimal = new BigDecimal(integer1);
                        a = a.add(bigDecimal);
                        List<Integer> integers1 = sendCountMap.get(id);
                        c = c.add(new BigDecimal(integers1.size()));
                    }
                    // The divisor is at least 1 here because a maintenance timeout implies at
                    // least one receiving. The rounding to 2 places happens before the ×100, so
                    // 1/3 shows as "33.00%".
                    BigDecimal bigDecimal = a.divide(c, 2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal multiply = bigDecimal.multiply(new BigDecimal(100));
                    maintenanceWorkerVo.setTimeOut(multiply + "%");
                }
                Long aLong = maintainMap.get(id) == null ? 0L : maintainMap.get(id);
                BigDecimal bigDecimal = new BigDecimal(aLong);
                // The zero check keeps a user with no orders from dividing by zero. Example: 95
                // minutes over 2 orders gives 47.50.
                BigDecimal maintain = (b.compareTo(BigDecimal.ZERO) == 0) ? BigDecimal.ZERO : bigDecimal.divide(b, 2, BigDecimal.ROUND_HALF_UP);
                maintenanceWorkerVo.setMaintain(maintain);

                // The average response minutes is the total over the number of dispatch records. A
                // user with no dispatch record keeps a null value, which the sheet writes as 0.
                if (sendMap.containsKey(id)) {
                    Long aLong1 = sendMap.get(id);
                    BigDecimal bigDecimal1 = new BigDecimal(aLong1);
                    List<Integer> integers1 = sendCountMap.get(id);
                    if (integers1.size() <= 0) {
                        maintenanceWorkerVo.setAnswer(null);
                    } else {
                        BigDecimal bigDecimal2 = new BigDecimal(integers1.size());
                        BigDecimal send = bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP);
                        maintenanceWorkerVo.setAnswer(send);
                    }
                }
                //计算总耗材价格
                //这一批工单的id
                LambdaQueryWrapper<RepairRecord> recordWrapper = new LambdaQueryWrapper<>();
                // The condition is built even when recordsList is null, but the query on the next
                // line runs only for a non-empty list. The same holds for the evaluation query.
                recordWrapper.in(RepairRecord::getId, recordsList);
                List<RepairRecord> list1 = (recordsList != null && recordsList.size() > 0) ? repairRecordService.list(recordWrapper) : new ArrayList<>();
                BigDecimal totalPrice = new BigDecimal(0);
                for (RepairRecord repairRecord : list1) {
                    BigDecimal price = repairRecord.getPrice();
                    if (ObjectUtils.isNotEmpty(price)) {
                        totalPrice = totalPrice.add(price);
                    }
                }
                maintenanceWorkerVo.setTotalPrice(totalPrice);

                //计算好评数
                LambdaQueryWrapper<RepairEvaluate> evaluateWrapper = new LambdaQueryWrapper<>();
                evaluateWrapper.in(RepairEvaluate::getRecordId, recordsList);
                List<RepairEvaluate> repairEvaluates = (recordsList != null && recordsList.size() > 0) ? repairEvaluateService.list(evaluateWrapper) : new ArrayList<>();
                if (ObjectUtils.isEmpty(repairEvaluates)) {
                    if (repairEvaluates.size() <= 0) maintenanceWorkerVo.setDegreePraise(0);
                } else {
                    int count = 0;
                    for (RepairEvaluate repairEvaluate : repairEvaluates) {
                        Integer star = repairEvaluate.getStar();
                        // Only ratings above 3 count as good reviews. A null star throws on
                        // unboxing.
                        if (star > 3) count++;
                    }
                    maintenanceWorkerVo.setDegreePraise(count);
                }
                vos.add(maintenanceWorkerVo);
            });
            // Data rows start under the header, so the serial number i + 1 matches the sheet row.
            for (int i = 0; i < vos.size(); i++) {
                MaintenanceWorkerVo vo = vos.get(i);
                Row dataRow = sheet.createRow(i + 1);
                dataRow.createCell(0).setCellValue(i + 1);
                dataRow.createCell(1).setCellValue(vo.getSchoolName());
                dataRow.createCell(2).setCellValue(vo.getName());
                dataRow.createCell(3).setCellValue(vo.getWorkOrderTotal());
                dataRow.createCell(4).setCellValue(vo.getDegreePraise());
                dataRow.createCell(5).setCellValue(vo.getTimeOut());
                BigDecimal answer = vo.getAnswer();
                if (ObjectUtils.isEmpty(answer)) answer = new BigDecimal(0);
                // Numeric values are written as text cells, and null values show as 0.
                dataRow.createCell(6).setCellValue(answer.toString());
                BigDecimal maintain = vo.getMaintain();
                if (ObjectUtils.isEmpty(maintain)) maintain = new BigDecimal(0);
                dataRow.createCell(7).setCellValue(maintain.toString());
                BigDecimal totalPrice = vo.getTotalPrice();
                if (ObjectUtils.isEmpty(totalPrice)) totalPrice = new BigDecimal(0);
                dataRow.createCell(8).setCellValue(totalPrice.toString());
            }
        }
        // Runs in every case, so the caller always receives a file even when there are no data
        // rows.
        ExcelUtils.excelDownload(workbook, "维修师傅.xlsx", response);
    }
    /**
     * 报修分析
     * @param state  统计时间范围，取值同 DateUtils.startTime
     */
    @Override
    public CommonResult repairAnalysis(int state) {
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        RepairAnalysisVo vo = repairRecordService.repairAnalysis(startTime,endTime);
        Integer timeOutCount = repairRecordService.queryTimeOut(startTime, endTime);
        // The timeout count comes from a separate query over the same window and overrides
        // whatever the analysis query put there.
        vo.setTimeOutCount(timeOutCount);
        return CommonResult.ok(vo);
    }

    /**
     * 报修走势
     * 1， 年度趋势图
     * 2，月度趋势图
     * 3, 一周趋势
     * 4, 一天的趋势
     *
     * @param state 1,2,3,4
     */
    @Override
    public CommonResult repairTrend(int state) {
        // Must match the format returned by DateUtils, or parse throws DateTimeParseException.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        String startTime = DateUtils.trendStartTime(state);
        LocalDateTime sTime = LocalDateTime.parse(startTime, dateTimeFormatter);
        // The month the current period starts in. In the monthly view it stops day slots from
        // spilling into the next month.
        int monthValue = sTime.getMonthValue();

        String doubleStartTime = DateUtils.trendComparisonStartTime(state);
        LocalDateTime dsTime = LocalDateTime.parse(doubleStartTime, dateTimeFormatter);

        ArrayList<RepairTrendVo> vos = new ArrayList<>();

        //年度趋势图
        if (state == 1) {
            // Always 12 slots. Months after the current one carry only the comparison count and
            // name.
            for (int i = 1; i <= 12; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                int monthValue1 = now.getMonthValue();
                //当前月之后的月份不统计
                if (i <= monthValue1) {
                    LocalDateTime dateTime = sTime.plusMonths(i - 1);
                    LocalDateTime endTime = sTime.plusMonths(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    // BETWEEN includes both ends, so a report exactly on a boundary instant is
                    // counted in two adjacent buckets. This applies to every bucket below.
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(dateTime.getMonthValue() + "月");
                }
                LocalDateTime dDateTime = dsTime.plusMonths(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusMonths(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(dDateTime.getMonthValue() + "月");
                vos.add(repairTrendVo);
            }
            //月度趋势
        } else if (state == 2) {
            // Always 31 slots. Days past today, or days that roll into the next month, get no
            // current count.
            for (int i = 1; i <= 31; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                int dayOfMonth = now.getDayOfMonth();
                LocalDateTime dateTime = sTime.plusDays(i - 1);
                LocalDateTime endTime = sTime.plusDays(i);

                LocalDateTime dDateTime = dsTime.plusDays(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusDays(i);
                int value = dateTime.getMonthValue();
                int value2 = dDateTime.getMonthValue();
                //只统计本月内、截至今天的日期
                if (value == monthValue && i<=dayOfMonth) {
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);

                    //拼接上月份
                    repairTrendVo.setTrendName(value + "月" + dateTime.getDayOfMonth() + "号");
                }
                // A comparison day is counted only while its month differs from the current
                // period's start month. Comparison days that fall into that month stay empty.
                if (value2 != monthValue) {
                    LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                    dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                    int dCount = repairRecordService.count(dWrapper);
                    repairTrendVo.setTrendComparisonCount(dCount);
                    repairTrendVo.setTrendComparisonName(value2 + "月" + dDateTime.getDayOfMonth() + "号");
                }
                vos.add(repairTrendVo);
            }
            //周度趋势
        } else if (state == 3) {
            for (int i = 1; i <= 7; i++) {
                // ISO day of week runs from Monday = 1 to Sunday = 7, so day slots after today get
                // only comparison values.
                int value = now.getDayOfWeek().getValue();
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                if (i <= value) {
                    LocalDateTime dateTime = sTime.plusDays(i - 1);
                    LocalDateTime endTime = sTime.plusDays(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(DateUtils.weekName(dateTime.getDayOfWeek().getValue()));
                }
                LocalDateTime dDateTime = dsTime.plusDays(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusDays(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(DateUtils.weekName(dDateTime.getDayOfWeek().getValue()));
                vos.add(repairTrendVo);
            }
            //小时趋势
        } else if (state == 4) {
            for (int i = 1; i <= 24; i++) {
                RepairTrendVo repairTrendVo = new RepairTrendVo();
                int hour = now.getHour();
                //只统计到当前小时为止
                if (i <= hour) {
                    LocalDateTime dateTime = sTime.plusHours(i - 1);
                    LocalDateTime endTime = sTime.plusHours(i);
                    LambdaQueryWrapper<RepairRecord> wrapper = new LambdaQueryWrapper<>();
                    wrapper.between(RepairRecord::getReportTime, dateTime, endTime);
                    int count = repairRecordService.count(wrapper);
                    repairTrendVo.setTrendCount(count);
                    repairTrendVo.setTrendName(dateTime.getHour() + "点");
                }
                LocalDateTime dDateTime = dsTime.plusHours(i - 1);
                LocalDateTime doubleEndTime = dsTime.plusHours(i);
                LambdaQueryWrapper<RepairRecord> dWrapper = new LambdaQueryWrapper<>();
                dWrapper.between(RepairRecord::getReportTime, dDateTime, doubleEndTime);
                int dCount = repairRecordService.count(dWrapper);
                repairTrendVo.setTrendComparisonCount(dCount);
                repairTrendVo.setTrendComparisonName(dDateTime.getHour() + "点");
                vos.add(repairTrendVo);
            }
        }
        return CommonResult.ok(vos);
    }
    /**
     * 报修总结
     */
    @Override
    public CommonResult repairSummarizing() {
        List<RepairSummarizingVo> vos = new ArrayList<>();
        // The index is passed straight to DateUtils.startTime, so the labels below must stay in
        // the same order as those states: 0 all, 1 year, 2 month, 3 week, 4 today.
        for (int i = 0; i < 5; i++) {
            String startTime = DateUtils.startTime(i);
            String endTime = DateUtils.endTime();
            RepairSummarizingVo vo = repairRecordService.repairSummarizing(startTime,endTime);
            if (i == 0) {
                vo.setDateName("全部");
            } else if (i == 1) {
                vo.setDateName("本年");
            } else if (i == 2) {
                vo.setDateName("本月");
            } else if (i == 3) {
                vo.setDateName("本周");
            } else {
                vo.setDateName("今天");
            }
            vos.add(vo);
        }
        return CommonResult.ok(vos);
    }

    /**
     * 总数据
     */
    @Override
    public CommonResult repairTotalData() {
        RepairTotalDataVo vo = repairRecordService.repairTotalData();
        return CommonResult.ok(vo);
    }
}
