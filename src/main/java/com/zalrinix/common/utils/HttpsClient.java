/*
 * Sends form-encoded POST requests with HttpURLConnection and returns the response body as UTF-8
 * text. The request body is written and closed before the response is read.
 */
package com.zalrinix.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * HTTP(S) 请求工具
 */
public class HttpsClient {

    /**
     * 以表单方式 POST 参数
     * @param url    地址
     * @param params 表单参数
     * @return 响应正文
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        // Keys and values are URL-encoded and joined with "&"; a null value is sent as an empty
        // field, e.g. {a=1, b=null} gives "a=1&b=", in the map's iteration order.
        String form = params.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException from getInputStream for error statuses such as 404
        // or 500, so callers get a body only for successful responses.
        try (InputStream in = conn.getInputStream(); ByteArrayOutputStream body = new ByteArrayOutputStream()) {
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
