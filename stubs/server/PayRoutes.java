/*
 * Server stand-in route for the app's pay server: the WeChat prepay order (统一下单) that
 * wxpay.WxPayRequest places before it hands the pay request to WeChat. It only makes the prepay
 * order; whether an order gets paid is the WeChat stand-in's answer (unpaid unless a test says).
 */
package server;

import static server.StubServer.map;

class PayRoutes {

    static void register(final StubServer server) {
        // The prepay order of the posted order, as WXPayModel reads it; refused without an order
        // number or a whole positive amount in fen.
        server.route("/wxpay/unifiedorder", request -> {
            String tradeNo = request.param("out_trade_no");
            if (tradeNo.isEmpty() || !request.param("total_fee").matches("[1-9][0-9]*")) {
                return map("return_code", "FAIL", "return_msg", "订单号或金额有误");
            }
            return map("return_code", "SUCCESS", "return_msg", "OK", "appid", request.param("appid"),
                    "mch_id", request.param("mch_id"), "nonce_str", request.param("nonce_str"),
                    "prepay_id", "wx" + tradeNo, "trade_type", request.param("trade_type"),
                    "sign", request.param("sign"), "device_info", "");
        });
    }
}
