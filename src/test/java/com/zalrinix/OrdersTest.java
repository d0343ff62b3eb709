/*
 * Drives repair orders through the repairRecord endpoints end to end. Each test builds a fresh
 * campus with campus(), adds staff with staff(), and has students from student() report faults. It
 * then checks replies against repair_record and the dispatch, receiving and review tables.
 * Dispatches are read as "technician:orderType", so one assertion covers who holds an order and in
 * what role. The assertions show 0 for a direct dispatch, 1 for a collaborator and 2 for a
 * transfer. Call order matters: staff made before twoOrders are candidates for automatic dispatch,
 * while staff made afterwards hold no order and can receive a transfer, a collaboration or an
 * offline hand-over.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.stubs.WeiXiaoStandIn;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * Repair orders: reporting and dispatch, the reporter's and the technician's side, hand-over and its reviews.
 */
class OrdersTest extends OrderTestSupport {

    /**
     * params are name and value pairs handed unchanged to get, for example "recordId", 5.
     */
    private JsonNode job(String name, Object... params) throws Exception {
        return get("/api/repairRecord/" + name, params);
    }

    /**
     * The body is raw JSON text; the tests build it with concatenation or String.format.
     */
    private JsonNode send(String name, String body) throws Exception {
        return post("/api/repairRecord/" + name, body);
    }

    /**
     * The whole reply is the failure message, so a refused call shows the server's reason.
     */
    private static void ok(JsonNode reply) {
        assertTrue(reply.path("success").asBoolean(), reply.toString());
    }

    private static String msg(JsonNode reply) {
        return reply.path("message").asText();
    }

    /**
     * Values asserted in this file: 1 waiting for acceptance, 2 accepted, 10 after an agreed
     * offline request, 11 while one is pending.
     */
    private int state(int order) {
        return jdbc.queryForObject("SELECT maintenance_state FROM repair_record WHERE id = ?", Integer.class, order);
    }

    /** The order's live dispatches as "technician:orderType". */
    private List<String> live(int order) {
        // Only dispatches with is_lose_efficacy 0 count, listed in id order; an empty list means
        // nobody currently holds the order.
        return jdbc.queryForList("SELECT CONCAT(users_id, ':', order_type) FROM repair_dispatch_record WHERE record_id = ? AND is_lose_efficacy = 0 ORDER BY id",
                String.class, order);
    }

    private int minutes(String table, String column, int order) {
        // Only the newest row is read, so after a re-dispatch or an acceptance the latest deadline
        // is the one checked.
        return jdbc.queryForObject("SELECT " + column + " FROM " + table + " WHERE record_id = ? ORDER BY id DESC LIMIT 1", Integer.class, order);
    }

    private JsonNode technicianList(int technician, int state) throws Exception {
        // First page of ten of the technician's orders in one state. The tests use states 1, 2 and
        // 4.
        return job("getTechniciansByUserId", "currentPage", 1, "pageCount", 10, "userId", technician, "state", state).path("data").path("list");
    }

    /** Two students report; the technicians made by staff() before this are on shift. */
    private int[] twoOrders() throws Exception {
        // Two separate students are needed because a second report from the same student is
        // refused, as the first test shows.
        int s1 = student(), s2 = student();
        ok(report(s1));
        ok(report(s2));
        // lastOrder picks each student's newest order, which is the one just reported.
        return new int[]{lastOrder(s1), lastOrder(s2)};
    }

    @Test
    void aReportGoesToTheLeastBusyTechnicianOnShiftWithADeadlineAndARepeatIsRefused() throws Exception {
        // isDuty 0 with no breaks puts the shift over the whole day.
        campus(0);
        int first = staff(1), second = staff(1);
        int[] orders = twoOrders();
        // Each order goes to the technician with fewer orders. After the first order, the first
        // technician holds one and the second holds none, so the second order goes to the second
        // technician.
        assertEquals(List.of(first + ":0"), live(orders[0]));
        assertEquals(List.of(second + ":0"), live(orders[1]));
        // 30 is the acceptanceAssessTime that staff() gives every technician, with no break to
        // add.
        assertEquals(30, minutes("repair_dispatch_record", "acceptance_assess_time", orders[0]));
        int student = jdbc.queryForObject("SELECT user_id FROM repair_record WHERE id = ?", Integer.class, orders[0]);
        // The same student reporting again is refused as a repeat.
        assertEquals("短时间内请勿重复报修！", msg(report(student)));
    }

