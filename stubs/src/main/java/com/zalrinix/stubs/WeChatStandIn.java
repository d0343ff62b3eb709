package com.zalrinix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's mini-program sign-in (api.weixin.qq.com /sns/jscode2session), which can't be reached here:
 * a one-time js_code, issued for a user's openid, is exchanged for that openid and a session key.
 * Codes come from issueCode (tests) or POST /standin/code?openid=... (tries by hand).
 */
public class WeChatStandIn extends HttpStandIn {

    public static final int PORT = 18082;

    private static final Map<String, String> OPENIDS_BY_CODE = new ConcurrentHashMap<>();
    /** How many jscode2session calls arrived. */
    public static volatile int sessionCalls;

    /** A one-time js_code that signs in the user with this openid. */
    public static String issueCode(String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        OPENIDS_BY_CODE.put(code, openid);
        return code;
    }

    public static HttpServer start() throws IOException {
        Map<String, Handler> routes = new HashMap<>();
        routes.put("/sns/jscode2session", (exchange, body) -> {
            sessionCalls++;
            String openid = OPENIDS_BY_CODE.remove(String.valueOf(form(exchange.getRequestURI().getRawQuery()).get("js_code")));
            if (openid == null) {
                return error(40029, "invalid code");
            }
            return Map.of("openid", openid, "session_key", UUID.randomUUID().toString());
        });
        routes.put("/standin/code", (exchange, body) -> Map.of("code", issueCode(form(exchange.getRequestURI().getRawQuery()).get("openid"))));
        return start(PORT, routes);
    }
}
