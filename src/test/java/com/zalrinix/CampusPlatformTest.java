package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zalrinix.common.utils.WeiXiaoUtil;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.services.RepairUserService;
import com.zalrinix.services.WxAccessTokenService;
import com.zalrinix.stubs.WeChatStandIn;
import com.zalrinix.stubs.WeiXiaoStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Campus platform and WeChat sign-in, against the stand-ins of stubs/.
 */
class CampusPlatformTest extends ApiTestSupport {

    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private WeiXiaoUtil weiXiaoUtil;
    @Autowired
    private WxAccessTokenService wxAccessTokenService;

    private static Map<String, Object> campusUser(String card, String college) {
        Map<String, Object> user = new HashMap<>();
        user.put("card_number", card);
        user.put("name", "学生" + card);
        user.put("telephone", "(+86)13800000000");
        user.put("identity_type", 1);
        user.put("college", college);
        user.put("grade", "2024");
        user.put("profession", "物理");
        user.put("campus", "");
        return user;
    }

    private JsonNode openid(String card, String college) throws Exception {
        // A fresh code per call keeps users registered by other tests from being picked up.
        String code = unique("wx");
        WeiXiaoStandIn.addUser(code, campusUser(card, college));
        return get("/api/login/Openid", "wxcode", code);
    }

    @Test
    void openidCreatesThenUpdatesTheUserAndSignsIn() throws Exception {
        String card = unique("card");
        JsonNode first = openid(card, "理学院");
        assertTrue(first.path("success").asBoolean(), first.toString());
        JsonNode data = first.path("data");
        // "(+86)13800000000" must come back as "13800000000".
        assertEquals("13800000000", data.path("userPhone").asText());
        assertEquals("报修", data.path("routes").get(0).asText());
        assertFalse(data.path("token").asText().isEmpty());
        assertFalse(data.path("userhead").asText().isEmpty());
        int userId = data.path("userId").asInt();

        JsonNode again = openid(card, "工学院");
        // The same card number signs in as the same user, and the new college is written to that
        // user.
        assertEquals(userId, again.path("data").path("userId").asInt());
        assertEquals("工学院", repairUserService.getRepairById(userId).getCollege());
    }

    @Test
    void openidSignsInAUserWithoutTelephone() throws Exception {
        String code = unique("wx");
        Map<String, Object> user = campusUser(unique("card"), "理学院");
        // Without a telephone field sign-in still succeeds, and userPhone is JSON null.
        user.remove("telephone");
        WeiXiaoStandIn.addUser(code, user);
        JsonNode reply = get("/api/login/Openid", "wxcode", code);
        assertTrue(reply.path("success").asBoolean(), reply.toString());
        assertTrue(reply.path("data").path("userPhone").isNull());
    }

    @Test
    void openidFailsWithoutCardNumber() throws Exception {
        // An empty card number is refused before any user is created.
        JsonNode reply = openid("", "理学院");
        assertFalse(reply.path("success").asBoolean());
        assertEquals("卡号为空，授权失败", reply.path("message").asText());
    }

    @Test
    void xopenidStoresTheOpenidOnceAndRefusesUnknownUsers() throws Exception {
        int userId = openid(unique("card"), "理学院").path("data").path("userId").asInt();
        JsonNode refused = get("/api/login/XOpenid", "code", "unknown", "userId", userId);
        assertFalse(refused.path("success").asBoolean(), refused.toString());
        String openid = unique("open");
        JsonNode stored = get("/api/login/XOpenid", "code", WeChatStandIn.issueCode(openid), "userId", userId);
        assertEquals(openid, stored.path("data").path("openId").asText());
        RepairUser user = repairUserService.getRepairById(userId);
        assertEquals(openid, user.getOpenid());

        int calls = WeChatStandIn.sessionCalls;
        // Once an openid is stored it is answered directly, so the code is not used and the
        // session counter stays the same.
        assertEquals(openid, get("/api/login/XOpenid", "code", "unused", "userId", userId).path("data").path("openId").asText());
        assertEquals(calls, WeChatStandIn.sessionCalls);

        // A userId of -1 is refused with its own message.
        assertEquals("用户信息不合法，无法进行微信授权", get("/api/login/XOpenid", "code", "x", "userId", -1).path("message").asText());
    }

    @Test
    void sendNoticeFetchesAnApplicationTokenOnceAndSendsTheNotice() throws Exception {
        // Removes every stored access token, so the first sendNotice must fetch one and the second
        // can reuse it, which gives exactly one more token issued.
        wxAccessTokenService.remove(new QueryWrapper<>());
        int issued = WeiXiaoStandIn.applicationTokensIssued;
        int sent = WeiXiaoStandIn.NOTICES.size();
        assertTrue(weiXiaoUtil.sendNotice(List.of("c1"), "摘要", "催单", "内容一", null).isSuccess());
        assertTrue(weiXiaoUtil.sendNotice(List.of("c2"), "摘要", "催单", "内容二", null).isSuccess());
        assertEquals(issued + 1, WeiXiaoStandIn.applicationTokensIssued);
        assertEquals(sent + 2, WeiXiaoStandIn.NOTICES.size());
        // The second notice sent is found at index sent + 1 and carries the second content.
        assertEquals("内容二", WeiXiaoStandIn.NOTICES.get(sent + 1).get("content"));
    }
}
