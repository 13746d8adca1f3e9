/*
 * Server stand-in routes for the user's services: the current and past orders of every kind in
 * Store.orders, their counts by kind, the doctors of those orders, the order check that opens an
 * order's screen, and continuing or finishing an order.
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.text;
import static server.StubServer.map;

class ServiceRoutes {

    /** Order kinds in the app's service type order: type 1 is "tuwen", ... type 5 is "clinic". */
    static final String[] KINDS = {"tuwen", "phone", "private", "yuyue", "clinic"};
    /** Each kind's name, as the service screens route by it. */
    static final String[] NAMES = {"图文咨询", "电话咨询", "私人医生", "预约挂号", "门诊室"};

    static void register(final StubServer server) {
        final Store store = server.store;
        // GET with a type: every paid order of that kind (the history list); POST: the live orders
        // (Store.live) of all kinds.
        server.route("/kzask/mysever", request -> {
            int type = type(request.param("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (store) {
                for (Map<String, Object> order : store.orders) {
                    int kind = type(order.get("kind"));
                    boolean wanted = request.params.containsKey("type") ? kind == type && Store.paid(order) : kind > 0 && Store.live(order);
                    if (wanted && request.param("uid").equals(order.get("uid"))) {
                        rows.add(0, row(store, order, kind));
                    }
                }
            }
            return map("status", 10000, "data", rows);
        });
        // How many paid orders of each kind the user made.
        server.route("/kzask/historyNum", request -> {
            int[] counts = new int[KINDS.length + 1];
            synchronized (store) {
                for (Map<String, Object> order : store.orders) {
                    if (request.param("uid").equals(order.get("uid")) && Store.paid(order)) {
                        counts[type(order.get("kind"))]++;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (int type = 1; type <= KINDS.length; type++) {
                data.put("servertype_" + type, String.valueOf(counts[type]));
            }
            return map("status", 10000, "data", data);
        });
        // The doctors of the user's paid service orders, each once, the latest first.
        server.route("/kzask/mydoctor", request -> {
            Map<String, Object> doctors = new LinkedHashMap<>();
            synchronized (store) {
                for (int i = store.orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> order = store.orders.get(i);
                    JsonObject doctor = doctor(store, order);
                    if (type(order.get("kind")) > 0 && doctor != null && request.param("uid").equals(order.get("uid")) && Store.paid(order)
                            && !doctors.containsKey(text(doctor, "id"))) {
                        doctors.put(text(doctor, "id"), map("id", text(doctor, "id"), "userid", text(doctor, "id"),
                                "name", text(doctor, "name"), "touxiang", text(doctor, "headimg"),
                                "zhicheng", text(doctor, "title"), "hospital", hospital(store, doctor),
                                "answer_num", text(doctor, "answers"), "shanchang", text(doctor, "good_at")));
                    }
                }
            }
            return map("status", 10000, "data", new ArrayList<>(doctors.values()));
        });
        // Continuing an order opens it again; finishing closes it.
        server.route("/kzask/freeContinue", request -> setFinished(store, request.param("id"), false, "续单成功"));
        // Whether a phone order can still be called: flag 1 while it is open.
        server.route("/kzask/judgePhone", request -> {
            Map<String, Object> order = byId(store, request.param("orderid"));
            if (order == null) {
                return map("status", 30001, "data", map("flag", 0, "msg", "订单不存在"));
            }
            return map("status", 10000, "data", finished(order) ? map("flag", 0, "msg", "订单已完成")
                    : map("flag", 1, "msg", "可以继续通话"));
        });
    }

    /** One row of the service lists, as NowService reads it. */
    private static Map<String, Object> row(Store store, Map<String, Object> order, int type) {
        JsonObject doctor = doctor(store, order);
        Map<String, Object> ask = store.asks.get(field(order, "askid"));
        Map<String, Object> row = map("id", order.get("id"), "order_str", NAMES[type - 1],
                "status_str", status(order, type, ask), "price", field(order, "price"),
                "ask_content", ask == null ? field(order, "ask_content") : ask.get("title"), "askid", field(order, "askid"),
                "ask_type", field(order, "ask_type"), "time", day(order), "order_sn", sn(order),
                "doctor_id", field(order, "doctor_id"), "is_finished", finished(order) ? "1" : "0",
                "clinic_id", field(order, "clinic_id"), "clinic_name", field(order, "clinic_name"),
                "chatroom_id", field(order, "chatroom_id"), "patient_fill", Boolean.TRUE.equals(order.get("patient_fill")));
        if (doctor != null) {
            row.putAll(map("doctor_name", text(doctor, "name"), "doctor_touxiang", text(doctor, "headimg"),
                    "doctor_zhicheng", text(doctor, "title"), "doctor_hospital", hospital(store, doctor),
                    "doctor_keshi", office(store, doctor), "doctor_hxid", text(doctor, "hid"),
                    "answer_num", text(doctor, "answers")));
        } else {
            row.put("doctor_name", "");
        }
        return row;
    }

    /** The doctor's profile as IsOrederModel.DocInfo reads it, with the price of the service type. */
    private static Object setFinished(Store store, String id, boolean finished, String msg) {
        Map<String, Object> order = byId(store, id);
        if (order == null) {
            return map("status", 30001, "data", "订单不存在");
        }
        synchronized (store) {
            order.put("finished", finished);
        }
        return map("status", 10000, "data", msg);
    }

    /**
     * The status text the screens route by: the order's own "status_str" while open, "已完成"
     * once finished; an open order without one waits: a text or private-doctor consultation for
     * its question (未提问) or the doctor's answer to it, a phone call or a booking for its time.
     */
    private static String status(Map<String, Object> order, int type, Map<String, Object> ask) {
        if (finished(order)) {
            return "已完成";
        }
        String own = field(order, "status_str");
        if (!own.isEmpty()) {
            return own;
        }
        if (type == 1 || type == 3) {
            return ask == null && field(order, "ask_content").isEmpty() ? "未提问" : answered(ask) ? "已回复" : "未回复";
        }
        return type == 2 ? "正在预约" : type == 4 ? "预约确认中" : "未回复";
    }

    static boolean finished(Map<String, Object> order) {
        return Boolean.TRUE.equals(order.get("finished"));
    }

    /** The service type (1 to 5) of a kind name or type number; 0 for any other. */
    static int type(Object kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind) || String.valueOf(i + 1).equals(kind)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static Map<String, Object> byId(Store store, String id) {
        synchronized (store) {
            for (Map<String, Object> order : store.orders) {
                if (id.equals(String.valueOf(order.get("id")))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static JsonObject doctor(Store store, Map<String, Object> order) {
        return store.doctor(field(order, "doctor_id"));
    }

    /** Whether the doctor wrote in the question's messages. */
    private static boolean answered(Map<String, Object> ask) {
        for (Object message : ask == null ? List.of() : (List<?>) ask.get("messages")) {
            if ("2".equals(((Map<?, ?>) message).get("source"))) {
                return true;
            }
        }
        return false;
    }

    private static String hospital(Store store, JsonObject doctor) {
        List<JsonObject> found = store.where("hospitals", "uid", text(doctor, "hospital_uid"));
        return found.isEmpty() ? "" : text(found.get(0), "name");
    }

    private static String office(Store store, JsonObject doctor) {
        List<JsonObject> found = store.where("offices", "id", text(doctor, "office_id"));
        return found.isEmpty() ? "" : text(found.get(0), "name");
    }

    private static String sn(Map<String, Object> order) {
        return "SN" + order.get("id");
    }

    private static String day(Map<String, Object> order) {
        Object time = order.get("time");
        return time instanceof Number
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(((Number) time).longValue())) : "";
    }

    private static String field(Map<String, Object> order, String name) {
        Object value = order.get(name);
        return value == null ? "" : String.valueOf(value);
    }

}
