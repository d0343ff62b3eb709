/*
 * Runs four scheduled jobs over repair orders. A weekday-morning job assigns pending orders to
 * staff whose articles, buildings and shifts cover them. An hourly job writes five-star
 * evaluations for orders left unrated past a configured number of hours, and another hourly job
 * sends payment reminders for confirmed orders that used priced consumables. A nightly job asks
 * WeChat Pay for refund status and marks matching local refund records successful. Each job reads
 * its candidates through the services and builds rows in local lists before writing them in
 * batches; the three transactional jobs rethrow failures so the whole batch rolls back.
 */
package com.zalrinix.controller;

import com.zalrinix.common.utils.DelayedUtils;
import com.zalrinix.common.utils.HttpUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.common.utils.WxUtil;
import com.zalrinix.common.utils.XmlUtil;
import com.zalrinix.config.WxOpenidConfig;
import com.zalrinix.model.enumModel.eDispatchResult;
import com.zalrinix.model.enumModel.eDispatchType;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eRefundStatu;
import com.zalrinix.model.pojo.RepairConsumables;
import com.zalrinix.model.pojo.RepairDispatchRecord;
import com.zalrinix.model.pojo.RepairEvaluate;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairRefundRecord;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairSystemMessages;
import com.zalrinix.model.pojo.RepairSystemSetting;
import com.zalrinix.model.pojo.RepairTrackRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.vo.ArticleBuildVo;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.model.vo.RecordEvaluateVo;
import com.zalrinix.model.vo.pendingOrderVo;
import com.zalrinix.model.vo.repairRefundVo;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.services.RepairArticleBuildService;
import com.zalrinix.services.RepairConsumablesService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairEvaluateService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairRefundRecordService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairSystemMessagesService;
import com.zalrinix.services.RepairSystemSettingService;
import com.zalrinix.services.RepairTrackRecordService;
import com.zalrinix.services.RepairUserService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ScheduleController {
    /**
     * Used only by the reminder job to push notices, addressed by card number.
     */
    @Autowired
    private WeiXiaoUtil weiXiaoUtil;
    /**
     * Supplies the app id, merchant id and signing key that the refund query needs.
     */
    @Autowired
    private WxOpenidConfig wxOpenidConfig;
    /**
     * Endpoint that queryRefund posts its signed XML request to, read from the wxpay.refundquery
     * property.
     */
    @Value("${wxpay.refundquery}")
    private String refundqueryUrl;
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairRecordService repairRecordService;
    @Autowired
    private RepairEvaluateService repairEvaluateService;
    @Autowired
    private RepairTrackRecordService repairTrackRecordService;
    @Autowired
    private RepairArticleBuildService repairArticleBuildService;
    @Autowired
    private RepairRefundRecordService repairRefundRecordService;
    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;
    @Autowired
    private RepairSystemSettingService repairSystemSettingService;
    @Autowired
    private RepairSystemMessagesService repairSystemMessagesService;
    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;
    @Autowired
    private RepairConsumablesService repairConsumablesService;

    //自动派单,每天早上工作日7点执行
    @Async
    @Scheduled(cron = "0 0 7 ? * MON-FRI ")
    @Transactional(rollbackFor=Exception.class)
    public void autoDispatch() throws Exception {
        // Collects dispatch records, messages and track entries in three lists while scanning
        // every pending order, and inserts them only at the end, so a failure in any insert rolls
        // back all three inside the transaction.
        System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：自动派单进来执行了一次！");
        //查询待派单的维修单
        List<pendingOrderVo> records = repairRecordService.queryPendingOrder();
        if(records.size()>=0){
            Date nowDate = new Date();
            // dateHour filters shift settings by the current clock time, while dateNow is the
            // prefix that turns "HH:mm" shift times into full timestamps of today, e.g. end
            // "17:30" becomes dateNow + " 17:30:00".
            String dateHour = new SimpleDateFormat("HH:mm").format(nowDate);
            String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
            // Each returned user carries a shift id string, which may hold several comma-separated
            // ids as the contains checks below show, a current load count and a maximum response
            // time in minutes.
            List<AutoDispatchUserVo> users = repairUserService.autoDispatchUser(null, dateNow, null, null);
            // Joins every user's shift string and splits it again so the result is a flat list of
            // ids; users with "3,5" and "5" give the distinct list [3, 5].
            String shiftStr = StringUtils.join(users.stream().map(AutoDispatchUserVo::getShiftId).collect(Collectors.toList()),",");
            List<String> shifts = Arrays.asList(shiftStr.split(",")).stream().distinct().collect(Collectors.toList());
            // Only these settings are considered when matching a user's shifts below, so a shift
            // not returned here counts as no shift today.
            List<RepairShiftSettings> shiftDatas = repairShiftSettingsService.getRepairsShiftIdByHour(shifts, dateHour);
            List<ArticleBuildVo> articleBuilds = new ArrayList<>();
            // Coverage rows are fetched only when users exist; otherwise the list stays empty and
            // no user can match any order.
            if(users!=null&&users.size()>0){
            List<Integer> userIds = users.stream().map(AutoDispatchUserVo::getId).collect(Collectors.toList());
            articleBuilds = repairUserService.queryArticleBuilds(userIds);
            }
            List<RepairDispatchRecord> rdrs = new ArrayList<>();
            List<RepairSystemMessages> rsms = new ArrayList<>();
            List<RepairTrackRecord> rtrs = new ArrayList<>();
            // Each order gets at most one assignee: the break after building the records leaves
            // the user loop. An order with no qualifying user gets nothing this run.
            for(pendingOrderVo record:records){
                //用户匹配区域以及校区
                List<AutoDispatchUserVo> schoolUsers = new ArrayList<>();
                for(AutoDispatchUserVo user:users){
                    // Counts coverage rows of this user whose comma-separated article ids and
                    // build ids both contain the order's ids. Wrapping both sides in commas keeps
                    // the match exact: article 2 against "12,23" checks ",12,23," for ",2," and
                    // fails, while "2,12" matches.
                    long owner = articleBuilds!=null&&articleBuilds.size()>0?articleBuilds.stream()
                            .filter(e->e.getUserId().equals(user.getId())
                                    && ("," + e.getArticleId() + ",").contains("," +record.getArticleId()+",")
                                    && ("," + e.getBuildId() + ",").contains("," +record.getBuildId()+",")
                            ).count():0;
                    if(owner>0){
                        schoolUsers.add(user);
                    }
                }
                //用户按照当前负责数量排序
                schoolUsers.sort(Comparator.comparing(AutoDispatchUserVo::getRdrCount));
                for(AutoDispatchUserVo user:schoolUsers){
                    // Keeps only the returned shifts whose id appears in this user's
                    // comma-separated shift string, using the same comma wrapping for exact
                    // matches.
                    List<RepairShiftSettings> datas = shiftDatas.stream().filter(e -> ("," + user.getShiftId() + ",").contains("," + e.getId() + ",")).collect(Collectors.toList());
                    if(datas.size()<=0){
                        //该用户当天无工作班次，无需派单！
                        continue;
                    }
                    // Only a user left with 0 here gets an assignment; 1 means the user is passed
                    // over and the next user in load order is tried.
                    Integer isDuty = 0;
                    //根据用户最长响应时间 当前时间 获取位置并添加响应时间
                    int acceptanceAssessTime = user.getAcceptanceTime();
                    try {
                        // Looks at this user's shifts compared against the current time and takes
                        // the one with the earliest start; if that shift has the duty flag 1, the
                        // user is excluded.
                        if(shiftDatas.size()>0){
                            //拿到班次之后，通过用户班次计算今天需要工作时间
                            Optional<RepairShiftSettings> shiftData = datas.stream()
                                    .filter(e -> nowDate.before(TimeExchange.StringToDate(e.getEndTime(), "HH:mm")))
                                    .sorted(Comparator.comparing(RepairShiftSettings::getStartTime)).findFirst();
                            if (shiftData != null && shiftData.isPresent()&&shiftData.get().getIsDuty()==1) {
                                isDuty = 1;
                            }
                        }
                        // Uses the end time of the first matched shift, in the order the service
                        // returned them; if that end lies before now the user is excluded.
                        Date workTime = TimeExchange.StringToDate(dateNow + " " + datas.get(0).getEndTime() + ":00", "yyyy-MM-dd HH:mm:ss");
                        if(workTime.before(nowDate)){
                            isDuty = 1;
                        }
                        if(isDuty==0){
                            // The shifts are turned into start/end periods and scanned in order to
                            // locate the current time; exactly one of the three cases below ends
                            // the scan with a break.
                            List<timeVo> tvs = DelayedUtils.timeVos(datas);
                            for(int i=0;i<tvs.size();i++){
                                Date startWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
                                Date endWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
                                // Case one, now before this period starts, or exactly at the start
                                // of the first period: the minutes until the start are added. With
                                // now 07:00, start 08:00 and a 30-minute response time the value
                                // becomes 90 before addMinuteStart adjusts it in mode 1.
                                if(nowDate.before(startWorkTime)||(nowDate.equals(startWorkTime)&&i==0))
                                {    //当前时间早于班次开始时间
                                    int minute = TimeExchange.getOffsetMinutes(nowDate,startWorkTime);
                                    int workMinte = TimeExchange.getOffsetMinutes(nowDate,endWorkTime);
                                    acceptanceAssessTime = acceptanceAssessTime+minute;
                                    acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                    break;
                                }
                                // Case two, now inside this period, both ends included: no waiting
                                // minutes are added, only the remaining working minutes are passed
                                // on.
                                if((startWorkTime.before(nowDate)||startWorkTime.equals(nowDate))&&(nowDate.before(endWorkTime)||nowDate.equals(endWorkTime))){
                                    int workMinte = TimeExchange.getOffsetMinutes(nowDate,endWorkTime);
                                    acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, endWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 1);
                                    break;
                                }
                                // Case three reads the following period, so it is reached only
                                // when now is not before or inside the current one.
                                Date nextStartWorkTime = TimeExchange.StringToDate(dateNow + " " +tvs.get(i+1).getStart() + ":00", "yyyy-MM-dd HH:mm:ss");
                                // Now falls in the gap between this period's end and the next
                                // start, so the wait until the next start is added and
                                // addMinuteStart runs in mode 2 against the next period's end.
                                if((endWorkTime.before(nowDate)||endWorkTime.equals(nowDate))&&(nowDate.before(nextStartWorkTime)||nowDate.equals(nextStartWorkTime)))
                                {
                                    Date nextEndWorkTime = TimeExchange.StringToDate(dateNow + " " + tvs.get(i+1).getEnd() + ":00", "yyyy-MM-dd HH:mm:ss");
                                    // With now 12:10 and the next period starting 13:30, 80
                                    // minutes are added to the response time.
                                    int minute = TimeExchange.getOffsetMinutes(nowDate,nextStartWorkTime);
                                    int workMinte = TimeExchange.getOffsetMinutes(nowDate,nextEndWorkTime);
                                    acceptanceAssessTime = acceptanceAssessTime+minute;
                                    acceptanceAssessTime = DelayedUtils.addMinuteStart(tvs, nextEndWorkTime, acceptanceAssessTime, nowDate, dateNow, workMinte, i, 2);
                                    break;
                                }
                            }
                            //用户状态为工作中，可自动派单
                            RepairDispatchRecord rdr = new RepairDispatchRecord();
                            // Assigned at the current moment with the computed minutes, as a Send
                            // order that is not expired.
                            rdr.setAssignedTime(new Date());
                            rdr.setAcceptanceAssessTime(acceptanceAssessTime);
                            rdr.setOrderType(eDispatchType.Send.getValue());
                            rdr.setIsLoseEfficacy(eDispatchResult.NotExpired.getValue());
                            rdr.setUsersId(user.getId());
                            rdr.setRecordId(record.getId());
                            rdr.setCreateTime(new Date());
                            rdr.setUpdateTime(new Date());
                            rdr.setCreateUser("定时器自动派单");
                            rdr.setUpdateUser("定时器自动派单");
                            rdr.setDeleted(0);
                            rdrs.add(rdr);
                            //同步用户当前负责的数量
                            user.setRdrCount(user.getRdrCount()+1);
                            //新增一条消息中心信息给用户报修人，告知工单已交给系统，系统将催促师傅尽快接单
                            RepairSystemMessages rsmU =new RepairSystemMessages();
                            // Addressed to the person who reported the order, taken from the
                            // order's user id.
                            rsmU.setRecordId(record.getId());
                            rsmU.setRecipientId(record.getUserId());
                            rsmU.setContent("工单已交给系统，系统将催促师傅师尽快接单！");
                            rsmU.setIsRead(0);
                            rsmU.setCreateTime(new Date());
                            rsmU.setUpdateTime(new Date());
                            rsmU.setCreateUser("定时器自动派单");
                            rsmU.setUpdateUser("定时器自动派单");
                            rsmU.setDeleted(0);
                            rsms.add(rsmU);
                            //向消息中心新增一条负责人消息中心
                            RepairSystemMessages rsmS =new RepairSystemMessages();
                            // Addressed to the assigned staff member.
                            rsmS.setRecordId(record.getId());
                            rsmS.setRecipientId(user.getId());
                            rsmS.setContent("系统自动分配工单，请尽快处理！");
                            rsmS.setIsRead(0);
                            rsmS.setCreateTime(new Date());
                            rsmS.setUpdateTime(new Date());
                            rsmS.setCreateUser("定时器自动派单");
                            rsmS.setUpdateUser("定时器自动派单");
                            rsmS.setDeleted(0);
                            rsms.add(rsmS);
                            //新增根据记录ID和派单用户ID新增一条派单追踪记录
                            RepairTrackRecord rtr = new RepairTrackRecord();
                            // Logs the order's move to the Dispatch state with user id 0 and a
                            // system label rather than a real user as the actor.
                            rtr.setRecordId(record.getId());
                            rtr.setMaintenanceState(eRecordStatu.Dispatch.getValue());
                            rtr.setContent("已派单");
                            rtr.setUserId(0);
                            rtr.setUserZzstr("系统自动派单");
                            rtr.setCreateTime(new Date());
                            rtr.setUpdateTime(new Date());
                            rtr.setCreateUser("定时器自动派单");
                            rtr.setUpdateUser("定时器自动派单");
                            rtr.setDeleted(0);
                            rtrs.add(rtr);
                            // Stops after the first user who receives this order.
                            break;
                        }
                    }catch (Exception e){
                        // Any exception while computing times for one user aborts the whole run;
                        // the checked Exception is rethrown so rollbackFor=Exception undoes the
                        // transaction.
                        System.out.println("自动派单失败："+e.getMessage());
                        throw new Exception("自动派单失败！");
                    }
                }
            }
            try {
                // Inserts run in this order even when the lists are empty; any false result
                // throws, rolling back what earlier inserts wrote.
                boolean insertDis = repairDispatchRecordService.insertDispatchBatch(rdrs);
                if(!insertDis){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：存储派单数据异常！");
                    throw new Exception("自动派单失败！");
                }
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if(!insertRsm){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：消息中心数据存储异常！");
                    throw new Exception("自动派单失败！");
                }
                boolean insertRtr = repairTrackRecordService.insertTrackBatch(rtrs);
                if(!insertRtr){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：根据记录数据存储异常！");
                    throw new Exception("自动派单失败！");
                }
            }catch (Exception e){
                // Both a false result and a service exception end here and surface as the same
                // generic failure.
                System.out.println("新增自动派单失败："+e.getMessage());
                throw new Exception("自动派单失败！");
            }
        }
        System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：自动派单执行成功了一次！");
    }

    //自动好评，每小时执行一次
    @Async
    @Scheduled(cron = "0 0 */1 * * ? ")
    @Transactional(rollbackFor=Exception.class)
    public void autoEvaluate() throws Exception{
        //读取系统设置中配置的时长
        RepairSystemSetting setting = repairSystemSettingService.queryRepairSystemSetting();
        // Without a configured hour count the job does nothing, not even logging.
        if(setting!=null&&setting.getHour()!=null){
            //根据当前时间以及配置的小时数计算截止时间
            String dateStr =TimeExchange.TimeRangeHour(new Date(),-setting.getHour(),"yyyy-MM-dd HH:mm:ss");
            //读取截止时间前未进行评价的订单
            List<RecordEvaluateVo> evaluates = repairEvaluateService.queryEvaluateList(dateStr);
            //新增未评价数据的res_evaluate
            List<RepairEvaluate> res = new ArrayList<>();
            //消息中心推送的消息
            List<RepairSystemMessages> rsms = new ArrayList<>();
            // Each unrated order yields one five-star evaluation, one message to the reporter and
            // one message per maintainer id.
            for(RecordEvaluateVo evaluate:evaluates){
                RepairEvaluate re = new RepairEvaluate();
                re.setRecordId(evaluate.getId());
                re.setStar(5);
                re.setContent("自动好评");
                re.setCreateTime(new Date());
                re.setUpdateTime(new Date());
                re.setCreateUser("定时器自动评价");
                re.setUpdateUser("定时器自动评价");
                re.setDeleted(0);
                res.add(re);
                //给报修人新增一条消息
                RepairSystemMessages rsm = new RepairSystemMessages();
                rsm.setRecordId(evaluate.getId());
                rsm.setRecipientId(evaluate.getUserId());
                rsm.setContent("维修单"+setting.getHour()+"小时内未评价，系统自动5星好评");
                rsm.setIsRead(0);
                rsm.setCreateTime(new Date());
                rsm.setUpdateTime(new Date());
                rsm.setCreateUser("定时器自动评价");
                rsm.setUpdateUser("定时器自动评价");
                rsm.setDeleted(0);
                rsms.add(rsm);
                if(evaluate.getMaintenancerId()!=null){
                    // Maintainer ids are comma-separated, so "4,9" gives two messages; an entry
                    // that is not a plain integer makes Integer.valueOf throw before anything is
                    // inserted.
                    String[] userIds = evaluate.getMaintenancerId().split(",");
                    for(int i=0;i<userIds.length;i++){
                        //给师傅们新增一条消息
                        RepairSystemMessages rsmSf = new RepairSystemMessages();
                        rsmSf.setRecordId(evaluate.getId());
                        rsmSf.setRecipientId(Integer.valueOf(userIds[i]));
                        rsmSf.setContent("维修单"+setting.getHour()+"小时内未评价，系统自动5星好评");
                        rsmSf.setIsRead(0);
                        rsmSf.setCreateTime(new Date());
                        rsmSf.setUpdateTime(new Date());
                        rsmSf.setCreateUser("定时器自动评价");
                        rsmSf.setUpdateUser("定时器自动评价");
                        rsmSf.setDeleted(0);
                        rsms.add(rsmSf);
                    }
                }
            }
            try {
                // Evaluations are inserted before messages; a false result from either throws, so
                // the transaction drops both batches together.
                boolean insertRes = repairEvaluateService.inserBatchEvaluate(res);
                if(!insertRes){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：存储评价数据异常！");
                    throw new Exception("自动评价失败！");
                }
                boolean insertRsm = repairSystemMessagesService.inserBatchSystemMessage(rsms);
                if(!insertRsm){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：消息中心数据存储异常！");
                    throw new Exception("自动评价失败！");
                }
            }catch(Exception e){
                System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：好评异常，异常信息："+e.getMessage());
                throw new Exception("自动评价失败！");
            }
            // Logged only when the configured branch ran and both inserts succeeded.
            System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：好评执行成功了一次！");
        }
    }

    //每小时执行一次
    @Async
    @Scheduled(cron = "0 0 */1 * * ? ")
    public void autoCalls(){
        // Not transactional: each notice is sent on its own, and only the orders whose notice
        // succeeded are flagged in one batch update at the end.
        System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：自动催缴进来执行了一次！");
        //读取催缴配置消息
        RepairSystemSetting setting = repairSystemSettingService.queryRepairSystemSetting();
        // Blank or missing template text turns reminders off.
        if(setting!=null&& org.springframework.util.StringUtils.hasText(setting.getCollectionContent())){
            //获取前一天的结束时间
            String yeasterday = TimeExchange.DateToString(TimeExchange.getEndOfDay(-1), "yyyy-MM-dd HH:mm:ss");
            System.out.println("催缴时间：" + yeasterday);
            List<RepairRecord> rrs = repairRecordService.queryRecords(eRecordStatu.ToConfirmed.getValue(), yeasterday);
            //收集需要更新的数据，最后批量更新
            List<RepairRecord> updateDatas = new ArrayList<>();
            if (rrs != null && rrs.size() > 0) {
                System.out.println("催缴数据不为空1：" + rrs.size());
                //通过报修记录ID获取耗材数据
                List<Integer> recordIds = rrs.stream().map(RepairRecord::getId).collect(Collectors.toList());
                if (recordIds != null && recordIds.size() > 0) {
                    System.out.println("催缴数据不为空2：" + rrs.size());
                    List<RepairConsumables> rcs = repairConsumablesService.getRepairsByRecordIds(recordIds);
                    if (rcs != null && rcs.size() > 0) {
                        System.out.println("催缴数据不为空3：" + rcs.size());
                        //通过查询的报修数据获取对应的报修人ID，并批量获取报修人数据用于读取微校账户，方便给对应的用户微信推送
                        List<Integer> userIds = rrs.stream().map(RepairRecord::getUserId).collect(Collectors.toList());
                        if (userIds != null && userIds.size() > 0) {
                            System.out.println("催缴数据不为空4：" + userIds.size());
                            List<RepairUser> users = repairUserService.getRepairs(userIds);
                            if (users != null && users.size() > 0) {
                                System.out.println("催缴数据不为空5：" + users.size());
                                //遍历维修工单数据并拼接ta的耗材
                                for (RepairRecord rr : rrs) {
                                    // Compares int values rather than Integer references, since ==
                                    // on boxed values outside the small cached range compares
                                    // identity and would miss equal ids.
                                    Optional<RepairUser> user = users.stream().filter(e -> e.getId().intValue() == rr.getUserId().intValue()).findFirst();
                                    if (user != null && user.isPresent()) {
                                        StringJoiner consumablesStr = new StringJoiner(",");
                                        List<RepairConsumables> rcos = rcs.stream().filter(e -> e.getRecordId().intValue() == rr.getId().intValue()).collect(Collectors.toList());
                                        if(rcos==null){
                                            System.out.println("当前订单未使用耗材，无需进行催缴操作，record_no："+rr.getRecordNo());
                                            continue;
                                        }
                                        if (rcos.size() <= 0) {
                                            System.out.println("当前订单未使用耗材，无需进行催缴操作，record_no："+rr.getRecordNo());
                                            continue;
                                        }
                                        // Only consumables with a total price above zero are
                                        // named; items priced 0.00 and 12.50 list just the second,
                                        // and an order with no priced item is skipped.
                                        for (RepairConsumables rc : rcos) {
                                            if (rc.getTotalPrice().compareTo(BigDecimal.ZERO) > 0) {
                                                consumablesStr.add(rc.getConsumeName());
                                            }
                                        }
                                        if (consumablesStr.length() <= 0) {
                                            System.out.println("当前订单未使用耗材，无需进行催缴操作，record_no："+rr.getRecordNo());
                                            continue;
                                        }
                                        // Fills the configured template by replacing its
                                        // placeholders with the report time, the priced consumable
                                        // names and the order number.
                                        String content = setting.getCollectionContent()
                                                .replace("【报修时间】", TimeExchange.DateToString(rr.getReportTime()))
                                                .replace("【耗材】", consumablesStr.toString())
                                                .replace("【工单编号】", rr.getRecordNo());
                                        //开始进行微校推送
                                        List<String> cardNumbers = new ArrayList<>();
                                        // The notice goes to the reporter's card number only.
                                        cardNumbers.add(user.get().getCardNumber());
                                        CommonResult result = weiXiaoUtil.sendNotice(cardNumbers, "报修工单催缴", "催缴", content, null);
                                        // The result code is compared as the string "200"; on any
                                        // other code the order is left unflagged and not updated.
                                        if (!result.getCode().equals("200")) {
                                            System.out.println("催缴通知发送失败，record_no："+rr.getRecordNo());
                                            continue;
                                        }
                                        // Flags the order as notified in memory; the database
                                        // changes only in the batch update below.
                                        rr.setAutoCall(1);
                                        //加入待批量更新的集合
                                        updateDatas.add(rr);
                                        System.out.println("催缴通知更改状态为已通知，record_no："+rr.getRecordNo());
                                        continue;
                                    }
                                    // Reached only when no user row matched the order's reporter
                                    // id.
                                    System.out.println("当前订单报修人已失效，无法进行催缴操作，record_no："+rr.getRecordNo());
                                }
                            }
                        }
                    }
                }
            }
            //执行修改
            if (updateDatas != null && updateDatas.size() > 0) {
                // The batch result is only logged, so a failed update does not raise an error.
                boolean updateBatch = repairRecordService.updateBatchById(updateDatas);
                System.out.println("催缴状态执行结果，updateBatch："+updateBatch);
            }
            System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：催缴执行成功了一次！");
        }
    }

    //每天凌晨2点执行一次，查询退款进度
    @Async
    @Scheduled(cron = "0 0 2 * * ? ")
    @Transactional(rollbackFor=Exception.class)
    public void queryRefund() throws Exception{
        // Queries WeChat Pay once per order number, binds successful refunds to local records by
        // amount, and updates them in one batch so any failure rolls the run back.
        System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：开始查询退款进度！");
        //查询退款中未成功的退款记录
        List<repairRefundVo> dataList = repairRefundRecordService.queryRefundRecord();
        // Order numbers are deduplicated so an order with several local refund rows is queried
        // once.
        List<String> datas =dataList==null?new ArrayList<>(): dataList.stream().map(repairRefundVo::getRecordNo).distinct().collect(Collectors.toList());
        List<RepairRefundRecord> rrrs = new ArrayList<>();
        for(String data:datas){
            Map<String, String> params = new HashMap<String, String>();
            // Request fields are the app id, merchant id, order number and a random nonce; the
            // signature must be computed over them before "sign" itself is added to the map.
            params.put("appid", wxOpenidConfig.getXappid());
            params.put("mch_id", wxOpenidConfig.getShappid());
            params.put("out_trade_no", data);
            String nonceStr = WxUtil.getWxNonceStr();
            params.put("nonce_str", nonceStr);
            // 计算签名
            String Sign = WxUtil.getSign(params, wxOpenidConfig.getShsecret());
            params.put("sign", Sign);
            // 获取xml格式
            String retXml = WxUtil.getRequestXml(params);
            // The HTTP call sits outside the try block, so its exceptions leave the method
            // directly.
            String msg = HttpUtils.post(refundqueryUrl, retXml);
            System.out.println(msg);
            try {
                Map<String, Object> response = XmlUtil.fromXML(msg);
                // Both the transport-level and business-level codes must be SUCCESS before any
                // refund entry is read.
                if (response.get("return_code").toString().equals("SUCCESS") && response.get("result_code").toString().equals("SUCCESS")) {
                    List<repairRefundVo> repairRefunds = dataList.stream().filter(e1 -> e1.getRecordNo().equals(data)).collect(Collectors.toList());
                    if (repairRefunds != null && repairRefunds.size() > 0) {
                        List<String> boundNos = new ArrayList<>();//已绑定给本地记录的微信退款单号
                        for(repairRefundVo repairRefund:repairRefunds){
                            // Converts the local amount to the integer cent string the response
                            // uses: 12.50 gives 1250.00, stripped to 1.25E+3, printed plain as
                            // "1250".
                            String price = repairRefund.getPayPrice().multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString();
                            //响应中按下标（从0开始）返回各笔退款的金额、状态与单号
                            String outRefundNo = null;
                            String refundId = null;
                            // Response entries are indexed from 0 up to refund_count, the number
                            // of refunds WeChat Pay holds for this order.
                            for (int i = 0; i < Integer.parseInt(response.get("refund_count").toString()); i++) {
                                // An entry matches on equal amount, SUCCESS status and a refund
                                // number not yet bound in this order. Two local 5.00 rows facing
                                // two successful 500 entries therefore bind to index 0 and index 1
                                // rather than both to index 0.
                                if (response.get("refund_fee_" + i).toString().equals(price) && response.get("refund_status_" + i).toString().equals("SUCCESS")
                                        && !boundNos.contains(response.get("out_refund_no_" + i).toString())) {
                                    outRefundNo = response.get("out_refund_no_" + i).toString();
                                    boundNos.add(outRefundNo);
                                    refundId = response.get("refund_id_" + i).toString();
                                    //给退款成功的记录绑定微信单号，将退款成功状态修改为退款成功
                                    RepairRefundRecord rrr = new RepairRefundRecord();
                                    // The update object carries only the id and the changed
                                    // fields, keeping the existing update user.
                                    rrr.setId(repairRefund.getId());
                                    rrr.setIsSuccess(eRefundStatu.Refundsuccess.getValue());
                                    rrr.setWxNo(outRefundNo);
                                    rrr.setRefundNo(refundId);
                                    rrr.setUpdateTime(new Date());
                                    rrr.setUpdateUser(repairRefund.getUpdateUser());
                                    rrrs.add(rrr);
                                    // Each local row binds to at most one refund entry.
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                // A missing key or unparsable response throws here, aborting the run and
                // discarding the updates collected for earlier orders.
                System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：退款进度，异常信息："+e.getMessage());
                throw new Exception("退款进度查询失败！");
            }
        }
        try {
            // The batch update runs only when at least one refund was matched; a false result
            // throws so the transaction rolls back.
            if(rrrs.size()>0){
                boolean result = repairRefundRecordService.updateRdfundBatch(rrrs);
                if(!result){
                    System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：退款进度更新失败！");
                    throw new Exception("退款进度查询失败！");
                }
            }
        }catch(Exception e){
           System.out.println(TimeExchange.DateToString(new Date(),"yyyy-MM-dd HH:mm:ss")+"：退款查询，异常信息："+e.getMessage());
           throw new Exception("退款进度查询失败！");
        }
    }
}
