/*
 * Posts an XML body with the JDK HttpClient and returns the response text; it is used for the
 * WeChat Pay XML interface.
 */
package com.zalrinix.common.utils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * HTTP 请求工具（微信支付的xml接口）
 */
public class HttpUtils {

    /**
     * POST 一段正文（xml），返回响应正文
     */
    public static String post(String url, String data) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "text/xml; charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(data, StandardCharsets.UTF_8))
                .build();
        // The body is returned whatever the status code; a response not received within 10 seconds
        // throws HttpTimeoutException, which is an IOException.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
