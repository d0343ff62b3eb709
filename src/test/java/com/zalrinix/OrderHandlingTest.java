/*
 * Drives the repair-order endpoints under /api/repairRecord: counts and pages by state, details
 * and print data, finishing with consumables, price changes, deadline extensions, replies,
 * closing, editing, deleting and file upload to the image host. Each test builds its orders with
 * orders(n), and receive and finish then move them through their states. After each step the test
 * reads back the state, the stored rows and the notices kept by WeiXiaoStandIn. Some tests set the
 * admin's is_super flag to 0 to reach the mobile-binding refusal, then set it back to 1.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.stubs.WeiXiaoStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Repair orders: the console's lists and counts, price and finish, closing, CRUD and uploadFile.
 */
class OrderHandlingTest extends OrderTestSupport {

    /**
     * Prefix for every order endpoint called below.
     */
    private static final String R = "/api/repairRecord/";

    /**
     * Technician from the latest orders(n) call; receive and the close checks act as this user.
     */
    private int technician;

    /** The known-hosts file that holds the image host's key (the SFTP stand-in writes it). */
    @Value("${sftp.knownHosts}")
    private String knownHosts;

    /**
     * Passing the reply as the failure message shows the whole JSON when a step fails.
     */
    private void ok(JsonNode reply) {
        assertTrue(reply.path("success").asBoolean(), reply.toString());
    }

    private void fails(String message, JsonNode reply) {
        assertEquals(message, reply.path("message").asText(), reply.toString());
    }

    /**
     * Reads maintenance_state straight from the table; values seen in these tests are 1, 2, 4, 7
     * and 9.
     */
    private int state(int order) {
        return jdbc.queryForObject("SELECT maintenance_state FROM repair_record WHERE id = ?", Integer.class, order);
    }

    /** A campus with a technician on duty; answers n orders reported by new students, dispatched to the technician. */
    private int[] orders(int n) throws Exception {
        campus(0);
        technician = staff(1);
        int[] orders = new int[n];
        // Each order comes from a new student, so lastOrder picks out exactly that order.
        for (int i = 0; i < n; i++) {
            int student = student();
            ok(report(student));
            orders[i] = lastOrder(student);
        }
        return orders;
    }

    /**
     * The technician accepts the order, which takes it from state 1 to 2.
     */
    private void receive(int order) throws Exception {
        ok(get(R + "receiveOwnOrders", "recordId", order, "userId", technician));
    }

    /**
     * Finish body with fixed content and one image; consumes is inserted raw inside the brackets,
     * so "" sends an empty list.
     */
    private JsonNode finish(int order, String consumes) throws Exception {
        return post(R + "finishOrder", "{\"recordId\":" + order + ",\"contnet\":\"换管\",\"images\":[\"f.jpg\"],\"consumes\":[" + consumes + "]}");
    }

    /** One consumable used: two of "name" at 12.5. */
    private static String used(int articleId, String name) {
        return "{\"articleId\":" + articleId + ",\"consumeId\":1,\"consumeName\":\"" + name + "\",\"number\":2,\"price\":12.5}";
    }

    /**
     * Console page for one state in the test campus; extra name/value pairs are appended after the
     * fixed eight, so page(0, "keyWord", no) sends ten values.
     */
    private JsonNode page(int state, Object... more) throws Exception {
        Object[] params = {"currentPage", 1, "pageCount", 10, "state", state, "schoolId", school};
        Object[] all = Arrays.copyOf(params, params.length + more.length);
        System.arraycopy(more, 0, all, params.length, more.length);
        return get(R + "queryManagePage", all).path("data");
    }

    /**
     * The same page for the technicians' work view.
     */
    private JsonNode team(int state) throws Exception {
        return get(R + "queryTeamWorkPage", "currentPage", 1, "pageCount", 10, "state", state, "schoolId", school).path("data");
    }