    @Test
    void withNobodyOnDutyAReportWaitsForThePoolOrAManualDispatch() throws Exception {
        campus(0);
        int lone = student();
        ok(report(lone));
        // No staff exist yet, so the order gets no dispatch.
        assertEquals(List.of(), live(lastOrder(lone)));
        // A second campus with isDuty 1: a technician is on shift, yet the orders below stay
        // undispatched.
        campus(1);
        int technician = staff(1);
        int[] orders = twoOrders();
        assertEquals(List.of(), live(orders[0]));
        assertEquals(1, jdbc.queryForObject("SELECT is_duty FROM repair_record WHERE id = ?", Integer.class, orders[0]));
        // Both undispatched orders wait in the school's pending pool.
        assertEquals(2, job("queryPendingOrder", "currentPage", 1, "pageCount", 10, "schoolId", school).path("data").path("list").size());
        ok(job("receiveOrders", "recordId", orders[0], "userId", technician));
        assertEquals(2, state(orders[0]));
        // Once one technician holds the order, grabbing it again is refused.
        assertEquals("该工单存在待处理人，抢单失败！", msg(job("receiveOrders", "recordId", orders[0], "userId", technician)));
        String dispatch = "{\"recordId\":" + orders[1] + ",\"id\":" + technician + ",\"shiftId\":\"" + shift + "\",\"acceptanceTime\":30}";
        // Clearing the super flag makes the manual dispatch need a linked mobile account, which
        // this admin lacks, so nothing is dispatched.
        jdbc.update("UPDATE repair_admin SET is_super = 0 WHERE id = ?", AesUtils.decrypt(userHead));
        assertEquals("管理端账号未与移动端账号绑定，无法进行审核！", msg(send("receiveSendOrders", dispatch)));
        assertEquals(List.of(), live(orders[1]));
        // Restoring the flag lets the same dispatch body succeed.
        jdbc.update("UPDATE repair_admin SET is_super = 1 WHERE id = ?", AesUtils.decrypt(userHead));
        ok(send("receiveSendOrders", dispatch));
        assertEquals(List.of(technician + ":0"), live(orders[1]));
        // A second dispatch is refused while a live dispatch exists.
        assertEquals("该订单存在待接单师傅，请勿再次派单", msg(send("receiveSendOrders", dispatch)));
        int undispatched = student();
        ok(report(undispatched));
        // Accepting an order that had no dispatch both accepts it (state 2) and creates the
        // technician's type-0 dispatch.
        ok(job("receiveOwnOrders", "recordId", lastOrder(undispatched), "userId", technician));
        assertEquals(2, state(lastOrder(undispatched)));
        assertEquals(List.of(technician + ":0"), live(lastOrder(undispatched)));
    }

