/*
 * Checks the service's technician and team counts against its lists on one set of twelve orders.
 * Each test first calls orders(), which makes a new school with an article type and two
 * technicians. It then inserts the orders with dispatch and receiving rows timed in minutes before
 * now, so whether an order is overdue follows from those minutes. Counts are checked as numbers.
 * Lists are turned into sets of ids and compared with the orders expected, taken by index from o.
 */
package com.zalrinix;

import com.zalrinix.model.vo.MaintenanceTechnicianVo;
import com.zalrinix.model.vo.RepairTechnicianVo;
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
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The technician's and team's lists of RepairRecordMapper through the program's RepairRecordService, on one set of
 * orders in every state that each test inserts in its own school and rolls back: each list holds the orders its
 * count counts, overdue ones apart. (The other statements are tried through their endpoints.)
 */
@Transactional
class RepairRecordQueriesTest extends ApiTestSupport {

    /**
     * Pattern of the current-time strings passed to the service and of the timeout string read
     * back.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private RepairRecordService service;

    @Autowired
    private JdbcTemplate jdbc;

    private final Random random = new Random();
    /** now, whole seconds, as the controllers pass it. */
    private final long now = System.currentTimeMillis() / 1000 * 1000;
    /**
     * Passed to the service as the current time, so deadlines are measured from the same instant
     * that ago() counts back from.
     */
    private final String dateNow = FORMAT.format(new Date(now));
    /** the orders' report time: a past instant of their own, so a time window holds these orders only. */
    private final String reported = FORMAT.format(new Date(978307200000L + random.nextInt(300_000_000) * 1000L));
    /** Far above the area ids that schools made through the endpoint take. */
    private final int school = 10_000_000 + random.nextInt(1_000_000);
    /**
     * Random ids used as they are; no user or building rows are inserted for them.
     */
    private final int reporter = 100 + random.nextInt(1_000_000);
    private final int build = 100 + random.nextInt(1_000_000);
    private final String area = "黄家湖校区" + unique("楼");
    /**
     * tech and article are set by orders(), which must run before order, dispatch or receiving
     * read them.
     */
    private int tech;
    private int article;
    /** o[1..12]: the orders below, by index. */
    private final int[] o = new int[13];

