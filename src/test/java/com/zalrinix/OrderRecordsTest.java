/*
 * Exercises the record and message endpoints of a repair-order program over HTTP. The orders and
 * mobile users those endpoints read are inserted straight into the database through JdbcTemplate.
 * Each test calls signIn first, builds its rows with order and mobileUser, and drives endpoints
 * with get and post. It then checks the reply's message, success or data fields, and reads tables
 * directly where a reply does not show the effect. lastRow finds the newest row of any paged list
 * by paging one row at a time. Record and card numbers come from unique(), so lookups by those
 * values find this test's rows.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.services.RepairAdminService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Order records and messages. Orders and mobile users are written straight into the
 * database until their own endpoints are in the build; everything else goes through HTTP.
 */
class OrderRecordsTest extends ApiTestSupport {

    /**
     * Seeds fixture rows and verifies side effects (states, track records, leave messages) that no
     * reply exposes.
     */
    @Autowired
    private JdbcTemplate db;

    /**
     * Used only to raise the freshly registered staff account to super admin in the staff-message
     * test.
     */
    @Autowired
    private RepairAdminService repairAdminService;

    /**
     * Formatted once per test instance as yyyy-MM-dd, the form the createTime, startTime and
     * endTime filters are given here.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** RepairEvaluateController and RepairLeaveMessageController need RepairRecordService. */

    private int order(int state, String maintenancerIds, int userId) {
        // The unique record number is the only handle for reading back the generated id, since
        // update() does not return it.
        String no = unique("NO");
        // Every order gets maintainer name 'fixer', user name 'reporter' and school 1. The
        // evaluation paging test checks the 'reporter' name. maintenancerIds may be null.
        db.update("INSERT INTO repair_record (record_no, maintenance_state, maintenancer_id, maintenancer_name, user_id,"
                + " user_name, school_id, version, deleted) VALUES (?, ?, ?, 'fixer', ?, 'reporter', 1, 0, 0)",
                no, state, maintenancerIds, userId);
        // Looks the new row up by the record number just written.
        return db.queryForObject("SELECT id FROM repair_record WHERE record_no = ?", Integer.class, no);
    }

    /**
     * userZz is stored as user_zzid. The tests pass 0 for reporters, 1 for a fixer, 2 for a staff
     * account and 3 for logistics. The user name is random, so only the card identifies the row.
     */
    private int mobileUser(String cardNumber, int userZz) {
        db.update("INSERT INTO repair_user (user_name, card_number, user_zzid, school_id, state, deleted) VALUES (?, ?, ?, 1, 0, 0)",
                unique("u"), cardNumber, userZz);
        // MAX(id) picks the newest row for the card, which is the one just inserted.
        return db.queryForObject("SELECT MAX(id) FROM repair_user WHERE card_number = ?", Integer.class, cardNumber);
    }

    /** The last row of a paged list (rows come in id order): pages of one row, the last page. */
    private JsonNode lastRow(String pageUrl) throws Exception {
        // With one row per page, totalCount is the number of rows and also the number of the last
        // page; for example, 5 rows give total 5.
        int total = get(pageUrl, "currentPage", 1, "pageCount", 1).path("data").path("totalCount").asInt();
        // Page number total with size one holds only the final row, so with 5 rows this fetches
        // page 5.
        JsonNode page = get(pageUrl, "currentPage", total, "pageCount", 1).path("data");
        // Confirms the paging arithmetic this lookup depends on: with size one, totalPage must
        // equal totalCount.
        assertEquals(total, page.path("totalPage").asInt());
        // The single entry of the last page is the most recently inserted row.
        return page.path("list").get(0);
    }

