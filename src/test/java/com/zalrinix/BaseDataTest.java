/*
 * Exercises the base-data endpoints end to end through ApiTestSupport, with a fresh admin signed
 * in before each test so every request carries its token and user_head headers. Most tests add
 * rows under random unique names, read their ids back through the paged query filtered by name,
 * then check the Chinese message strings the server answers for add, duplicate, rename and delete.
 * The helpers build each URL from a base path plus an entity name, so they only fit lists whose
 * endpoints follow the same insert/queryPage/update…ById/delete…ById pattern.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Base data: schools, areas, work types, close reasons, notices and the system setting.
 */
class BaseDataTest extends ApiTestSupport {

    /**
     * Used by the area test alone, to set both tables' auto-increment counters before it adds
     * rows.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Without this, token stays null and call() sends no token or user_head header.
     */
    @BeforeEach
    void signInFirst() throws Exception {
        signIn();
    }

    private String message(JsonNode reply) {
        // path() answers a missing node rather than null, so a reply without a message fails the
        // assertion instead of throwing.
        return reply.path("message").asText();
    }

    /** The page of a base-data list filtered by name. */
    private JsonNode page(String base, String page, String name) throws Exception {
        // Asks for page 1 of 10 rows filtered by name; the data node holds both list and
        // totalCount.
        return get(base + page, "currentPage", 1, "pageCount", 10, "name", name).path("data");
    }

    private int idOf(String base, String page, String name) throws Exception {
        // Takes the first row only, so names must be unique; if no row matches, the missing node's
        // asInt() answers 0.
        return page(base, page, name).path("list").path(0).path("id").asInt();
    }

    /** Adds the named rows a and b to a base-data list and answers a's id. */
    private int addTwo(String base, String entity, String a, String b) throws Exception {
        // Both inserts must report success before a's id is looked up, so the list holds at least
        // these two rows.
        assertEquals("添加成功", message(post(base + "/insert" + entity, "{\"name\":\"" + a + "\"}")));
        assertEquals("添加成功", message(post(base + "/insert" + entity, "{\"name\":\"" + b + "\"}")));
        return idOf(base, "/queryPage" + entity, a);
    }

    /** Renames row id to a + "x", finds it by that name, then deletes it twice: the second time it is missing. */
    private void renameAndDelete(String base, String entity, int id, String a) throws Exception {
        // With base "/api/repairSchool" and entity "RepairSchool" this posts to
        // "/api/repairSchool/updateRepairSchoolById", and the new name must then match exactly one
        // row.
        assertEquals("修改成功", message(post(base + "/update" + entity + "ById", "{\"id\":" + id + ",\"name\":\"" + a + "x\"}")));
        assertEquals(1, page(base, "/queryPage" + entity, a + "x").path("totalCount").asInt());
        assertEquals("删除成功", message(get(base + "/delete" + entity + "ById", "id", id)));
        // Deleting the same id a second time must report that the row no longer exists.
        assertEquals("当前数据不存在，删除失败！", message(get(base + "/delete" + entity + "ById", "id", id)));
    }

    private String names(JsonNode list) {
        StringBuilder sb = new StringBuilder();
        // Each name is followed by '|', so rows "a" and "b" give "a|b|" and an empty list gives
        // nothing; the bar marks where each name ends for the contains checks.
        list.forEach(e -> sb.append(e.path("name").asText()).append('|'));
        return sb.toString();
    }

    @Test
    void schoolsAreAddedRenamedPagedDeletedAndNamesStayUnique() throws Exception {
        String base = "/api/repairSchool", a = unique("sa");
        int id = addTwo(base, "RepairSchool", a, unique("sb"));
        // Inserting a's name a second time is refused.
        assertEquals("该校区名称已存在！", message(post(base + "/insertRepairSchool", "{\"name\":\"" + a + "\"}")));
        renameAndDelete(base, "RepairSchool", id, a);
    }

    /** Adds the area named name under parent and answers its id. */
    private int addArea(String name, int parent) throws Exception {
        assertEquals("添加成功", message(post("/api/repairArea/insertRepairArea", "{\"name\":\"" + name + "\",\"parentId\":" + parent + "}")));
        return idOf("/api/repairArea", "/queryPageRepairArea", name);
    }

