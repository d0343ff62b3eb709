/*
 * Drives the payment and refund endpoints through the base class's post and get, which answer
 * JSON. Users and orders are seeded with JdbcTemplate, and the rows the calls write are read back
 * from the tables. Before each test the signed-in admin is raised to super. The payment tests
 * build their own orders in state 4 under unique record numbers. They pay them through
 * repairPayment, through the pay endpoint, or through a returnPay notify signed like WeChat Pay's,
 * then apply for refunds and review them. Replies are checked by their message text, and amounts
 * with BigDecimal compareTo so that 30 and 30.00 count as equal.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.WxUtil;
import com.zalrinix.stubs.StandIns;
import com.zalrinix.stubs.WxPayStandIn;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Payments and refunds: WeChat pay and its notify, pay records, refund applications and reviews,
 * refund records. Orders are inserted by the test itself.
 */
class PaymentsTest extends ApiTestSupport {

    /**
     * Base path of the pay record endpoints; helpers append the endpoint name directly, so it
     * keeps its trailing slash.
     */
    private static final String P = "/api/repairPayRecord/";

    /**
     * Seeds rows and reads results straight from the tables, apart from what the endpoints answer.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Merchant key for WeChat Pay signatures: notifyPay signs with it, and the pay test checks the
     * returned paySign against it.
     */
    @Value("${openid.shsecret}")
    private String payKey;

    /** Signs in as a super admin (the refund jobs read is_super). */
    @BeforeEach
    void signInAsSuper() throws Exception {
        signIn();
        // The admin id is the AES-decrypted user_head value, the same one the export request sends
        // as its user_head header.
        jdbc.update("UPDATE repair_admin SET is_super = 1 WHERE id = ?", AesUtils.decrypt(userHead));
    }

    /**
     * Answers the new user's id; queryForObject throws unless exactly one row has the openid, so
     * callers pass a fresh unique value.
     */
    private int user(String openid) {
        jdbc.update("INSERT INTO repair_user (user_name, openid) VALUES ('报修人', ?)", openid);
        return jdbc.queryForObject("SELECT id FROM repair_user WHERE openid = ?", Integer.class, openid);
    }

    /** An order awaiting the user's payment, as the order jobs leave it (state 4, a technician set). */
    private int order(String recordNo, String price, int userId) {
        // The price goes through BigDecimal so "12.50" and "0" reach the column exactly;
        // maintenancer_id '1' is the technician later checked as message recipient 1.
        jdbc.update("INSERT INTO repair_record (record_no, price, maintenance_state, user_id, user_name, maintenancer_id)"
                + " VALUES (?, ?, 4, ?, '报修人', '1')", recordNo, new BigDecimal(price), userId);
        return jdbc.queryForObject("SELECT id FROM repair_record WHERE record_no = ?", Integer.class, recordNo);
    }

    private int state(int orderId) {
        return jdbc.queryForObject("SELECT maintenance_state FROM repair_record WHERE id = ?", Integer.class, orderId);
    }

    /**
     * Expects exactly one pay record for the order, so it is only called after the order has been
     * paid once; before that queryForObject throws.
     */
    private int payId(int orderId) {
        return jdbc.queryForObject("SELECT id FROM repair_pay_record WHERE record_id = ?", Integer.class, orderId);
    }

    /**
     * path never returns null, so a reply without a message gives text that matches no expected
     * message, not a NullPointerException.
     */
    private String msg(JsonNode reply) {
        return reply.path("message").asText();
    }

    private String repairPayment(int orderId, String price) throws Exception {
        // The price is spliced in unquoted, so it is sent as a JSON number; "30" and "30.00"
        // differ only in scale.
        return msg(post(P + "repairPayment", "{\"recordId\":" + orderId + ",\"price\":" + price + "}"));
    }

    private String applyRefund(int payId, String price) throws Exception {
        // A remark is always sent; refundsStayWithinWhatWasPaid posts one request without it to
        // show that the endpoint then refuses.
        return msg(post(P + "RefundableAmount", "{\"repairPayRecordId\":" + payId + ",\"refundPrice\":" + price + ",\"remark\":\"退\"}"));
    }