    /**
     * Each row gives the URL segment, the name used by the insert and page endpoints, the name
     * used by update and delete, and extra JSON fields. User ids such as -5 and -6 are attached to
     * the record. Only the track record differs in case between its two names.
     */
    @ParameterizedTest
    @CsvSource({
            "repairDispatchRecord, RepairDispatchRecord, RepairDispatchRecord, '\"usersId\":-5,\"isLoseEfficacy\":0'",
            "repairReceiving, RepairReceiving, RepairReceiving, '\"userId\":-5,\"isLoseEfficacy\":0'",
            "repairTransferRecord, RepairTransferRecord, RepairTransferRecord, '\"userId\":-5,\"approvalStatu\":2,\"remark\":\"r\"'",
            "repairCollaborateRecord, RepairCollaborateRecord, RepairCollaborateRecord, '\"userId\":-5,\"collaborator\":\"6,7\"'",
            "repairTrackRecord, RepairTrackRecord, repairTrackRecord, '\"userId\":-5,\"content\":\"c\",\"maintenanceState\":1'",
            "repairSystemMessages, RepairSystemMessages, RepairSystemMessages, '\"recipientId\":-5,\"content\":\"c\",\"isRead\":0'",
            "repairLeaveMessage, RepairLeaveMessage, RepairLeaveMessage, '\"senderId\":-5,\"recipientId\":-6,\"content\":\"c\"'"})
    void recordsAreInsertedUpdatedPagedAndDeleted(String base, String insertName, String name, String fields) throws Exception {
        signIn();
        String api = "/api/" + base + "/";
        // The track record's page endpoint uses the lower-case name, giving
        // /api/repairTrackRecord/queryPagerepairTrackRecord. Every other type uses insertName.
        String pageUrl = api + "queryPage" + (base.equals("repairTrackRecord") ? "repairTrackRecord" : insertName);
        // State 1 with no maintainer and user -1 gives a bare order whose id the records attach
        // to.
        int recordId = order(1, null, -1);
        // Two identical records are inserted so that, once the newer is deleted, the older is
        // still the last row and the check after the delete can find the original recordId.
        for (int i = 0; i < 2; i++) {
            assertEquals("添加成功", post(api + "insert" + insertName, "{\"recordId\":" + recordId + "," + fields + "}").path("message").asText());
        }
        JsonNode row = lastRow(pageUrl);
        assertEquals(recordId, row.path("recordId").asInt());
        int id = row.path("id").asInt();

        // The update changes recordId to recordId + 1, so the next read can tell whether the
        // change reached the stored row.
        assertEquals("修改成功", post(api + "update" + name + "ById", "{\"id\":" + id + ",\"recordId\":" + (recordId + 1) + "}").path("message").asText());
        assertEquals(recordId + 1, lastRow(pageUrl).path("recordId").asInt());
        // Id -1 matches no row, so the same endpoint must report failure instead of success.
        assertEquals("修改失败", post(api + "update" + name + "ById", "{\"id\":-1,\"recordId\":1}").path("message").asText());

        assertEquals("删除成功", get(api + "delete" + name + "ById", "id", id).path("message").asText());
        // A second delete of the same id finds nothing and returns the not-found message, not the
        // success one.
        assertEquals("当前数据不存在，删除失败！", get(api + "delete" + name + "ById", "id", id).path("message").asText());
        // After the delete, the last row is the first of the two inserted copies, still carrying
        // the original recordId.
        assertEquals(recordId, lastRow(pageUrl).path("recordId").asInt());
    }

    @Test
    void userReadsMessagesAndTheUnreadCountDrops() throws Exception {
        signIn();
        // A role-0 mobile user becomes the recipient and the order's reporter.
        int userId = mobileUser(unique("card"), 0);
        int recordId = order(1, null, userId);
        // Two unread messages go to the same user; "second" is posted last.
        for (String content : new String[]{"first", "second"}) {
            post("/api/repairSystemMessages/insertRepairSystemMessages",
                    "{\"recordId\":" + recordId + ",\"recipientId\":" + userId + ",\"content\":\"" + content + "\",\"isRead\":0}");
        }
        JsonNode page = get("/api/repairSystemMessages/querySystemMessagePage", "currentPage", 1, "pageCount", 10, "userId", userId).path("data");
        assertEquals(2, page.path("totalCount").asInt());
        // This endpoint lists newest first, so entry 0 is "second". The generic queryPage lists
        // read by lastRow come oldest first.
        JsonNode newest = page.path("list").get(0);
        assertEquals("second", newest.path("content").asText());
        // The reply joins the order's record number from repair_record, compared here with the
        // stored value.
        assertEquals(db.queryForObject("SELECT record_no FROM repair_record WHERE id = ?", String.class, recordId), newest.path("recordNo").asText());
        assertEquals(2, get("/api/repairSystemMessages/queryMessageUnreadCount", "userId", userId).path("data").path("count").asInt());

        // Marks only the newest message read by its id.
        assertTrue(get("/api/repairSystemMessages/readSystemMessage", "id", newest.path("id").asInt()).path("success").asBoolean());
        // The unread count drops from 2 to 1, so only the chosen message changed.
        assertEquals(1, get("/api/repairSystemMessages/queryMessageUnreadCount", "userId", userId).path("data").path("count").asInt());
    }

