/*
 * Exercises sign-in through the HTTP API. It covers the version reply without a token,
 * registration and its refusals, login results, password change, the token filter on /api paths,
 * parameter type errors and the generated API docs. Tests read stored admins back through
 * RepairAdminService to check what registration wrote, and some swap the shared token and userHead
 * fields to act as a newly made account.
 */
package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.services.RepairAdminService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sign-in: version text, register, login, password change and the token check on /api/**.
 */
class LoginControllerTest extends ApiTestSupport {

    /**
     * Used to read stored admin rows and to freeze an account by updating its statu.
     */
    @Autowired
    private RepairAdminService repairAdminService;

    @Test
    void queryReduceAnswersVersionWithoutToken() throws Exception {
        JsonNode reply = get("/api/login/queryReduce");
        assertTrue(reply.path("success").asBoolean());
        assertEquals("ip地址为127.0.0.1的系统版本为：4V", reply.path("message").asText());
    }

    @Test
    void registerRefusesAnExistingAccount() throws Exception {
        String account = unique("reg");
        String body = "{\"account\":\"" + account + "\",\"password\":\"pw1\",\"schoolId\":1}";
        assertTrue(post("/api/login/Register", body).path("success").asBoolean());
        JsonNode again = post("/api/login/Register", body);
        assertFalse(again.path("success").asBoolean());
        assertEquals("该账号已存在！", again.path("message").asText());
        // an account without its school could never log in, an empty password is no password
        String other = unique("reg");
        assertEquals("校区不能为空! ", post("/api/login/Register", "{\"account\":\"" + other + "\",\"password\":\"pw1\"}").path("message").asText());
        assertEquals("密码不能为空! ", post("/api/login/Register", "{\"account\":\"" + other + "\",\"password\":\"\",\"schoolId\":1}").path("message").asText());
        // Both refusals leave no account behind, which the null lookup confirms.
        assertEquals(null, repairAdminService.getRepairByAccount(other));
    }

    @Test
    void registerMakesAPlainAccountWithASaltedHashOfThePassword() throws Exception {
        String account = unique("reg");
        // Privilege, status and mobile flags sent by the caller are not taken; the stored account
        // has all three at 0.
        post("/api/login/Register", "{\"account\":\"" + account + "\",\"password\":\"pw1\",\"schoolId\":1,\"isSuper\":1,\"statu\":1,\"isMobile\":1}");
        RepairAdmin stored = repairAdminService.getRepairByAccount(account);
        assertEquals(0, stored.getIsSuper());
        assertEquals(0, stored.getStatu());
        assertEquals(0, stored.getIsMobile());

        String other = unique("reg");
        post("/api/login/Register", "{\"account\":\"" + other + "\",\"password\":\"pw1\",\"schoolId\":1}");
        // The stored password is neither the plain AES encryption of the password nor the same for
        // two accounts registered with the same password, which points to a per-account salt.
        assertNotEquals(AesUtils.encrypt("pw1"), stored.getPassword());
        assertNotEquals(stored.getPassword(), repairAdminService.getRepairByAccount(other).getPassword());
    }

    @Test
    void loginAnswersTokenAndRefusesWrongPasswordAndFrozenAccount() throws Exception {
        // signIn returns the whole login reply; the account it uses is tester at school 1.
        JsonNode data = signIn().path("data");
        assertFalse(data.path("token").asText().isEmpty());
        assertFalse(data.path("userhead").asText().isEmpty());
        assertEquals(1, data.path("schoolId").asInt());
        assertEquals("tester", data.path("userName").asText());
        assertTrue(data.path("tokenTtl").asLong() > 0);

        String account = unique("frz");
        post("/api/login/Register", "{\"account\":\"" + account + "\",\"password\":\"pw1\",\"schoolId\":1}");
        // The account is not frozen yet, so the wrong password gets its own message; it is then
        // frozen by setting statu to 1 through the service.
        assertEquals("密码错误", post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"bad\"}").path("message").asText());
        RepairAdmin frozen = repairAdminService.getRepairByAccount(account);
        frozen.setStatu(1);
        repairAdminService.updateRepairAdmin(frozen);
        assertEquals("该账号已被冻结", post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"pw1\"}").path("message").asText());
    }

    @Test
    void changePasswordChecksOldAndConfirmThenSwapsPasswords() throws Exception {
        String account = unique("chg");
        post("/api/login/Register", "{\"account\":\"" + account + "\",\"password\":\"old1\",\"schoolId\":1}");
        JsonNode login = post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"old1\"}").path("data");
        // Pointing the shared token and userHead at the new account makes ChangePassword act on
        // it.
        token = login.path("token").asText();
        userHead = login.path("userhead").asText();

        assertEquals("原密码错误！", post("/api/login/ChangePassword", "{\"oldPassword\":\"nope\",\"newPassword\":\"n1\",\"confirmPassword\":\"n1\"}").path("message").asText());
        assertEquals("确认密码和新密码不一致！", post("/api/login/ChangePassword", "{\"oldPassword\":\"old1\",\"newPassword\":\"n1\",\"confirmPassword\":\"n2\"}").path("message").asText());
        assertTrue(post("/api/login/ChangePassword", "{\"oldPassword\":\"old1\",\"newPassword\":\"new1\",\"confirmPassword\":\"new1\"}").path("success").asBoolean());

        // The logins are sent without a token, and afterwards only the new password works.
        token = null;
        assertTrue(post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"new1\"}").path("success").asBoolean());
        assertFalse(post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"old1\"}").path("success").asBoolean());
    }

    @Test
    void tokenIsRequiredOnApiWithoutPassToken() throws Exception {
        JsonNode none = get("/api/repairSchool/queryPageRepairSchool", "currentPage", 1, "pageCount", 10);
        assertFalse(none.path("success").asBoolean());
        assertEquals("无token，请重新登录", none.path("message").asText());

        signIn();
        String good = token;
        // Replacing the last two characters leaves a token-shaped value that fails verification,
        // which gives a different message from a missing token.
        token = good.substring(0, good.length() - 2) + "xx";
        assertEquals("token无效，请重新登录", get("/api/repairSchool/queryPageRepairSchool", "currentPage", 1, "pageCount", 10).path("message").asText());

        token = good;
        assertTrue(get("/api/repairSchool/queryPageRepairSchool", "currentPage", 1, "pageCount", 10).path("success").asBoolean());
    }

    @Test
    void aParameterOfTheWrongTypeAnswersAFailResultNamingIt() throws Exception {
        signIn();
        // A non-numeric currentPage yields a fail result with code 500 and the parameter named in
        // data; asBoolean(true) makes a missing success field fail the check.
        JsonNode reply = get("/api/repairSchool/queryPageRepairSchool", "currentPage", "abc", "pageCount", 10);
        assertEquals("500", reply.path("code").asText());
        assertFalse(reply.path("success").asBoolean(true));
        assertEquals("currentPage数据格式转换错误", reply.path("data").asText());
    }

    @Test
    void apiDocsListTheProgramsApis() throws Exception {
        // The docs are served under /v2/api-docs and include the login endpoint among their paths.
        JsonNode docs = get("/v2/api-docs");
        assertTrue(docs.path("paths").has("/api/login/Login"));
    }
}