    @Test
    void areasFormATreeUnderTheirOwnSchoolAndNamesAreUniqueUnderOneParent() throws Exception {
        // schools and areas numbered from one point, as on a fresh database where both tables start at 1
        Long next = jdbc.queryForObject("SELECT 1 + GREATEST((SELECT COALESCE(MAX(id), 0) FROM repair_school), (SELECT COALESCE(MAX(id), 0) FROM repair_area))", Long.class);
        // Worked example: if the highest school id is 7 and the highest area id is 12, next is 13
        // and both tables hand out ids from 13.
        jdbc.execute("ALTER TABLE repair_school AUTO_INCREMENT = " + next);
        jdbc.execute("ALTER TABLE repair_area AUTO_INCREMENT = " + next);
        String base = "/api/repairArea";
        int[] schools = new int[2];
        String[][] areas = new String[2][];
        for (int s = 0; s < 2; s++) {
            String school = unique("campus");
            post("/api/repairSchool/insertRepairSchool", "{\"name\":\"" + school + "\"}");
            // The new school must appear in the unpaged school list.
            assertTrue(names(get(base + "/queryRepairSchools").path("data")).contains(school + "|"));
            schools[s] = idOf("/api/repairSchool", "/queryPageRepairSchool", school);
            areas[s] = new String[]{unique("build"), unique("floor"), unique("room")};
            // The innermost call runs first: the building goes under the school, the floor under
            // the building's id, and the room under the floor's id.
            addArea(areas[s][2], addArea(areas[s][1], addArea(areas[s][0], schools[s])));
        }
        String b2 = unique("build");
        addArea(b2, schools[0]);
        // The same name under the same parent is refused, and a missing parentId is refused with a
        // message that ends in a space.
        assertEquals("该区域楼层已存在！", message(post(base + "/insertRepairArea", "{\"name\":\"" + b2 + "\",\"parentId\":" + schools[0] + "}")));
        assertEquals("上级区域不能为空! ", message(post(base + "/insertRepairArea", "{\"name\":\"" + unique("build") + "\"}")));

        for (int s = 0; s < 2; s++) {
            JsonNode tree = get(base + "/queryRepairAreaTree", "schoolId", schools[s]).path("data");
            // Each school's tree holds only its own buildings, in insert order; school 0 also has
            // b2, so its top level reads building then b2.
            assertEquals(areas[s][0] + "|" + (s == 0 ? b2 + "|" : ""), names(tree));
            assertEquals(areas[s][1] + "|", names(tree.path(0).path("children")));
            assertEquals(areas[s][2] + "|", names(tree.path(0).path("children").path(0).path("children")));
        }
        // In the second-level query the floor is present, but its own children field is JSON null,
        // so the room is not included.
        JsonNode second = get(base + "/queryRepairAreaSecond", "schoolId", schools[0]).path("data");
        assertEquals(areas[0][1], second.path(0).path("children").path(0).path("name").asText());
        assertTrue(second.path(0).path("children").path(0).path("children").isNull());

        int b1Id = idOf(base, "/queryPageRepairArea", areas[0][0]);
        // Renaming a building to its sibling's name is refused, and an update without an id is
        // refused before any lookup.
        assertEquals("该区域楼层已存在！", message(post(base + "/updateRepairAreaById", "{\"id\":" + b1Id + ",\"name\":\"" + b2 + "\"}")));
        assertEquals("数据ID不能为空! ", message(post(base + "/updateRepairAreaById", "{\"name\":\"x\"}")));
        assertEquals("修改成功", message(post(base + "/updateRepairAreaById", "{\"id\":" + b1Id + ",\"name\":\"" + areas[0][0] + "x\"}")));

        assertEquals("删除成功", message(get(base + "/deleteRepairAreaById", "id", b1Id)));
        // After the building is deleted its floor is no longer found by name, but the room below
        // the floor still is.
        assertEquals(0, page(base, "/queryPageRepairArea", areas[0][1]).path("totalCount").asInt());
        assertEquals(1, page(base, "/queryPageRepairArea", areas[0][2]).path("totalCount").asInt());
        assertEquals("当前数据不存在，删除失败！", message(get(base + "/deleteRepairAreaById", "id", b1Id)));
        // The other school's three-level tree is left whole by the delete.
        JsonNode other = get(base + "/queryRepairAreaTree", "schoolId", schools[1]).path("data");
        assertEquals(areas[1][2], other.path(0).path("children").path(0).path("children").path(0).path("name").asText());
    }

