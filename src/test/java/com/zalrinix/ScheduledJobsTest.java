/*
 * Runs each scheduled job of ScheduleController on the application's own bean and waits for the
 * task executor to finish it before checking the database and the captured log. Orders are made
 * through the report endpoint with helpers from OrderTestSupport, then pushed by JDBC into the
 * state a job looks for: waiting, finished some hours ago, awaiting payment, or with open refunds.
 * The test helpers share the executor's completed-task counter, the NOTICES list of sent notices
 * and the refunds registered on StandIns.wxPay, so a test registers what the job should find
 * before it calls run.
 */
package com.zalrinix;

import com.zalrinix.controller.ScheduleController;
import com.zalrinix.stubs.StandIns;
import com.zalrinix.stubs.WeiXiaoStandIn;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The scheduled jobs of ScheduleController, each started on the program's own bean as the scheduler
 * starts it (asynchronously); a test waits for the job to end.
 */
@ExtendWith(OutputCaptureExtension.class)
class ScheduledJobsTest extends OrderTestSupport {

    @Autowired
    private ScheduleController schedule;
    @Autowired
    private ThreadPoolTaskExecutor executor;

    /**
     * Lets a method reference such as schedule::autoDispatch be passed whether or not the job
     * method declares checked exceptions.
     */
    private interface Job {
        void start() throws Exception;
    }