    @Test
    void theConsoleCountsAndListsOrdersByStateAndTimeout() throws Exception {
        // o[0] stays awaiting acceptance, o[1] is received, and o[2]'s dispatch is backdated two
        // hours so it counts as timed out.
        int[] o = orders(3);
        receive(o[1]);
        jdbc.update("UPDATE repair_dispatch_record SET assigned_time = DATE_SUB(NOW(), INTERVAL 2 HOUR) WHERE record_id = ?", o[2]);

        JsonNode count = get(R + "queryManageCount", "schoolId", school).path("data");
        // Expects one order each for dispatch, repair and timeout; allCount and the state-0 page
        // both report 2 of the three orders.
        assertEquals("1 1 1 2", count.path("dispatchCount") + " " + count.path("maintenanceCount") + " " + count.path("timeoutCount") + " " + count.path("allCount"));
        assertEquals(2, page(0).path("totalCount").asInt());
        // State 1 lists o[0] with its state text, and state 8 lists only the backdated o[2].
        JsonNode pending = page(1).path("list").path(0), late = page(8);
        assertEquals(o[0] + " 待接单", pending.path("id").asInt() + " " + pending.path("state").asText());
        assertEquals(o[2] + " 1", late.path("list").path(0).path("id").asInt() + " " + late.path("totalCount"));
        // The record number from the state-2 page narrows the state-0 page to one order.
        String recordNo = page(2).path("list").path(0).path("recordNo").asText();
        assertEquals(1, page(0, "keyWord", recordNo).path("totalCount").asInt());
        String today = LocalDate.now().toString();
        // A range of today finds the same two orders as the state-0 page, and a past range finds
        // none.
        assertEquals(2, page(0, "startTime", today, "endTime", today).path("totalCount").asInt());
        assertEquals(0, page(0, "startTime", "2000-01-01", "endTime", "2000-01-02").path("totalCount").asInt());

        JsonNode teamCount = get(R + "queryTeamWorkCount", "schoolId", school).path("data");
        assertEquals("1 1 1", teamCount.path("receivingCount") + " " + teamCount.path("maintenanceCount") + " " + teamCount.path("timeoutCount"));
        // Team states 1 to 3 each list one order, o[i] for state i + 1; state 9 gives no data node
        // at all.
        for (int i = 0; i < 3; i++) {
            assertEquals(o[i], team(i + 1).path("list").path(0).path("id").asInt());
        }
        assertTrue(team(9).isMissingNode());
    }

    @Test
    void detailsAndPrintDataShowTheOrder() throws Exception {
        int[] o = orders(2);
        JsonNode details = get(R + "details", "recordId", o[1]).path("data");
        assertEquals(o[1], details.path("id").asInt());
        // A new order's first track is its submission, and an unknown id gets the failure message.
        assertEquals("提交订单", details.path("tracks").path(0).path("content").asText());
        fails("工单信息失效，获取详情数据失败", get(R + "details", "recordId", 99999));

        JsonNode print = get(R + "queryPrintData", "recordId", o[0]).path("data");
        assertEquals("tester 待接单", print.path("operator").asText() + " " + print.path("state").asText());
        // Setting userHead to the encryption of an admin id with no account makes the operator
        // check refuse printing.
        userHead = AesUtils.encrypt("99999");
        fails("操作人信息不合法，无法进行打印操作！", get(R + "queryPrintData", "recordId", o[0]));
    }

