/*
 * Runs the admin and staff endpoints end to end against a real database, checking reply messages,
 * success flags, paging totals and list order. Before each test the signed-in admin is promoted to
 * super and a random school id is drawn, so counts and lists see only that test's staff. Admins
 * and staff are created through the endpoints and their ids are read back. Supporting rows such as
 * orders, rosters, dispatches and evaluations are written directly with JdbcTemplate. Stored
 * assignments are checked in repair_article_build, counting only rows whose deleted flag is 0.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.services.RepairAdminService;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Accounts and users: admin accounts, staff settings with their article and building assignments, the
 * dispatch, offline, collaborator and review lists, the address book. Orders, rosters and base data of other areas
 * are made as rows in the database until their endpoints are in the build.
 */
class AccountsAndUsersTest extends ApiTestSupport {

    @Autowired
    private RepairAdminService repairAdminService;

    @Autowired
    private JdbcTemplate jdbc;

    /** A school of this test alone, so the users of other tests stay out of its lists. */
    private int school;

    /**
     * signIn leaves token and userHead set, and decrypting userHead yields the admin id. Marking
     * that admin super lets it add accounts and change other passwords. JUnit makes a new instance
     * per test, so any account switch a test makes ends with it.
     */
    @BeforeEach
    void signInAsSuper() throws Exception {
        signIn();
        RepairAdmin self = new RepairAdmin();
        self.setId(AesUtils.decrypt(userHead));
        self.setIsSuper(1);
        repairAdminService.updateRepairAdmin(self);
        // The school is drawn from 1,000,000 up to just under 2,000,000,000. A fresh one per test
        // keeps a count such as totalCount 3 limited to the three users that test made.
        school = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
    }

