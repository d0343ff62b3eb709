/*
 * Checks the repair-record statistics endpoints and their Excel exports against five orders made
 * for a new campus. orders() moves the orders through the report, receive, finish, evaluate and
 * revoke endpoints, then uses JDBC to move times back and to set prices and the area, so each
 * order ends in a known state. Some tests call orders() and assert exact figures for the new
 * campus, building, article or technician. Others use aroundOrders() and changes() to assert only
 * the difference the five orders make, since the shared database also holds other orders. excel()
 * downloads an export and reads its first sheet as text.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Statistics and exports: figures and Excel files computed from orders made through the endpoints.
 */
class StatisticsTest extends OrderTestSupport {

    private static final String RECORD = "/api/repairRecord/";

    /**
     * Staff id from staff(1), used as the userId that receives orders and whose home figures are
     * queried.
     */
    private int technician;
    /** The campus's orders: past its acceptance deadline, repairing, finished late (price 20, two stars), cancelled, to confirm (price 5). */
    private int overdue, repairing, finished, cancelled, confirming;

    /**
     * The reply is the failure message, so a failed step shows the server's whole answer.
     */
    private void ok(JsonNode reply) {
        assertTrue(reply.path("success").asBoolean(), reply.toString());
    }

    /**
     * Orders that other tests wrote straight into the table can lack what the report endpoint always sets (school,
     * building, fault type, an area name that starts with the campus's five-character name), which the figures and
     * exports presuppose: they are set aside.
     */
    @BeforeEach
    void onlyReportedOrders() {
        jdbc.update("UPDATE repair_record SET deleted = 1 WHERE school_id IS NULL OR build_id IS NULL OR article_id IS NULL OR CHAR_LENGTH(area_id) < 5");
    }

