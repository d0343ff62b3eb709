package com.zalrinix;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrinix.stubs.StandIns;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;


/**
 * Base of the HTTP tests: the whole program on the test database, called through MockMvc as a client would.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class ApiTestSupport {

    static {
        try {
            StandIns.startAll();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ObjectMapper json;

    /** token and user_head of the account signed in by signIn(). */
    protected String token;
    protected String userHead;

    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Registers a new admin account and signs in with it, as a client does. */
    protected JsonNode signIn() throws Exception {
        String account = unique("acc");
        post("/api/login/Register", "{\"account\":\"" + account + "\",\"password\":\"pw1\",\"username\":\"tester\",\"schoolId\":1}");
        JsonNode login = post("/api/login/Login", "{\"account\":\"" + account + "\",\"password\":\"pw1\"}");
        token = login.path("data").path("token").asText();
        userHead = login.path("data").path("userhead").asText();
        return login;
    }

    /** Sends a request with the signed-in headers and an optional JSON body; answers the JSON reply. */
    protected JsonNode call(MockHttpServletRequestBuilder request, String body) throws Exception {
        if (token != null) {
            request.header("token", token).header("user_head", userHead);
        }
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        String reply = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return json.readTree(reply);
    }

    protected JsonNode get(String url, Object... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i].toString(), String.valueOf(params[i + 1]));
        }
        return call(request, null);
    }

    protected JsonNode post(String url, String body) throws Exception {
        return call(MockMvcRequestBuilders.post(url), body);
    }
}
