/*
 * Server stand-in routes for the pay side: the WeChat prepay order (统一下单) that
 * wxpay.WxPayRequest places before it hands the pay request to WeChat, WeChat's own server
 * learning that a prepay order was paid (the WeChat stand-in tells it, only when a test made it
 * pay), and the app's server's notify addresses, where Alipay and WeChat tell of a payment and
 * the order it names is marked paid.
 */
package server;

import static server.StubServer.map;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class PayRoutes {

    /** The notify addresses' paths the app's pay calls name (consultations; clinic by Alipay; clinic by WeChat; the shop's pay page). */
    private static final String[] NOTIFY_PATHS = {"/notify.jsp", "/notifyclinicalipay.jsp", "/notifyclinicwxpay.jsp", "/yaopin/notify"};

    static void register(final StubServer server) {
        final Store store = server.store;
        // The fields each prepay order was placed with (out_trade_no, total_fee, notify_url), by prepay id.
        final Map<String, Map<String, String>> prepays = new HashMap<>();
        // The prepay order of the posted order, as WXPayModel reads it; refused without an order
        // number or a whole positive amount in fen.
        server.route("/wxpay/unifiedorder", request -> {
            String tradeNo = request.param("out_trade_no");
            // WeChat rejects a request whose sign fails to verify; this stub never checks it.
            if (tradeNo.isEmpty() || !request.param("total_fee").matches("[1-9][0-9]*")) {
                return map("return_code", "FAIL", "return_msg", "订单号或金额有误");
            }
            synchronized (prepays) {
                prepays.put("wx" + tradeNo, new HashMap<>(request.params));
            }
            // It echoes the caller's sign, where WeChat signs its reply itself.
            return map("return_code", "SUCCESS", "return_msg", "OK", "appid", request.param("appid"),
                    "mch_id", request.param("mch_id"), "nonce_str", request.param("nonce_str"),
                    "prepay_id", "wx" + tradeNo, "trade_type", request.param("trade_type"),
                    "sign", request.param("sign"), "device_info", "");
        });
        // A prepay order was paid in WeChat: WeChat's server notifies the address it was placed with.
        server.route("/wxpay/paid", request -> {
            Map<String, String> prepay;
            synchronized (prepays) {
                prepay = prepays.get(request.param("prepay_id"));
            }
            if (prepay == null) {
                return map("return_code", "FAIL", "return_msg", "prepay_id不存在");
            }
            Object notified = server.deliver(prepay.get("notify_url"), Map.of("out_trade_no", prepay.get("out_trade_no"),
                    "total_fee", prepay.get("total_fee"), "result_code", "SUCCESS"));
            return map("return_code", notified == null ? "FAIL" : "SUCCESS", "return_msg", "OK");
        });
        // A payment notified by Alipay (trade_status) or WeChat (result_code): the order it names is paid.
        StubServer.Route notify = request -> {
            boolean success = "TRADE_SUCCESS".equals(request.param("trade_status")) || "SUCCESS".equals(request.param("result_code"));
            boolean marked = success && store.markPaid(request.param("out_trade_no"));
            return new StubServer.Raw("text/plain", (marked ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
        };
        for (String path : NOTIFY_PATHS) {
            server.route(path, notify);
        }
    }
}