    private String review(int orderId, int state) throws Exception {
        // Reviews the newest refund application of the order, the one with the highest id; with
        // none, MAX gives null and the body carries "id":null.
        Integer id = jdbc.queryForObject("SELECT MAX(id) FROM repair_refund_record WHERE record_id = ?", Integer.class, orderId);
        return msg(post(P + "refundReview", "{\"id\":" + id + ",\"state\":" + state + "}"));
    }

    private void insertUpdateDelete(String base, String insert, String update, String delete, String table, String body) throws Exception {
        // A unique remark is how the inserted row is found again, since the insert reply is only
        // checked by its message.
        String remark = unique("rm");
        // body is spliced after the remark inside the same object, so it must be comma-separated
        // fields with no braces.
        assertEquals("添加成功", msg(post(base + insert, "{\"remark\":\"" + remark + "\"," + body + "}")));
        int id = jdbc.queryForObject("SELECT id FROM " + table + " WHERE remark = ?", Integer.class, remark);
        assertEquals("修改成功", msg(post(base + update, "{\"id\":" + id + ",\"remark\":\"changed\"}")));
        // Id -1 matches no row, so the update must report failure instead of success.
        assertEquals("修改失败", msg(post(base + update, "{\"id\":-1,\"remark\":\"changed\"}")));
        assertEquals("删除成功", msg(get(base + delete, "id", id)));
        // A second delete of the same id fails, so a deleted row can no longer be found by its id.
        assertEquals("当前数据不存在，删除失败！", msg(get(base + delete, "id", id)));
    }