    @Test
    void deadlinesCountOnlyWorkingTime() throws Exception {
        LocalTime now = LocalTime.now();
        // The test is skipped near midnight. The breaks below reach from 10 minutes before now to
        // 65 after, and must stay inside the 00:00-23:59 shift of the same day.
        assumeTrue(now.isAfter(LocalTime.of(0, 15)) && now.isBefore(LocalTime.of(22, 50)));
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        // a break from in 5 minutes for an hour: 30 minutes to accept run 5 before it and 25 after it
        campus(0, now.plusMinutes(5).format(hm) + "-" + now.plusMinutes(65).format(hm));
        int technician = staff(1), student = student();
        ok(report(student));
        int order = lastOrder(student);
        // 90 = 5 minutes before the break + 60 of break + 25 after it.
        assertEquals(90, minutes("repair_dispatch_record", "acceptance_assess_time", order));
        ok(job("receiveOwnOrders", "recordId", order, "userId", technician));
        // The 60-minute repair deadline is also stretched by the hour-long break ahead: 60 + 60 =
        // 120.
        assertEquals(120, minutes("repair_receiving", "maintenance_assess_time", order));
        // in a break that ends in 20 minutes: the 30 minutes start when it ends
        campus(0, now.minusMinutes(10).format(hm) + "-" + now.plusMinutes(20).format(hm));
        // A new technician on the new campus takes the next order.
        staff(1);
        student = student();
        ok(report(student));
        // The 30 minutes start after the 20 remaining break minutes, giving 50. The delta of 1
        // absorbs a minute boundary passed during the test.
        assertEquals(50, minutes("repair_dispatch_record", "acceptance_assess_time", lastOrder(student)), 1);
    }

    @Test
    void theReporterListsCountsRemindsAndRevokes() throws Exception {
        campus(0);
        int technician = staff(1), student = student();
        ok(report(student));
        int first = lastOrder(student);
        // The notice count is taken before the reminder, so the entry at this index is the
        // reminder's own notice.
        int notices = WeiXiaoStandIn.NOTICES.size();
        ok(job("repairRecordReminder", "recordId", first));
        String card = jdbc.queryForObject("SELECT card_number FROM repair_user WHERE id = ?", String.class, technician);
        // The reminder notice is addressed to the card of the technician holding the order.
        assertTrue(WeiXiaoStandIn.NOTICES.get(notices).get("cards").toString().contains(card));
        // Revoking removes the live dispatch.
        ok(job("revokeRepairRecordById", "id", first));
        assertEquals(List.of(), live(first));
        // A revoked order can be neither revoked again nor reminded.
        assertEquals("待接单或待确认才能进行撤销操作！", msg(job("revokeRepairRecordById", "id", first)));
        assertEquals("当前报修工单状态不支持催单操作", msg(job("repairRecordReminder", "recordId", first)));
        ok(report(student));
        int second = lastOrder(student);
        // Pairs of {state, expected order id}: state 1 lists second, state 2 lists nothing (0),
        // state 3 lists the revoked first. Math.min turns the id into an expected size of 1 or 0,
        // and a missing entry reads as id 0.
        for (int[] stateOrder : new int[][]{{1, second}, {2, 0}, {3, first}}) {
            JsonNode list = job("getRepairRecordsByUserId", "currentPage", 1, "pageCount", 10, "userId", student, "state", stateOrder[0]).path("data").path("list");
            assertEquals(Math.min(stateOrder[1], 1), list.size());
            assertEquals(stateOrder[1], list.path(0).path("id").asInt());
        }
        JsonNode count = job("getRepairRecordCountByUserId", "userId", student).path("data");
        // incomplete counts the waiting second order; finished counts the revoked first one.
        assertEquals(1, count.path("incomplete").asInt());
        assertEquals(1, count.path("finished").asInt());
    }

    @Test
    void aTechnicianCountsListsAndAcceptsOwnOrders() throws Exception {
        campus(0);
        int technician = staff(1);
        int[] orders = twoOrders();
        // With a single technician, both orders go to them and both wait in state 1.
        assertEquals(2, technicianList(technician, 1).size());
        ok(job("receiveOwnOrders", "recordId", orders[0], "userId", technician));
        assertEquals(2, state(orders[0]));
        int reporter = jdbc.queryForObject("SELECT user_id FROM repair_record WHERE id = ?", Integer.class, orders[0]);
        // Accepting sends the reporter one system message.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_system_messages WHERE recipient_id = ? AND content LIKE '工单已被%'", Integer.class, reporter));
        // Accepting again fails because the order is already in state 2.
        assertEquals("订单状态错误，接单失败！", msg(job("receiveOwnOrders", "recordId", orders[0], "userId", technician)));
        // A new technician cannot accept the second order while it is dispatched to someone else.
        assertEquals("该工单存在待处理人，接单失败", msg(job("receiveOwnOrders", "recordId", orders[1], "userId", staff(1))));
        assertEquals(orders[0], technicianList(technician, 2).path(0).path("id").asInt());
        JsonNode count = job("getTechnicianCountByUserId", "userId", technician).path("data");
        // One order is waiting for acceptance and one is under repair.
        assertEquals(1, count.path("receivingCount").asInt());
        assertEquals(1, count.path("maintenanceCount").asInt());
    }