    @Test
    void faultTypesFormAnOrderedTreePerSchoolAndKeepTheDraggedOrder() throws Exception {
        String base = "/api/repairArticleType", p1 = unique("p1"), p2 = unique("p2"), c1 = unique("c1"), c2 = unique("c2");
        // nextInt's upper bound is exclusive, so the school id falls between 100000 and 999998,
        // apart from the low ids of schools added through the API.
        int school = ThreadLocalRandom.current().nextInt(100000, 999999);
        // The format arguments are name, parentId and orderNum; parentId 0 puts a type at the top
        // level.
        String row = "{\"name\":\"%s\",\"parentId\":%d,\"orderNum\":%d,\"schoolId\":" + school + "}";
        assertEquals("添加成功", message(post(base + "/insertRepairArticleType", String.format(row, p1, 0, 1))));
        post(base + "/insertRepairArticleType", String.format(row, p2, 0, 2));
        // p2 is refused a second time even with a different orderNum.
        assertEquals("该物品已存在！", message(post(base + "/insertRepairArticleType", String.format(row, p2, 0, 3))));
        int p1Id = idOf(base, "/queryPageRepairArticleType", p1);
        post(base + "/insertRepairArticleType", String.format(row, c1, p1Id, 2));
        // c1 gets orderNum 2 and c2 orderNum 1, so the tree must list c2 before c1.
        post(base + "/insertRepairArticleType", String.format(row, c2, p1Id, 1));
        int c1Id = idOf(base, "/queryPageRepairArticleType", c1), c2Id = idOf(base, "/queryPageRepairArticleType", c2);

        JsonNode tree = get(base + "/queryRepairArticleTypeTree", "schoolId", school).path("data");
        assertEquals(p1 + "|" + p2 + "|", names(tree));
        assertEquals(c2 + "|" + c1 + "|", names(tree.path(0).path("children")));
        // The flat list answers only the top-level types, in the same order as the tree.
        assertEquals(p1 + "|" + p2 + "|", names(get(base + "/queryRepairArticleType", "schoolId", school).path("data")));
        for (int child : new int[] {c1Id, c2Id}) {
            // One consumable material is linked to each child type through articleIds.
            post("/api/repairConsume/insertRepairConsume", "{\"name\":\"" + unique("m") + "\",\"schoolId\":" + school + ",\"articleIds\":[" + child + "],\"price\":1,\"content\":\"c\"}");
        }
        JsonNode material = get(base + "/queryConsumeMaterial", "schoolId", school).path("data").path(0);
        // childId lists the parent's id and then its children in tree order, for example "5,9,8"
        // when p1, c2 and c1 are 5, 9 and 8.
        assertEquals(p1Id + "," + c2Id + "," + c1Id, material.path("childId").asText());
        assertEquals(2, material.path("consumes").size());

        // p1's orderNum becomes 3, above p2's 2, so p2 now comes first; an empty body is refused.
        assertEquals("拖拽成功", message(post(base + "/dragArticle", "{\"articles\":[{\"id\":" + p1Id + ",\"orderNum\":3}]}")));
        assertEquals(p2 + "|" + p1 + "|", names(get(base + "/queryRepairArticleTypeTree", "schoolId", school).path("data")));
        assertEquals("参数不能为空", message(post(base + "/dragArticle", "{}")));

        String rename = "{\"id\":" + c1Id + ",\"name\":\"%s\",\"schoolId\":" + school + "}";
        // c1 may not take p2's name even though p2 sits at the top level and c1 under p1.
        assertEquals("该物品已存在！", message(post(base + "/updateRepairArticleTypeById", String.format(rename, p2))));
        assertEquals("修改成功", message(post(base + "/updateRepairArticleTypeById", String.format(rename, c1 + "x"))));
        assertEquals(1, page(base, "/queryPageRepairArticleType", c1 + "x").path("totalCount").asInt());

        assertEquals("删除成功", message(get(base + "/deleteRepairArticleTypeById", "id", p1Id)));
        // After p1 is deleted only p2 remains at the top level of the tree.
        assertEquals(p2 + "|", names(get(base + "/queryRepairArticleTypeTree", "schoolId", school).path("data")));
        assertEquals("当前数据不存在，删除失败！", message(get(base + "/deleteRepairArticleTypeById", "id", p1Id)));
    }

