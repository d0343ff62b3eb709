package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.stubs.WeiXiaoStandIn;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Base of the order tests: a campus made through the program's own endpoints (school, building, fault type,
 * a shift covering the day), technicians on duty today, students signed in through the campus platform,
 * and orders they report.
 */
public abstract class OrderTestSupport extends ApiTestSupport {

    @Autowired
    protected JdbcTemplate jdbc;

    protected int school;
    protected int build;
    protected int article;
    protected int shift;

    private int idOf(String base, String page, String name) throws Exception {
        return get(base + page, "currentPage", 1, "pageCount", 10, "name", name).path("data").path("list").path(0).path("id").asInt();
    }

    private void ok(JsonNode reply) {
        assertTrue(reply.path("success").asBoolean(), reply.toString());
    }

    /** Signs in as a super admin and makes a school with one building, one fault type and a shift of the whole day (less its breaks "HH:mm-HH:mm"). */
    protected void campus(int isDuty, String... notWorkTime) throws Exception {
        signIn();
        jdbc.update("UPDATE repair_admin SET is_super = 1 WHERE id = ?", AesUtils.decrypt(userHead));
        String name = unique("school");
        ok(post("/api/repairSchool/insertRepairSchool", "{\"name\":\"" + name + "\"}"));
        school = idOf("/api/repairSchool", "/queryPageRepairSchool", name);
        name = unique("build");
        ok(post("/api/repairArea/insertRepairArea", "{\"name\":\"" + name + "\",\"parentId\":" + school + "}"));
        build = idOf("/api/repairArea", "/queryPageRepairArea", name);
        name = unique("article");
        ok(post("/api/repairArticleType/insertRepairArticleType", "{\"name\":\"" + name + "\",\"parentId\":0,\"orderNum\":1,\"schoolId\":" + school + "}"));
        article = idOf("/api/repairArticleType", "/queryPageRepairArticleType", name);
        name = unique("shift");
        ok(post("/api/repairShiftSettings/insertRepairShiftSettings", "{\"name\":\"" + name + "\",\"startTime\":\"00:00\",\"endTime\":\"23:59\","
                + "\"notWorkTime\":" + json.writeValueAsString(notWorkTime) + ",\"isDuty\":" + isDuty + ",\"color\":\"#fff\"}"));
        shift = idOf("/api/repairShiftSettings", "/queryPageRepairShiftSettings", name);
    }

    /** A staff member (userZzid 1 technician, 2 monitor, 3 logistics) of the campus, on today's shift; answers the user id. */
    protected int staff(int userZzid) throws Exception {
        String card = unique("card"), name = unique("staff");
        ok(post("/api/repairUser/insertRepairUserSetting", "{\"userName\":\"" + name + "\",\"cardNumber\":\"" + card + "\",\"userZzid\":" + userZzid
                + ",\"userPhone\":\"139\",\"schoolId\":" + school + ",\"teamId\":1,\"workType\":1,\"acceptanceAssessTime\":30,\"maintenanceAssessTime\":60,"
                + "\"articleBuilds\":[{\"articleId\":" + article + ",\"buildIds\":[\"" + build + "\"]}]}"));
        int id = get("/api/repairUser/queryRepairUserByCardNumber", "cardNumber", card).path("data").path("id").asInt();
        ok(post("/api/repairClassesSettings/updateUserClasses", "{\"id\":" + id + ",\"userName\":\"" + name
                + "\",\"workTypeName\":\"水电\",\"stateStr\":\"正常接单\",\"state\":1,\"shifts\":[{\"id\":" + shift + "}]}"));
        return id;
    }

    /** A student who signs in through the campus platform; answers the user id. */
    protected int student() throws Exception {
        String code = unique("wx"), card = unique("stu");
        Map<String, Object> user = new HashMap<>(Map.of("card_number", card, "name", "学生", "telephone", "13800000000", "identity_type", 1, "campus", ""));
        WeiXiaoStandIn.addUser(code, user);
        JsonNode reply = get("/api/login/Openid", "wxcode", code);
        ok(reply);
        return reply.path("data").path("userId").asInt();
    }

    /** The student reports a fault of the campus's fault type in its building; answers the reply. */
    protected JsonNode report(int studentId) throws Exception {
        return post("/api/repairRecord/insertRepairRecord", "{\"areaId\":\"" + school + "/" + build + "\",\"address\":\"101\",\"articleId\":" + article
                + ",\"schoolId\":" + school + ",\"buildId\":" + build + ",\"description\":\"漏水\",\"images\":[\"a.jpg\"],"
                + "\"userName\":\"学生\",\"userPhone\":\"138\",\"userId\":" + studentId + "}");
    }

    /** The newest order of a student. */
    protected int lastOrder(int studentId) {
        return jdbc.queryForObject("SELECT MAX(id) FROM repair_record WHERE user_id = ?", Integer.class, studentId);
    }
}