    @Test
    void aTransferIsReviewedAndHandedToAnotherTechnicianOrRefused() throws Exception {
        campus(0);
        // The role-2 staff member is created before any review in this test and the next two.
        staff(2);
        int applicant = staff(1);
        int[] orders = twoOrders();
        // other is created after dispatch, so it holds no order and is the only transfer
        // candidate.
        int other = staff(1);
        String apply = "{\"recordId\":%d,\"userId\":" + applicant + ",\"remark\":\"忙\"}";
        ok(send("transferApply", String.format(apply, orders[0])));
        assertEquals("该订单已发起转单审核，请勿重复操作", msg(send("transferApply", String.format(apply, orders[0]))));
        // While the transfer awaits review, the order is listed under the applicant's state 4.
        assertEquals(orders[0], technicianList(applicant, 4).path(0).path("id").asInt());
        JsonNode detail = job("transferDetail", "recordId", orders[0]).path("data");
        assertEquals(applicant, detail.path("userId").asInt());
        JsonNode choices = job("dropDown", "recordId", orders[0]).path("data");
        // The drop-down offers exactly one choice: other, not the applicant.
        assertEquals(1, choices.size());
        assertEquals(other, choices.path(0).path("id").asInt());
        String review = "{\"id\":" + detail.path("id").asInt() + ",\"approverStatu\":1,\"userId\":%d}";
        // Picking the applicant, or unknown id 99999, is refused.
        assertEquals("无法将申请人作为被转单人员", msg(send("transfer", String.format(review, applicant))));
        assertEquals("被派单师傅数据异常，审核失败", msg(send("transfer", String.format(review, 99999))));
        // After the refused review, approval_statu is still 2 and the request remains open.
        assertEquals(2, jdbc.queryForObject("SELECT approval_statu FROM repair_transfer_record WHERE id = ?", Integer.class, detail.path("id").asInt()));
        ok(send("transfer", String.format(review, other)));
        assertEquals(1, state(orders[0]));
        // The approved transfer puts the order back to state 1 with a single live type-2 dispatch
        // to other.
        assertEquals(List.of(other + ":2"), live(orders[0]));
        ok(send("transferApply", String.format(apply, orders[1])));
        int id = job("transferDetail", "recordId", orders[1]).path("data").path("id").asInt();
        // A refusal (approverStatu 0) leaves the applicant's own dispatch in place.
        ok(send("transfer", "{\"id\":" + id + ",\"approverStatu\":0,\"refuseRemark\":\"不行\"}"));
        assertEquals(List.of(applicant + ":0"), live(orders[1]));
        // Once refused, no transfer review can be fetched for the order.
        assertEquals("维修单状态异常，获取转单审核失败", msg(job("transferDetail", "recordId", orders[1])));
    }

