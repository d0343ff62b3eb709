package com.zalrinix;

import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.DetailsVo;
import com.zalrinix.model.vo.MaintenanceGoodsVo;
import com.zalrinix.model.vo.MaintenanceTechnicianVo;
import com.zalrinix.model.vo.MasterHomepageVo;
import com.zalrinix.model.vo.MyRepairRecordVo;
import com.zalrinix.model.vo.PrintVo;
import com.zalrinix.model.vo.RepairAnalysisVo;
import com.zalrinix.model.vo.RepairAreaVo;
import com.zalrinix.model.vo.RepairManageCountVo;
import com.zalrinix.model.vo.RepairRecordCountVo;
import com.zalrinix.model.vo.RepairRecordPageVo;
import com.zalrinix.model.vo.RepairRecordTimeoutPageVo;
import com.zalrinix.model.vo.RepairSummarizingVo;
import com.zalrinix.model.vo.RepairTechnicianVo;
import com.zalrinix.model.vo.RepairTotalDataVo;
import com.zalrinix.model.vo.TeamWorkCountVo;
import com.zalrinix.model.vo.pendingOrderVo;
import com.zalrinix.services.RepairRecordService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The SQL of RepairRecordMapper (areas G and H) through the program's RepairRecordService, on one set of orders
 * in every state that each test inserts in its own school and rolls back: states, timeouts, counts and sums.
 */
@Transactional
class RepairRecordQueriesTest extends ApiTestSupport {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private RepairRecordService service;

    @Autowired
    private JdbcTemplate jdbc;

    private final Random random = new Random();
    /** now, whole seconds, as the controllers pass it. */
    private final long now = System.currentTimeMillis() / 1000 * 1000;
    private final String dateNow = FORMAT.format(new Date(now));
    /** the orders' report time: a past instant of their own, so a time window holds these orders only. */
    private final String reported = FORMAT.format(new Date(978307200000L + random.nextInt(300_000_000) * 1000L));
    private final int school = 100 + random.nextInt(1_000_000);
    private final int reporter = 100 + random.nextInt(1_000_000);
    private final int build = 100 + random.nextInt(1_000_000);
    private final String area = "黄家湖校区" + unique("楼");
    private int tech;
    private int article;
    /** o[1..12]: the orders below, by index. */
    private final int[] o = new int[13];