    @Test
    void workTypesAreUniqueAndListedWithTheFixedStatesAndIdentities() throws Exception {
        String base = "/api/repairWorkType", a = unique("wa"), b = unique("wb");
        int id = addTwo(base, "RepairWorkType", a, b);
        assertEquals("该工种类型已存在！", message(post(base + "/insertRepairWorkType", "{\"name\":\"" + a + "\"}")));
        // This refusal message has no trailing punctuation, unlike the area endpoint's.
        assertEquals("数据ID不能为空", message(post(base + "/updateRepairWorkTypeById", "{\"name\":\"x\"}")));
        assertEquals("该工种类型已存在！", message(post(base + "/updateRepairWorkTypeById", "{\"id\":" + id + ",\"name\":\"" + b + "\"}")));
        assertTrue(names(get(base + "/getRepairWorkTypes").path("data")).contains(a + "|" + b + "|"));
        // States and identities are fixed lists, compared in full and in order.
        assertEquals("正常接单|停止接单|", names(get(base + "/getReceivingState").path("data")));
        assertEquals("用户|维修师傅|管理者|后勤|线下|", names(get(base + "/getRepaairIdentitys").path("data")));
        renameAndDelete(base, "RepairWorkType", id, a);
    }

    @Test
    void closeReasonsArePagedByNameAndListed() throws Exception {
        String base = "/api/repairClose", a = unique("ca"), b = unique("cb");
        int id = addTwo(base, "RepairClose", a, b);
        // Both new reasons must appear next to each other in the unpaged list.
        assertTrue(names(get(base + "/queryRepairCloses").path("data")).contains(a + "|" + b + "|"));
        renameAndDelete(base, "RepairClose", id, a);
    }

    @Test
    void noticesArePagedByDayAndPinnedOrUnpinnedOnce() throws Exception {
        String base = "/api/repairNoticeSetting", a = unique("na"), b = unique("nb");
        assertEquals("添加成功", message(post(base + "/insertRepairNoticeSetting", "{\"content\":\"" + a + "\"}")));
        // a is added without isTop and b with isTop 0.
        post(base + "/insertRepairNoticeSetting", "{\"content\":\"" + b + "\",\"isTop\":0}");
        JsonNode today = get(base + "/queryPageRepairNoticeSetting", "currentPage", 1, "pageCount", 2, "createTime", LocalDate.now()).path("data");
        // Filtered by today's date with two rows per page, b comes first and a second, so the id
        // taken from index 1 is a's.
        assertEquals(b + a, today.path("list").path(0).path("content").asText() + today.path("list").path(1).path("content").asText());
        int id = today.path("list").path(1).path("id").asInt();
        // A day with no notices answers a total of 0.
        assertEquals(0, get(base + "/queryPageRepairNoticeSetting", "currentPage", 1, "pageCount", 2, "createTime", "2001-01-01").path("data").path("totalCount").asInt());

        assertEquals("置顶成功！", message(get(base + "/cancelOrTopNoticeById", "id", id, "isTop", 1)));
        // Pinning an already pinned notice is refused, and the pinned text then includes a.
        assertEquals("当前处于置顶状态，请勿重复操作！", message(get(base + "/cancelOrTopNoticeById", "id", id, "isTop", 1)));
        assertTrue(get(base + "/queryRepairNoticeSettingByTop").path("data").path("noticeStr").asText().contains(a));
        assertEquals("取消置顶成功", message(get(base + "/cancelOrTopNoticeById", "id", id, "isTop", 0)));
        assertEquals("修改成功", message(post(base + "/updateRepairNoticeSettingById", "{\"id\":" + id + ",\"content\":\"" + a + "x\"}")));

        assertEquals("删除成功", message(get(base + "/deleteRepairNoticeSettingById", "id", id)));
        // Once deleted, pinning that id reports the row missing with a message that differs from
        // the delete endpoints' wording.
        assertEquals("当前数据不存在，操作失败！", message(get(base + "/cancelOrTopNoticeById", "id", id, "isTop", 1)));
    }

    @Test
    void theNewestSystemSettingIsReadAndItsDaysAreKeptAsHours() throws Exception {
        String base = "/api/repairSystemSetting", text = unique("set");
        // day 1 is sent together with hour 24.
        assertEquals("添加成功", message(post(base + "/insertRepairSystemSetting", "{\"collectionContent\":\"" + text + "\",\"day\":1,\"hour\":24}")));
        JsonNode setting = get(base + "/queryRepairSystemSetting").path("data");
        assertEquals(text, setting.path("collectionContent").asText());
        int id = setting.path("id").asInt();
        assertEquals("修改成功", message(post(base + "/updateRepairSystemSettingById", "{\"id\":" + id + ",\"day\":3}")));
        // Setting day to 3 alone makes the stored hour 72, that is 3 × 24.
        assertEquals(72, get(base + "/queryRepairSystemSetting").path("data").path("hour").asInt());
        // No setting has id 0, so the update reports failure.
        assertEquals("修改失败", message(post(base + "/updateRepairSystemSettingById", "{\"id\":0,\"day\":3}")));
    }
}
