package com.zalrinix.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalrinix.api.RepairRecordControllerAPI;
import com.zalrinix.common.utils.DateUtils;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairReceiving;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairSchool;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.MaintenanceGoodsVo;
import com.zalrinix.model.vo.MaintenanceWorkerVo;
import com.zalrinix.model.vo.RepairAreaVo;
import com.zalrinix.model.vo.RepairCampusRecordVo;
import com.zalrinix.model.vo.RepairCampusVo;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairReceivingService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairSchoolService;
import com.zalrinix.services.RepairUserService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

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
     * 报修校区统计
     *
     * @param state 日期分区
     * @return
     */
    @Override
    public CommonResult repairCampus(int state) {
        // The result always has exactly these two campuses in this order. Rows carrying any other
        // school id never appear.
        List<RepairCampusVo> result = new ArrayList<>();
        RepairCampusVo HJH = new RepairCampusVo();
        HJH.setId(eSchool.HJH.getValue());
        HJH.setSchoolName(eSchool.stringOf(eSchool.HJH.getValue()));
        result.add(HJH);
        RepairCampusVo MXH = new RepairCampusVo();
        MXH.setId(eSchool.MXH.getValue());
        MXH.setSchoolName(eSchool.stringOf(eSchool.MXH.getValue()));
        result.add(MXH);
        //查询list
        List<RepairCampusRecordVo> campusVoList = new ArrayList<>();
        // State 0 means all-time totals with no time range. Any other state is turned into a start
        // time by DateUtils.
        if (state == 0) {
            //查询所有累计数据
            campusVoList = repairRecordService.repairCampusTotal();
        } else {
            //获取需要查询的时间段
            String startTime = DateUtils.startTime(state);
            String endTime = DateUtils.endTime();
            // An empty start time means the state has no matching range, and the request is
            // rejected.
            if (ObjectUtils.isEmpty(startTime)) {
                return CommonResult.fail("参数有误");
            }
            campusVoList = repairRecordService.repairCampus(startTime, endTime);
        }
        //循环统计数据
        for (RepairCampusVo r : result) {
            //campusVoList对象为null,设为0,0,0.0
            if (campusVoList == null) {
                r.setOrdersCompensation(0);
                r.setOrdersGratis(0);
                r.setTotalPrice(BigDecimal.ZERO);
            }
            //list为不为null,则进行筛选
            List<RepairCampusRecordVo> ownDatas = campusVoList.stream().filter(e -> e.getSchoolId().equals(r.getId())).collect(Collectors.toList());
            // ordersTotal counts rows, so repeated ids are counted more than once.
            r.setOrdersTotal(ownDatas == null ? 0 : ownDatas.size());
            //如果ownDatas为null
            if (ownDatas == null) {
                r.setOrdersCompensation(0);
                r.setOrdersGratis(0);
                r.setTotalPrice(BigDecimal.ZERO);
                continue;
            }
            //如果ownDatas不为null
            List<RepairCampusRecordVo> paidDatas = ownDatas.stream()
                    .filter(e -> e.getPrice() != null && e.getPrice().compareTo(BigDecimal.ZERO) == 1).collect(Collectors.toList());//有偿数
            r.setOrdersCompensation(paidDatas == null ? 0 : paidDatas.size());
            // Free orders are total rows minus paid rows, so ordersTotal always equals paid plus
            // free.
            r.setOrdersGratis(ownDatas.size() - paidDatas.size());
            //状态不等于2的有偿维修总价格
            BigDecimal totalNoTwo = paidDatas.stream().filter(e -> e.getMaintenanceState() != 2).map(RepairCampusRecordVo::getPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
            //等于2的集合Id去重
            List<Integer> withTwo = paidDatas.stream().filter(e -> e.getMaintenanceState() == 2).map(RepairCampusRecordVo::getId).distinct().collect(Collectors.toList());
            //循环withTwo,找到id相同的price,加入到totalNoTwo中
            for (Integer w : withTwo) {
                // The price is taken from the first paid row with that id.
                Optional<RepairCampusRecordVo> one = paidDatas.stream().filter(e -> e.getId().equals(w)).findFirst();
                if (one != null && one.isPresent()) {
                    totalNoTwo = totalNoTwo.add(one.get().getPrice());
                }
            }
            r.setTotalPrice(totalNoTwo);
        }
        return CommonResult.ok(result);
    }

    /**
     * 报修区域统计
     *
     * @param state       时间查询标识
     * @param currentPage 当前页
     * @param pageCount   显示多少条
     */
    @Override
    public CommonResult repairArea(int state, int currentPage, int pageCount) throws Exception {
        //查询所有参数
        if (state == 0) {
            // State 0 returns paged all-time data without computing a time range.
            IPage<RepairAreaVo> repairAreaTotal = repairRecordService.repairAreaTotal(currentPage, pageCount);
            return CommonResult.ok(repairAreaTotal);
        }
        //获取查询时间参数
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        //判断时间是否有误
        if (ObjectUtils.isEmpty(startTime)) {
            return CommonResult.fail("参数有误");
        }
        IPage<RepairAreaVo> repairAreaTotal = repairRecordService.repairArea(startTime, endTime, currentPage, pageCount);
        return CommonResult.ok(repairAreaTotal);
    }

    /**
     * 导出报修区域统计
     *
     * @param response
     * @param state    时间参数
     */
    @Override
    public void repairAreaExport(HttpServletResponse response, int state) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        // The export applies no check to the state, so the start time is passed to the query as
        // DateUtils returns it.
        String endTime = DateUtils.endTime();
        //查询数据
        List<RepairAreaVo> vos = repairRecordService.repairAreaExport(startTime, endTime);
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("报修区域统计");
        //创建标题行
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("学校名称");
        headerRow.createCell(2).setCellValue("报修区域");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("有偿");
        headerRow.createCell(5).setCellValue("无偿");
        headerRow.createCell(6).setCellValue("耗材总费用");
        //填充数据
        for (int i = 0; i < vos.size(); i++) {
            RepairAreaVo vo = vos.get(i);
            Row dataRow1 = sheet.createRow(i + 1);
            // The sequence number column holds the view object's id, not the row index.
            dataRow1.createCell(0).setCellValue(vo.getId());
            dataRow1.createCell(1).setCellValue(vo.getSchoolName());
            String areaName = vo.getAreaName();
            // The first five characters of the area name are dropped, so every area name must have
            // at least five characters.
            areaName = areaName.substring(5);
            dataRow1.createCell(2).setCellValue(areaName);
            dataRow1.createCell(3).setCellValue(vo.getOrdersTotal());
            dataRow1.createCell(4).setCellValue(vo.getOrdersCompensation());
            dataRow1.createCell(5).setCellValue(vo.getOrdersGratis());
            BigDecimal totalPrice = vo.getTotalPrice();
            // A missing total price is written as 0.
            if (ObjectUtils.isEmpty(totalPrice)) {
                totalPrice = new BigDecimal(0);
            }
            // The price is written as text via toString, not as a numeric cell.
            dataRow1.createCell(6).setCellValue(totalPrice.toString());
        }
        //导出excel
        ExcelUtils.excelDownload(workbook, "报修区域.xlsx", response);
    }

    /**
     * 维修物品统计
     *
     * @param state       时间
     * @param currentPage 当前页
     * @param pageCount   显示多少条
     * @return
     */
    @Override
    public CommonResult maintenanceGoods(int state, int currentPage, int pageCount) {
        //查询所有参数
        if (state == 0) {
            IPage<MaintenanceGoodsVo> maintenanceGoodsVoList = repairRecordService.maintenanceGoodsTotal(currentPage, pageCount);
            return CommonResult.ok(maintenanceGoodsVoList);
        }
        //获取查询时间参数
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        // An empty start time means the state has no matching range.
        if (ObjectUtils.isEmpty(startTime)) {
            return CommonResult.fail("参数有误");
        }
        IPage<MaintenanceGoodsVo> maintenanceGoodsVoList = repairRecordService.maintenanceGoods(startTime, endTime, currentPage, pageCount);
        return CommonResult.ok(maintenanceGoodsVoList);
    }

    /**
     * 导出维修物品统计
     *
     * @param response
     * @param state    时间节点
     */
    @Override
    public void maintenanceGoodsExport(HttpServletResponse response, int state) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        //查询数据
        List<MaintenanceGoodsVo> vos = repairRecordService.maintenanceGoodsExport(startTime, endTime);
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("维修物品统计");
        //创建标题行
        Row headerRow = sheet.createRow(0);
        headerRow.createCell(0).setCellValue("序号");
        headerRow.createCell(1).setCellValue("名称");
        headerRow.createCell(2).setCellValue("校区");
        headerRow.createCell(3).setCellValue("工单总数");
        headerRow.createCell(4).setCellValue("有偿");
        headerRow.createCell(5).setCellValue("无偿");
        headerRow.createCell(6).setCellValue("耗材总费用");
        //填充数据
        for (int i = 0; i < vos.size(); i++) {
            MaintenanceGoodsVo vo = vos.get(i);
            Row dataRow1 = sheet.createRow(i + 1);
            dataRow1.createCell(0).setCellValue(vo.getId());
            dataRow1.createCell(1).setCellValue(vo.getArticleName());
            dataRow1.createCell(2).setCellValue(vo.getSchoolName());
            dataRow1.createCell(3).setCellValue(vo.getOrdersTotal());
            dataRow1.createCell(4).setCellValue(vo.getOrdersCompensation());
            dataRow1.createCell(5).setCellValue(vo.getOrdersGratis());
            BigDecimal totalPrice = vo.getTotalPrice();
            // A missing total price is written as 0.
            if (ObjectUtils.isEmpty(totalPrice)) {
                totalPrice = new BigDecimal(0);
            }
            // The price is written as text via toString, not as a numeric cell.
            dataRow1.createCell(6).setCellValue(totalPrice.toString());
        }
        //导出excel
        ExcelUtils.excelDownload(workbook, "维修物品.xlsx", response);
    }

    /**
     * 维修人员统计
     *
     * @return
     */
    @Override
    public CommonResult maintenanceWorker(int state, int currentPage, int pageCount, Integer schoolId, String keyWord) {
        //获取时间
        String startTime = DateUtils.startTime(state);
        String endTime = DateUtils.endTime();
        //获取用户列表(是一个分页对象)
        PageUtils<RepairUser> userPages = repairUserService.queryUserPage(currentPage, pageCount, schoolId, keyWord);
        // An empty user page is returned as is, with no statistics computed.
        if (userPages.getList() == null || userPages.getList().size() <= 0) {
            return CommonResult.ok(userPages);
        }
        //查询已完成的接单记录 --> 根据用户Id进行Group By
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving = new LambdaQueryWrapper<>();
        // The time range is applied only when startTime is non-empty. An empty start means no time
        // filter here, unlike the other endpoints, which return an error instead.
        wrapperReceiving.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        // Only finished receivings are counted. Unfinished ones have no finish time to measure
        // against.
        wrapperReceiving.isNotNull(RepairReceiving::getFinishTime);
        wrapperReceiving.groupBy(RepairReceiving::getUserId);
        IPage<RepairReceiving> repairReceivingListPage = repairReceivingService.page(new Page<>(currentPage, pageCount), wrapperReceiving);
        IPage<MaintenanceWorkerVo> page = new Page<>();
        repairReceivingListPage.getRecords();
        //收集当前页用户的userId集合
        ArrayList<Integer> usersList = new ArrayList<>();
        for (RepairUser user : userPages.getList()) {
            Integer userId = user.getId();
            usersList.add(userId);
        }
        //根据这些用户查询所有已完成的接单记录
        LambdaQueryWrapper<RepairReceiving> wrapperReceiving2 = new LambdaQueryWrapper<>();
        wrapperReceiving2.between(ObjectUtils.isNotEmpty(startTime), RepairReceiving::getReceivingTime, startTime, endTime);
        // Receiving records are limited to the users on the current page, so every statistic lines
        // up with userPages.
        wrapperReceiving2.isNotNull(RepairReceiving::getFinishTime).in(RepairReceiving::getUserId, usersList);
        List<RepairReceiving> repairReceivingList = repairReceivingService.list(wrapperReceiving2);
        //准备数据
        ArrayList<Integer> userList = new ArrayList<>();//接单记录用户Id
        ArrayList<Integer> recordList = new ArrayList<>();//接单记录工单Id
        // These maps are keyed by user id and hold running totals across all of that user's
        // finished receivings.
        HashMap<Integer, List<Integer>> receivingCountMap = new HashMap<>();//用户Id和工单Id的Map,用于记录接单数
        Map<Integer, Integer> maintainTimeOutMap = new HashMap<>();//维修超时数
        Map<Integer, Long> maintainMap = new HashMap<>();//维修总时长
        for (RepairReceiving repairReceiving : repairReceivingList) {
            Date finishTime = repairReceiving.getFinishTime();
            if (ObjectUtils.isEmpty(finishTime)) {
                break;
            }
            //接单用户Id
            Integer userId = repairReceiving.getUserId();
            userList.add(userId);
            //工单Id
            Integer recordId = repairReceiving.getRecordId();
            recordList.add(recordId);
            //接单用户和工单Map集合
            if (receivingCountMap.containsKey(userId)) {
                List<Integer> list = receivingCountMap.get(userId);
                list.add(recordId);
                receivingCountMap.put(userId, list);
            } else {
                ArrayList<Integer> list = new ArrayList<>();
                list.add(recordId);
                receivingCountMap.put(userId, list);
            }
            //计算是否超时:接单时间加上维修考核时长(分钟),与完成时间比较
            long receivingTime = repairReceiving.getReceivingTime().getTime();
            // The assess time is in minutes and is converted to milliseconds in int arithmetic.
            // For example, 30 minutes becomes 1,800,000 ms. Values must stay below 35,791 minutes
            // for the product to fit in an int.
            Integer maintenanceAssessTime = repairReceiving.getMaintenanceAssessTime() * 1000 * 60;
            long time = receivingTime + maintenanceAssessTime;
            //完成时间
            long finishTimeTime = finishTime.getTime();
            //如果finishTime大于time,超时,将记录加入Map<用户Id,超时数> map
            if (finishTimeTime > time) {
                if (maintainTimeOutMap.containsKey(userId)) {
                    Integer count = maintainTimeOutMap.get(userId);
                    count = count + 1;
                    maintainTimeOutMap.put(userId, count);
                } else {
                    maintainTimeOutMap.put(userId, 1);
                }
            }
            //平均维修map,finishTimeTime-receivingTimeTime,将毫秒转换成分钟,加入map
            long maintainTime = finishTimeTime - receivingTime;
            // Integer division truncates to whole minutes. For example, 150,000 ms becomes 2, not
            // 2.5.
            maintainTime = maintainTime / 1000L / 60L;
            if (maintainMap.containsKey(userId)) {
                Long maintainTotalTime = maintainMap.get(userId);
                maintainTotalTime = maintainTotalTime + maintainTime;
                maintainMap.put(userId, maintainTotalTime);
            } else {
                maintainMap.put(userId, maintainTime);
            }
        }
        //发送到接单数map
        HashMap<Integer, List<Integer>> sendCountMap = new HashMap<>();//用户Id对应的工单Id列表
        //超时map
        Map<Integer, Integer> sendTimeOutMap = new HashMap<>();
        //平均接单map
        Map<Integer, Long> sendMap = new HashMap<>();
        //查询派单表中recordList中已接单的记录
        LambdaQueryWrapper<RepairDispatchRecord> rdrsWrapper = new LambdaQueryWrapper<>();
        // Only dispatch rows that have already been received are counted.
        rdrsWrapper.in(RepairDispatchRecord::getRecordId, recordList).isNotNull(RepairDispatchRecord::getReceivingTime);
        // The dispatch query runs only when there are record ids; otherwise an empty list is used.
        List<RepairDispatchRecord> repairDispatchRecords = recordList.size() > 0 ? repairDispatchRecordService.list(rdrsWrapper) : new ArrayList<>();
        for (RepairDispatchRecord repairDispatchRecord : repairDispatchRecords) {
            //分别获取派单时间和接单时间,过滤出超时订单
            //方案:派单时间加上接单考核时长(分钟),比较接单时间是否大于它,如果大于,则接单超时
            long sendTime = repairDispatchRecord.getAssignedTime().getTime();
            // The dispatch time plus the acceptance assess time is the acceptance deadline.
            // Receiving strictly after it counts as a timeout, and the minutes are converted in
            // int just as in the repair loop.
            Integer acceptanceAssessTime = repairDispatchRecord.getAcceptanceAssessTime() * 1000 * 60;
            long time = sendTime + acceptanceAssessTime;
            long receivingTime = repairDispatchRecord.getReceivingTime().getTime();
            // Dispatch statistics are keyed by the dispatch record's own user id. They cover only
            // the records collected from the current page's users.
            Integer usersId = repairDispatchRecord.getUsersId();
            //记录Map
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
            //是否超时Map
            if (receivingTime > time) {
                if (sendTimeOutMap.containsKey(usersId)) {
                    Integer count = sendTimeOutMap.get(usersId);
                    count = count + 1;
                    sendTimeOutMap.put(usersId, count);
                } else {
                    sendTimeOutMap.put(usersId, 1);
                }
            }
            //平均接单
            Long orderReceivingTime = receivingTime - sendTime;
            orderReceivingTime = orderReceivingTime / 1000L / 60L;
            if (sendMap.containsKey(usersId)) {
                Long sendTotalTime = sendMap.get(usersId);
                sendTotalTime = sendTotalTime + orderReceivingTime;
                sendMap.put(usersId, sendTotalTime);
            } else {
                sendMap.put(usersId, orderReceivingTime);
            }
        }
        //查询学校列表
        Wrapper<RepairSchool> schoolWrapper = new LambdaQueryWrapper<>();
        // All schools are loaded once and reused for every user on the page.
        List<RepairSchool> schoolList = repairSchoolService.list(schoolWrapper);
        //封装数据
        ArrayList<MaintenanceWorkerVo> vos = new ArrayList<>();
        userPages.getList().forEach(repairUser -> {
            MaintenanceWorkerVo maintenanceWorkerVo = new MaintenanceWorkerVo();
            maintenanceWorkerVo.setName(repairUser.getUserName());
            Integer school = repairUser.getSchoolId();
            // School names are matched by a linear scan. When no school matches, the name stays
            // unset.
            for (RepairSchool repairSchool : schoolList) {
                Integer id = repairSchool.getId();
                if (id.equals(school)) {
                    maintenanceWorkerVo.setSchoolName(repairSchool.getName());
                }
            }
            //设置接单数量
            Integer id = repairUser.getId();
            List<Integer> recordsList = receivingCountMap.get(id);
            int size = recordsList != null ? recordsList.size() : 0;
            // The received-order count b is the denominator for both the timeout rate and the
            // average repair time.
            BigDecimal b = new BigDecimal(size);
            maintenanceWorkerVo.setWorkOrderTotal(size);
            //超时率
            if (maintainTimeOutMap.containsKey(id)) {
                Integer integer = maintainTimeOutMap.get(id);
                BigDecimal a = new BigDecimal(integer);
                BigDecimal c = b;
                List<Integer> integers = sendCountMap.get(id);
                BigDecimal bigDecimal1 = new BigDecimal(integers.size());
                c = c.add(bigDecimal1);
                //再与sendTimeOutMap中的接单超时数相加,与总数相除
                if (sendTimeOutMap.containsKey(id)) {
                    Integer integer1 = sendTimeOutMap.get(id);
                    BigDecimal bigDecimal = new BigDecimal(integer1);
                    a = a.add(bigDecimal);
                }
                BigDecimal bigDecimal = a.divide(c, 2, BigDecimal.ROUND_HALF_UP);
                BigDecimal multiply = bigDecimal.multiply(new BigDecimal(100));
                maintenanceWorkerVo.setTimeOut(multiply + "%");
            }
            //平均维修
            Long aLong = maintainMap.get(id) == null ? 0 : maintainMap.get(id);
            BigDecimal bigDecimal = new BigDecimal(aLong);
            // The average repair time is total repair minutes divided by received orders, rounded
            // half-up to 2 places. For example, 95 minutes over 4 orders gives 23.75. A user with
            // no orders gets 0 instead of a division by zero.
            BigDecimal maintain = b.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : bigDecimal.divide(b, 2, BigDecimal.ROUND_HALF_UP);
            maintenanceWorkerVo.setMaintain(maintain);
            //平均接单
            if (sendMap.containsKey(id)) {
                Long aLong1 = sendMap.get(id);
                BigDecimal bigDecimal1 = new BigDecimal(aLong1);
                List<Integer> integers = sendCountMap.get(id);
                if (integers.size() <= 0) {
                    maintenanceWorkerVo.setAnswer(null);
                } else {
                    BigDecimal bigDecimal2 = new BigDecimal(integers.size());
                    BigDecimal send = bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP);
                    maintenanceWorkerVo.setAnswer(send);
                }
            }
            //查询该用户的工单,统计费用
            LambdaQueryWrapper<RepairRecord> recordWrapper = new LambdaQueryWrapper<>();
            recordWrapper.in(RepairRecord::getId, recordsList);
            // The records query runs only when the user has received orders. Without any, the
            // total price stays 0.
            List<RepairRecord> list1 = recordsList != null && recordsList.size() > 0 ? repairRecordService.list(recordWrapper) : new ArrayList<>();
            //维修总费用
            BigDecimal totalPrice = new BigDecimal(0);
            for (RepairRecord repairRecord : list1) {
                BigDecimal price = repairRecord.getPrice();
                // Records with a null price add nothing to the total.
                if (ObjectUtils.isNotEmpty(price)) {
                    totalPrice = totalPrice.add(price);
                }
            }
            maintenanceWorkerVo.setTotalPrice(totalPrice);
            //好评度
            LambdaQueryWrapper<RepairEvaluate> evaluateWrapper = new LambdaQueryWrapper<>();
            evaluateWrapper.in(RepairEvaluate::getRecordId, recordsList);
            List<RepairEvaluate> repairEvaluates = recordsList != null && recordsList.size() > 0 ?
                    repairEvaluateService.list(evaluateWrapper) : new ArrayList<>();
            if (ObjectUtils.isEmpty(repairEvaluates) && repairEvaluates.size() <= 0) {
                // A user with no evaluations gets 0.
                maintenanceWorkerVo.setDegreePraise(0);
            } else {
                int count = 0;
                for (RepairEvaluate repairEvaluate : repairEvaluates) {
                    Integer star = repairEvaluate.getStar();
                    // Only stars above 3 count. The praise value is a count of such evaluations,
                    // not a ratio.
                    if (star > 3) ++count;
                }
                maintenanceWorkerVo.setDegreePraise(count);
            }
            vos.add(maintenanceWorkerVo);

        });
        // Pagination figures come from the user page, so page counts follow users, not receiving
        // records.
        page.setRecords(vos);
        page.setCurrent(userPages.getCurrPage());
        page.setSize(userPages.getPageSize());
        page.setPages(userPages.getTotalPage());
        page.setTotal(userPages.getTotalCount());
        return CommonResult.ok(page);
    }


}