    @Test
    void wxSignIsWeChatPaysMd5OfSortedNonEmptyParams() {
        // Copied into a HashMap because Map.of is immutable and keys are added below.
        Map<String, String> params = new HashMap<>(Map.of("appid", "wxd930ea5d5a258f4f", "mch_id", "10000100",
                "device_info", "1000", "body", "test", "nonce_str", "ibuaiVcKdpRxkhJA"));
        String key = "192006250b4c09247ec02edce69f6a2d";
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxUtil.getSign(params, key));
        // Adding sign and an empty attach leaves the signature as it was, so getSign leaves out
        // the sign key and empty values; changing body changes it.
        params.put("sign", "9A0A8659F005D6984697E2CA0A9CF3B7");
        params.put("attach", "");
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxUtil.getSign(params, key));
        params.put("body", "test2");
        assertNotEquals("9A0A8659F005D6984697E2CA0A9CF3B7", WxUtil.getSign(params, key));
    }

    @Test
    void refundRecordsInsertUpdatePageDelete() throws Exception {
        String base = "/api/repairRefundRecord/";
        insertUpdateDelete(base, "insertRepairRefundRecord", "updateRepairRefundRecordById", "deleteRepairRefundRecordById",
                "repair_refund_record", "\"recordId\":1,\"refundPrice\":2.50,\"approve\":0,\"isSuccess\":0");
        // Leaves at least one live row after the delete above, so the one-row page below is not
        // empty.
        post(base + "insertRepairRefundRecord", "{\"recordId\":1,\"refundPrice\":1}");
        JsonNode page = get(base + "queryPageRepairRefundRecord", "currentPage", 1, "pageCount", 1).path("data");
        assertEquals(1, page.path("list").size());
        // totalCount must equal every row with deleted = 0, so paging leaves soft-deleted rows out
        // and counts live rows from all tests.
        assertEquals(jdbc.queryForObject("SELECT COUNT(*) FROM repair_refund_record WHERE deleted = 0", Integer.class),
                page.path("totalCount").asInt());
    }

    @Test
    void payRecordsInsertUpdateDelete() throws Exception {
        // Endpoint names are used exactly as the controller spells them, including the lower-case
        // deleterepairPayRecordById.
        insertUpdateDelete(P, "insertRepairPayRecord", "updateRepairPayRecordById", "deleterepairPayRecordById",
                "repair_pay_record", "\"recordId\":1,\"payPrice\":1.50,\"isSuccess\":1");
    }

    @Test
    void repairPaymentPaysAnOrderOnceAtItsPrice() throws Exception {
        int user = user(unique("o"));
        int a = order(unique("R"), "30.00", user);
        int b = order(unique("R"), "8.00", user);
        // 29 against a price of 30.00 is refused, and order -1 does not exist.
        assertEquals("支付金额与订单金额不一致", repairPayment(a, "29"));
        assertEquals("维修单数据异常,支付失败", repairPayment(-1, "29"));
        // 30 pays an order priced 30.00, because the amounts are compared by value and not by
        // scale.
        assertEquals("支付成功", repairPayment(a, "30"));
        assertEquals("支付成功", repairPayment(b, "8.00"));
        // A second payment of a is refused because a has left state 4; it now sits in state 2.
        assertEquals("订单状态异常，支付失败", repairPayment(a, "30"));
        assertEquals(2, state(a));
        // compareTo is used rather than equals, since BigDecimal equals treats 30 and 30.00 as
        // different.
        assertEquals(0, new BigDecimal("30").compareTo(jdbc.queryForObject(
                "SELECT pay_price FROM repair_pay_record WHERE record_id = ? AND is_success = 2", BigDecimal.class, a)));
        // the technician is told about the order that was paid
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_system_messages WHERE record_id = ? AND recipient_id = 1", Integer.class, b));
        // Each payment also writes one track record for the order.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content = '订单支付'", Integer.class, b));
    }

    @Test
    void refundsStayWithinWhatWasPaid() throws Exception {
        int user = user(unique("o"));
        String no = unique("R");
        int a = order(no, "30.00", user);
        int b = order(unique("R"), "8.00", user);
        repairPayment(a, "30");
        repairPayment(b, "8");
        // restrict answers what can still be refunded: the full 30 while nothing has been applied
        // for.
        assertEquals(30, get(P + "restrict", "payRecordId", payId(a)).path("data").asInt());
        assertEquals("参数异常", msg(get(P + "restrict", "payRecordId", -1)));
        // Without a remark the application fails, and no refund record is written.
        assertFalse(post(P + "RefundableAmount", "{\"repairPayRecordId\":" + payId(a) + ",\"refundPrice\":10}").path("success").asBoolean());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM repair_refund_record WHERE record_id = ?", Integer.class, a));
        assertEquals("实退申请成功", applyRefund(payId(a), "10"));
        // Only one pending application per pay record is allowed at a time.
        assertEquals("当前支付订单存在待审核退款申请，无法再次申请！", applyRefund(payId(a), "1"));
        JsonNode row = get(P + "queryProsperityRepairPayRecords", "currentPage", 1, "pageCount", 10, "keyWord", no).path("data").path("list").get(0);
        // keyWord is a's record number, so the first row is a; while its application waits, it
        // shows state 3 and lists the application under approveRefunds.
        assertEquals(3, row.path("state").asInt());
        assertEquals(1, row.path("approveRefunds").size());
        // State 1 approves and 0 rejects; a second review of the same application is refused.
        assertEquals("审核成功", review(a, 1));
        assertEquals("请勿重复审核操作", review(a, 0));
        // After the approved 10, 30 − 10 = 20 remain, so 20.01 is over the limit.
        assertEquals("实退金额有误", applyRefund(payId(a), "20.01"));
        assertEquals("实退申请成功", applyRefund(payId(a), "5"));
        assertEquals("审核成功", review(a, 0));
        // Rejecting the 5 leaves the limit at 20: approved refunds count against it and rejected
        // ones do not.
        assertEquals(20, get(P + "restrict", "payRecordId", payId(a)).path("data").asInt());
        assertEquals("实退申请成功", applyRefund(payId(b), "8"));
        // A pending application counts too: b's 8 of 8 leaves 0 to refund.
        assertEquals(0, get(P + "restrict", "payRecordId", payId(b)).path("data").asInt());
        // Each of a's two reviews wrote one track record.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content LIKE '退款审核%'", Integer.class, a));
    }

    @Test
    void pagesExportAndStatisticsCountRealRefunds() throws Exception {
        // Statistics are read before and after and compared as differences, since other rows in
        // the tables also count.
        JsonNode before = get(P + "statistics").path("data");
        int user = user(unique("o"));
        String prefix = unique("R");
        int a = order(prefix + "a", "30.00", user);
        repairPayment(a, "30");
        // prefix + "a" and prefix + "b" both match the keyWord prefix used by the list and the
        // export below.
        repairPayment(order(prefix + "b", "8.00", user), "8");
        applyRefund(payId(a), "10");
        review(a, 1);
        // the refund query job marks the refund done once WeChat Pay reports it
        jdbc.update("UPDATE repair_refund_record SET is_success = 1 WHERE record_id = ?", a);

        JsonNode after = get(P + "statistics").path("data");
        // Two new pay records: totalPrice grows by 30 + 8 = 38 and officialPrice by 38 − 10 = 28,
        // with a's finished refund taken off.
        assertEquals(before.path("count").asInt() + 2, after.path("count").asInt());
        assertEquals(0, after.path("totalPrice").decimalValue().subtract(before.path("totalPrice").decimalValue()).compareTo(new BigDecimal("38")));
        assertEquals(0, after.path("officialPrice").decimalValue().subtract(before.path("officialPrice").decimalValue()).compareTo(new BigDecimal("28")));

        // A window of today holds the orders just paid; a shows state 1 with 30 − 10 = 20
        // received, and b shows state 0 with 8.
        Map<String, String> states = new TreeMap<>();
        get(P + "queryProsperityRepairPayRecords", "currentPage", 1, "pageCount", 10, "keyWord", prefix, "startTime", LocalDate.now(), "endTime", LocalDate.now()).path("data").path("list")
                .forEach(r -> states.put(r.path("recordNo").asText(), r.path("state").asInt() + " " + r.path("officialPrice").asDouble()));
        assertEquals(Map.of(prefix + "a", "1 20.0", prefix + "b", "0 8.0"), states);

        // The export is fetched raw, with token and user_head headers set by hand, because its
        // body is an xlsx workbook and not JSON.
        byte[] xlsx = mvc.perform(MockMvcRequestBuilders.get(P + "queryExport").param("keyWord", prefix)
                .header("token", token).header("user_head", userHead)).andReturn().getResponse().getContentAsByteArray();
        Map<String, String> rows = new TreeMap<>();
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheetAt(0);
        // Every row is keyed by column 2, so the header row becomes an entry too, and the expected
        // map holds three keys.
        for (Row r : sheet) {
            // Each cell is read as a string, so the export writes amounts as text, for example
            // 10.00 and 0.
            rows.put(r.getCell(2).getStringCellValue(), r.getCell(6).getStringCellValue() + " " + r.getCell(7).getStringCellValue() + " " + r.getCell(8).getStringCellValue());
        }
        assertEquals(Map.of("工单号", "退款金额 实收金额 状态", prefix + "a", "10.00 20.00 部分退款", prefix + "b", "0 8.00 已支付"), rows);
    }

    @Test
    void payPlacesASignedOrderOrMarksAFreeOrderPaid() throws Exception {
        // wx.orders holds each WeChat Pay order that the pay endpoint places, keyed by record
        // number, with the fee as text.
        WxPayStandIn wx = StandIns.wxPay;
        String openid = unique("o");
        int user = user(openid);
        // A second user with another openid, used to try paying an order that is not theirs.
        user(openid + "x");
        String freeNo = unique("R");
        int free = order(freeNo, "0", user);
        String no = unique("R");
        int a = order(no, "12.50", user);
        String pay = "/api/repairRecord/pay";
        // A price of 0 is paid without WeChat Pay: the order goes to state 2 and wx.orders gets no
        // entry.
        assertTrue(post(pay, "{\"recordId\":" + free + ",\"totalPrice\":0,\"openid\":\"" + openid + "\"}").path("success").asBoolean());
        assertEquals(2, state(free));
        assertFalse(wx.orders.containsKey(freeNo));
        assertEquals("该订单已支付，请勿重复操作", msg(post(pay, "{\"recordId\":" + free + ",\"totalPrice\":0,\"openid\":\"" + openid + "\"}")));
        assertEquals("支付金额与订单金额不一致", msg(post(pay, "{\"recordId\":" + a + ",\"totalPrice\":10,\"openid\":\"" + openid + "\"}")));
        // openid + "x" belongs to the other user, who may not pay this user's order.
        assertEquals("无法为其他订单支付", msg(post(pay, "{\"recordId\":" + a + ",\"totalPrice\":12.5,\"openid\":\"" + openid + "x\"}")));

        // The fee sent to WeChat Pay is in fen: 12.50 × 100 gives "1250".
        JsonNode endPay = post(pay, "{\"recordId\":" + a + ",\"totalPrice\":12.50,\"openid\":\"" + openid + "\"}").path("data");
        assertEquals("1250", wx.orders.get(no));
        // Rebuilds the five fields the client signs, where package is "prepay_id=" plus the prepay
        // id; signed with payKey, they must give the returned paySign.
        Map<String, String> client = Map.of("appId", endPay.path("appId").asText(), "timeStamp", endPay.path("timeStamp").asText(),
                "nonceStr", endPay.path("nonceStr").asText(), "package", "prepay_id=" + endPay.path("prepay_id").asText(), "signType", "MD5");
        assertEquals(WxUtil.getSign(client, payKey), endPay.path("paySign").asText());
        // Placing the order does not pay it; it stays in state 4 until the notify arrives.
        assertEquals(4, state(a));
    }

    private String notifyPay(String recordNo, int fee, String result, String key) throws Exception {
        // Copied into a HashMap because Map.of is immutable and sign is added next; total_fee is
        // in fen, so 500 is 5.00.
        Map<String, String> n = new HashMap<>(Map.of("appid", "wx", "mch_id", "mch", "nonce_str", unique("n"), "openid", "o",
                "out_trade_no", recordNo, "total_fee", String.valueOf(fee), "return_code", "SUCCESS", "result_code", result));
        // The signature is taken before sign is present; the key parameter lets a test sign with a
        // wrong merchant key.
        n.put("sign", WxUtil.getSign(n, key));
        // Sent as text/xml in the form getRequestXml builds; the answer is read as UTF-8 text and
        // checked only for SUCCESS or FAIL.
        return mvc.perform(MockMvcRequestBuilders.post("/api/repairRecord/returnPay").contentType(MediaType.TEXT_XML)
                .content(WxUtil.getRequestXml(n))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    @Test
    void returnPayMarksTheOrderPaidOnlyOnASuccessNotify() throws Exception {
        String no = unique("R");
        int a = order(no, "5.00", user(unique("o")));
        // Each of these four notifies is answered FAIL: a FAIL result, an unknown record number, a
        // signature made with another key, and a fee of 1 against 500.
        assertTrue(notifyPay(no, 500, "FAIL", payKey).contains("FAIL"));
        assertTrue(notifyPay(unique("R"), 500, "SUCCESS", payKey).contains("FAIL"));
        // only WeChat Pay's notify, signed with the merchant key, for the order's amount pays it
        assertTrue(notifyPay(no, 500, "SUCCESS", payKey + "x").contains("FAIL"));
        assertTrue(notifyPay(no, 1, "SUCCESS", payKey).contains("FAIL"));
        // None of the refused notifies changed the order or wrote a pay record.
        assertEquals(4, state(a));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM repair_pay_record WHERE record_id = ?", Integer.class, a));

        assertTrue(notifyPay(no, 500, "SUCCESS", payKey).contains("SUCCESS"));
        assertEquals(2, state(a));
        assertEquals(0, new BigDecimal("5").compareTo(jdbc.queryForObject(
                "SELECT pay_price FROM repair_pay_record WHERE record_id = ? AND is_success = 2", BigDecimal.class, a)));
        // The track record carries the paid amount written as 5.00.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content = '订单支付：5.00'", Integer.class, a));
    }
}
