/*
 * Tests the shift and roster HTTP endpoints through the MockMvc helpers of ApiTestSupport. Before
 * each test it signs in and adds three shifts, and it makes repair users directly with
 * RepairUserService. Each test builds request bodies as JSON text and reads results back either
 * from the shift page or through rosterOf, which yields one entry for each date in a range. The
 * Excel tests read the exported workbooks with Apache POI and upload workbooks that are built or
 * filled in with POI. One test moves the JVM default time zone for its run and restores it
 * afterwards.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.services.RepairUserService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.TimeZone;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Shifts and rosters: shift and roster upkeep, the roster Excel export, template and import, and a
 * user's shifts of the day. Users are made through RepairUserService (AccountsAndUsersTest covers their endpoints).
 */
class ShiftsAndRostersTest extends ApiTestSupport {

    private static final String SHIFTS = "/api/repairShiftSettings/";
    private static final String ROSTERS = "/api/repairClassesSettings/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;

    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private JdbcTemplate jdbc;

    /** Three shifts of each test: day and noon overlap, night overlaps neither. */
    private JsonNode day, noon, night;

    @BeforeEach
    void signInAndAddShifts() throws Exception {
        // Signing in comes first because every shift is added through the endpoints, which need
        // the token it sets.
        signIn();
        // Each name passes through unique, so rows from earlier tests can't match the name
        // filters.
        day = shift(unique("日"), "08:00", "12:00");
        noon = shift(unique("午"), "11:00", "14:00");
        night = shift(unique("夜"), "18:00", "22:00");
    }

    private String shiftBody(String name, String start, String end, String notWorkTime) {
        // notWorkTime is pasted into the array as it stands, so each break must already be a
        // quoted string, e.g. "\"09:30-09:45\""; the name is inserted unescaped and must not
        // contain a quote or a backslash.
        return "{\"name\":\"" + name + "\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end
                + "\",\"notWorkTime\":[" + notWorkTime + "],\"isDuty\":1,\"color\":\"#ff0000\"}";
    }