    /** A new campus whose technician has five orders, moved through the order endpoints; times, prices and the area by jdbc. */
    private void orders() throws Exception {
        campus(0);
        technician = staff(1);
        // Each order is reported by a new student, and lastOrder finds its id.
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            int student = student();
            ok(report(student));
            ids[i] = lastOrder(student);
            // Only orders 1, 2 and 4 are received. Order 0 stays unreceived so it can become
            // overdue, and order 3 is revoked without a receiver.
            if (i == 1 || i == 2 || i == 4) {
                ok(get(RECORD + "receiveOwnOrders", "recordId", ids[i], "userId", technician));
            }
        }
        overdue = ids[0];
        repairing = ids[1];
        finished = ids[2];
        cancelled = ids[3];
        confirming = ids[4];
        // With the receiving moved 90 minutes back, the repair takes 90 minutes once finished. The
        // worker test reads this as maintain 90.0 and as late.
        jdbc.update("UPDATE repair_receiving SET receiving_time = receiving_time - INTERVAL 90 MINUTE WHERE record_id = ?", finished);
        ok(post(RECORD + "finishOrder", "{\"recordId\":" + finished + ",\"images\":[\"f.jpg\"],\"consumes\":[]}"));
        // Two stars, so the worker row shows degreePraise 0.
        ok(post("/api/repairEvaluate/insertRepairEvaluate", "{\"recordId\":" + finished + ",\"star\":2,\"content\":\"慢\"}"));
        ok(get(RECORD + "revokeRepairRecordById", "id", cancelled));
        // Moving the dispatch back a day puts the still unreceived order past its acceptance
        // deadline, which makes the single timeout of the home figures.
        jdbc.update("UPDATE repair_dispatch_record SET assigned_time = assigned_time - INTERVAL 1 DAY WHERE record_id = ?", overdue);
        jdbc.update("UPDATE repair_record SET maintenance_state = 4 WHERE id = ?", confirming);
        // The CASE has no ELSE, so the other three orders get a NULL price. Two orders are then
        // priced and three are free, with a total of 20 + 5 = 25. Every order of the building gets
        // the same area, whose first five characters are the campus name.
        jdbc.update("UPDATE repair_record SET price = CASE id WHEN ? THEN 20 WHEN ? THEN 5 END, area_id = '黄家湖校区/1栋/101' WHERE build_id = ?",
                finished, confirming, build);
    }

    /** The job's data before and after orders() makes the campus's orders. */
    private JsonNode[] aroundOrders(String job, Object... params) throws Exception {
        signIn();
        // Taken before orders(), so changes() sees only the five new orders.
        JsonNode before = get(RECORD + job, params).path("data");
        orders();
        return new JsonNode[]{before, get(RECORD + job, params).path("data")};
    }

    /** After minus before, for each JSON pointer into the data. */
    private static List<Integer> changes(JsonNode[] data, String... pointers) {
        // A pointer that is missing gives a node whose asInt() is 0. Example: totalCount 7 before
        // and 12 after gives 5.
        return Arrays.stream(pointers).map(p -> data[1].at(p).asInt() - data[0].at(p).asInt()).toList();
    }

    /** The rows of an Excel export, each cell as text. */
    private List<List<String>> excel(String url, Object... params) throws Exception {
        // Uses MockMvc directly because the body is a workbook, not JSON, so the token and
        // user_head headers are set by hand.
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url).header("token", token).header("user_head", userHead);
        // The params are name/value pairs, and a trailing unpaired one is ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i].toString(), String.valueOf(params[i + 1]));
        }
        List<List<String>> rows = new ArrayList<>();
        DataFormatter text = new DataFormatter();
        // WorkbookFactory takes either xls or xlsx from the bytes, and try-with-resources closes
        // the workbook.
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(mvc.perform(request).andReturn().getResponse().getContentAsByteArray()))) {
            // Row 0 is the header, so the tests read data from rows.get(1). Cells that were never
            // created are skipped, which shifts later indices.
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                // DataFormatter returns the text as displayed, so a price formatted with two
                // decimals reads "25.00".
                row.forEach(cell -> cells.add(text.formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }

    /**
     * The record number is the first column of the report and evaluation exports.
     */
    private String recordNo(int order) {
        return jdbc.queryForObject("SELECT record_no FROM repair_record WHERE id = ?", String.class, order);
    }

    /** The row of a page with the given id. */
    private static JsonNode pageRow(JsonNode page, int id) {
        // Only this page is searched, so callers ask for a pageCount of 1000 to keep the row on
        // it.
        for (JsonNode row : page.path("data").path("records")) {
            if (row.path("id").asInt() == id) {
                return row;
            }
        }
        throw new AssertionError("no row " + id + " in " + page);
    }

    /** The row of an export whose first cell is the given id. */
    private static List<String> excelRow(List<List<String>> rows, int id) {
        // Compares the first cell as text and throws NoSuchElementException when no row matches.
        return rows.stream().filter(r -> r.get(0).equals(String.valueOf(id))).findFirst().orElseThrow();
    }

    @Test
    void homeCountsOfATechnicianAndOfTheCampus() throws Exception {
        orders();
        // workCount 3 matches the three orders the technician received, processCount the one under
        // repair and timeoutCount the overdue order. The campus has only this technician, so the
        // technician and the campus get the same figures.
        String figures = "{\"workCount\":3,\"processCount\":1,\"finishCount\":1,\"timeoutCount\":1,\"offlineCount\":1}";
        assertEquals(json.readTree(figures), get(RECORD + "queryMasterHomeCount", "userId", technician).path("data"));
        assertEquals(json.readTree(figures), get(RECORD + "queryLogisticHomeCount", "schoolId", school).path("data"));
        // An unknown user id gives this message instead of figures.
        assertEquals("用户信息失效，查询失败", get(RECORD + "queryMasterHomeCount", "userId", -1).path("message").asText());
    }

    @Test
    void campusFiguresOfThisYearAndAWrongPeriod() throws Exception {
        signIn();
        JsonNode before = get(RECORD + "repairCampus", "state", 1).path("data").path(0);
        orders();
        // Moving the new orders to school 1 makes them count toward the first campus of the list,
        // whose name is checked below.
        jdbc.update("UPDATE repair_record SET school_id = 1 WHERE build_id = ?", build);
        JsonNode after = get(RECORD + "repairCampus", "state", 1).path("data").path(0);
        assertEquals("黄家湖校区", after.path("schoolName").asText());
        // Five orders, two priced and three free, with 20 + 5 = 25 in prices.
        assertEquals(List.of(5, 2, 3, 25), changes(new JsonNode[]{before, after}, "/ordersTotal", "/ordersCompensation", "/ordersGratis", "/totalPrice"));
        // A period code outside the accepted ones is refused.
        assertEquals("参数有误", get(RECORD + "repairCampus", "state", 9).path("message").asText());
    }

    @Test
    void areaFiguresAndTheirExport() throws Exception {
        orders();
        // An area row is keyed by the building id.
        JsonNode row = pageRow(get(RECORD + "repairArea", "state", 4, "currentPage", 1, "pageCount", 1000), build);
        assertEquals("黄家湖校区/1栋/101", row.path("areaName").asText());
        assertEquals(List.of(5, 2, 3, 25), List.of(row.path("ordersTotal").asInt(), row.path("ordersCompensation").asInt(),
                row.path("ordersGratis").asInt(), row.path("totalPrice").asInt()));
        // The export shows the area after the five-character campus name and shows the price with
        // two decimals.
        assertEquals(List.of(String.valueOf(build), row.path("schoolName").asText(), "/1栋/101", "5", "2", "3", "25.00"),
                excelRow(excel(RECORD + "repairAreaExport", "state", 4), build));
        assertEquals("参数有误", get(RECORD + "repairArea", "state", 9, "currentPage", 1, "pageCount", 10).path("message").asText());
    }

    @Test
    void goodsFiguresAndTheirExport() throws Exception {
        orders();
        JsonNode row = pageRow(get(RECORD + "maintenanceGoods", "state", 0, "currentPage", 1, "pageCount", 1000), article);
        assertEquals(List.of(5, 2, 3, 25), List.of(row.path("ordersTotal").asInt(), row.path("ordersCompensation").asInt(),
                row.path("ordersGratis").asInt(), row.path("totalPrice").asInt()));
        // asText("") makes a missing school name compare as an empty cell.
        assertEquals(List.of(String.valueOf(article), row.path("articleName").asText(), row.path("schoolName").asText(""), "5", "2", "3", "25.00"),
                excelRow(excel(RECORD + "maintenanceGoodsExport", "state", 0), article));
        assertEquals("参数有误", get(RECORD + "maintenanceGoods", "state", 9, "currentPage", 1, "pageCount", 10).path("message").asText());
    }

    @Test
    void workerFiguresAndTheirExport() throws Exception {
        orders();
        JsonNode page = get(RECORD + "maintenanceWorker", "state", 0, "currentPage", 1, "pageCount", 10, "schoolId", school).path("data");
        // The new campus has only the one technician.
        assertEquals(1, page.path("total").asInt());
        // One late repair over the finished order's receiving row and dispatch row gives 1 / 2 =
        // 50.00%.
        JsonNode row = page.path("records").path(0);
        // one finished order: received 90 minutes before it was finished (60 allowed), answered at once, 20 yuan, two stars
        assertEquals(List.of(1, 0, "50.00%", 0.0, 90.0, 20.0), List.of(row.path("workOrderTotal").asInt(), row.path("degreePraise").asInt(),
                row.path("timeOut").asText(), row.path("answer").asDouble(), row.path("maintain").asDouble(), row.path("totalPrice").asDouble()));
        List<List<String>> rows = excel(RECORD + "maintenanceWorkerExport", "state", 0, "schoolId", school);
        // A header row and the technician's row.
        assertEquals(2, rows.size());
        // The columns are index, school, name, orders, praise, timeout, answer, maintain and
        // price. Numbers use two decimals.
        assertEquals(List.of("1", row.path("schoolName").asText(), row.path("name").asText(), "1", "0", "50.00%", "0.00", "90.00", "20.00"), rows.get(1));
        // nothing finished in the period: the technician is listed with no orders
        jdbc.update("UPDATE repair_receiving SET deleted = 1 WHERE finish_time IS NOT NULL");
        rows = excel(RECORD + "maintenanceWorkerExport", "state", 4, "schoolId", school);
        // Only the index and the name are compared, since these stay the same with or without
        // finished orders.
        assertEquals(List.of("1", row.path("name").asText()), List.of(rows.get(1).get(0), rows.get(1).get(2)));
    }

    /** The technician's timeout rate on the worker page and in the worker export. */
    private List<String> timeOuts() throws Exception {
        JsonNode row = get(RECORD + "maintenanceWorker", "state", 0, "currentPage", 1, "pageCount", 10, "schoolId", school).path("data").path("records").path(0);
        // The rate is read from both the page and the export (column 5), so both must compute it
        // the same way.
        return List.of(row.path("timeOut").asText(), excel(RECORD + "maintenanceWorkerExport", "state", 0, "schoolId", school).get(1).get(5));
    }

    @Test
    void workerTimeoutRateWithoutDispatchRowsOrOfAcceptanceTimeoutsAlone() throws Exception {
        orders();
        // the order finished late has no dispatch row: one timeout of one receiving
        jdbc.update("UPDATE repair_dispatch_record SET deleted = 1 WHERE record_id = ?", finished);
        // Without the dispatch row, the late repair is one timeout out of one row, which is 100%.
        assertEquals(List.of("100.00%", "100.00%"), timeOuts());
        // answered a day late, repaired in time: one timeout of one receiving and one dispatch
        jdbc.update("UPDATE repair_dispatch_record SET deleted = 0, assigned_time = assigned_time - INTERVAL 1 DAY WHERE record_id = ?", finished);
        // With receiving_time equal to finish_time, the repair takes no time. The day-late
        // dispatch is then the only timeout, and 1 / 2 gives 50%.
        jdbc.update("UPDATE repair_receiving SET receiving_time = finish_time WHERE record_id = ?", finished);
        assertEquals(List.of("50.00%", "50.00%"), timeOuts());
    }

    @Test
    void analysisCountsTodaysOrdersByState() throws Exception {
        // Each order adds one to its own state count. The overdue order and the late one add two
        // to timeOutCount, and all five add to totalCount.
        JsonNode[] data = aroundOrders("repairAnalysis", "state", 4);
        // the overdue order and the one finished late are timed out
        assertEquals(List.of(1, 1, 1, 1, 1, 0, 0, 0, 2, 5), changes(data, "/receivingCount", "/maintainCount", "/accomplishCount", "/cancelCount",
                "/affirmCount", "/checkCount", "/disposeCount", "/shutCount", "/timeOutCount", "/totalCount"));
    }

    @Test
    void trendOfTodayCountsThisHoursOrders() throws Exception {
        int hour = LocalDateTime.now().getHour();
        JsonNode[] data = aroundOrders("repairTrend", "state", 4);
        // One entry per hour of the day, indexed by the hour.
        assertEquals(24, data[1].size());
        assertEquals(hour + "点", data[1].path(hour).path("trendName").asText());
        assertEquals(List.of(5), changes(data, "/" + hour + "/trendCount"));
    }

    @Test
    void summaryCountsTheOrdersInEveryPeriod() throws Exception {
        JsonNode[] data = aroundOrders("repairSummarizing");
        for (int i = 0; i < 5; i++) {
            // Each period name has two characters, so substring(2i, 2i + 2) picks the i-th name.
            assertEquals("全部本年本月本周今天".substring(2 * i, 2 * i + 2), data[1].path(i).path("dateName").asText());
            assertEquals(List.of(5), changes(data, "/" + i + "/totalCount"));
        }
    }

    @Test
    void totalDataCountsTheOrdersByState() throws Exception {
        JsonNode[] data = aroundOrders("repairTotalData");
        // Apart from accomplishTotalCount, the state counts are the same as in the analysis test.
        assertEquals(List.of(1, 1, 1, 1, 1, 0, 0, 0, 2, 5), changes(data, "/receivingCount", "/maintainCount", "/accomplishCount", "/cancelCount",
                "/affirmCount", "/checkCount", "/disposeCount", "/shutCount", "/accomplishTotalCount", "/totalCount"));
    }

    @Test
    void reportExportOfTheCampusTimedOutOrNotAndByState() throws Exception {
        orders();
        // Filtered to timed-out orders, only the overdue order is listed. Column 6 holds its
        // status.
        List<List<String>> rows = excel(RECORD + "reportExport", "schoolId", school, "state", 8);
        assertEquals(2, rows.size());
        assertEquals(List.of(recordNo(overdue), "黄家湖校区/1栋/101", "学生", "138", "已超时"), List.of(rows.get(1).get(0), rows.get(1).get(1),
                rows.get(1).get(2), rows.get(1).get(3), rows.get(1).get(6)));
        rows = excel(RECORD + "reportExport", "schoolId", school, "state", 0);
        // The status cells are sorted so that row order doesn't matter, and an empty cell sorts
        // first.
        assertEquals(List.of("", "已取消", "已完成", "维修中"), rows.stream().skip(1).map(r -> r.get(6)).sorted().toList());
        // Filtered to finished orders, only the finished order is listed.
        rows = excel(RECORD + "reportExport", "schoolId", school, "state", 5);
        assertEquals(2, rows.size());
        assertEquals(List.of(recordNo(finished), "已完成"), List.of(rows.get(1).get(0), rows.get(1).get(6)));
    }

    @Test
    void evaluationsExportedAsExcel() throws Exception {
        orders();
        String no = recordNo(finished);
        // The record number is used as the keyword and the date range is today only, so the one
        // evaluation is the only row.
        List<List<String>> rows = excel("/api/repairEvaluate/toRepairEvaluateExcel", "keyWord", no, "startTime", LocalDate.now(), "endTime", LocalDate.now());
        assertEquals(2, rows.size());
        assertEquals(List.of(no, "学生", "138", "2", "慢"), List.of(rows.get(1).get(0), rows.get(1).get(1), rows.get(1).get(2), rows.get(1).get(4), rows.get(1).get(5)));
    }
}