    /**
     * Runs one statement with its arguments bound in order from parameter 1 and answers the
     * generated key. Every statement passed here must therefore be an insert into a table with a
     * generated id.
     */
    private int row(String sql, Object... args) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().intValue();
    }

    /**
     * Writes an order straight into repair_record for this test's school. In these tests, state 1
     * keeps a dispatched technician from being deleted and state 7 does not.
     */
    private int order(int articleId, int buildId, int state) {
        return row("INSERT INTO repair_record(article_id, build_id, school_id, maintenance_state) VALUES (?, ?, ?, ?)", articleId, buildId, school, state);
    }

    /**
     * Rosters the user for today with shifts '1,2'. The dispatch and collaborator lists skip users
     * without such a row, and the dispatch list echoes this string as shiftId.
     */
    private void roster(int userId) {
        row("INSERT INTO repair_classes_settings(user_id, start_date, shift_id) VALUES (?, ?, '1,2')", userId, LocalDate.now().toString());
    }

    /**
     * Adds the account as whoever is signed in and fails the test unless the reply succeeds. The
     * id is read back from the service by account; the password pw is what later logins use.
     */
    private String addAdmin(String account) throws Exception {
        JsonNode reply = post("/api/repairAdmin/insertRepairAdmin", "{\"account\":\"" + account + "\",\"password\":\"pw\",\"username\":\"n\",\"phone\":\"139\",\"schoolId\":1}");
        assertTrue(reply.path("success").asBoolean(), reply.toString());
        return repairAdminService.getRepairByAccount(account).getId();
    }

    /** Adds a staff member of this test's school through the endpoint and answers its id. */
    private int addUser(String name, int zz, int team, String articleBuilds) throws Exception {
        // The card is unique, so the lookup by card below finds exactly this user. articleBuilds
        // is a raw JSON array of articleId and buildIds objects.
        String card = unique("c");
        JsonNode reply = post("/api/repairUser/insertRepairUserSetting", "{\"userName\":\"" + name + "\",\"cardNumber\":\"" + card
                + "\",\"userZzid\":" + zz + ",\"userPhone\":\"138\",\"schoolId\":" + school + ",\"teamId\":" + team
                + ",\"workType\":1,\"acceptanceAssessTime\":30,\"maintenanceAssessTime\":60,\"articleBuilds\":" + articleBuilds + "}");
        assertTrue(reply.path("success").asBoolean(), reply.toString());
        return get("/api/repairUser/queryRepairUserByCardNumber", "cardNumber", card).path("data").path("id").asInt();
    }

    /**
     * Keeps list order, so assertions on the result check order as well as membership; an element
     * without an id gives 0.
     */
    private static List<Integer> ids(JsonNode list) {
        List<Integer> ids = new ArrayList<>();
        list.forEach(e -> ids.add(e.path("id").asInt()));
        return ids;
    }

    @Test
    void adminAccountsAreAddedAndPagedByAccountAndUpdateTime() throws Exception {
        String prefix = unique("adm");
        addAdmin(prefix + "a");
        addAdmin(prefix + "b");
        addAdmin(prefix + "c");
        // Adding an account that already exists is refused, even when the other fields differ.
        assertEquals("该账号已存在！", post("/api/repairAdmin/insertRepairAdmin", "{\"account\":\"" + prefix + "a\",\"password\":\"pw\",\"schoolId\":1}").path("message").asText());

        String today = LocalDate.now().toString();
        // Three matches at two per page leave page 2 with only the third, so c being first there
        // means the order is a, b, c. Today's date range covers all three.
        JsonNode page = get("/api/repairAdmin/queryPageRepairAdmin", "currentPage", 2, "pageCount", 2, "account", prefix, "startTime", today, "endTime", today).path("data");
        assertEquals(3, page.path("totalCount").asInt());
        assertEquals(prefix + "c", page.path("list").get(0).path("account").asText());
        // A date range before the accounts were made matches none.
        assertEquals(0, get("/api/repairAdmin/queryPageRepairAdmin", "currentPage", 1, "pageCount", 2, "account", prefix,
                "startTime", "2020-01-01", "endTime", "2020-01-02").path("data").path("totalCount").asInt());

        // an account that is not super may not add one
        post("/api/login/Register", "{\"account\":\"" + prefix + "d\",\"password\":\"pw\",\"schoolId\":1}");
        // Register has no super check, so d makes four matches; with no dates given, the filter is
        // on account alone.
        assertEquals(4, get("/api/repairAdmin/queryPageRepairAdmin", "currentPage", 1, "pageCount", 10, "account", prefix).path("data").path("totalCount").asInt());
        // Logging in as d replaces token and userHead, so the next call runs as a non-super
        // account.
        JsonNode login = post("/api/login/Login", "{\"account\":\"" + prefix + "d\",\"password\":\"pw\"}").path("data");
        token = login.path("token").asText();
        userHead = login.path("userhead").asText();
        assertEquals("只有超级管理员才能添加账号！", post("/api/repairAdmin/insertRepairAdmin", "{\"account\":\"" + prefix + "e\",\"password\":\"pw\",\"schoolId\":1}").path("message").asText());
    }

    @Test
    void aFrozenAccountCannotLogInUntilUnfrozen() throws Exception {
        String account = unique("frz");
        String id = addAdmin(account);
        String login = "{\"account\":\"" + account + "\",\"password\":\"pw\"}";
        // statu 1 freezes and 0 unfreezes. While frozen, login is refused and a second freeze gets
        // its own message.
        assertEquals("冻结成功！", post("/api/repairAdmin/freezeRepairAdminById", "{\"id\":\"" + id + "\",\"statu\":1}").path("message").asText());
        assertEquals("该账号已被冻结", post("/api/login/Login", login).path("message").asText());
        assertEquals("当前处于冻结状态，请勿重复操作！", post("/api/repairAdmin/freezeRepairAdminById", "{\"id\":\"" + id + "\",\"statu\":1}").path("message").asText());
        // The message ends in an exclamation mark and a space, which must match exactly. An id
        // naming no account only fails, with no message checked.
        assertEquals("数据ID不能为空! ", post("/api/repairAdmin/freezeRepairAdminById", "{\"statu\":1}").path("message").asText());
        assertFalse(post("/api/repairAdmin/freezeRepairAdminById", "{\"id\":\"none\",\"statu\":1}").path("success").asBoolean());
        assertEquals("解冻成功", post("/api/repairAdmin/freezeRepairAdminById", "{\"id\":\"" + id + "\",\"statu\":0}").path("message").asText());
        assertTrue(post("/api/login/Login", login).path("success").asBoolean());
    }

    @Test
    void adminAccountsAreEditedResetAndDeleted() throws Exception {
        String account = unique("edt");
        String id = addAdmin(account);
        // One update changes both name and password, as the login with np then shows.
        assertTrue(post("/api/repairAdmin/updateRepairAdminById", "{\"id\":\"" + id + "\",\"username\":\"new\",\"password\":\"np\"}").path("success").asBoolean());
        assertEquals("new", repairAdminService.getRepairById(id).getUsername());
        assertTrue(post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"np\"}").path("success").asBoolean());
        assertEquals("当前数据不存在，编辑失败！", post("/api/repairAdmin/updateRepairAdminById", "{\"id\":\"none\"}").path("message").asText());

        // Reset sets the password to 123456, which the next login uses.
        assertTrue(get("/api/repairAdmin/resetPassword", "id", id).path("success").asBoolean());
        assertTrue(post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"123456\"}").path("success").asBoolean());
        assertEquals("重置密码失败", get("/api/repairAdmin/resetPassword", "id", "none").path("message").asText());

        // only a super admin changes another account's password
        String other = unique("oth");
        addAdmin(other);
        // From here on, calls run as a second, non-super account.
        JsonNode login = post("/api/login/Login", "{\"account\":\"" + other + "\",\"password\":\"pw\"}").path("data");
        token = login.path("token").asText();
        userHead = login.path("userhead").asText();
        assertEquals("只有超级管理员才能更改密码！", post("/api/repairAdmin/updateRepairAdminById", "{\"id\":\"" + id + "\",\"password\":\"x\"}").path("message").asText());

        // The delete succeeds under this login. Deleting again finds nothing, and the removed
        // account gets the generic wrong-credentials message at login.
        assertTrue(get("/api/repairAdmin/deleteRepairAdminById", "id", id).path("success").asBoolean());
        assertEquals("当前数据不存在，删除失败！", get("/api/repairAdmin/deleteRepairAdminById", "id", id).path("message").asText());
        assertEquals("账号或密码错误", post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"123456\"}").path("message").asText());
    }

    @Test
    void downloadRepairAdminExcelHoldsTheSelectedAccounts() throws Exception {
        String prefix = unique("xls");
        addAdmin(prefix + "a");
        addAdmin(prefix + "b");
        // Goes through MockMvc directly to get the raw bytes, sending the token header itself; the
        // body is read as an xlsx workbook.
        MockHttpServletResponse response = mvc.perform(MockMvcRequestBuilders.get("/api/repairAdmin/downloadRepairAdminExcel")
                .param("account", prefix).header("token", token)).andReturn().getResponse();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals("账号", sheet.getRow(0).getCell(1).getStringCellValue());
            // getLastRowNum is zero-based, so 2 means the header plus two account rows, with a
            // before b.
            assertEquals(2, sheet.getLastRowNum());
            Row first = sheet.getRow(1);
            assertEquals(prefix + "a", first.getCell(1).getStringCellValue());
            // The first ten characters of this text are today's yyyy-MM-dd.
            assertEquals(LocalDate.now().toString(), first.getCell(3).getStringCellValue().substring(0, 10));
        }
    }

    @Test
    void staffAreAddedWithTheirArticlesAndBuildingsAndPaged() throws Exception {
        // The article belongs to this school, while the buildings are plain repair_area rows whose
        // generated ids feed the assignments.
        int article = row("INSERT INTO repair_article_type(name, school_id) VALUES ('水电', ?)", school);
        int b1 = row("INSERT INTO repair_area(name) VALUES ('一号楼')");
        int b2 = row("INSERT INTO repair_area(name) VALUES ('二号楼')");
        addUser("甲", 1, 0, "[{\"articleId\":" + article + ",\"buildIds\":[\"" + b1 + "\",\"" + b2 + "\"]}]");
        addUser("乙", 3, 1, "[{\"articleId\":" + article + ",\"buildIds\":[\"" + b1 + "\"]}]");
        // Identity 4 is accepted with no card, phone or articleBuilds.
        assertTrue(post("/api/repairUser/insertRepairUserSetting", "{\"userName\":\"丙\",\"userZzid\":4,\"schoolId\":" + school + ",\"teamId\":1}").path("success").asBoolean());

        JsonNode page = get("/api/repairUser/queryPageRepairUser", "currentPage", 1, "pageCount", 2, "schoolId", school).path("data");
        assertEquals(3, page.path("totalCount").asInt());
        // The page of two starts with the newest user.
        assertEquals("丙", page.path("list").get(0).path("userName").asText());
        JsonNode first = get("/api/repairUser/queryPageRepairUser", "currentPage", 1, "pageCount", 10, "schoolId", school, "teamId", 0).path("data").path("list");
        assertEquals(1, first.size());
        assertEquals("维修师傅", first.get(0).path("userZzname").asText());
        // Format: the article name, a full-width colon, then the building names joined by commas.
        assertEquals("水电：一号楼,二号楼", first.get(0).path("buildNames").get(0).asText());
        assertEquals(2, first.get(0).path("articleBuilds").get(0).path("buildIds").size());

        String card = first.get(0).path("cardNumber").asText();
        // This body reuses the card of 甲, and every variant below keeps that duplicate card. So
        // missing assignments, identity 0 and a missing name are each reported before the
        // duplicate card.
        String body = "{\"userName\":\"丁\",\"cardNumber\":\"" + card + "\",\"userZzid\":1,\"userPhone\":\"1\",\"schoolId\":" + school + ",\"teamId\":0,\"articleBuilds\":[{\"articleId\":1,\"buildIds\":[\"1\"]}]}";
        assertEquals("该卡号已存在！", post("/api/repairUser/insertRepairUserSetting", body).path("message").asText());
        // The regex cuts from the articleBuilds key to the last brace, and the appended brace
        // closes the object, leaving no assignments.
        assertEquals("报修关联楼栋不能为空！", post("/api/repairUser/insertRepairUserSetting", body.replaceAll(",\"articleBuilds.*}", "}")).path("message").asText());
        assertEquals("无法添加用户身份！", post("/api/repairUser/insertRepairUserSetting", body.replace("\"userZzid\":1", "\"userZzid\":0")).path("message").asText());
        assertEquals("姓名不能为空", post("/api/repairUser/insertRepairUserSetting", body.replace("\"userName\":\"丁\",", "")).path("message").asText());
        assertEquals("数据不存在", get("/api/repairUser/queryRepairUserByCardNumber", "cardNumber", unique("none")).path("message").asText());
    }

    @Test
    void aUserOfTheUserRoleBecomesStaffUnderItsCardNumber() throws Exception {
        String card = unique("c");
        // A plain user row with identity 0 and this card. Adding staff with the same card updates
        // this row instead of reporting a duplicate: it keeps its id and gets identity 1.
        int id = row("INSERT INTO repair_user(card_number, user_zzid, school_id) VALUES (?, 0, ?)", card, school);
        assertTrue(post("/api/repairUser/insertRepairUserSetting", "{\"userName\":\"戊\",\"cardNumber\":\"" + card + "\",\"userZzid\":1,\"userPhone\":\"1\",\"schoolId\":"
                + school + ",\"teamId\":0,\"articleBuilds\":[{\"articleId\":5,\"buildIds\":[\"7\"]}]}").path("success").asBoolean());
        JsonNode user = get("/api/repairUser/queryRepairUserByCardNumber", "cardNumber", card).path("data");
        assertEquals(id, user.path("id").asInt());
        assertEquals(1, user.path("userZzid").asInt());
        // Build ids are stored as text.
        assertEquals("7", jdbc.queryForObject("SELECT build_id FROM repair_article_build WHERE user_id = ? AND deleted = 0", String.class, id));
    }

    @Test
    void editingStaffKeepsReplacesAndRemovesAssignments() throws Exception {
        int id = addUser("甲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]},{\"articleId\":2,\"buildIds\":[\"2\"]}]");
        int kept = jdbc.queryForObject("SELECT id FROM repair_article_build WHERE user_id = ? AND article_id = 1", Integer.class, id);
        // Article 1 is sent with its existing assignment id and an extra building, article 4 is
        // sent without an id, and article 2 is left out.
        assertTrue(post("/api/repairUser/updateRepairUserSettingById", "{\"id\":" + id + ",\"userName\":\"新\",\"acceptanceAssessTime\":15,\"articleBuilds\":[{\"id\":"
                + kept + ",\"articleId\":1,\"buildIds\":[\"1\",\"3\"]},{\"articleId\":4,\"buildIds\":[\"4\"]}]}").path("success").asBoolean());
        // The kept row now lists 1,3, article 4 is new, and article 2 has no live row left.
        assertEquals(List.of("1:1,3", "4:4"), jdbc.queryForList("SELECT CONCAT(article_id, ':', build_id) FROM repair_article_build WHERE user_id = ? AND deleted = 0 ORDER BY article_id", String.class, id));
        assertEquals("新", jdbc.queryForObject("SELECT user_name FROM repair_user WHERE id = ?", String.class, id));

        assertEquals("数据ID不能为空! ", post("/api/repairUser/updateRepairUserSettingById", "{\"userName\":\"x\"}").path("message").asText());
        assertEquals("关联楼栋不能为空", post("/api/repairUser/updateRepairUserSettingById", "{\"id\":" + id + ",\"articleBuilds\":[{\"articleId\":1}]}").path("message").asText());
        // id 0 names no user and gets the generic failure.
        assertEquals("修改失败！", post("/api/repairUser/updateRepairUserSettingById", "{\"id\":0,\"userName\":\"x\"}").path("message").asText());
    }

    @Test
    void staffWithPendingOrdersAreNotDeleted() throws Exception {
        int id = addUser("甲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        int pending = order(1, 1, 1);
        // An active dispatch (is_lose_efficacy 0) on an order in state 1 blocks deletion.
        row("INSERT INTO repair_dispatch_record(record_id, users_id, is_lose_efficacy) VALUES (?, ?, 0)", pending, id);
        assertEquals("存在待处理工单，无法删除", get("/api/repairUser/deleteRepairUserSettingById", "id", id).path("message").asText());

        // Moving that same order to state 7 lets the delete through, and the user's assignments go
        // with it.
        jdbc.update("UPDATE repair_record SET maintenance_state = 7 WHERE id = ?", pending);
        assertEquals("删除成功", get("/api/repairUser/deleteRepairUserSettingById", "id", id).path("message").asText());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM repair_article_build WHERE user_id = ? AND deleted = 0", Integer.class, id));
        assertEquals("当前数据不存在，删除失败！", get("/api/repairUser/deleteRepairUserSettingById", "id", id).path("message").asText());
    }

    @Test
    void dispatchListHoldsRosteredTechniciansOfTheOrdersArticleAndBuildingByLoad() throws Exception {
        // All four handle article 1. busy covers buildings 5 and 6, free only 6, otherBuilding
        // only 7, and offRoster covers 6 but is never rostered.
        int busy = addUser("忙", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"5\",\"6\"]}]");
        int free = addUser("闲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"6\"]}]");
        int otherBuilding = addUser("外", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"7\"]}]");
        int offRoster = addUser("休", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"6\"]}]");
        for (int id : new int[] {busy, free, otherBuilding}) {
            roster(id);
        }
        // An active dispatch on another order in building 6 gives busy an rdrCount of 1.
        row("INSERT INTO repair_dispatch_record(record_id, users_id, is_lose_efficacy) VALUES (?, ?, 0)", order(1, 6, 2), busy);
        int record = order(1, 6, 1);

        JsonNode list = get("/api/repairUser/queryPageRepairUsers", "currentPage", 1, "pageCount", 10, "recordId", record).path("data").path("list");
        // For an order in building 6, otherBuilding is left out by building and offRoster by
        // having no roster today. free comes first with load 0 against 1.
        assertEquals(List.of(free, busy), ids(list));
        assertEquals("1,2", list.get(0).path("shiftId").asText());
        assertEquals(1, list.get(1).path("rdrCount").asInt());
        // keyWord narrows the list to the matching name.
        assertEquals(List.of(busy), ids(get("/api/repairUser/queryPageRepairUsers", "currentPage", 1, "pageCount", 10, "recordId", record, "keyWord", "忙").path("data").path("list")));
        assertEquals("维修单无效，获取维修师傅数据失败", get("/api/repairUser/queryPageRepairUsers", "currentPage", 1, "pageCount", 10, "recordId", 0).path("message").asText());
        assertFalse(ids(list).contains(offRoster));
    }

    @Test
    void offlineCollaboratorAndReviewListsAnswerTheirUsers() throws Exception {
        int a = addUser("甲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        int b = addUser("乙", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        int c = addUser("丙", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        // An identity-4 user with no articles, the only kind the offline list returns.
        post("/api/repairUser/insertRepairUserSetting", "{\"userName\":\"线下\",\"userZzid\":4,\"schoolId\":" + school + ",\"teamId\":1}");
        roster(a);
        roster(b);
        int record = order(1, 1, 1);

        // totalCount 1 shows that a, b and c, though in the same school, are left out.
        JsonNode offline = get("/api/repairUser/queryPageOfflineUsers", "recordId", record).path("data");
        assertEquals(1, offline.path("totalCount").asInt());
        assertEquals("线下", offline.path("list").get(0).path("userName").asText());
        assertEquals("维修单无效，获取维修师傅数据失败", get("/api/repairUser/queryPageOfflineUsers", "recordId", 0).path("message").asText());

        // rostered technicians other than the one asking, or than the applicant of the approved collaboration
        assertEquals(List.of(b), ids(get("/api/repairUser/queryPageCollaborator", "schoolId", school, "userId", a).path("data").path("list")));
        // The list without recordId held only b, since a asked and c has no roster. With recordId
        // but no approved collaboration on the order, the call fails.
        assertEquals("协作申请无效，获取维修师傅数据失败", get("/api/repairUser/queryPageCollaborator", "schoolId", school, "userId", a, "recordId", record).path("message").asText());
        // After b's request on the order is approved, the recordId query leaves b out as applicant
        // and returns a, with the name field instead of userName.
        row("INSERT INTO repair_collaborate_record(record_id, user_id, approval_statu) VALUES (?, ?, 2)", record, b);
        JsonNode collaborators = get("/api/repairUser/queryPageCollaborator", "schoolId", school, "userId", a, "recordId", record).path("data").path("list");
        assertEquals(List.of(a), ids(collaborators));
        assertEquals("甲", collaborators.get(0).path("name").asText());

        // finished orders and four- or five-star evaluations per technician
        for (int star : new int[] {5, 3}) {
            // Each pass gives c a finished order, an active receiving row and one evaluation,
            // first with 5 stars and then with 3.
            int done = order(1, 1, 7);
            row("INSERT INTO repair_receiving(record_id, user_id, is_lose_efficacy) VALUES (?, ?, 0)", done, c);
            row("INSERT INTO repair_evaluate(record_id, star) VALUES (?, ?)", done, star);
        }
        JsonNode review = get("/api/repairUser/queryPositiveReviewPage", "currentPage", 1, "pageCount", 2, "schoolId", school).path("data");
        // a, b and c are counted but not the identity-4 user. c comes first with 2 finished
        // orders, of which only the 5-star one is positive, since 3 is below four.
        assertEquals(3, review.path("totalCount").asInt());
        assertEquals(c, review.path("list").get(0).path("id").asInt());
        assertEquals(2, review.path("list").get(0).path("finishCount").asInt());
        assertEquals(1, review.path("list").get(0).path("positiveCount").asInt());
    }

    @Test
    void addressBookGroupsStaffByTeamAndIsEdited() throws Exception {
        int a = addUser("甲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        int b = addUser("乙", 1, 1, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        // userId a is the viewer. Group 0, named 校方人员, holds team 0 staff and group 1 holds team 1
        // staff.
        JsonNode book = get("/api/repairUser/getAddressBook", "schoolId", school, "userId", a).path("data");
        assertEquals("校方人员", book.get(0).path("name").asText());
        assertEquals(List.of(a), ids(book.get(0).path("list")));
        assertEquals(List.of(b), ids(book.get(1).path("list")));

        // The update sets b's phone, state 2 and both times. The phone keyword still answers both
        // groups, so index 1 is the team-1 group, where state 2 shows as 停止接单.
        assertTrue(post("/api/repairUser/updateAddressBook", "{\"id\":" + b + ",\"phone\":\"13700000000\",\"state\":2,\"acceptanceTime\":9,\"maintenanceTime\":99}").path("success").asBoolean());
        JsonNode entry = get("/api/repairUser/getAddressBook", "schoolId", school, "userId", a, "keyWord", "13700000000").path("data").get(1).path("list").get(0);
        assertEquals("停止接单", entry.path("stateStr").asText());
        assertEquals(99, entry.path("maintenanceTime").asInt());
        // a staff row whose state was never set, as a user signed in on the campus platform and then made staff
        row("INSERT INTO repair_user(user_name, user_phone, user_zzid, school_id, team_id) VALUES ('丙', '13600000000', 1, ?, 1)", school);
        // A row with no state set shows the same 停止接单 text.
        entry = get("/api/repairUser/getAddressBook", "schoolId", school, "userId", a, "keyWord", "13600000000").path("data").get(1).path("list").get(0);
        assertEquals("停止接单", entry.path("stateStr").asText());
        assertEquals("数据ID不能为空! ", post("/api/repairUser/updateAddressBook", "{\"phone\":\"1\"}").path("message").asText());
        // id 0 names no user.
        assertEquals("当前数据不存在，编辑失败！", post("/api/repairUser/updateAddressBook", "{\"id\":0}").path("message").asText());
    }

    @Test
    void insertArticleBuildMovesTheUsersOwnArticlesIntoAssignments() throws Exception {
        int id = addUser("甲", 1, 0, "[{\"articleId\":1,\"buildIds\":[\"1\"]}]");
        // Comma lists on the user row itself: articles 1 and 2, buildings 3 and 4.
        jdbc.update("UPDATE repair_user SET article_id = '1,2', build_id = '3,4' WHERE id = ?", id);
        assertEquals("操作成功", get("/api/repairUser/insertArticleBuild").path("message").asText());
        // Article 1 already had an assignment and keeps building 1. Only article 2 gets a new row,
        // carrying the user's buildings 3,4.
        assertEquals(List.of("1:1", "2:3,4"), jdbc.queryForList("SELECT CONCAT(article_id, ':', build_id) FROM repair_article_build WHERE user_id = ? AND deleted = 0 ORDER BY article_id", String.class, id));
        // The endpoint takes no parameters, so clearing article_id keeps this user's row out of
        // what any later call would pick up.
        jdbc.update("UPDATE repair_user SET article_id = NULL WHERE id = ?", id);
    }
}
