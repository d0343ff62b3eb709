package com.zalrinix.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for WeChat Pay (API v2, https://api.mch.weixin.qq.com), as the program calls it:
 * POST /pay/unifiedorder (RepairRecordController.pay) and POST /pay/refundquery (ScheduleController.queryRefund),
 * XML in and out, signed with MD5 and the merchant key (openid.shsecret).
 * <ul>
 * <li>unifiedorder: a well-signed request is held as an unpaid order and answered with a prepay_id;
 * a bad signature is refused (return_code FAIL).</li>
 * <li>refundquery: answers the refunds it holds for the order (refund_fee_$n in cents, status SUCCESS),
 * or REFUNDNOTEXIST. Refunds are made as the merchant makes them in the WeChat Pay console:
 * GET /standin/refund?out_trade_no=..&amp;refund_fee=.. (cents), or {@link #refund}.</li>
 * <li>It never reports a payment by itself: the pay result reaches the program only as the pay service's
 * notify to /api/repairRecord/returnPay, which a caller (a test) sends itself, signed.</li>
 * </ul>
 */
public class WxPayStandIn extends HttpStandIn {

    /** The port the profile `standin` of the program points at. */
    public static final int PORT = 18030;
    /** The merchant key the program signs with by default (openid.shsecret in application.yml). */
    public static final String KEY = "mch-secret-placeholder";

    private final String key;
    /** out_trade_no -> total_fee of the orders placed (all unpaid). */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    /** out_trade_no -> refund fees in cents. */
    private final Map<String, List<String>> refunds = new ConcurrentHashMap<>();

    private WxPayStandIn(int port, String key) throws IOException {
        this.key = key;
        Map<String, Handler> routes = new HashMap<>();
        routes.put("/pay/unifiedorder", (ex, body) -> signed(body, this::unifiedOrder));
        routes.put("/pay/refundquery", (ex, body) -> signed(body, this::refundQuery));
        routes.put("/standin/refund", (ex, body) -> {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            refund(query.get("out_trade_no"), query.get("refund_fee"));
            return "OK";
        });
        start(port, routes);
    }

    public static WxPayStandIn start(int port, String key) throws IOException {
        WxPayStandIn standIn = new WxPayStandIn(port, key);
        System.out.println("WeChat Pay stand-in on http://localhost:" + port);
        return standIn;
    }

    /** Records a refund of the order, as the merchant does in the WeChat Pay console. */
    public void refund(String outTradeNo, String refundFeeCents) {
        refunds.computeIfAbsent(outTradeNo, k -> new ArrayList<>()).add(refundFeeCents);
    }

    /** The MD5 sign of WeChat Pay v2: non-empty params but sign, sorted by name, k=v joined by &, then &key=. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> text.append(v == null || v.isEmpty() || k.equals("sign") ? "" : k + "=" + v + "&"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Reply {
        Map<String, String> to(Map<String, String> request);
    }

    private String signed(String body, Reply reply) {
        Map<String, String> request = parse(body.getBytes(StandardCharsets.UTF_8));
        Map<String, String> out = new TreeMap<>();
        if (request.get("sign") == null || !request.get("sign").equals(sign(request, key))) {
            out.put("return_code", "FAIL");
            out.put("return_msg", "签名错误");
            return xml(out);
        }
        out.put("return_code", "SUCCESS");
        out.put("return_msg", "OK");
        out.put("appid", request.get("appid"));
        out.put("mch_id", request.get("mch_id"));
        out.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        out.putAll(reply.to(request));
        out.put("sign", sign(out, key));
        return xml(out);
    }

    private Map<String, String> unifiedOrder(Map<String, String> request) {
        orders.put(request.get("out_trade_no"), request.get("total_fee"));
        Map<String, String> out = new TreeMap<>();
        out.put("result_code", "SUCCESS");
        out.put("trade_type", request.get("trade_type"));
        out.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        return out;
    }

    private Map<String, String> refundQuery(Map<String, String> request) {
        String outTradeNo = request.get("out_trade_no");
        List<String> fees = refunds.getOrDefault(outTradeNo, List.of());
        Map<String, String> out = new TreeMap<>();
        if (fees.isEmpty()) {
            out.put("result_code", "FAIL");
            out.put("err_code", "REFUNDNOTEXIST");
            return out;
        }
        out.put("result_code", "SUCCESS");
        out.put("out_trade_no", outTradeNo);
        out.put("refund_count", String.valueOf(fees.size()));
        for (int i = 0; i < fees.size(); i++) {
            out.put("out_refund_no_" + i, outTradeNo + "R" + i);
            out.put("refund_id_" + i, "50000" + Math.abs(outTradeNo.hashCode()) + i);
            out.put("refund_fee_" + i, fees.get(i));
            out.put("refund_status_" + i, "SUCCESS");
        }
        return out;
    }

    private static Map<String, String> parse(byte[] body) {
        Map<String, String> map = new TreeMap<>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    map.put(node.getNodeName(), node.getTextContent());
                }
            }
        } catch (Exception e) {
            map.clear(); // unreadable XML: answered as badly signed
        }
        return map;
    }

    private static String xml(Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<xml>");
        fields.forEach((k, v) -> xml.append("<").append(k).append("><![CDATA[").append(v).append("]]></").append(k).append(">"));
        return xml.append("</xml>").toString();
    }
}
