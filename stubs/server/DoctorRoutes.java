/*
 * Server stand-in routes for finding doctors and hospitals and for a doctor's home page: the
 * filter lists, the doctor and hospital lists (filtered, sorted, paged), a hospital's doctors, a
 * doctor's details with the answers the doctor gave, the text consultation order (in
 * Store.orders, kind "tuwen"), a consultation's messages (Store.asks) and adding a doctor as a
 * friend. Doctors are the seed "doctors" and "more_doctors".
 */
package server;

import static server.Store.text;
import static server.StubServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DoctorRoutes {

    private static final String ALL = "0";
    /** Page size of the hospital list and of a hospital's doctors and a doctor's answers. */
    private static final int PAGE = 10;

    static void register(final StubServer server) {
        final Store store = server.store;
        final List<JsonObject> doctors = new ArrayList<>(store.where("doctors", null, null));
        doctors.addAll(store.where("more_doctors", null, null));
        final Map<String, Map<String, Object>> asks = store.asks;
        final Map<String, List<String>> friends = new HashMap<>();

        // The app's path ends in a space, which the request line drops: both forms are served.
        for (String path : new String[] {"/doctor/officeList ", "/doctor/officeList"}) {
            server.route(path, request -> map("status", 10000, "data", entries("全部科室", store.where("offices", null, null))));
        }
        server.route("/doctor/regionList", request -> map("status", 10000, "data", entries("全部地区", store.where("regions", null, null))));
        server.route("/doctor/sortList", request -> map("status", 10000, "data", List.of(
                map("id", "0", "name", "综合排序"), map("id", "1", "name", "回答最多"))));
        // Both forms: the app's (office by name, region and sort by id, page, limit) and the older
        // list's (office "0" for all).
        server.route("/doctor/index", request -> {
            String office = request.param("office");
            String reg = request.param("reg");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject doctor : doctors) {
                JsonObject o = office(store, text(doctor, "office_id"));
                // A disease's name (the encyclopedia's 相关医生) stands for its office.
                boolean officeOk = office.isEmpty() || office.equals(ALL) || office.equals("全部科室") || text(o, "name").equals(office)
                        || store.where("diseases", "name", office).stream().anyMatch(d -> text(d, "office_id").equals(text(doctor, "office_id")));
                boolean regOk = reg.isEmpty() || reg.equals(ALL) || text(doctor, "region_id").equals(reg);
                if (officeOk && regOk) {
                    found.add(doctor);
                }
            }
            if (request.param("sort").equals("1")) {
                found.sort(Comparator.comparingInt((JsonObject d) -> d.get("answers").getAsInt()).reversed());
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject doctor : page(found, request, 20)) {
                rows.add(docRow(store, doctor));
            }
            return map("status", 10000, "data", map("docinfo", rows,
                    "diqu", store.where("regions", null, null), "office_list", store.where("offices", null, null)));
        });
        // is_rem 2 (推荐医院 tapped) keeps the recommended hospitals; 1, the first list's, keeps all.
        server.route("/hospital/index", request -> {
            String reg = request.param("reg_id");
            boolean rem = request.param("is_rem").equals("2");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject hospital : store.where("hospitals", null, null)) {
                if ((reg.isEmpty() || reg.equals(ALL) || text(hospital, "region_id").equals(reg))
                        && (!rem || text(hospital, "is_rem").equals("true"))) {
                    found.add(hospital);
                }
            }
            // The smart sort puts the hospitals with most doctors first.
            if (request.param("order").equals("1")) {
                found.sort(Comparator.comparingInt((JsonObject h) -> -ofHospital(doctors, text(h, "uid")).size()));
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject h : page(found, request, PAGE)) {
                rows.add(map("hospital_uid", text(h, "uid"), "name", text(h, "name"), "headimg", text(h, "headimg"),
                        "address", text(h, "address"), "level", text(h, "level"), "desc", text(h, "desc")));
            }
            return map("status", 10000, "data", map("diqulist", store.where("regions", null, null), "hospitallist", rows));
        });
        server.route("/hospital/doctor", request -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject d : page(ofHospital(doctors, request.param("hospital_uid")), request, PAGE)) {
                rows.add(map("uid", text(d, "id"), "docid", text(d, "uid"), "name", text(d, "name"), "headimg", text(d, "headimg"),
                        "jobs", text(d, "title"), "good_at", text(d, "good_at"), "hos_name", text(hospital(store, d), "name"),
                        "office_name", text(office(store, text(d, "office_id")), "name"), "answers", text(d, "answers")));
            }
            return map("status", 10000, "data", rows);
        });
        server.route("/doctor/doctorinfo", request -> {
            JsonObject d = store.doctor(request.param("doctor_id"));
            if (d == null) {
                return map("status", 30001, "data", map("msg", "医生不存在"));
            }
            List<Map<String, Object>> answered = new ArrayList<>();
            synchronized (asks) {
                for (Map<String, Object> ask : asks.values()) {
                    // Answered: the doctor's first text message is the answer.
                    for (Object m : (List<?>) ask.get("messages")) {
                        Map<?, ?> message = (Map<?, ?>) m;
                        if (ask.get("doctor_id").equals(text(d, "id")) && "2".equals(message.get("source")) && "1".equals(message.get("type"))) {
                            answered.add(map("ask_id", ask.get("askid"), "title", ask.get("title"), "uid", ask.get("uid"),
                                    "content", message.get("message"), "answer_time", ask.get("time")));
                            break;
                        }
                    }
                }
            }
            List<Map<String, Object>> rows = page(answered, request, PAGE);
            return map("status", 10000, "data", map("docinfo", docInfo(store, d, answered.size()), "info", rows, "info2", rows,
                    "price", map("type_1", price(d, "price_text", 1, store, "tuwen"), "type_2", price(d, "price_phone", 2, store, "phone"),
                            "type_3", price(d, "price_private", 3, store, "private"), "type_4", price(d, "price_yuyue", 4, store, "yuyue"))));
        });
        // Whether the user may start a text consultation (order_type 1): flag 0 none paid yet, 1
        // paid with a question asked, 2 paid with no question yet; tip 3 when an open private-doctor
        // service is asked for text. Other order types are ConsultRoutes'.
        server.route("/kzask/isorder", request -> {
            if (!request.param("order_type").equals("1")) {
                return ConsultRoutes.isOrder(store, request);
            }
            JsonObject d = store.doctor(request.param("doctorId"));
            Store.Account account = store.byUid(request.param("userId"));
            if (d == null || account == null) {
                return map("status", 30001, "data", map("msg", "参数错误"));
            }
            Map<String, Object> order = store.openOrder(account.uid, text(d, "id"), "tuwen");
            Map<String, Object> privateOrder = store.openOrder(account.uid, text(d, "id"), "private");
            int tip = 1;
            if (privateOrder != null) {
                order = privateOrder;
                tip = 3;
            }
            Map<String, Object> info = docInfo(store, d, 0);
            info.put("price", text(d, "price_text"));
            info.put("use_sum", store.paidCount(text(d, "id"), "tuwen"));
            Map<String, Object> data = map("flag", order == null ? 0 : order.get("askid") == null ? 2 : 1, "tip", tip,
                    "hid", "u" + account.uid, "doc_hid", text(d, "hid"), "docinfo", info);
            if (order != null) {
                data.put("orderid", order.get("id"));
                data.put("ordersn", order.get("ordersn"));
                data.put("askid", order.get("askid"));
            }
            return map("status", 10000, "data", data);
        });
        // A text consultation order, unpaid until the payment marks it paid ("paid"); a free one is
        // paid at once.
        server.route("/kzask/askorder", request -> {
            JsonObject d = store.doctor(request.param("doctorId"));
            Store.Account account = store.byUid(request.param("userId"));
            if (d == null || account == null) {
                return map("status", 30001, "data", map("msg", account == null ? "请先登录" : "医生不存在"));
            }
            synchronized (store.orders) {
                String id = String.valueOf(store.orders.size() + 1);
                String sn = "TW" + System.currentTimeMillis() + id;
                store.orders.add(map("id", id, "uid", account.uid, "kind", "tuwen", "doctor_id", text(d, "id"),
                        "time", System.currentTimeMillis(), "ordersn", sn, "price", request.param("price"),
                        "doctor_name", text(d, "name"), "paid", request.param("price").equals("0")));
                return map("status", 10000, "data", map("orderid", id, "ordersn", sn, "order_sn", sn, "msg", "下单成功"));
            }
        });
        // Finishing an order (NoQiangdaActivity's "complete order").
        server.route("/kzask/finishorder", request -> {
            synchronized (store.orders) {
                for (Map<String, Object> o : store.orders) {
                    if (o.get("id").equals(request.param("orderid"))) {
                        o.put("finished", true);
                        return map("status", 10000, "data", "订单已完成");
                    }
                }
            }
            return map("status", 500, "data", "订单id不能为空");
        });
        server.route("/kzask/asktalk", request -> {
            synchronized (asks) {
                Map<String, Object> ask = asks.get(request.param("askid"));
                return map("status", 10000, "data", ask == null ? List.of() : ask.get("messages"));
            }
        });
        server.route("/kzask/takeid", request -> {
            synchronized (asks) {
                return map("status", 10000, "data", map("flag", asks.containsKey(request.param("askid")) ? 1 : 0));
            }
        });
        server.route("/kzwenzheng/addfriends", request -> {
            JsonObject d = store.doctor(request.param("touid"));
            if (d == null || store.byUid(request.param("userid")) == null) {
                return map("status", 30001, "data", map("hid", null));
            }
            synchronized (friends) {
                List<String> list = friends.computeIfAbsent(request.param("userid"), k -> new ArrayList<>());
                if (!list.contains(text(d, "id"))) {
                    list.add(text(d, "id"));
                }
            }
            return map("status", 10000, "data", map("hid", text(d, "hid")));
        });
        server.route("/kzyisheng/doctorInfo", request -> {
            JsonObject d = store.doctor(request.param("docid"));
            if (d == null) {
                return map("status", 30001, "data", null);
            }
            return map("status", 10000, "data", map("id", text(d, "id"), "yishengname", text(d, "name"), "name", text(d, "name"),
                    "touxiang", text(d, "headimg"), "hospital_name", text(hospital(store, d), "name"),
                    "keshi", text(office(store, text(d, "office_id")), "name"), "shanchanglingyu", text(d, "good_at"), "zhicheng", text(d, "title")));
        });
    }

    /** The list's rows after an "all" entry with id "0". */
    private static List<Object> entries(String all, List<JsonObject> list) {
        List<Object> rows = new ArrayList<>();
        rows.add(map("id", ALL, "name", all));
        rows.addAll(list);
        return rows;
    }

    /** The request's page ("page" from 1) of the list, "limit" (or size) rows each. */
    private static <T> List<T> page(List<T> list, StubServer.Request request, int size) {
        int limit = request.param("limit").isEmpty() ? size : Integer.parseInt(request.param("limit"));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        int from = Math.min(list.size(), (page - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    private static Map<String, Object> docRow(Store store, JsonObject d) {
        Map<String, Object> service = map("type_1", map("is_on", 1, "type", 1), "type_2", map("is_on", 1, "type", 2),
                "type_3", map("is_on", 1, "type", 3), "type_4", map("is_on", 1, "type", 4));
        return map("userid", text(d, "id"), "docid", text(d, "uid"), "uid", text(d, "uid"), "name", text(d, "name"), "jobs", text(d, "title"),
                "headimg", text(d, "headimg"), "office_id", text(d, "office_id"), "office_name", text(office(store, text(d, "office_id")), "name"),
                "hos_name", text(hospital(store, d), "name"), "reg_id", text(d, "region_id"), "good_at", text(d, "good_at"),
                "desc", text(d, "good_at"), "answers", text(d, "answers"), "auth_type", text(d, "title"), "ys_attribute", "", "service", service);
    }

    private static Map<String, Object> docInfo(Store store, JsonObject d, int answered) {
        JsonObject h = hospital(store, d);
        String region = text(store.where("regions", "id", text(d, "region_id")).get(0), "name");
        return map("id", text(d, "id"), "docid", text(d, "uid"), "name", text(d, "name"), "yname", text(h, "name"), "yiyuan", text(h, "name"),
                "hangyezhicheng", text(d, "title"), "headimg", text(d, "headimg"), "sheng", text(d, "region_id"), "shengname", region,
                "cityname", region, "ans_sum", String.valueOf(answered), "office_id", text(d, "office_id"),
                "office_name", text(office(store, text(d, "office_id")), "name"), "hospital_address", text(h, "address"),
                "shanchanglingyu", text(d, "good_at"), "time", "", "auth_type", text(d, "title"), "mobile", "", "ys_attribute", "");
    }

    private static Map<String, Object> price(JsonObject d, String field, int type, Store store, String kind) {
        return map("price", text(d, field) + "元", "is_on", 1, "type", type, "number", store.paidCount(text(d, "id"), kind));
    }

    private static List<JsonObject> ofHospital(List<JsonObject> doctors, String hospitalUid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : doctors) {
            if (text(d, "hospital_uid").equals(hospitalUid)) {
                found.add(d);
            }
        }
        return found;
    }

    private static JsonObject hospital(Store store, JsonObject doctor) {
        return store.where("hospitals", "uid", text(doctor, "hospital_uid")).get(0);
    }

    private static JsonObject office(Store store, String id) {
        List<JsonObject> found = store.where("offices", "id", id);
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }
}