    @Test
    void staffReadTheirMessagesThroughTheLinkedMobileAccount() throws Exception {
        signIn();
        // The admin from signIn has no linked mobile account, so the message list is refused with
        // a message instead of data.
        String unbound = get("/api/repairSystemMessages/queryManageMessagePage", "currentPage", 1, "pageCount", 10, "statu", 0).path("message").asText();
        assertEquals("管理端账号未与移动端账号绑定，无法获取消息数据！", unbound);
        // Marking all as read is refused for the same reason, with its own message.
        assertEquals("管理端账号未与移动端账号绑定，无法进行已读操作！", get("/api/repairSystemMessages/readAllManageMessage").path("message").asText());

        String card = unique("card");
        String account = unique("staff");
        // Registers a new admin account carrying card number card. The role-2 mobile user made
        // below shares that card, after which the manage endpoints answer with data.
        post("/api/login/Register", "{\"account\":\"" + account + "\",\"password\":\"pw1\",\"cardNumber\":\"" + card + "\",\"schoolId\":1}");
        JsonNode login = post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"pw1\"}").path("data");
        // Replacing the inherited token and userHead makes every later get and post act as the new
        // account.
        token = login.path("token").asText();
        userHead = login.path("userhead").asText();
        int staffId = mobileUser(card, 2);
        for (int i = 0; i < 2; i++) {
            // These messages go to the linked mobile user and carry no recordId.
            post("/api/repairSystemMessages/insertRepairSystemMessages", "{\"recipientId\":" + staffId + ",\"content\":\"m\",\"isRead\":0}");
        }
        assertEquals(2, get("/api/repairSystemMessages/queryPCMessageUnreadCount").path("data").path("count").asInt());
        // statu 0 with today's createTime narrows the list to unread messages created today, which
        // are both new ones.
        JsonNode unread = get("/api/repairSystemMessages/queryManageMessagePage", "currentPage", 1, "pageCount", 10, "statu", 0, "createTime", today).path("data");
        assertEquals(2, unread.path("totalCount").asInt());

        assertTrue(get("/api/repairSystemMessages/readAllManageMessage").path("success").asBoolean());
        assertEquals(0, get("/api/repairSystemMessages/queryPCMessageUnreadCount").path("data").path("count").asInt());
        // After read-all, both messages appear under statu 1.
        assertEquals(2, get("/api/repairSystemMessages/queryManageMessagePage", "currentPage", 1, "pageCount", 10, "statu", 1).path("data").path("totalCount").asInt());
        // A createTime far in the past excludes them, so the date filter applies together with
        // statu.
        assertEquals(0, get("/api/repairSystemMessages/queryManageMessagePage", "currentPage", 1, "pageCount", 10, "statu", 1, "createTime", "2000-01-01").path("data").path("totalCount").asInt());

