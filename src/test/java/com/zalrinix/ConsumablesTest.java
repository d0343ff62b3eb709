/*
 * Drives the consumables endpoints through MockMvc against a real database. The first area is the
 * per-school catalogue of consumables tied to fault types, with its Excel template import and
 * export; the second is the consumables recorded on repair orders, including the quote and
 * price-change flow. Each test starts from setUp, which signs in and creates a fresh school, then
 * seeds fault types, orders and account links straight through JdbcTemplate. It then calls the API
 * and checks both the JSON replies and the rows left behind. The helpers build request bodies as
 * raw JSON strings and wrap spreadsheet download and upload around the shared token, user head and
 * per-test school id.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.util.ClassUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Consumables: the catalogue (/api/repairConsume) and the consumables used on orders
 * (/api/repairConsumables). Schools, fault types, orders and the admin's mobile account belong to
 * other areas and are made here in the database.
 */
class ConsumablesTest extends ApiTestSupport {

    /**
     * Content type sent with template uploads; sending the same workbook as text/csv is how the
     * import's type check is exercised.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Used to seed rows that other areas own and to read back what the endpoints stored, without
     * going through the API.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * One id shared by the repair_area and repair_school rows made in setUp; every catalogue call
     * and fault type in a test uses it.
     */
    private int schoolId;
    /**
     * Unique per test, so name lookups in the import, export and tree checks hit only this test's
     * school.
     */
    private String schoolName;

    /** Each controller stays out of the build until the classes of other areas it uses land. */

    @BeforeEach
    void setUp() throws Exception {
        // Sign-in fills the token that every API call after setUp sends; the database inserts
        // below don't need it.
        signIn();
        schoolName = unique("校区");
        // The area row is inserted first so its generated id can be reused as the school row's
        // explicit id, keeping both tables on one key.
        schoolId = insert("repair_area", Map.of("name", schoolName, "parent_id", 0));
        jdbc.update("INSERT INTO repair_school (id, name) VALUES (?, ?)", schoolId, schoolName);
    }