    /** Inserts a row of column, value pairs; answers its id. */
    private int insert(String table, Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0]))
                .usingGeneratedKeyColumns("id").executeAndReturnKey(row).intValue();
    }

    private Timestamp ago(int minutes) {
        return new Timestamp(now - minutes * 60_000L);
    }

    private int order(int state, String price) {
        return insert("repair_record", "record_no", unique("no"), "school_id", school, "user_id", reporter,
                "maintenance_state", state, "price", price == null ? null : new BigDecimal(price),
                "article_id", article, "build_id", build, "area_id", area, "report_time", reported, "image", "a.png");
    }

    /** A live dispatch to userId, made minutesAgo with an acceptance time; received receivedAgo minutes ago, or not. */
    private void dispatch(int record, int userId, int minutesAgo, int acceptance, Integer receivedAgo) {
        jdbc.update("insert into repair_dispatch_record (record_id, users_id, assigned_time, acceptance_assess_time, "
                + "receiving_time, is_lose_efficacy, order_type) values (?, ?, ?, ?, ?, 0, 0)",
                record, userId, ago(minutesAgo), acceptance, receivedAgo == null ? null : ago(receivedAgo));
    }

    private void receiving(int record, int minutesAgo, int maintenance, Integer finishedAgo) {
        jdbc.update("insert into repair_receiving (record_id, user_id, receiving_time, maintenance_assess_time, "
                + "finish_time, is_lose_efficacy) values (?, ?, ?, ?, ?, 0)",
                record, tech, ago(minutesAgo), maintenance, finishedAgo == null ? null : ago(finishedAgo));
    }

    /**
     * Twelve orders of one reporter, article and building in one school, by state: 1 (undispatched, dispatched to
     * tech, overdue), 2 (in time, overdue), 5, 7 (finished late, 30.00, two stars, 5.00 refunded), 4 (12.50),
     * 9, 10, 3 (received by another technician), 8.
     */
    private void orders() {
        jdbc.update("insert into repair_school (id, name) values (?, ?)", school, "校区" + school);
        article = insert("repair_article_type", "name", unique("灯"), "school_id", school);
        tech = insert("repair_user", "user_name", unique("师傅"), "school_id", school);
        int other = insert("repair_user", "user_name", unique("师傅"), "school_id", school);
        o[1] = order(1, null);
        o[2] = order(1, null);
        dispatch(o[2], tech, 0, 60, null);
        o[3] = order(1, null);
        dispatch(o[3], tech, 120, 30, null);
        o[4] = order(2, null);
        dispatch(o[4], tech, 20, 30, 10);
        receiving(o[4], 10, 60, null);
        o[5] = order(2, null);
        dispatch(o[5], tech, 310, 30, 300);
        receiving(o[5], 300, 60, null);
        o[6] = order(5, null);
        dispatch(o[6], tech, 0, 60, null);
        o[7] = order(7, "30.00");
        dispatch(o[7], tech, 210, 30, 200);
        receiving(o[7], 200, 60, 10);
        jdbc.update("insert into repair_evaluate (record_id, star, content) values (?, 2, '慢')", o[7]);
        jdbc.update("insert into repair_refund_record (record_id, refund_price, is_success) values (?, 5.00, 1)", o[7]);
        o[8] = order(4, "12.50");
        dispatch(o[8], tech, 50, 30, 40);
        receiving(o[8], 40, 60, null);
        o[9] = order(9, null);
        o[10] = order(10, null);
        o[11] = order(3, null);
        dispatch(o[11], other, 50, 30, 40);
        o[12] = order(8, null);
    }

    private static <T> Set<Integer> ids(List<T> rows, Function<T, Integer> id) {
        return rows.stream().map(id).collect(Collectors.toSet());
    }

    private Set<Integer> orders(int... index) {
        return java.util.Arrays.stream(index).mapToObj(i -> o[i]).collect(Collectors.toSet());
    }

    @Test
    void reporterCountsAndListsByState() {
        orders();
        RepairRecordCountVo count = service.getRepairRecordCount(reporter);
        assertEquals(8, count.getIncomplete());
        assertEquals(1, count.getConfirmed());
        assertEquals(4, count.getFinished());

        List<MyRepairRecordVo> open = service.queryMyRepairRecordList(1, 20, 1, reporter).getList();
        assertEquals(orders(1, 2, 3, 4, 5, 6, 8, 11), ids(open, MyRepairRecordVo::getId));
        MyRepairRecordVo dispatched = open.stream().filter(r -> r.getId() == o[2]).findFirst().get();
        assertEquals(FORMAT.format(new Date(now + 60 * 60_000L)), dispatched.getTimeoutStr());
        assertNotNull(open.stream().filter(r -> r.getId() == o[4]).findFirst().get().getMaintenanceTimeout());
        assertEquals(orders(8), ids(service.queryMyRepairRecordList(1, 20, 2, reporter).getList(), MyRepairRecordVo::getId));
        List<MyRepairRecordVo> done = service.queryMyRepairRecordList(1, 2, 3, reporter).getList();
        assertEquals(2, done.size());
        assertEquals(4, service.queryMyRepairRecordList(1, 2, 3, reporter).getTotalCount());
        assertTrue(service.queryRecords(4, dateNow).stream().anyMatch(r -> r.getId() == o[8]));
    }

    @Test
    void technicianCountsMatchHisFourLists() {
        orders();
        MaintenanceTechnicianVo count = service.queryRepairTechnicianCount(tech, dateNow, school);
        assertEquals(1, count.getReceivingCount());
        assertEquals(1, count.getMaintenanceCount());
        assertEquals(2, count.getTimeoutCount());
        assertEquals(1, count.getExamineCount());
        assertEquals(orders(2), ids(service.queryPendingOrderList(1, 10, tech, dateNow, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(4), ids(service.queryRepairOrderList(1, 10, tech, dateNow, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(6), ids(service.queryExamineOrderList(1, 10, tech, school).getList(), RepairTechnicianVo::getId));
        List<RepairTechnicianVo> late = service.queryTimeoutOrderList(1, 10, tech, dateNow, school).getList();
        assertEquals(orders(3, 5), ids(late, RepairTechnicianVo::getId));
        RepairTechnicianVo notAccepted = late.stream().filter(r -> r.getId() == o[3]).findFirst().get();
        assertEquals(FORMAT.format(new Date(now - 90 * 60_000L)), notAccepted.getTimeoutStr());
        assertNull(notAccepted.getMaintenanceTimeout());
    }

    @Test
    void teamCountsMatchTeamListsAndThePoolHoldsTheUndispatched() {
        orders();
        TeamWorkCountVo count = service.queryTeamWorkCount(school, dateNow);
        assertEquals(List.of(2, 1, 2, 1, 1, 1, 1, 1), List.of(count.getReceivingCount(), count.getMaintenanceCount(),
                count.getTimeoutCount(), count.getExamineCount(), count.getFinishedCount(), count.getLogisticsCount(),
                count.getClosedCount(), count.getOfflineCount()));
        assertEquals(orders(1, 2), ids(service.queryTeamWorkPending(1, 10, school, dateNow).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(4), ids(service.queryTeamWorkMaintenance(1, 10, school, dateNow).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(3, 5), ids(service.queryTeamWorkTimeout(1, 10, school, dateNow).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(6), ids(service.queryTeamWorkExamine(1, 10, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(7), ids(service.queryTeamWorkFinished(1, 10, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(11), ids(service.queryTeamWorkLogistics(1, 10, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(9), ids(service.queryTeamWorkClosed(1, 10, school).getList(), RepairTechnicianVo::getId));
        assertEquals(orders(10), ids(service.queryTeamWorkOffline(1, 10, school).getList(), RepairTechnicianVo::getId));

        assertEquals(orders(1), ids(service.queryPendingOrder(1, 10, school).getList(), pendingOrderVo::getId));
        Set<Integer> pool = ids(service.queryPendingOrder(), pendingOrderVo::getId);
        assertEquals(Set.of(o[1]), orders(1, 2, 3).stream().filter(pool::contains).collect(Collectors.toSet()));
    }

    @Test
    void consoleSplitsOverdueOrdersFromTheOthers() {
        orders();
        RepairManageCountVo count = service.queryManageCount(school, null, null, null, null);
        assertEquals(List.of(2, 1, 1, 1, 1, 1, 1, 2, 1, 8), List.of(count.getDispatchCount(), count.getMaintenanceCount(),
                count.getLogisticsCount(), count.getExamineCount(), count.getFinishedCount(), count.getCanceledCount(),
                count.getClosedCount(), count.getTimeoutCount(), count.getOfflineCount(), count.getAllCount()));

        PageUtils<RepairRecordPageVo> all = service.queryNotTimeout(1, 50, null, null, null, null, school, null);
        assertEquals(orders(1, 2, 4, 6, 7, 8, 9, 10, 11, 12), ids(all.getList(), RepairRecordPageVo::getId));
        assertEquals(10, all.getTotalCount());
        String techName = jdbc.queryForObject("select user_name from repair_user where id = ?", String.class, tech);
        assertEquals(techName, all.getList().stream().filter(r -> r.getId() == o[2]).findFirst().get().getMaintenancerName());
        String review = "=5 or rr.maintenance_state = 6 or rr.maintenance_state = 11)";
        assertEquals(orders(6), ids(service.queryNotTimeout(1, 50, review, null, null, null, school, null).getList(), RepairRecordPageVo::getId));
        assertEquals(orders(2, 4, 6, 7, 8), ids(service.queryNotTimeout(1, 50, null, null, reported, reported, school, techName).getList(), RepairRecordPageVo::getId));

        List<RepairRecordTimeoutPageVo> late = service.queryTimeout(1, 50, area, null, null, school, null).getList();
        assertEquals(orders(3, 5), ids(late, RepairRecordTimeoutPageVo::getId));
        assertNotNull(late.stream().filter(r -> r.getId() == o[5]).findFirst().get().getMaintenanceTimeout());

        assertEquals(1, service.queryNotTimeoutReportExport("=9)", null, null, null, school).size());
        assertEquals(10, service.queryNotTimeoutReportExport(null, area, reported, reported, school).size());
        assertEquals(2, service.queryTimeoutReportExport(null, null, null, school).size());
    }

    @Test
    void detailsPrintAndHomeCounts() {
        orders();
        DetailsVo details = service.queryDetailData(o[7]);
        assertEquals(2, details.getStar());
        assertEquals("慢", details.getEvaluateContent());
        assertEquals(area, details.getAreaName());
        PrintVo print = service.queryPrintData(o[7]);
        assertEquals("已完成", print.getState());
        assertEquals(new BigDecimal("5.00"), print.getRefund());
        assertEquals(new BigDecimal("30.00"), print.getPrice());

        MasterHomepageVo master = service.queryMasterHomeCount(tech, school);
        assertEquals(List.of(4, 2, 1, 2, 1), List.of(master.getWorkCount(), master.getProcessCount(),
                master.getFinishCount(), master.getTimeoutCount(), master.getOfflineCount()));
        MasterHomepageVo logistic = service.queryLogisticHomeCount(school);
        assertEquals(List.of(5, 2, 1, 2, 1), List.of(logistic.getWorkCount(), logistic.getProcessCount(),
                logistic.getFinishCount(), logistic.getTimeoutCount(), logistic.getOfflineCount()));
    }

    @Test
    void statisticsCountAndSumTheOrders() {
        // taken before the orders exist: the all-time summary holds the same figures as repairTotalData
        RepairSummarizingVo before = service.repairSummarizing(null, null);
        orders();
        assertEquals(12, service.repairCampusTotal().stream().filter(r -> Integer.valueOf(school).equals(r.getSchoolId())).count());
        assertEquals(12, service.repairCampus(reported, reported).size());

        for (List<RepairAreaVo> areas : List.of(service.repairAreaTotal(1, 1000).getRecords(),
                service.repairArea(reported, reported, 1, 10).getRecords(), service.repairAreaExport(reported, reported))) {
            RepairAreaVo row = areas.stream().filter(r -> Integer.valueOf(build).equals(r.getId())).findFirst().get();
            assertEquals(List.of(12, 2, 10), List.of(row.getOrdersTotal(), row.getOrdersCompensation(), row.getOrdersGratis()));
            assertEquals(new BigDecimal("42.50"), row.getTotalPrice());
            assertEquals("校区" + school, row.getSchoolName());
        }
        for (List<MaintenanceGoodsVo> goods : List.of(service.maintenanceGoodsTotal(1, 1000).getRecords(),
                service.maintenanceGoods(reported, reported, 1, 10).getRecords(), service.maintenanceGoodsExport(reported, reported))) {
            MaintenanceGoodsVo row = goods.stream().filter(r -> Integer.valueOf(article).equals(r.getId())).findFirst().get();
            assertEquals(List.of(12, 2, 10), List.of(row.getOrdersTotal(), row.getOrdersCompensation(), row.getOrdersGratis()));
            assertEquals(new BigDecimal("42.50"), row.getTotalPrice());
        }

        RepairAnalysisVo analysis = service.repairAnalysis(reported, reported);
        assertEquals(List.of(1, 3, 2, 1, 1, 1, 1, 1, 11), List.of(analysis.getCheckCount(), analysis.getReceivingCount(),
                analysis.getMaintainCount(), analysis.getDisposeCount(), analysis.getAffirmCount(),
                analysis.getAccomplishCount(), analysis.getCancelCount(), analysis.getShutCount(), analysis.getTotalCount()));
        assertEquals(11, service.repairSummarizing(reported, reported).getTotalCount());
        assertEquals(3, service.queryTimeOut(reported, reported));
        RepairTotalDataVo total = service.repairTotalData();
        assertEquals(11, total.getTotalCount() - before.getTotalCount());
        assertEquals(1 + before.getShutCount(), total.getShutCount());
    }
}