    @Test
    void anOfflineRequestIsReviewedAgreedOrRefusedBackToItsState() throws Exception {
        campus(0);
        staff(2);
        int applicant = staff(1);
        int[] orders = twoOrders();
        int other = staff(1);
        // The applicant accepts the second order so it is in state 2 before its offline request.
        ok(job("receiveOwnOrders", "recordId", orders[1], "userId", applicant));
        String apply = "{\"recordId\":%d,\"userId\":" + applicant + "}";
        ok(send("offlineApply", String.format(apply, orders[0])));
        assertEquals("该订单已发起转线下审核，请勿重复操作", msg(send("offlineApply", String.format(apply, orders[0]))));
        JsonNode detail = job("offlineDetail", "recordId", orders[0]).path("data");
        // oldRecord is 1, the state the first order was in when the request was made.
        assertEquals(1, detail.path("oldRecord").asInt());
        assertEquals("被转线下师傅数据异常，审核失败", msg(send("offline", "{\"id\":" + detail.path("id").asInt() + ",\"approverStatu\":1,\"userId\":99999}")));
        // After the refused review, approval_statu is still 2.
        assertEquals(2, jdbc.queryForObject("SELECT approval_statu FROM repair_offline_record WHERE id = ?", Integer.class, detail.path("id").asInt()));
        ok(send("offline", "{\"id\":" + detail.path("id").asInt() + ",\"approverStatu\":1,\"userId\":" + other + "}"));
        // An agreed offline request moves the order to state 10 and removes every live dispatch.
        assertEquals(10, state(orders[0]));
        assertEquals(List.of(), live(orders[0]));
        ok(send("offlineApply", String.format(apply, orders[1])));
        // A pending offline request moves the order to state 11.
        assertEquals(11, state(orders[1]));
        int id = job("offlineDetail", "recordId", orders[1]).path("data").path("id").asInt();
        ok(send("offline", "{\"id\":" + id + ",\"approverStatu\":0,\"refuseRemark\":\"不行\"}"));
        // A refusal restores the state before the request, which is 2 here.
        assertEquals(2, state(orders[1]));
    }

    @Test
    void aCollaborationIsReviewedAndTheOrderWaitsForEveryCollaborator() throws Exception {
        campus(0);
        staff(2);
        int applicant = staff(1);
        int[] orders = twoOrders();
        int helper = staff(1);
        // The collaborator list and the record id are filled in by String.format.
        String apply = "{\"recordId\":%d,\"userId\":" + applicant + ",\"collaborator\":[%d]}";
        // An applicant naming themselves as collaborator is refused before any request is stored.
        assertEquals("协作人中不能包含当前申请人", msg(send("collaborateApply", String.format(apply, orders[0], applicant))));
        ok(send("collaborateApply", String.format(apply, orders[0], helper)));
        assertEquals("该订单已发起协作审核，请勿重复操作", msg(send("collaborateApply", String.format(apply, orders[0], helper))));
        JsonNode detail = job("cooperationDetail", "recordId", orders[0]).path("data");
        // The detail lists the requested helper first.
        assertEquals(helper, detail.path("collaboratorDatas").path(0).path("id").asInt());
        String review = "{\"id\":" + detail.path("id").asInt() + ",\"approverStatu\":1,\"collaborator\":[%d]}";
        // The reviewer is also barred from choosing the applicant.
        assertEquals("请勿将申请人选为协作人", msg(send("cooperationOrders", String.format(review, applicant))));
        ok(send("cooperationOrders", String.format(review, helper)));
        // Approval gives the applicant a type-0 and the helper a type-1 live dispatch.
        assertEquals(List.of(applicant + ":0", helper + ":1"), live(orders[0]));
        ok(job("receiveOwnOrders", "recordId", orders[0], "userId", applicant));
        // The order stays in state 1 after the applicant accepts, and only reaches 2 once the
        // helper accepts as well.
        assertEquals(1, state(orders[0]));
        ok(job("receiveOwnOrders", "recordId", orders[0], "userId", helper));
        assertEquals(2, state(orders[0]));
        ok(send("collaborateApply", String.format(apply, orders[1], helper)));
        int id = job("cooperationDetail", "recordId", orders[1]).path("data").path("id").asInt();
        // A refused collaboration leaves the order in state 1 with only the applicant's dispatch.
        ok(send("cooperationOrders", "{\"id\":" + id + ",\"approverStatu\":0,\"collaborator\":[" + helper + "]}"));
        assertEquals(1, state(orders[1]));
        assertEquals(List.of(applicant + ":0"), live(orders[1]));
    }
}