    /**
     * Inserts one row with exactly the map's columns and returns the generated id column as an
     * int; SimpleJdbcInsert matches values to columns by name, so Map.of's unordered keys do not
     * matter.
     */
    private int insert(String table, Map<String, Object> row) {
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0]))
                .usingGeneratedKeyColumns("id").executeAndReturnKey(row).intValue();
    }

    /**
     * Creates a top-level fault type (parent_id 0, order 1) in this test's school and returns its
     * id, which the catalogue bodies pass as an article id.
     */
    private int article(String name) {
        return insert("repair_article_type", Map.of("name", name, "parent_id", 0, "school_id", schoolId, "order_num", 1));
    }

    /**
     * Creates a repair order in the given maintenance state with a unique record number; it is put
     * in school 1 rather than the test school.
     */
    private int order(int state) {
        return insert("repair_record", Map.of("record_no", unique("NO"), "school_id", 1, "user_name", "报修人",
                "maintenance_state", state, "report_time", new Date()));
    }

    /**
     * Builds the catalogue body by concatenation: articleIds is placed raw inside the brackets, so
     * "" gives an empty list and "3,4" two ids, and price is written as a JSON number literal such
     * as 12.50.
     */
    private String consume(String name, String articleIds, String price) {
        return "{\"name\":\"" + name + "\",\"schoolId\":" + schoolId + ",\"articleIds\":[" + articleIds + "],\"price\":" + price + ",\"content\":\"说明\"}";
    }

    /**
     * Pairs the varargs as name/value parameters and sends them with the auth headers; a trailing
     * unpaired value is skipped because the loop needs i + 1 in range. The reply bytes are parsed
     * as a workbook (WorkbookFactory reads both xls and xlsx) and the first sheet is returned.
     */
    private Sheet download(String url, Object... params) throws Exception {
        var request = MockMvcRequestBuilders.get(url).header("token", token).header("user_head", userHead);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i].toString(), params[i + 1].toString());
        }
        byte[] body = mvc.perform(request).andReturn().getResponse().getContentAsByteArray();
        return WorkbookFactory.create(new ByteArrayInputStream(body)).getSheetAt(0);
    }

    /**
     * Serialises the workbook and posts it as the multipart part named file with a fixed .xlsx
     * file name, so across the tests only the declared content type varies.
     */
    private JsonNode upload(Workbook workbook, String contentType) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        MockMultipartFile file = new MockMultipartFile("file", "耗材.xlsx", contentType, out.toByteArray());
        return call(MockMvcRequestBuilders.multipart("/api/repairConsume/importRepairConsumeExcel").file(file), null);
    }

    /**
     * First page of up to ten catalogue entries filtered by name; returns the data object holding
     * list and totalCount.
     */
    private JsonNode consumePage(String name) throws Exception {
        return get("/api/repairConsume/queryPageRepairConsume", "currentPage", 1, "pageCount", 10, "name", name).path("data");
    }

    /**
     * Names are unique per school: a second insert with the same name is refused even with a
     * different fault type, and an empty articleIds list is refused.
     */
    @Test
    void catalogueInsertUpdatePageDeleteKeepNamesUniquePerSchool() throws Exception {
        int aircon = article(unique("空调")), heater = article(unique("热水器"));
        String name = unique("滤网"), other = unique("阀门");
        assertEquals("添加成功", post("/api/repairConsume/insertRepairConsume", consume(name, heater + "," + aircon, "12.50")).path("message").asText());
        assertEquals("该报修耗材已存在！", post("/api/repairConsume/insertRepairConsume", consume(name, "" + aircon, "1")).path("message").asText());
        assertEquals("关联故障种类不能为空! ", post("/api/repairConsume/insertRepairConsume", consume(other, "", "1")).path("message").asText());
        // This second entry exists to be the rename target further down.
        post("/api/repairConsume/insertRepairConsume", consume(other, "" + aircon, "3"));

        // articleIds come back as strings in the order they were sent (heater before aircon), and
        // articleNames follows that order, so element 0 is the heater's name.
        JsonNode row = consumePage(name).path("list").path(0);
        assertEquals(1, consumePage(name).path("totalCount").asInt());
        assertEquals("[\"" + heater + "\",\"" + aircon + "\"]", row.path("articleIds").toString());
        assertEquals(jdbc.queryForObject("SELECT name FROM repair_article_type WHERE id = ?", String.class, heater),
                row.path("articleNames").path(0).asText());
        assertEquals(schoolName, row.path("schoolName").asText());
        // entryName is the name of the signed-in account, which the login reports as tester.
        assertEquals("tester", row.path("entryName").asText());

        // Update bodies reuse the insert body with the id spliced in after the opening brace.
        // Renaming to the other entry's name is refused while keeping its own name succeeds, so
        // the uniqueness check is expected to skip the row being updated.
        int id = row.path("id").asInt();
        String renamed = consume(other, "" + aircon, "15").replace("{", "{\"id\":" + id + ",");
        assertEquals("该报修耗材已存在！", post("/api/repairConsume/updateRepairConsumeById", renamed).path("message").asText());
        String kept = consume(name, "" + aircon, "15").replace("{", "{\"id\":" + id + ",");
        assertEquals("修改成功", post("/api/repairConsume/updateRepairConsumeById", kept).path("message").asText());
        // The price went from 12.50 to 15; asInt is enough because the new price is whole.
        assertEquals(15, consumePage(name).path("list").path(0).path("price").asInt());

        // The second delete of the same id reports the missing row rather than succeeding again.
        assertEquals("删除成功", get("/api/repairConsume/deleteRepairConsumeById", "id", id).path("message").asText());
        assertEquals("当前数据不存在，删除失败！", get("/api/repairConsume/deleteRepairConsumeById", "id", id).path("message").asText());
        assertEquals(0, consumePage(name).path("totalCount").asInt());
    }

    /**
     * insertRepairAssociation takes a single articleId as a string and applies the same per-school
     * name check, here against an entry under the other fault type.
     */
    @Test
    void associatedConsumesHangUnderEachOfTheirFaultTypesInBothTrees() throws Exception {
        String heaterName = unique("热水器");
        int aircon = article(unique("空调")), heater = article(heaterName);
        String pipe = unique("铜管"), filter = unique("滤网");
        String body = "{\"name\":\"%s\",\"articleId\":\"%d\",\"schoolId\":" + schoolId + "}";
        assertEquals("添加成功", post("/api/repairConsume/insertRepairAssociation", String.format(body, pipe, aircon)).path("message").asText());
        assertEquals("该报修耗材已存在！", post("/api/repairConsume/insertRepairAssociation", String.format(body, pipe, heater)).path("message").asText());
        // filter is attached to both fault types, so it should hang under each of them.
        post("/api/repairConsume/insertRepairConsume", consume(filter, aircon + "," + heater, "5"));

        // The order of the two fault-type nodes isn't fixed by the test, so each node is picked by
        // comparing the first node's id with aircon.
        JsonNode tree = get("/api/repairConsume/queryRepairConsumeTypeTree", "schoolId", schoolId).path("data");
        JsonNode airconNode = tree.path(0).path("id").asInt() == aircon ? tree.path(0) : tree.path(1);
        JsonNode heaterNode = tree.path(0).path("id").asInt() == aircon ? tree.path(1) : tree.path(0);
        // Under aircon the association comes before the catalogue entry, matching insert order;
        // its price reads 0, which asInt also yields for a missing or null field.
        assertEquals(List.of(pipe, filter), airconNode.path("children").findValuesAsText("name"));
        assertEquals(0, airconNode.path("children").path(0).path("price").asInt());
        assertEquals(filter, heaterNode.path("children").path(0).path("name").asText());
        // A child's parentId is the fault type it hangs under, so the same consume carries a
        // different parent in each node.
        assertEquals(heater, heaterNode.path("children").path(0).path("parentId").asInt());

        // Searching with the name minus its first two characters still matches filter once per
        // fault type, so two rows return, the second being the heater copy with its parentName.
        // Without a keyword all three consume/fault pairs come back: pipe and filter under aircon,
        // and filter under heater.
        JsonNode found = get("/api/repairConsume/queryRepairConsumesBykey", "schoolId", schoolId, "keyWord", filter.substring(2)).path("data");
        assertEquals(2, found.size());
        assertEquals(heater, found.path(1).path("parentId").asInt());
        assertEquals(heaterName, found.path(1).path("parentName").asText());
        assertEquals(3, get("/api/repairConsume/queryRepairConsumesBykey", "schoolId", schoolId).path("data").size());
    }

    @Test
    void catalogueExportsAndImportsThroughTheTemplate() throws Exception {
        String aircon = unique("空调"), heater = unique("热水器");
        article(aircon);
        article(heater);
        // The template keeps its headers in row 1, column 3 being the price, so the data rows
        // below start at index 2.
        Sheet template = download("/api/repairConsume/downloadRepairConsumeModelExcel");
        assertEquals("价格（元）", template.getRow(1).getCell(3).getStringCellValue());

        String first = unique("滤网"), second = unique("阀门");
        // Several categories in one cell are joined with 、: the first row names both fault types
        // and the second only one.
        Object[][] rows = {{first, schoolName, aircon + "、" + heater, 12.5}, {second, schoolName, heater, 3.0}};
        for (int r = 0; r < rows.length; r++) {
            Row row = template.createRow(r + 2);
            // Columns 0 to 2 are written as text and column 3 as a number, matching the cast
            // applied to each array element.
            for (int c = 0; c < 3; c++) {
                row.createCell(c).setCellValue((String) rows[r][c]);
            }
            row.createCell(3).setCellValue((Double) rows[r][3]);
        }
        // The first row's two categories are both stored, which the size-2 articleIds confirms.
        assertEquals("导入成功", upload(template.getWorkbook(), XLSX).path("message").asText());
        assertEquals(2, consumePage(first).path("list").path(0).path("articleIds").size());
        // Uploading the same workbook again is refused on its first row, with a message naming
        // school and consume.
        assertEquals(schoolName + "的" + first + "耗材数据在系统中已存在，请勿重复导入", upload(template.getWorkbook(), XLSX).path("message").asText());
        assertEquals("耗材数据导入只支持Xls、Xlsx", upload(template.getWorkbook(), "text/csv").path("message").asText());

        // A hand-built xls sheet with headers in row 1 and data in row 2 copies the template
        // layout; its unknown category is rejected with a message naming the row's consume and the
        // category.
        HSSFWorkbook xls = new HSSFWorkbook();
        Sheet sheet = xls.createSheet();
        String bad = unique("x");
        String[][] cells = {{"名称", "校区", "类别", "价格（元）"}, {bad, schoolName, "没有的类别", "1"}};
        for (int r = 0; r < cells.length; r++) {
            Row row = sheet.createRow(r + 1);
            for (int c = 0; c < 4; c++) {
                row.createCell(c).setCellValue(cells[r][c]);
            }
        }
        assertEquals(bad + "的没有的类别数据不存在", upload(xls, "application/vnd.ms-excel").path("message").asText());

        // The export uses its own layout: headers in row 0, the name in column 1 and the fault
        // types in column 4, joined with a comma rather than 、. Two physical rows, header plus one
        // entry, show the name filter was applied.
        Sheet export = download("/api/repairConsume/downloadRepairConsumeExcel", "name", first);
        assertEquals("物品类型", export.getRow(0).getCell(4).getStringCellValue());
        assertEquals(first, export.getRow(1).getCell(1).getStringCellValue());
        assertEquals(aircon + "," + heater, export.getRow(1).getCell(4).getStringCellValue());
        assertEquals(2, export.getPhysicalNumberOfRows());
    }

    @Test
    void consumableRecordsAreStoredListedAndExported() throws Exception {
        // The records attach to an order in state 7, and its record number serves as the keyword
        // for the list and the export.
        int orderId = order(7);
        String recordNo = jdbc.queryForObject("SELECT record_no FROM repair_record WHERE id = ?", String.class, orderId);
        // Record body template; price and totalPrice are inserted as raw number literals.
        String row = "{\"recordId\":" + orderId + ",\"consumeName\":\"%s\",\"number\":%d,\"price\":%s,\"totalPrice\":%s}";
        // A free record (price 0) is added before a paid one; the list returns the later record
        // first, and statu reads paid or free from the price.
        assertEquals("添加成功", post("/api/repairConsumables/insertRepairConsumables", String.format(row, "螺丝", 2, "0", "0")).path("message").asText());
        post("/api/repairConsumables/insertRepairConsumables", String.format(row, "灯管", 1, "30", "30"));

        JsonNode list = get("/api/repairConsumables/queryRepairConsumablePageList", "currentPage", 1, "pageCount", 10, "keyWord", recordNo).path("data");
        assertEquals(2, list.path("totalCount").asInt());
        JsonNode lamp = list.path("list").path(0);
        assertEquals("灯管", lamp.path("consumeName").asText());
        assertEquals("有偿", lamp.path("statu").asText());
        assertEquals("无偿", list.path("list").path(1).path("statu").asText());
        // The school name is that of school 1, which order() always uses.
        assertEquals("黄家湖校区", lamp.path("schoolName").asText());

        int id = lamp.path("id").asInt();
        // An update can carry only id and number; an unknown id reports failure instead of
        // success.
        assertEquals("修改成功", post("/api/repairConsumables/updateRepairConsumablesById", "{\"id\":" + id + ",\"number\":3}").path("message").asText());
        assertEquals("修改失败", post("/api/repairConsumables/updateRepairConsumablesById", "{\"id\":-1,\"number\":3}").path("message").asText());
        assertEquals(3, jdbc.queryForObject("SELECT number FROM repair_consumables WHERE id = ?", Integer.class, id));
        // The unfiltered page also sees rows from other tests, so only the page size and a lower
        // bound on the total are checked.
        JsonNode page = get("/api/repairConsumables/queryPageRepairConsumables", "currentPage", 1, "pageCount", 1).path("data");
        assertEquals(1, page.path("list").size());
        assertTrue(page.path("totalCount").asInt() >= 2);

        jdbc.update("UPDATE repair_consumables SET update_time = NULL WHERE record_id = ?", orderId); // rows never stamped with their update time
        // The export is expected to cope with the cleared update_time by writing an empty cell in
        // column 7; three physical rows are the header plus both records.
        Sheet export = download("/api/repairConsumables/downloadRepairConsumableExcel", "keyWord", recordNo);
        assertEquals(3, export.getPhysicalNumberOfRows());
        assertEquals("灯管", export.getRow(1).getCell(1).getStringCellValue());
        assertEquals("", export.getRow(1).getCell(7).getStringCellValue());

        assertEquals("删除成功", get("/api/repairConsumables/deleteRepairConsumablesById", "id", id).path("message").asText());
        assertEquals("当前数据不存在，删除失败！", get("/api/repairConsumables/deleteRepairConsumablesById", "id", id).path("message").asText());
    }

    /**
     * Joins item JSON strings into a JSON array; no items gives [].
     */
    private static String consumes(String... items) {
        return "[" + String.join(",", items) + "]";
    }

    /**
     * One quote line: a null id makes a new line, while a given id refers to a stored one.
     * articleId is always 1.
     */
    private static String item(Integer id, int consumeId, String name, int number, String price) {
        return "{" + (id == null ? "" : "\"id\":" + id + ",") + "\"articleId\":1,\"consumeId\":" + consumeId
                + ",\"consumeName\":\"" + name + "\",\"number\":" + number + ",\"price\":" + price + "}";
    }

    /**
     * Quoting needs the signed-in admin linked to a mobile user by card number. userHead decrypts
     * to the admin id, and a repair_user row carrying the same unique card completes the link.
     */
    private void bindAdminToMobileAccount() {
        String card = unique("card");
        jdbc.update("UPDATE repair_admin SET card_number = ? WHERE id = ?", card, AesUtils.decrypt(userHead));
        insert("repair_user", Map.of("card_number", card, "user_name", "师傅"));
    }

    /**
     * The quote total is number times price summed over the lines, 2 × 5 + 1 × 20 = 30. It is
     * stored as the order's price, the order moves from state 2 to 4, and one track entry is
     * written.
     */
    @Test
    void quoteThenLogisticsChangesThePrice() throws Exception {
        bindAdminToMobileAccount();
        int orderId = order(2);
        String quote = "{\"recordId\":" + orderId + ",\"consumes\":%s}";
        String url = "/api/repairConsumables/insertMaintenanceConsumables";
        // An empty list and a zero number are each refused, and a second quote for an
        // already-quoted order is refused too.
        assertEquals("无耗材数据，报价失败", post(url, String.format(quote, "[]")).path("message").asText());
        assertEquals("耗材数量不能为空", post(url, String.format(quote, consumes(item(null, 1, "滤网", 0, "5")))).path("message").asText());
        assertEquals("报价成功", post(url, String.format(quote, consumes(item(null, 1, "滤网", 2, "5"), item(null, 2, "铜管", 1, "20")))).path("message").asText());
        assertEquals("报修工单已报过价，请勿重复报价", post(url, String.format(quote, consumes(item(null, 1, "滤网", 1, "5")))).path("message").asText());
        assertEquals(4, jdbc.queryForObject("SELECT maintenance_state FROM repair_record WHERE id = ?", Integer.class, orderId));
        assertEquals(30, jdbc.queryForObject("SELECT price FROM repair_record WHERE id = ?", Integer.class, orderId));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM repair_track_record WHERE record_id = ? AND content = '待确认'", Integer.class, orderId));

        String show = "/api/repairConsumables/queryChangePriceConsumables";
        // Right after quoting the order is in state 4, which the price-change view refuses, so the
        // test sets state 3 directly to reach the view.
        assertEquals("维修单不是待处理状态，无法进行改价操作", get(show, "recordId", orderId).path("message").asText());
        jdbc.update("UPDATE repair_record SET maintenance_state = 3 WHERE id = ?", orderId);
        JsonNode before = get(show, "recordId", orderId).path("data");
        assertEquals(30, before.path("totalPrice").asInt());
        assertEquals(2, before.path("consumes").size());
        // keep is the id of the first line shown, the filter line at 2 × 5.
        int keep = before.path("consumes").path(0).path("id").asInt();

        // The change resends keep with number 3 and adds a valve at 1 × 8, leaving the pipe out.
        // The total becomes 3 × 5 + 8 = 23 with two lines, so the omitted line is dropped and
        // keep's line total is 15.
        String change = String.format(quote, consumes(item(keep, 1, "滤网", 3, "5"), item(null, 3, "阀门", 1, "8")));
        assertEquals("改价成功", post("/api/repairConsumables/changeMaintenanceConsumables", change).path("message").asText());
        // The view needs state 3, so the state is set again before the result is read.
        jdbc.update("UPDATE repair_record SET maintenance_state = 3 WHERE id = ?", orderId);
        JsonNode after = get(show, "recordId", orderId).path("data");
        assertEquals(23, after.path("totalPrice").asInt());
        assertEquals(2, after.path("consumes").size());
        assertEquals(keep, after.path("consumes").path(0).path("id").asInt());
        assertEquals("阀门", after.path("consumes").path(1).path("consumeName").asText());
        assertEquals(15, after.path("consumes").path(0).path("totalPrice").asInt());
    }

    @Test
    void quoteByAnAdminWithoutMobileAccountIsRolledBack() throws Exception {
        int orderId = order(2);
        String quote = "{\"recordId\":" + orderId + ",\"consumes\":" + consumes(item(null, 1, "滤网", 2, "5")) + "}";
        assertEquals("管理端账号未与移动端账号绑定，无法进行审核！", post("/api/repairConsumables/insertMaintenanceConsumables", quote).path("message").asText());
        assertNull(jdbc.queryForObject("SELECT price FROM repair_record WHERE id = ?", Integer.class, orderId));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM repair_consumables WHERE record_id = ?", Integer.class, orderId));
        // An unknown order id gets its own message from the price-change view.
        assertEquals("维修单已失效，改价失败", get("/api/repairConsumables/queryChangePriceConsumables", "recordId", -1).path("message").asText());
    }
}