    /** Starts the job and waits until the task executor has run it (and any other task it holds). */
    private void run(Job job) throws Exception {
        ThreadPoolExecutor pool = executor.getThreadPoolExecutor();
        // The count is taken before the job starts, so a task finished by an earlier test cannot
        // end the wait.
        long done = pool.getCompletedTaskCount();
        job.start();
        // Keeps waiting while no new task has completed or while any task is still active, for at
        // most 400 × 50 ms = 20 s; if the job never runs, the loop gives up silently and the
        // assertions that follow fail instead.
        for (int i = 0; i < 400 && (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
        }
    }

    /** A new student's order, reported now. */
    private int order() throws Exception {
        int student = student();
        // A report that fails would make lastOrder pick up some other order, so its success is
        // asserted first.
        assertTrue(report(student).path("success").asBoolean());
        return lastOrder(student);
    }

    private static Timestamp hoursAgo(int hours) {
        // The long literal makes the product long: 24 * 2 days = 48 hours gives 172,800,000 ms,
        // and an int product would overflow past about 596 hours.
        return new Timestamp(System.currentTimeMillis() - hours * 3_600_000L);
    }

    private int count(String sql, Object... args) {
        // Callers pass the query from FROM onwards, and the arguments bind to its ? placeholders
        // in order.
        return jdbc.queryForObject("SELECT COUNT(*) " + sql, Integer.class, args);
    }

    private String recordNo(int order) {
        return jdbc.queryForObject("SELECT record_no FROM repair_record WHERE id = ?", String.class, order);
    }

    /** Makes the given system setting the only one; answers its id. */
    private int setting(String json) throws Exception {
        // Deleting every row first leaves the query below only the row that was just inserted, so
        // the id it returns is that row's id.
        jdbc.update("DELETE FROM repair_system_setting");
        post("/api/repairSystemSetting/insertRepairSystemSetting", json);
        return get("/api/repairSystemSetting/queryRepairSystemSetting").path("data").path("id").asInt();
    }

    @Test
    void autoDispatchGivesWaitingOrdersToTheLeastBusyStaffOnShift(CapturedOutput output) throws Exception {
        campus(0);
        int first = order(), second = order();
        run(schedule::autoDispatch);
        // Orders exist but no staff member has been made yet, so the job has no one to give them
        // to.
        assertEquals(0, count("FROM repair_dispatch_record WHERE record_id IN (?, ?)", first, second), "no one on shift");
        assertFalse(output.getAll().contains("自动派单失败"), "nothing to dispatch is no failure");

        jdbc.execute("ALTER TABLE repair_user AUTO_INCREMENT = 1000"); // user ids past Java's small-Integer cache
        int a = staff(1), b = staff(1);
        // Two staff members on shift 1 now exist, with no orders yet.
        run(schedule::autoDispatch);
        // Both start with no orders, so the first order goes to a; a then holds one and b none, so
        // the second goes to b. ORDER BY record_id lines the ids up with first and second.
        assertEquals(List.of(a, b), jdbc.queryForList("SELECT users_id FROM repair_dispatch_record WHERE record_id IN (?, ?)"
                + " ORDER BY record_id", Integer.class, first, second));
        // One system message and one track record are expected for each dispatched order.
        assertEquals(2, count("FROM repair_system_messages WHERE record_id IN (?, ?) AND content = '系统自动分配工单，请尽快处理！'", first, second));
        assertEquals(2, count("FROM repair_track_record WHERE record_id IN (?, ?) AND content = '已派单'", first, second));
    }

    /** An order finished hoursAgo by the given technicians. */
    private int finished(int hoursAgo, String maintainers) throws Exception {
        int order = order();
        // maintenancer_id holds the technicians as a comma-separated list of user ids, for example
        // "1000,1001".
        jdbc.update("UPDATE repair_record SET maintenance_state = 7, maintenancer_id = ? WHERE id = ?", maintainers, order);
        // The finish time is read from repair_receiving, and is_lose_efficacy 0 keeps the row in
        // effect.
        jdbc.update("INSERT INTO repair_receiving (record_id, finish_time, is_lose_efficacy) VALUES (?, ?, 0)", order, hoursAgo(hoursAgo));
        return order;
    }

    @Test
    void autoEvaluateGivesFiveStarsToOrdersFinishedLongerAgoThanTheConfiguredHours(CapturedOutput output) throws Exception {
        campus(0);
        int t1 = staff(1), t2 = staff(1);
        // The finish ages are 25, 30 and 23 hours, chosen to fall either side of a one-day limit.
        int late = finished(25, t1 + "," + t2), later = finished(30, "" + t1), recent = finished(23, "" + t1);
        // The setting has no day field, so the job has no limit and must evaluate nothing.
        int id = setting("{\"collectionContent\":\"x\"}");
        run(schedule::autoEvaluate);
        assertEquals(0, count("FROM repair_evaluate WHERE record_id = ?", late), "no hours configured");

        // With day 1 the limit is 24 hours: the orders finished 25 and 30 hours ago pass it and
        // the one finished 23 hours ago does not.
        post("/api/repairSystemSetting/updateRepairSystemSettingById", "{\"id\":" + id + ",\"day\":1}");
        run(schedule::autoEvaluate);
        assertEquals(2, count("FROM repair_evaluate WHERE record_id IN (?, ?, ?) AND star = 5 AND content = '自动好评'", late, later, recent));
        assertEquals(0, count("FROM repair_evaluate WHERE record_id = ?", recent));
        String text = "维修单24小时内未评价，系统自动5星好评";
        // The order with two technicians gets three messages and the one with one technician gets
        // two, that is one for each technician plus one more.
        assertEquals(3, count("FROM repair_system_messages WHERE record_id = ? AND content = ?", late, text));
        assertEquals(2, count("FROM repair_system_messages WHERE record_id = ? AND content = ?", later, text));

        // A limit of 36500 days leaves no finished order old enough, so the job runs with nothing
        // to evaluate.
        post("/api/repairSystemSetting/updateRepairSystemSettingById", "{\"id\":" + id + ",\"day\":36500}");
        run(schedule::autoEvaluate);
        assertFalse(output.getAll().contains("好评异常"), "nothing to evaluate is no failure");
    }

    /** An order awaiting payment, reported days ago, with consumables (name, total price, ...). */
    private int awaitingPayment(int days, String... consumables) throws Exception {
        int order = order();
        // Consumables come in pairs of name and total price; an odd count throws
        // ArrayIndexOutOfBoundsException when consumables[i + 1] is read.
        jdbc.update("UPDATE repair_record SET maintenance_state = 4, report_time = ? WHERE id = ?", hoursAgo(24 * days), order);
        for (int i = 0; i < consumables.length; i += 2) {
            jdbc.update("INSERT INTO repair_consumables (record_id, consume_name, total_price) VALUES (?, ?, ?)",
                    order, consumables[i], consumables[i + 1]);
        }
        return order;
    }

    @Test
    void autoCallsRemindsReportersOfOrdersWithPaidConsumables() throws Exception {
        campus(0);
        // The template's two bracketed placeholders are replaced by the order's record number and
        // its consumable names.
        setting("{\"collectionContent\":\"工单【工单编号】的耗材：【耗材】\"}");
        // Only the 12.00 and 3.00 items have a price; the 0.00 item must be left out of the
        // notice.
        int lamp = awaitingPayment(2, "灯管", "12.00", "螺丝", "0.00", "开关", "3.00");
        int pipe = awaitingPayment(1, "水管", "5.00"), free = awaitingPayment(1, "胶布", "0.00");
        run(schedule::autoCalls);
        // Only lamp and pipe have a consumable priced above zero, so only those two are marked
        // auto_call.
        assertEquals(2, count("FROM repair_record WHERE id IN (?, ?, ?) AND auto_call = 1", lamp, pipe, free));
        assertEquals(0, count("FROM repair_record WHERE id = ? AND auto_call = 1", free));
        // The notices are copied before they are streamed, and each notice's "content" entry is
        // read.
        List<Object> sent = List.copyOf(WeiXiaoStandIn.NOTICES).stream().map(n -> n.get("content")).collect(Collectors.toList());
        // The priced names are joined with a comma in their insert order, with the zero-priced 螺丝
        // left out between them.
        assertTrue(sent.contains("工单" + recordNo(lamp) + "的耗材：灯管,开关"), sent.toString());
        assertTrue(sent.contains("工单" + recordNo(pipe) + "的耗材：水管"), sent.toString());
    }

    /** An approved refund of the order, done (1) or not yet (0); answers its id. */
    private int refund(int order, String price, int isSuccess) {
        // Each refund is inserted already approved (approve = 1), so only is_success tells whether
        // the payment side has finished it.
        jdbc.update("INSERT INTO repair_refund_record (record_id, refund_price, approve, is_success) VALUES (?, ?, 1, ?)", order, price, isSuccess);
        // The row just inserted is taken to be the one with the highest id for the order.
        return jdbc.queryForObject("SELECT MAX(id) FROM repair_refund_record WHERE record_id = ?", Integer.class, order);
    }

    @Test
    void queryRefundMarksTheRefundsWeChatPayReports() throws Exception {
        campus(0);
        int two = order(), again = order(), part = order();
        // Order two has two open refunds, again has one done and one open, and part has two open
        // of which only one will be reported.
        int big = refund(two, "12.50", 0), small = refund(two, "0.10", 0);
        refund(again, "3.00", 1);
        int second = refund(again, "5.00", 0);
        int done = refund(part, "7.00", 0), open = refund(part, "8.00", 0);
        // Amounts are registered in cents: "10" is 0.10 and "1250" is 12.50, the reverse of the
        // insert order, so matching must go by amount.
        StandIns.wxPay.refund(recordNo(two), "10");
        StandIns.wxPay.refund(recordNo(two), "1250");
        StandIns.wxPay.refund(recordNo(again), "300");
        StandIns.wxPay.refund(recordNo(again), "500");
        // Only the 7.00 refund of part is registered; 8.00 has no match.
        StandIns.wxPay.refund(recordNo(part), "700");
        run(schedule::queryRefund);
        Map<String, Object> row = jdbc.queryForMap("SELECT is_success, wx_no FROM repair_refund_record WHERE id = ?", big);
        assertEquals(1, row.get("is_success"));
        // The 12.50 row receives the number of the matching payment refund, which carries the
        // suffix R1.
        assertEquals(recordNo(two) + "R1", row.get("wx_no"));
        // The 3.00 refund of again was already done, so the 500-cent refund has to be matched to
        // the open 5.00 row.
        assertEquals(4, count("FROM repair_refund_record WHERE id IN (?, ?, ?, ?) AND is_success = 1", big, small, second, done));
        assertEquals(0, count("FROM repair_refund_record WHERE id = ? AND is_success = 1", open));
    }
}