    @Test
    void finishOrderStoresTheConsumablesOfAnOrderUnderRepairOnly() throws Exception {
        int[] o = orders(3);
        receive(o[0]);
        receive(o[1]);
        // Empty images are refused, and so is a consume line without consumeId.
        fails("现场拍照不能为空! ", post(R + "finishOrder", "{\"recordId\":" + o[0] + ",\"images\":[],\"consumes\":[]}"));
        fails("耗材ID不能为空", finish(o[0], "{\"consumeName\":\"管\",\"number\":1,\"price\":2}"));
        // With is_super at 0 the mobile-binding check refuses the finish; setting it back to 1
        // lets the finish through.
        jdbc.update("UPDATE repair_admin SET is_super = 0 WHERE id = ?", AesUtils.decrypt(userHead));
        fails("管理端账号未与移动端账号绑定，无法进行审核！", finish(o[0], used(article, "管")));
        jdbc.update("UPDATE repair_admin SET is_super = 1 WHERE id = ?", AesUtils.decrypt(userHead));
        // o[0] finishes with one consume line and o[1] with none. Both receiving rows get a
        // finish_time, and o[0] reaches state 7 with its content and image name stored.
        ok(finish(o[0], used(article, "管")));
        ok(finish(o[1], ""));
        assertEquals(7, state(o[0]));
        assertEquals("换管 f.jpg", jdbc.queryForObject("SELECT CONCAT(content, ' ', maintenancer) FROM repair_record WHERE id = ?", String.class, o[0]));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_consumables WHERE record_id IN (?, ?)", Integer.class, o[0], o[1]));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(finish_time) FROM repair_receiving WHERE record_id IN (?, ?)", Integer.class, o[0], o[1]));
        // A second finish is refused, and o[2], never received, is not under repair.
        fails("该工单已被提交，请勿重复操作", finish(o[0], ""));
        fails("维修中的工单才能进行提交", finish(o[2], ""));
    }

    @Test
    void alterPriceReplacesTheConsumablesAndAwaitsConfirmation() throws Exception {
        int[] o = orders(2);
        String child = unique("child"), pipe = unique("pipe");
        // A child fault type under the campus article, with a consume attached to the child, lets
        // the goods lists and the price view be checked at both levels.
        ok(post("/api/repairArticleType/insertRepairArticleType", "{\"name\":\"" + child + "\",\"parentId\":" + article + ",\"orderNum\":1,\"schoolId\":" + school + "}"));
        int childId = jdbc.queryForObject("SELECT id FROM repair_article_type WHERE name = ?", Integer.class, child);
        ok(post("/api/repairConsume/insertRepairConsume", "{\"name\":\"" + pipe + "\",\"schoolId\":" + school + ",\"articleIds\":[\"" + childId + "\"],\"price\":12.5}"));
        for (int order : o) {
            receive(order);
        }
        ok(finish(o[0], used(childId, pipe)));
        ok(finish(o[1], ""));

        // Goods types list the top-level article, and goods names for that article include its
        // child's consume; asking with the child id finds nothing.
        assertEquals(article, get(R + "alterPriceGoodsType", "schoolId", school).path("data").path(0).path("id").asInt());
        assertEquals(pipe, get(R + "alterPriceGoodsName", "schoolId", school, "articleId", article).path("data").path(0).path("name").asText());
        fails("显示失败", get(R + "alterPriceGoodsName", "schoolId", school, "articleId", childId));
        // The price view groups the used consumes under their fault-type name; o[1] used none, so
        // the view fails for it.
        JsonNode shown = get(R + "alterPriceShow", "recordId", o[0]).path("data").path(0);
        assertEquals(child, shown.path("articleName").asText());
        fails("显示失败", get(R + "alterPriceShow", "recordId", o[1]));

        JsonNode used = shown.path("repairConsumables");
        jdbc.update("UPDATE repair_admin SET is_super = 0 WHERE id = ?", AesUtils.decrypt(userHead));
        fails("管理端账号未与移动端账号绑定，无法进行改价！", post(R + "alterPrice", "{\"recordId\":" + o[0] + ",\"ids\":[],\"repairConsumablesList\":[],\"totalPrice\":0}"));
        jdbc.update("UPDATE repair_admin SET is_super = 1 WHERE id = ?", AesUtils.decrypt(userHead));
        // kept resends the used line with number 3 (3 × 12.5 = 37.5), and added is a new line at 1
        // × 12.5, giving 50 in all; ids names the stored line being replaced.
        String kept = "{\"id\":" + used.path("id") + ",\"recordId\":" + o[0] + ",\"number\":3,\"price\":12.5,\"totalPrice\":37.5}";
        String added = "{\"recordId\":" + o[0] + ",\"articleId\":" + childId + ",\"consumeName\":\"" + pipe + "\",\"number\":1,\"price\":12.5,\"totalPrice\":12.5}";
        ok(post(R + "alterPrice", "{\"recordId\":" + o[0] + ",\"ids\":[" + used.path("id") + "],\"repairConsumablesList\":[" + kept + "," + added + "],\"totalPrice\":50}"));
        // The order moves to state 4, and its price equals the sum of the live lines that carry
        // the changer's name.
        assertEquals(4, state(o[0]));
        assertEquals("50.00 50.00", jdbc.queryForObject("SELECT CONCAT(r.price, ' ', SUM(c.total_price)) FROM repair_record r JOIN repair_consumables c "
                + "ON c.record_id = r.id AND c.deleted = 0 AND c.change_user = 'tester' WHERE r.id = ? GROUP BY r.price", String.class, o[0]));
        // o[1], finished without consumes, cannot be repriced and stays in state 7.
        fails("改价失败", post(R + "alterPrice", "{\"recordId\":" + o[1] + ",\"ids\":[],\"repairConsumablesList\":[],\"totalPrice\":5}"));
        assertEquals(7, state(o[1]));
    }

    @Test
    void delayedExtendsTheLiveDeadlinesAsked() throws Exception {
        // o[0] is awaiting acceptance and o[1] is in repair. o[0]'s receiving time goes 30 + 10 =
        // 40, o[1]'s stays 30 because it asked for 0, and o[1]'s repair time becomes 60 + 20 = 80.
        int[] o = orders(2);
        receive(o[1]);
        ok(post(R + "delayed", "{\"recordId\":" + o[0] + ",\"receiving\":10,\"maintain\":0}"));
        ok(post(R + "delayed", "{\"recordId\":" + o[1] + ",\"receiving\":0,\"maintain\":20}"));
        assertEquals("40 30", jdbc.queryForObject("SELECT GROUP_CONCAT(acceptance_assess_time ORDER BY record_id SEPARATOR ' ') FROM repair_dispatch_record "
                + "WHERE record_id IN (?, ?)", String.class, o[0], o[1]));
        assertEquals(80, jdbc.queryForObject("SELECT maintenance_assess_time FROM repair_receiving WHERE record_id = ?", Integer.class, o[1]));
    }

    @Test
    void revertAndMobileReplyAnswerAnOrderHandedToLogistics() throws Exception {
        // o[0] and o[1] are finished, repriced and passed to logistics by their reporters, while
        // o[2] stays awaiting acceptance.
        int[] o = orders(3);
        int logistics = staff(3);
        for (int i = 0; i < 2; i++) {
            receive(o[i]);
            ok(finish(o[i], used(article, "管")));
            ok(post(R + "alterPrice", "{\"recordId\":" + o[i] + ",\"ids\":[],\"repairConsumablesList\":[],\"totalPrice\":5}"));
            int reporter = jdbc.queryForObject("SELECT user_id FROM repair_record WHERE id = ?", Integer.class, o[i]);
            ok(post("/api/repairLeaveMessage/transferToLogistics", "{\"recordId\":" + o[i] + ",\"userId\":" + reporter + ",\"content\":\"太贵\"}"));
        }
        // revert answers o[0] with sender 0, and mobileReply answers o[1] as the logistics user; a
        // 1999-character reply is refused first.
        ok(post(R + "revert", "{\"recordId\":" + o[0] + ",\"content\":\"已核价\"}"));
        fails("回复失败！", post(R + "mobileReply", "{\"recordId\":" + o[1] + ",\"userId\":" + logistics + ",\"content\":\"" + "好".repeat(1999) + "\"}"));
        ok(post(R + "mobileReply", "{\"recordId\":" + o[1] + ",\"userId\":" + logistics + ",\"content\":\"好的\"}"));
        // Both answered orders end in state 4; the reporters' complaints are left out of the
        // message check.
        assertEquals("4 4 1", state(o[0]) + " " + state(o[1]) + " " + state(o[2]));
        assertEquals("0 已核价," + logistics + " 好的", jdbc.queryForObject("SELECT GROUP_CONCAT(CONCAT(sender_id, ' ', content) ORDER BY record_id) FROM repair_leave_message "
                + "WHERE record_id IN (?, ?) AND content <> '太贵'", String.class, o[0], o[1]));
        // Each reply is refused for an order that is not waiting on logistics: o[2] was never
        // handed over and o[0] is already answered.
        fails("待处理维修单才能进行回复操作", post(R + "revert", "{\"recordId\":" + o[2] + ",\"content\":\"x\"}"));
        fails("待处理维修单才能进行回复操作", post(R + "mobileReply", "{\"recordId\":" + o[0] + ",\"userId\":" + logistics + ",\"content\":\"x\"}"));
    }

    @Test
    void closingAnOrderAwaitingAcceptanceNotifiesTheReporter() throws Exception {
        // o[0] and o[1] stay awaiting acceptance so they can be closed; o[2] is received to test
        // the refusal.
        int[] o = orders(3);
        receive(o[2]);
        // Notices are counted before closing, so only the two new ones are checked; the first
        // carries the reporter's card and the reason.
        int notices = WeiXiaoStandIn.NOTICES.size();
        ok(get(R + "closeOrder", "recordId", o[0], "userId", technician, "reason", "重复报修", "remark", "已处理"));
        ok(get(R + "closePCOrder", "recordId", o[1], "reason", "误报", "remark", "无"));
        assertEquals("9 9 2", state(o[0]) + " " + state(o[1]) + " " + state(o[2]));
        // closeOrder records the technician as the closing officer and closePCOrder records 0, and
        // the reason is stored in remark.
        assertEquals(technician + " 重复报修,0 误报", jdbc.queryForObject("SELECT GROUP_CONCAT(CONCAT(customs_officer_id, ' ', remark) ORDER BY id) FROM repair_record "
                + "WHERE id IN (?, ?)", String.class, o[0], o[1]));
        String card = jdbc.queryForObject("SELECT u.card_number FROM repair_user u JOIN repair_record r ON r.user_id = u.id WHERE r.id = ?", String.class, o[0]);
        Map<String, Object> notice = WeiXiaoStandIn.NOTICES.get(notices);
        assertTrue(String.valueOf(notice.get("cards")).contains(card) && String.valueOf(notice.get("content")).contains("重复报修"), notice.toString());
        assertEquals(notices + 2, WeiXiaoStandIn.NOTICES.size());
        // o[2], already received, and o[0], already closed, can no longer be closed.
        fails("待接单状态的工单才能关闭", get(R + "closeOrder", "recordId", o[2], "userId", technician, "reason", "r", "remark", "x"));
        fails("待接单状态的工单才能关闭", get(R + "closePCOrder", "recordId", o[0], "reason", "r", "remark", "x"));
    }

    @Test
    void ordersAreEditedPagedAndDeleted() throws Exception {
        int[] o = orders(2);
        // Only o[0]'s address changes to 202, and o[1] keeps 101.
        ok(post(R + "updateRepairRecordById", "{\"id\":" + o[0] + ",\"address\":\"202\"}"));
        assertEquals("202 101", jdbc.queryForObject("SELECT GROUP_CONCAT(address ORDER BY id SEPARATOR ' ') FROM repair_record WHERE id IN (?, ?)", String.class, o[0], o[1]));
        fails("修改失败", post(R + "updateRepairRecordById", "{\"id\":99999,\"address\":\"202\"}"));
        JsonNode page = get(R + "queryPageRepairRecord", "currentPage", 1, "pageCount", 1).path("data");
        assertEquals(1, page.path("list").size());
        // totalCount covers every order in the table, so only the drop by one after the delete is
        // checked exactly.
        int total = page.path("totalCount").asInt();
        assertTrue(total >= 2);
        ok(get(R + "deleteRepairRecordById", "id", o[0]));
        assertEquals(total - 1, get(R + "queryPageRepairRecord", "currentPage", 1, "pageCount", 1).path("data").path("totalCount").asInt());
        fails("当前数据不存在，删除失败！", get(R + "deleteRepairRecordById", "id", o[0]));
    }

    @Test
    void uploadFileStoresTheFileOnTheImageHost() throws Exception {
        signIn();
        MockMultipartFile file = new MockMultipartFile("file", "a.png", "image/png", "img".getBytes());
        // The returned URL keeps the upload's extension, and the bytes are read back under the
        // temp directory's repair-sftp tree by the URL's file name.
        String url = call(MockMvcRequestBuilders.multipart(R + "uploadFile").file(file), null).path("data").path("resultUrl").asText();
        assertTrue(url.endsWith(".png"), url);
        Path stored = Paths.get(System.getProperty("java.io.tmpdir"), "repair-sftp", "usr/local/nginx/image", url.substring(url.lastIndexOf('/') + 1));
        assertEquals("img", Files.readString(stored));
    }

    @Test
    void uploadFileFailsWhenTheImageHostsKeyIsNotKnown() throws Exception {
        signIn();
        // Emptying the known-hosts file leaves the image host's key unknown so the upload fails;
        // finally writes the old contents back for the other tests.
        Path hosts = Paths.get(knownHosts);
        String known = Files.readString(hosts);
        Files.writeString(hosts, "");
        try {
            MockMultipartFile file = new MockMultipartFile("file", "a.png", "image/png", "img".getBytes());
            fails("文件上传失败！", call(MockMvcRequestBuilders.multipart(R + "uploadFile").file(file), null));
        } finally {
            Files.writeString(hosts, known);
        }
    }
}