        // The account is made super through the service so the same session is used for the next
        // count.
        RepairAdmin admin = repairAdminService.getRepairByAccount(account);
        admin.setIsSuper(1);
        repairAdminService.updateRepairAdmin(admin);
        // The expected super-admin count is read from the table at run time: unread, undeleted
        // messages addressed to recipient 0, whatever other rows exist.
        int superUnread = db.queryForObject("SELECT COUNT(*) FROM repair_system_messages WHERE recipient_id = 0 AND is_read = 0 AND deleted = 0", Integer.class);
        assertEquals(superUnread, get("/api/repairSystemMessages/queryPCMessageUnreadCount").path("data").path("count").asInt());
    }

    @Test
    void finishedOrderIsEvaluatedOnceWithMessagesAndTrackRecord() throws Exception {
        signIn();
        // The reporter is role 0 and the fixer role 1. The finished order (state 7) names the
        // fixer as its maintainer.
        int reporter = mobileUser(unique("card"), 0);
        int fixer = mobileUser(unique("card"), 1);
        int finished = order(7, String.valueOf(fixer), reporter);
        String evaluate = "/api/repairEvaluate/insertRepairEvaluate";
        // Stars above five are refused; the next call shows zero is refused too, so the accepted
        // range is 1 to 5.
        assertEquals("评价星级最多五颗星", post(evaluate, "{\"recordId\":" + finished + ",\"star\":6}").path("message").asText());
        assertEquals("评价星级最低一颗星", post(evaluate, "{\"recordId\":" + finished + ",\"star\":0}").path("message").asText());
        // Record -1 does not exist, so the evaluation is refused as an invalid order.
        assertEquals("维修单已失效，评价失败！", post(evaluate, "{\"recordId\":-1,\"star\":5}").path("message").asText());
        // A fresh order in state 2 exists but is not finished, so it is refused.
        assertEquals("已完成订单才能进行评价操作！", post(evaluate, "{\"recordId\":" + order(2, null, reporter) + ",\"star\":5}").path("message").asText());

        assertEquals("评价成功", post(evaluate, "{\"recordId\":" + finished + ",\"star\":4,\"content\":\"good\"}").path("message").asText());
        // A second evaluation of the same finished order is refused as a duplicate.
        assertEquals("该订单已评价，请勿重复操作！", post(evaluate, "{\"recordId\":" + finished + ",\"star\":5}").path("message").asText());
        // The evaluation leaves exactly one unread message each for the reporter and the fixer.
        for (int user : new int[]{reporter, fixer}) {
            assertEquals(1, get("/api/repairSystemMessages/queryMessageUnreadCount", "userId", user).path("data").path("count").asInt());
        }
        // The evaluation also writes one track record with that fixed content.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content = '用户评价'", Integer.class, finished));
    }

    @Test
    void evaluationsArePagedByKeywordAndDayAndDeleted() throws Exception {
        signIn();
        // Two finished orders with maintainer "-1" and user -1 give two evaluations that differ
        // only in record number.
        int first = order(7, "-1", -1);
        int second = order(7, "-1", -1);
        // The second order's record number serves as the keyword that must isolate its evaluation.
        String recordNo = db.queryForObject("SELECT record_no FROM repair_record WHERE id = ?", String.class, second);
        for (int recordId : new int[]{first, second}) {
            post("/api/repairEvaluate/insertRepairEvaluate", "{\"recordId\":" + recordId + ",\"star\":5,\"content\":\"ok\"}");
        }
        String pageUrl = "/api/repairEvaluate/queryPageRepairEvaluate";
        // Keyword plus a start and end day of today match one of the two evaluations.
        JsonNode page = get(pageUrl, "currentPage", 1, "pageCount", 10, "keyWord", recordNo, "startTime", today, "endTime", today).path("data");
        assertEquals(1, page.path("totalCount").asInt());
        JsonNode row = page.path("list").get(0);
        assertEquals(5, row.path("star").asInt());
        // userName is 'reporter', the name order() writes on every record.
        assertEquals("reporter", row.path("userName").asText());
        // A start day in the future excludes the same evaluation, so startTime filters.
        assertEquals(0, get(pageUrl, "currentPage", 1, "pageCount", 10, "keyWord", recordNo, "startTime", "2999-01-01").path("data").path("totalCount").asInt());

        int id = row.path("id").asInt();
        assertTrue(get("/api/repairEvaluate/deleteRepairEvaluateById", "id", id).path("success").asBoolean());
        // Deleting again returns the not-found message.
        assertEquals("当前数据不存在，删除失败！", get("/api/repairEvaluate/deleteRepairEvaluateById", "id", id).path("message").asText());
        // After the delete, the keyword search finds nothing.
        assertEquals(0, get(pageUrl, "currentPage", 1, "pageCount", 10, "keyWord", recordNo).path("data").path("totalCount").asInt());
    }

    @Test
    void messageToConfirmIsHandedToLogisticsStaff() throws Exception {
        signIn();
        int reporter = mobileUser(unique("card"), 0);
        // A role-3 user serves as the logistics recipient.
        int logistics = mobileUser(unique("card"), 3);
        // State 4 is the state the transfer requires; the call further down with a state-2 order
        // is refused.
        int toConfirm = order(4, null, reporter);
        // The order's own id serves as its build_id, and the article-build row below uses the same
        // value, which ties this order to the logistics user.
        db.update("UPDATE repair_record SET build_id = ? WHERE id = ?", toConfirm, toConfirm);
        // build_id is written as a string here, while repair_record took the integer.
        db.update("INSERT INTO repair_article_build (user_id, article_id, build_id, deleted) VALUES (?, 1, ?, 0)", logistics, String.valueOf(toConfirm));
        String transfer = "/api/repairLeaveMessage/transferToLogistics";
        // Validation runs in this order: missing content is refused, then an unknown record, then
        // a wrong state.
        assertEquals("留言内容不能为空! ", post(transfer, "{\"recordId\":" + toConfirm + ",\"userId\":" + reporter + "}").path("message").asText());
        assertEquals("报修单不存在，转后勤失败", post(transfer, "{\"recordId\":-1,\"userId\":" + reporter + ",\"content\":\"c\"}").path("message").asText());
        assertEquals("待确认的报修单才能进行转后勤操作",
                post(transfer, "{\"recordId\":" + order(2, null, reporter) + ",\"userId\":" + reporter + ",\"content\":\"c\"}").path("message").asText());

        // A valid transfer of the state-4 order succeeds.
        assertEquals("转后勤成功", post(transfer, "{\"recordId\":" + toConfirm + ",\"userId\":" + reporter + ",\"content\":\"leak\"}").path("message").asText());
        // The transfer moves the order from state 4 to state 3.
        assertEquals(3, db.queryForObject("SELECT maintenance_state FROM repair_record WHERE id = ?", Integer.class, toConfirm));
        // The leave message goes to the logistics user with the reporter's content.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM repair_leave_message WHERE record_id = ? AND recipient_id = ? AND content = 'leak'",
                Integer.class, toConfirm, logistics));
        // The logistics user's newest system message refers to this order.
        JsonNode notice = get("/api/repairSystemMessages/querySystemMessagePage", "currentPage", 1, "pageCount", 10, "userId", logistics).path("data").path("list").get(0);
        assertEquals(toConfirm, notice.path("recordId").asInt());
        // The track record's content ends with the leave message text.
        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content = '用户转后勤：leak'", Integer.class, toConfirm));
    }
}