    /** Adds a shift and answers its row as the page shows it. */
    private JsonNode shift(String name, String start, String end) throws Exception {
        // Asserts the add before reading it back, so a refused shift fails here rather than as an
        // empty node later.
        assertEquals("添加成功", post(SHIFTS + "insertRepairShiftSettings", shiftBody(name, start, end, "")).path("message").asText());
        // The page is filtered by name and its first row is taken, which relies on no other shift
        // matching that name.
        return get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 10, "name", name).path("data").path("list").path(0);
    }

    private RepairUser user(Integer schoolId) {
        RepairUser user = new RepairUser();
        user.setUserName(unique("师傅"));
        user.setCardNumber(unique("card"));
        user.setUserZzid(1);
        user.setState(1);
        user.setSchoolId(schoolId);
        // Later code reads getId() from the object returned here, so the insert has to fill in the
        // generated id.
        repairUserService.insertRepairUser(user);
        return user;
    }

    /**
     * id is either empty or a ready-made "\"id\":N," prefix. Shift ids are sent as JSON strings
     * joined with commas: shifts with ids 5 and 7 give ["5","7"].
     */
    private String roster(String id, RepairUser user, LocalDate date, JsonNode... shifts) {
        StringBuilder ids = new StringBuilder();
        for (JsonNode s : shifts) {
            ids.append(ids.length() == 0 ? "" : ",").append('"').append(s.path("id").asInt()).append('"');
        }
        return "{" + id + "\"userId\":" + user.getId() + ",\"startDate\":\"" + date.format(DAY) + "\",\"shiftIds\":[" + ids + "]}";
    }

    /** The roster page row of a user over the date range: one entry a date. */
    private JsonNode rosterOf(RepairUser user, LocalDate from, LocalDate to) throws Exception {
        // A page size of 100000 brings every user onto one page, so the loop below can find the
        // user without paging.
        JsonNode page = get(ROSTERS + "queryPageRepairClassesSettings", "currentPage", 1, "pageCount", 100000,
                "startTime", from.format(DAY), "endTime", to.format(DAY)).path("data");
        for (JsonNode row : page.path("pageDatas").path("list")) {
            if (row.path("userId").asInt() == user.getId()) {
                // classSettings holds one entry per date from 'from' to 'to' inclusive, including
                // dates without a roster.
                return row.path("classSettings");
            }
        }
        // Throws when the user has no row, so a missing user fails clearly instead of giving an
        // empty node.
        throw new AssertionError("no roster row for " + user.getUserName());
    }

    private byte[] download(MockHttpServletRequestBuilder request) throws Exception {
        // The download is performed directly rather than through call, so the sign-in headers are
        // added here, and the raw bytes are returned for POI to read.
        return mvc.perform(request.header("token", token).header("user_head", userHead)).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void shiftsAreAddedPagedChangedAndDeleted() throws Exception {
        String name = unique("早班");
        assertTrue(post(SHIFTS + "insertRepairShiftSettings", shiftBody(name, "08:00", "12:00", "\"09:30-09:45\",\"10:30-10:45\"")).path("success").asBoolean());
        JsonNode late = shift(name + "晚", "18:00", "22:00");
        // The name filter matches both name and name + "晚", so with one row per page there are 2
        // rows over 2 pages.
        JsonNode page = get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 1, "name", name).path("data");
        assertEquals(2, page.path("totalCount").asInt());
        assertEquals(2, page.path("totalPage").asInt());
        JsonNode early = get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 10, "name", name).path("data").path("list").path(0);
        // The breaks are sent as an array but come back joined with a comma.
        assertEquals("09:30-09:45,10:30-10:45", early.path("notWorkTime").asText());
        assertEquals("#ff0000", early.path("color").asText());

        // String.replace changes every "{", and the body has only the opening brace, so this turns
        // the body into an update carrying the id.
        String changed = shiftBody(name + "改", "07:00", "11:00", "\"09:00-09:15\"").replace("{", "{\"id\":" + early.path("id").asInt() + ",");
        assertEquals("修改成功", post(SHIFTS + "updateRepairShiftSettingsById", changed).path("message").asText());
        JsonNode after = get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 10, "name", name + "改").path("data").path("list").path(0);
        assertEquals("07:00", after.path("startTime").asText());
        assertEquals("09:00-09:15", after.path("notWorkTime").asText());

        assertEquals("删除成功", get(SHIFTS + "deleteRepairShiftSettingsById", "id", late.path("id").asInt()).path("message").asText());
        // A second delete of the same id finds nothing to delete and reports so instead of
        // succeeding.
        assertEquals("当前数据不存在，删除失败！", get(SHIFTS + "deleteRepairShiftSettingsById", "id", late.path("id").asInt()).path("message").asText());
    }

    @Test
    void shiftTimesMustBeOrderedApartAndInsideTheShift() throws Exception {
        String insert = SHIFTS + "insertRepairShiftSettings";
        assertEquals("开始时间不能大于结束时间", post(insert, shiftBody(unique("s"), "12:00", "08:00", "")).path("message").asText());
        // The message names the two breaks in the order they were sent.
        assertEquals("09:00-10:00时间段和09:30-11:00时间段存在重叠",
                post(insert, shiftBody(unique("s"), "08:00", "12:00", "\"09:00-10:00\",\"09:30-11:00\"")).path("message").asText());
        // A break may not begin before the shift starts (07:00 < 08:00) ...
        assertEquals("07:00非工作时间段不能小于开始工作时间08:00", post(insert, shiftBody(unique("s"), "08:00", "12:00", "\"07:00-08:30\"")).path("message").asText());
        // ... nor end after the shift ends (13:00 > 12:00).
        assertEquals("13:00非工作时间段不能大于工作结束时间12:00", post(insert, shiftBody(unique("s"), "08:00", "12:00", "\"11:30-13:00\"")).path("message").asText());
        // The body has no name field at all.
        JsonNode missing = post(insert, "{\"startTime\":\"08:00\",\"endTime\":\"12:00\",\"notWorkTime\":[],\"isDuty\":1,\"color\":\"#fff\"}");
        assertEquals("班次名称不能为空! ", missing.path("message").asText());

        JsonNode s = shift(unique("s"), "08:00", "12:00");
        String update = shiftBody(unique("s"), "08:00", "12:00", "\"10:00-11:00\",\"10:30-11:30\"").replace("{", "{\"id\":" + s.path("id").asInt() + ",");
        // An update is checked the same way as an insert.
        assertEquals("10:00-11:00时间段和10:30-11:30时间段存在重叠", post(SHIFTS + "updateRepairShiftSettingsById", update).path("message").asText());
    }

    @Test
    void breaksWhoseStartIsNotBeforeTheirEndAreNotStored() throws Exception {
        String name = unique("s");
        // 13:00-07:00 ends before it starts, so it is dropped without an error, even though 13:00
        // lies past the 12:00 end that was refused above.
        assertEquals("添加成功", post(SHIFTS + "insertRepairShiftSettings", shiftBody(name, "08:00", "12:00", "\"09:00-09:30\",\"13:00-07:00\"")).path("message").asText());
        JsonNode s = get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 10, "name", name).path("data").path("list").path(0);
        assertEquals("09:00-09:30", s.path("notWorkTime").asText());
        // On update 11:30-06:00 is dropped in the same way, and only 10:00-10:30 is kept.
        String update = shiftBody(name, "08:00", "12:00", "\"10:00-10:30\",\"11:30-06:00\"").replace("{", "{\"id\":" + s.path("id").asInt() + ",");
        assertEquals("修改成功", post(SHIFTS + "updateRepairShiftSettingsById", update).path("message").asText());
        assertEquals("10:00-10:30", get(SHIFTS + "queryPageRepairShiftSettings", "currentPage", 1, "pageCount", 10, "name", name).path("data").path("list").path(0).path("notWorkTime").asText());
    }

    @Test
    void rostersAreAddedPagedChangedAndDeleted() throws Exception {
        RepairUser a = user(1);
        RepairUser b = user(1);
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);

        String insert = ROSTERS + "insertRepairClassesSettings";
        // The shifts of a roster are kept in the order they are sent, so index 1 of tomorrow's
        // entry is night.
        assertEquals("添加成功", post(insert, roster("", a, tomorrow, day, night)).path("message").asText());
        assertEquals("添加成功", post(insert, roster("", b, tomorrow, night)).path("message").asText());
        assertEquals("添加成功", post(insert, roster("", a, today, day)).path("message").asText());
        // A user may have only one roster per date.
        assertEquals("该用户" + tomorrow.format(DAY) + "日已排班，请刷新重试！", post(insert, roster("", a, tomorrow, night)).path("message").asText());
        // Shifts in one roster may not overlap: day and noon share 11:00-12:00. The later shift is
        // named first in the message.
        assertEquals("11:00-14:00时间段和08:00-12:00时间段存在重叠", post(insert, roster("", b, today, day, noon)).path("message").asText());

        // The range runs from today to the day after tomorrow, three dates. The last has no roster
        // and comes back with a null id.
        JsonNode rowsOfA = rosterOf(a, today, tomorrow.plusDays(1));
        assertEquals(3, rowsOfA.size());
        assertEquals(day.path("name").asText(), rowsOfA.path(0).path("shifts").path(0).path("name").asText());
        JsonNode tomorrowOfA = rowsOfA.path(1);
        assertEquals(tomorrow.format(DAY), tomorrowOfA.path("startDate").asText());
        assertEquals(night.path("name").asText(), tomorrowOfA.path("shifts").path(1).path("name").asText());
        assertEquals("#ff0000", tomorrowOfA.path("shifts").path(1).path("color").asText());
        assertTrue(rowsOfA.path(2).path("id").isNull());
        // A shift whose name contains a comma must still resolve to its own shift, which the color
        // check below shows.
        JsonNode comma = shift(unique("早,晚"), "06:00", "07:00");
        post(insert, roster("", b, today.plusDays(2), comma));
        assertEquals("#ff0000", rosterOf(b, today.plusDays(2), today.plusDays(2)).path(0).path("shifts").path(0).path("color").asText());
        JsonNode paged = get(ROSTERS + "queryPageRepairClassesSettings", "currentPage", 1, "pageCount", 1).path("data").path("pageDatas");
        // With one row per page, the page count equals the row count.
        assertEquals(paged.path("totalCount").asInt(), paged.path("totalPage").asInt());

        String update = ROSTERS + "updateRepairClassesSettingsById";
        int tomorrowId = tomorrowOfA.path("id").asInt();
        // Moving tomorrow's roster to today is refused because a already has a roster on today.
        assertEquals("该用户" + today.format(DAY) + "日已排班，请刷新重试！", post(update, roster("\"id\":" + tomorrowId + ",", a, today, noon)).path("message").asText());
        // Keeping the date and changing the shifts is allowed.
        assertEquals("修改成功", post(update, roster("\"id\":" + tomorrowId + ",", a, tomorrow, noon)).path("message").asText());
        assertEquals(noon.path("name").asText(), rosterOf(a, tomorrow, tomorrow).path(0).path("shifts").path(0).path("name").asText());
        int todayId = rowsOfA.path(0).path("id").asInt();
        // Today's roster is locked: it can be neither changed nor deleted.
        assertEquals("当天及当天以前的排班数据无法进行修改操作！", post(update, roster("\"id\":" + todayId + ",", a, tomorrow, noon)).path("message").asText());
        assertEquals("当天及当天以前的排班数据无法进行删除操作！", get(ROSTERS + "deleteRepairClassesSettingsById", "id", todayId).path("message").asText());
        assertEquals("删除成功", get(ROSTERS + "deleteRepairClassesSettingsById", "id", tomorrowId).path("message").asText());
        assertEquals("当前数据不存在，删除失败！", get(ROSTERS + "deleteRepairClassesSettingsById", "id", tomorrowId).path("message").asText());
    }

    @Test
    void rosterExportHasAColumnADay() throws Exception {
        RepairUser a = user(1);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        post(ROSTERS + "insertRepairClassesSettings", roster("", a, tomorrow, day));

        byte[] file = download(MockMvcRequestBuilders.get(ROSTERS + "downloadRepairClassesExcel")
                .param("startTime", tomorrow.format(DAY)).param("endTime", tomorrow.plusDays(1).format(DAY)));
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0);
        assertEquals("名称", sheet.getRow(0).getCell(0).getStringCellValue());
        // Each day header begins with the date followed by a bracketed weekday.
        assertTrue(sheet.getRow(0).getCell(1).getStringCellValue().startsWith(tomorrow.format(DAY) + "(星期"));
        boolean found = false;
        for (Row row : sheet) {
            if (a.getUserName().equals(row.getCell(0).getStringCellValue())) {
                found = true;
                assertEquals(day.path("name").asText(), row.getCell(1).getStringCellValue());
                // The day after tomorrow has no roster, so its cell holds an empty string.
                assertEquals("", row.getCell(2).getStringCellValue());
            }
        }
        assertTrue(found);
    }

    @Test
    void templateIsTheWorkbookTheImportReads() throws Exception {
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(download(MockMvcRequestBuilders.get(ROSTERS + "downloadRepairClassesSettingExcel")))).getSheetAt(0);
        // The title cell begins with six digits, the yyyyMM period that the import reads back.
        assertTrue(sheet.getRow(0).getCell(0).getStringCellValue().matches("\\d{6}.*"));
        // Row 3 is the header: name and card number, then a remark column, then the days from 1 at
        // index 3.
        Row days = sheet.getRow(3);
        assertEquals("姓名", days.getCell(0).getStringCellValue());
        assertEquals("卡号", days.getCell(1).getStringCellValue());
        assertEquals("1", days.getCell(3).getStringCellValue());
        // 34 cells are 3 leading columns plus 31 day columns.
        assertEquals(34, days.getPhysicalNumberOfCells());
    }

    @Test
    void theDownloadedTemplateFilledAsItSaysImportsWithBlankDays() throws Exception {
        RepairUser a = user(1);
        RepairUser b = user(2);
        LocalDate first = LocalDate.now().plusMonths(2).withDayOfMonth(1);
        // Moves on until a month has 31 days, so every day column of the template stands for a
        // real date.
        while (first.lengthOfMonth() < 31) {
            first = first.plusMonths(1);
        }
        // Columns run name, card, remark, then days: a has the day shift on day 1, b has nothing
        // on day 1 and night on day 2.
        String[][] users = {{a.getUserName(), a.getCardNumber(), "", day.path("name").asText()}, {b.getUserName(), b.getCardNumber(), "", "", night.path("name").asText()}};
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(download(MockMvcRequestBuilders.get(ROSTERS + "downloadRepairClassesSettingExcel"))));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.getSheetAt(0);
            // The title is replaced with the chosen month, keeping the six-digit prefix the import
            // expects.
            sheet.getRow(0).getCell(0).setCellValue(first.format(DateTimeFormatter.ofPattern("yyyyMM")) + "自定义排班");
            // as a spreadsheet program saves it: a cell for what is written, none added for a blank day
            for (int r = 0; r < users.length; r++) {
                for (int c = 0; c < users[r].length; c++) {
                    if (!users[r][c].isEmpty()) {
                        // CellUtil creates the row and the cell only if they are missing, and user
                        // rows start at 4, just below the header.
                        CellUtil.getCell(CellUtil.getRow(4 + r, sheet), c).setCellValue(users[r][c]);
                    }
                }
            }
            wb.write(out);
            assertEquals("导入成功", upload(new MockMultipartFile("file", "roster.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray())).path("message").asText());
        }
        JsonNode rowsOfA = rosterOf(a, first, first.plusDays(1)), rowsOfB = rosterOf(b, first, first.plusDays(1));
        // The four values are joined into one string so that a single assertion shows all of them
        // when any one is wrong.
        assertEquals(day.path("name").asText() + "|0|0|" + night.path("name").asText(), rowsOfA.path(0).path("shifts").path(0).path("name").asText() + "|"
                + rowsOfA.path(1).path("shifts").size() + "|" + rowsOfB.path(0).path("shifts").size() + "|" + rowsOfB.path(1).path("shifts").path(0).path("name").asText());
    }

    private MockMultipartFile workbook(String period, String[]... users) throws Exception {
        return workbook(new XSSFWorkbook(), period, users);
    }

    /** A roster sheet in the given new workbook, sent as .xls for an HSSFWorkbook, else as .xlsx. */
    private MockMultipartFile workbook(Workbook created, String period, String[]... users) throws Exception {
        // Closing in try-with-resources also closes the workbook that was passed in.
        try (Workbook wb = created; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue(period);
            Row days = sheet.createRow(3);
            // The header lists only days 1 and 2, so user rows hold at most five cells.
            String[] head = {"姓名", "卡号", "备注", "1", "2"};
            for (int c = 0; c < head.length; c++) {
                days.createCell(c).setCellValue(head[c]);
            }
            for (int r = 0; r < users.length; r++) {
                Row row = sheet.createRow(4 + r);
                for (int c = 0; c < users[r].length; c++) {
                    row.createCell(c).setCellValue(users[r][c]);
                }
            }
            wb.write(out);
            // An HSSFWorkbook writes the old binary format, so it goes out as .xls with its own
            // media type.
            if (wb instanceof HSSFWorkbook) {
                return new MockMultipartFile("file", "roster.xls", "application/vnd.ms-excel", out.toByteArray());
            }
            return new MockMultipartFile("file", "roster.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        }
    }

    private JsonNode upload(MockMultipartFile file) throws Exception {
        return call(MockMvcRequestBuilders.multipart(ROSTERS + "importRepairClassesSettingExcel").file(file), null);
    }

    @Test
    void importStoresTheFilledTemplateAndRefusesWhatItChecks() throws Exception {
        RepairUser a = user(1);
        RepairUser b = user(2);
        // The first day of next month keeps every imported date in the future.
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        String period = first.format(DateTimeFormatter.ofPattern("yyyyMM"));
        String d = day.path("name").asText(), n = night.path("name").asText();

        // "、" separates two shifts on one day, and an empty string leaves that day blank.
        MockMultipartFile filled = workbook(period, new String[] {a.getUserName(), a.getCardNumber(), "", d + "、" + n, ""},
                new String[] {b.getUserName(), b.getCardNumber(), "", n, d});
        assertEquals("导入成功", upload(filled).path("message").asText());
        JsonNode rowsOfA = rosterOf(a, first, first.plusDays(1));
        assertEquals(2, rowsOfA.path(0).path("shifts").size());
        assertEquals(n, rowsOfA.path(0).path("shifts").path(1).path("name").asText());
        assertEquals(0, rowsOfA.path(1).path("shifts").size());
        assertEquals(d, rosterOf(b, first, first.plusDays(1)).path(1).path("shifts").path(0).path("name").asText());

        // The same file again is refused at a's first day, which is already stored.
        assertEquals(a.getUserName() + "的" + first.format(DAY) + "日数据在系统中已存在，请勿重复导入", upload(filled).path("message").asText());
        RepairUser c = user(1);
        // c pairs day and noon, which overlap from 11:00 to 12:00.
        String[] cRow = {c.getUserName(), c.getCardNumber(), "", d + "、" + noon.path("name").asText(), ""};
        assertEquals(c.getUserName() + "师傅的" + first.format(DAY) + "日08:00-12:00时间段和11:00-14:00时间段存在重叠", upload(workbook(period, cRow)).path("message").asText());
        assertEquals(c.getUserName() + "的" + first.format(DAY) + "的无此班次数据不存在", upload(workbook(period, new String[] {c.getUserName(), c.getCardNumber(), "", "无此班次", ""})).path("message").asText());
        // The card number "other" doesn't match c, so the user lookup finds no one.
        assertEquals(c.getUserName() + "用户数据不存在", upload(workbook(period, new String[] {c.getUserName(), "other", "", d, ""})).path("message").asText());
        // A title without the six-digit period is refused as not being the template.
        assertEquals("请按模板格式导入数据", upload(workbook("排班", cRow)).path("message").asText());
        // The file type is checked by its name or type, before any sheet is read.
        assertEquals("排班数据导入只支持Xls、Xlsx", upload(new MockMultipartFile("file", "roster.txt", "text/plain", "x".getBytes())).path("message").asText());

        // a row without cells for its last days imports those days blank, from .xlsx as from .xls
        RepairUser e = user(1);
        // The refused uploads above must have stored nothing for c, or this import would be turned
        // away as a duplicate.
        assertEquals("导入成功", upload(workbook(period, new String[] {c.getUserName(), c.getCardNumber(), "", d})).path("message").asText());
        assertEquals("导入成功", upload(workbook(new HSSFWorkbook(), period, new String[] {e.getUserName(), e.getCardNumber(), "", d})).path("message").asText());
        for (RepairUser u : new RepairUser[] {c, e}) {
            JsonNode rows = rosterOf(u, first, first.plusDays(1));
            // The blank second day still gets a stored roster with an id, unlike a date that has
            // no roster at all, whose id is null.
            assertEquals(d + "|0|true", rows.path(0).path("shifts").path(0).path("name").asText() + "|" + rows.path(1).path("shifts").size() + "|" + rows.path(1).path("id").isInt());
        }
    }

    @Test
    void userShiftsOfTheDayAreAddedThenChanged() throws Exception {
        RepairUser a = user(1);
        LocalDate today = LocalDate.now();
        // The body is left open so each request can append state, and optionally classId and
        // shifts, before the closing brace.
        String body = "{\"id\":" + a.getId() + ",\"userName\":\"" + a.getUserName() + "\",\"workTypeName\":\"水电\",\"stateStr\":\"正常接单\",";

        String update = ROSTERS + "updateUserClasses";
        // Without a classId, today's roster is created with the shifts given.
        assertEquals("操作成功", post(update, body + "\"state\":1,\"shifts\":[{\"id\":" + day.path("id").asInt() + "},{\"id\":" + night.path("id").asInt() + "}]}").path("message").asText());
        JsonNode todayOfA = rosterOf(a, today, today).path(0);
        assertEquals(2, todayOfA.path("shifts").size());

        // With classId, today's roster is replaced by noon alone, and state 0 is stored on the
        // user.
        String change = body + "\"state\":0,\"classId\":" + todayOfA.path("id").asInt() + ",\"shifts\":[{\"id\":" + noon.path("id").asInt() + "}]}";
        assertEquals("操作成功", post(update, change).path("message").asText());
        assertEquals(noon.path("name").asText(), rosterOf(a, today, today).path(0).path("shifts").path(0).path("name").asText());
        assertEquals(0, repairUserService.getRepairById(a.getId()).getState().intValue());

        String overlap = body + "\"state\":0,\"shifts\":[{\"id\":" + day.path("id").asInt() + "},{\"id\":" + noon.path("id").asInt() + "}]}";
        assertEquals("11:00-14:00时间段和08:00-12:00时间段存在重叠", post(update, overlap).path("message").asText());
        // Id 0 matches no user, so the change is refused.
        assertEquals("用户信息失效，修改失败", post(update, body.replace("\"id\":" + a.getId(), "\"id\":0") + "\"state\":1}").path("message").asText());
        // A body with only id and state is refused.
        assertFalse(post(update, "{\"id\":" + a.getId() + ",\"state\":1}").path("success").asBoolean());
    }

    @Test
    void userShiftsOfTheDayArePagedBySchool() throws Exception {
        // the service's day a day away from the database's, as for a GMT+8 service on a UTC database before 08:00
        TimeZone zone = TimeZone.getDefault();
        // The database's own date is read so the JVM's date can be set to differ from it.
        LocalDate databaseDay = jdbc.queryForObject("SELECT CURDATE()", LocalDate.class);
        // UTC+14 and UTC-12 are 26 hours apart, so their dates always differ. If the database day
        // equals the date at +14, choosing -12 moves the JVM off it; otherwise choosing +14 does.
        TimeZone.setDefault(TimeZone.getTimeZone(LocalDate.now(ZoneOffset.ofHours(14)).equals(databaseDay) ? "GMT-12:00" : "GMT+14:00"));
        try {
            shiftsOfTheDayBySchool();
        } finally {
            // The default time zone is JVM-wide, so it is restored even when the test fails.
            TimeZone.setDefault(zone);
        }
    }

    private void shiftsOfTheDayBySchool() throws Exception {
        // A random school id from 100000 to 899999 keeps users from other tests out of this
        // school's page.
        int school = 100000 + new Random().nextInt(800000);
        RepairUser a = user(school);
        RepairUser b = user(school);
        // Only a gets a roster for the day, with the day shift.
        post(ROSTERS + "updateUserClasses", "{\"id\":" + a.getId() + ",\"userName\":\"" + a.getUserName()
                + "\",\"workTypeName\":\"水电\",\"stateStr\":\"正常接单\",\"state\":1,\"shifts\":[{\"id\":" + day.path("id").asInt() + "}]}");

        JsonNode page = get(ROSTERS + "queryPageUserClasses", "currentPage", 1, "pageCount", 10, "schoolId", school).path("data");
        assertEquals(2, page.path("totalCount").asInt());
        for (JsonNode row : page.path("list")) {
            boolean isA = row.path("id").asInt() == a.getId();
            assertEquals(isA ? 1 : 0, row.path("shifts").size());
            // classId is set only for a user with a roster on the day; b's is not an int.
            assertEquals(isA, row.path("classId").isInt());
            // b has no shifts, so the default "" of asText stands in for the missing name.
            assertEquals(isA ? day.path("name").asText() : "", row.path("shifts").path(0).path("name").asText(""));
        }
        assertTrue(page.path("list").toString().contains(b.getUserName()));
    }
}
