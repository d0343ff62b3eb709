package com.zalrinix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the campus platform (WeiXiao, open.wecard.qq.com), which can't be reached here: its OAuth sign-in
 * (a one-time wxcode for a user, a token for that code, the user's info for the token), its application token,
 * and its notice sending. Users are put in through addUser (tests) or POST /standin/user?wxcode=... (tries by hand).
 */
public class WeiXiaoStandIn extends HttpStandIn {

    public static final int PORT = 18081;

    private static final Map<String, Map<String, Object>> USERS_BY_CODE = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> USERS_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Set<String> APPLICATION_TOKENS = ConcurrentHashMap.newKeySet();
    /** Every notice accepted, in order. */
    public static final List<Map<String, Object>> NOTICES = Collections.synchronizedList(new ArrayList<>());
    /** How many application tokens were handed out. */
    public static volatile int applicationTokensIssued;

    /** Lets a user sign in once with wxcode; the user map holds the fields the platform answers (card_number, name, ...). */
    public static void addUser(String wxcode, Map<String, Object> user) {
        USERS_BY_CODE.put(wxcode, user);
    }

    public static HttpServer start() throws IOException {
        Map<String, Handler> routes = new HashMap<>();
        routes.put("/connect/oauth2/token", (exchange, body) -> {
            Map<String, Object> user = USERS_BY_CODE.remove(String.valueOf(form(body).get("wxcode")));
            if (user == null) {
                return error(40029, "invalid wxcode");
            }
            String token = UUID.randomUUID().toString();
            USERS_BY_TOKEN.put(token, user);
            return Map.of("access_token", token, "expires_in", 7200);
        });
        routes.put("/connect/oauth/get-user-info", (exchange, body) -> {
            Map<String, Object> user = USERS_BY_TOKEN.get(String.valueOf(form(body).get("access_token")));
            return user == null ? error(40001, "invalid access_token") : user;
        });
        routes.put("/cgi-bin/oauth2/token", (exchange, body) -> {
            if (!"client_credentials".equals(json(body).get("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            String token = UUID.randomUUID().toString();
            APPLICATION_TOKENS.add(token);
            applicationTokensIssued++;
            return Map.of("access_token", token, "expires_in", 7200);
        });
        routes.put("/cgi-bin/notice/send", (exchange, body) -> {
            if (!APPLICATION_TOKENS.contains(form(exchange.getRequestURI().getRawQuery()).get("access_token"))) {
                return error(40001, "invalid access_token");
            }
            NOTICES.add(json(body));
            return error(0, "ok");
        });
        routes.put("/standin/user", (exchange, body) -> {
            addUser(form(exchange.getRequestURI().getRawQuery()).get("wxcode"), json(body));
            return error(0, "ok");
        });
        return start(PORT, routes);
    }
}