    /** Inserts a row of column, value pairs; answers its id. */
    private int insert(String table, Object... pairs) {
        // pairs alternate column name and value; an odd count fails at pairs[i + 1], and a
        // repeated column keeps its last value.
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        // Only the given columns are inserted, so the rest take their defaults; the generated id
        // is answered.
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0]))
                .usingGeneratedKeyColumns("id").executeAndReturnKey(row).intValue();
    }

    private Timestamp ago(int minutes) {
        // The product is taken in long; ago(90) is now minus 5,400,000 ms, and ago(0) is now.
        return new Timestamp(now - minutes * 60_000L);
    }

    private int order(int state, String price) {
        // A null price is stored as NULL.
        return insert("repair_record", "record_no", unique("no"), "school_id", school, "user_id", reporter,
                "maintenance_state", state, "price", price == null ? null : new BigDecimal(price),
                "article_id", article, "build_id", build, "area_id", area, "report_time", reported, "image", "a.png");
    }

    /** A live dispatch to userId, made minutesAgo with an acceptance time; received receivedAgo minutes ago, or not. */
    private void dispatch(int record, int userId, int minutesAgo, int acceptance, Integer receivedAgo) {
        // A null receivedAgo leaves receiving_time NULL, as for an order not yet received.
        jdbc.update("insert into repair_dispatch_record (record_id, users_id, assigned_time, acceptance_assess_time, "
                + "receiving_time, is_lose_efficacy, order_type) values (?, ?, ?, ?, ?, 0, 0)",
                record, userId, ago(minutesAgo), acceptance, receivedAgo == null ? null : ago(receivedAgo));
    }

    private void receiving(int record, int minutesAgo, int maintenance, Integer finishedAgo) {
        // The receiver is always tech; a null finishedAgo leaves finish_time NULL.
        jdbc.update("insert into repair_receiving (record_id, user_id, receiving_time, maintenance_assess_time, "
                + "finish_time, is_lose_efficacy) values (?, ?, ?, ?, ?, 0)",
                record, tech, ago(minutesAgo), maintenance, finishedAgo == null ? null : ago(finishedAgo));
    }

    /**
     * Twelve orders of one reporter, article and building in one school, by state: 1 (undispatched, dispatched to
     * tech, overdue), 2 (in time, overdue), 5, 7 (finished late, 30.00), 4 (12.50),
     * 9, 10, 3 (received by another technician), 8.
     */
    private void orders() {
        // The school row comes first, then the article type and technicians that belong to it.
        jdbc.update("insert into repair_school (id, name) values (?, ?)", school, "校区" + school);
        article = insert("repair_article_type", "name", unique("灯"), "school_id", school);
        tech = insert("repair_user", "user_name", unique("师傅"), "school_id", school);
        int other = insert("repair_user", "user_name", unique("师傅"), "school_id", school);
        o[1] = order(1, null);
        o[2] = order(1, null);
        // o[2] was dispatched just now with 60 minutes to accept, so it is in time.
        dispatch(o[2], tech, 0, 60, null);
        o[3] = order(1, null);
        // o[3] was dispatched 120 minutes ago with 30 to accept and never received: its deadline
        // passed 90 minutes ago.
        dispatch(o[3], tech, 120, 30, null);
        o[4] = order(2, null);
        // o[4] was received 10 minutes ago with 60 for the repair, so it is in time.
        dispatch(o[4], tech, 20, 30, 10);
        receiving(o[4], 10, 60, null);
        o[5] = order(2, null);
        // o[5] was received 300 minutes ago with 60 for the repair, so it is 240 minutes over.
        dispatch(o[5], tech, 310, 30, 300);
        receiving(o[5], 300, 60, null);
        o[6] = order(5, null);
        dispatch(o[6], tech, 0, 60, null);
        o[7] = order(7, "30.00");
        dispatch(o[7], tech, 210, 30, 200);
        // o[7] was finished 190 minutes after receipt, past its 60, yet sits in state 7.
        receiving(o[7], 200, 60, 10);
        o[8] = order(4, "12.50");
        dispatch(o[8], tech, 50, 30, 40);
        receiving(o[8], 40, 60, null);
        o[9] = order(9, null);
        o[10] = order(10, null);
        o[11] = order(3, null);
        // o[11] went to the other technician, so it is in none of tech's lists.
        dispatch(o[11], other, 50, 30, 40);
        o[12] = order(8, null);
    }

    private static <T> Set<Integer> ids(List<T> rows, Function<T, Integer> id) {
        // Set equality ignores the order of rows, so only which ids come back is compared.
        return rows.stream().map(id).collect(Collectors.toSet());
    }

    private Set<Integer> orders(int... index) {
        // o[0] is never set, so indexes start at 1.
        return java.util.Arrays.stream(index).mapToObj(i -> o[i]).collect(Collectors.toSet());
    }

    @Test
    void technicianCountsMatchHisFourLists() {
        orders();
        MaintenanceTechnicianVo count = service.queryRepairTechnicianCount(tech, dateNow, school);
        // tech's counts are receiving o[2], repair o[4], overdue o[3] and o[5], and examine o[6];
        // o[7], o[8] and o[11] fall in none.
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
        // o[3]'s timeout string is its acceptance deadline: 120 minutes ago plus 30, that is now
        // minus 90 minutes.
        assertEquals(FORMAT.format(new Date(now - 90 * 60_000L)), notAccepted.getTimeoutStr());
        // o[3] was never received, so it has no repair timeout.
        assertNull(notAccepted.getMaintenanceTimeout());
    }

    @Test
    void teamCountsMatchTeamListsAndThePoolHoldsTheUndispatched() {
        orders();
        TeamWorkCountVo count = service.queryTeamWorkCount(school, dateNow);
        // Team counts in order: receiving 2 (the undispatched o[1] and o[2]), repair 1, overdue 2,
        // examine 1, finished 1, logistics 1 (o[11], state 3), closed 1, offline 1; o[8] and o[12]
        // count in none.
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

        // The school's paged pool holds only o[1], the undispatched order.
        assertEquals(orders(1), ids(service.queryPendingOrder(1, 10, school).getList(), pendingOrderVo::getId));
        // The unpaged pool is not limited to this school, so only o[1] to o[3] are looked up in
        // it: o[1] is there, and the dispatched o[2] and o[3] are absent.
        Set<Integer> pool = ids(service.queryPendingOrder(), pendingOrderVo::getId);
        assertEquals(Set.of(o[1]), orders(1, 2, 3).stream().filter(pool::contains).collect(Collectors.toSet()));
    }
}
