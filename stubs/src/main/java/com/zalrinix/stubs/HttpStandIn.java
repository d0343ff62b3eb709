/*
 * Serves each route on a loopback JDK HttpServer. The handler gets the whole body as UTF-8 text. A
 * String answer is sent as is and any other answer as JSON, always with status 200. Errors are
 * errcode/errmsg bodies.
 */
package com.zalrinix.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared plumbing of the HTTP stand-ins: a JDK HttpServer on localhost, form and JSON bodies, JSON answers.
 */
abstract class HttpStandIn {

    static final ObjectMapper JSON = new ObjectMapper();

    interface Handler {
        Object answer(HttpExchange exchange, String body) throws IOException;
    }

    static HttpServer start(int port, Map<String, Handler> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        routes.forEach((path, handler) -> server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer = handler.answer(exchange, body);
            byte[] bytes = (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/xml;charset=UTF-8" : "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }));
        server.start();
        return server;
    }

    /** Reads a form body or a query string: a=1&b=2. */
    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> json(String text) throws IOException {
        return text == null || text.isEmpty() ? new HashMap<>() : JSON.readValue(text, Map.class);
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", msg);
        return answer;
    }
}
