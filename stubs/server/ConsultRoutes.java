/*
 * Server stand-in routes for the paid consultations with a doctor: the doctor's page with its
 * prices, a doctor's free times ("consult_times" of the seed), the phone, appointment and
 * private-doctor orders (kinds "phone", "yuyue", "private" in Store.orders), the check for an
 * open order, and an order's details read back by id.
 */
package server;

import static server.StubServer.map;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class ConsultRoutes {

    private static final String[] KINDS = {"", "tuwen", "phone", "private", "yuyue"};

    static void register(final StubServer server) {
        final Store store = server.store;
        // A doctor's free times: type 2 phone (28 half-hour slots and 7 weekdays), 4 appointment
        // (morning, afternoon, evening of each weekday); "" when the seed has none.
        server.route("/kzask/selectTime", request -> {
            JsonObject doctor = store.doctor(request.param("doctorId"));
            if (doctor == null) {
                return map("status", 30001, "data", map("msg", "医生不存在"));
            }
            String field = "2".equals(request.param("type")) ? "phone" : "yuyue";
            List<JsonObject> times = store.where("consult_times", "doctor_id", request.param("doctorId"));
            String time = times.isEmpty() ? "" : times.get(0).get(field).getAsString();
            return map("status", 10000, "data", map("msg", "验证成功", "time", time));
        });
        // A phone consultation: call now (type 1) or at the booked time (type 2).
        server.route("/communication/Telephone", request -> order(store, request.param("uid"),
                request.param("doctor_id"), "phone", request.param("username"), request.param("userphone"),
                "price", request.param("order_price"), "unit_price", request.param("price"),
                "appointment", request.param("appointment"), "whenlong", request.param("whenlong"),
                "type", request.param("type")));
        // An appointment registration; it waits for the doctor's confirmation.
        server.route("/kzask/addreg", request -> order(store, request.param("userId"), request.param("doctorId"),
                "yuyue", request.param("name"), request.param("tele"), "price", request.param("price"),
                "slot", request.param("time"), "hospital", request.param("hospital"),
                "office_name", request.param("office_name"), "diqu_name", request.param("diqu_name"),
                "status", "预约确认中", "ask_content", String.join(",", request.param("name"), request.param("time"),
                        request.param("hospital"), request.param("office_name"))));
        // A private doctor for a number of days.
        server.route("/kzask/privateDoctor", request -> order(store, request.param("userId"),
                request.param("doctorId"), "private", request.param("name"), request.param("tele"),
                "price", request.param("price"), "days", request.param("days"),
                "end_time", request.param("end_time")));
        // An order's booked time, in Unix seconds.
        server.route("/kzask/telphone", request -> {
            Map<String, Object> order = byId(store, request.param("id"));
            if (order == null) {
                return map("status", 30001, "data", map("msg", "订单不存在"));
            }
            return map("status", 10000, "data", map("time", seconds(order)));
        });
        // An appointment's patient, hospital, department and time.
        server.route("/kzask/register", request -> {
            Map<String, Object> order = byId(store, request.param("id"));
            if (order == null) {
                return map("status", 30001, "data", map("msg", "订单不存在"));
            }
            return map("status", 10000, "data", map("username", order.get("username"), "mobile", order.get("mobile"),
                    "hospital", order.get("hospital"), "keshi", order.get("office_name"), "time", seconds(order)));
        });
    }

    /**
     * Whether the user has an open order of the kind (order_type 2 phone, 3 private doctor, 4
     * appointment) with the doctor. DoctorRoutes answers text consultations and hands these here.
     */
    static Object isOrder(Store store, StubServer.Request request) {
        JsonObject doctor = store.doctor(request.param("doctorId"));
        Store.Account account = store.byUid(request.param("userId"));
        if (doctor == null || account == null) {
            return map("status", 30001, "data", map("msg", "请先登录"));
        }
        String kind = KINDS[Integer.parseInt(request.param("order_type"))];
        Map<String, Object> docinfo = docinfo(store, doctor);
        docinfo.put("price", doctor.get(priceField(kind)).getAsString());
        docinfo.put("use_sum", store.paidCount(doctor.get("id").getAsString(), kind));
        Map<String, Object> order = store.openOrder(account.uid, doctor.get("id").getAsString(), kind);
        if (order == null) {
            return map("status", 10000, "data", map("flag", 0, "tip", 1, "docinfo", docinfo,
                    "hid", "u" + account.uid, "doc_hid", doctor.get("hid").getAsString()));
        }
        // A private doctor's order is flag 2 until its first question, then names that question.
        boolean ownAsk = "private".equals(kind);
        return map("status", 10000, "data", map("flag", ownAsk && order.get("askid") == null ? 2 : 1, "tip", 1, "orderid", order.get("id"),
                "ordersn", order.get("order_sn"), "askid", order.get(ownAsk ? "askid" : "id"), "hid", "u" + account.uid,
                "doc_hid", doctor.get("hid").getAsString(), "docinfo", docinfo,
                "data", map("username", order.get("username"), "mobile", order.get("mobile"),
                        "whenlong", lengthInSeconds(order.get("whenlong")), "yuyuetime", order.get("appointment"),
                        "expired_time", order.get("end_time"))));
    }

    /** Stores an order of the signed-in user with a seed doctor; the answer GraphicOrderModel reads. */
    private static Map<String, Object> order(Store store, String uid, String doctorId, String kind,
            String username, String mobile, Object... fields) {
        JsonObject doctor = store.doctor(doctorId);
        if (store.byUid(uid) == null) {
            return map("status", 30001, "data", map("msg", "请先登录"));
        }
        if (doctor == null) {
            return map("status", 30001, "data", map("msg", "医生不存在"));
        }
        if (username.isEmpty() || mobile.isEmpty()) {
            return map("status", 30001, "data", map("msg", "姓名和电话不能为空"));
        }
        Map<String, Object> order = map(fields);
        synchronized (store.orders) {
            String id = String.valueOf(store.orders.size() + 1);
            order.put("id", id);
            order.put("uid", uid);
            order.put("kind", kind);
            order.put("doctor_id", doctorId);
            order.put("time", System.currentTimeMillis());
            order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            order.put("username", username);
            order.put("mobile", mobile);
            store.orders.add(order);
        }
        return map("status", 10000, "data", map("msg", "下单成功", "orderid", order.get("id"),
                "ordersn", order.get("order_sn"), "order_sn", order.get("order_sn")));
    }

    private static Map<String, Object> byId(Store store, String id) {
        synchronized (store.orders) {
            for (Map<String, Object> order : store.orders) {
                if (id.equals(order.get("id"))) {
                    return order;
                }
            }
        }
        return null;
    }

    /** A call's length in seconds, from the minutes the app ordered; null for an order without one. */
    private static String lengthInSeconds(Object minutes) {
        return minutes == null ? null : String.valueOf(Integer.parseInt((String) minutes) * 60);
    }

    /** An order's booked time in Unix seconds: an appointment's slot (sent in seconds), a phone call's "yyyy-MM-dd HH:mm". */
    private static String seconds(Map<String, Object> order) {
        if ("yuyue".equals(order.get("kind"))) {
            return (String) order.get("slot");
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) order.get("appointment")).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return String.valueOf((Long) order.get("time") / 1000);
        }
    }

    private static String priceField(String kind) {
        switch (kind) {
            case "phone":
                return "price_phone";
            case "private":
                return "price_private";
            case "yuyue":
                return "price_yuyue";
            default:
                return "price_text";
        }
    }

    /** The doctor's profile as the doctor models read it, with hospital, department and region names. */
    private static Map<String, Object> docinfo(Store store, JsonObject doctor) {
        JsonObject hospital = store.where("hospitals", "uid", doctor.get("hospital_uid").getAsString()).get(0);
        String office = store.where("offices", "id", doctor.get("office_id").getAsString()).get(0).get("name").getAsString();
        String region = store.where("regions", "id", doctor.get("region_id").getAsString()).get(0).get("name").getAsString();
        return map("id", doctor.get("id").getAsString(), "docid", doctor.get("uid").getAsString(),
                "name", doctor.get("name").getAsString(), "yname", hospital.get("name").getAsString(),
                "hangyezhicheng", doctor.get("title").getAsString(), "headimg", doctor.get("headimg").getAsString(),
                "sheng", doctor.get("region_id").getAsString(), "shengname", region, "cityname", region,
                "ans_sum", doctor.get("answers").getAsString(), "office_name", office,
                "hospital_address", hospital.get("address").getAsString(),
                "shanchanglingyu", doctor.get("good_at").getAsString(), "time", "", "auth_type", "专家",
                "yiyuan", hospital.get("name").getAsString(), "mobile", "", "ys_attribute", "",
                "office_id", doctor.get("office_id").getAsString());
    }
}
