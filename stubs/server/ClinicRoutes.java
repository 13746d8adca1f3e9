/*
 * Server stand-in routes for the clinics (/kzclinic/...), standing in for the app's own server:
 * the clinic list, details, doctors and comments from the seed, clinic orders in Store.orders
 * (kind "clinic"), promo codes redeemed by users, and a visit's patient information, pictures,
 * treatment record and comment on the doctor.
 */
package server;

import static server.StubServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ClinicRoutes {

    private final Store store;
    /** Promo codes users redeemed, as "uid code"; each user may redeem each seed code once. */
    private final Set<String> redeemed = new HashSet<>();
    /** Comments users wrote on doctors after a visit, newest first. */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private int pictures;

    private ClinicRoutes(Store store) {
        this.store = store;
    }

    static void register(final StubServer server) {
        final ClinicRoutes clinics = new ClinicRoutes(server.store);
        final Store store = server.store;
        server.route("/kzclinic/cliniclist", request -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject clinic : store.where("clinics", null, null)) {
                List<Object> images = new ArrayList<>();
                for (JsonElement id : clinic.getAsJsonArray("doctor_ids")) {
                    images.add(clinics.doctor(id.getAsString()).get("headimg"));
                }
                list.add(map("id", clinic.get("id"), "title", clinic.get("title"), "isfull", clinic.get("isfull"),
                        "description", clinic.get("description"), "is_tehui", clinic.get("is_tehui"),
                        "price", clinic.get("price"), "t_price", clinic.get("t_price"),
                        "buy_record", clinic.get("buy_record"), "image", images));
            }
            return map("status", 10000, "data", list);
        });
        server.route("/kzclinic/clinicdetails", request -> {
            JsonObject clinic = clinics.clinic(request.param("clinicId"));
            if (clinic == null) {
                return map("status", 30001, "msg", "门诊不存在");
            }
            List<Object> doctors = new ArrayList<>();
            for (JsonElement id : clinic.getAsJsonArray("doctor_ids")) {
                JsonObject doctor = clinics.doctor(id.getAsString());
                doctors.add(map("uid", doctor.get("id"), "headimg", doctor.get("headimg"), "name", doctor.get("name"),
                        "hos_name", clinics.hospital(doctor), "office_name", clinics.office(doctor),
                        "jobs", doctor.get("title"), "ys_attribute", "处方", "auth_type", "专家",
                        "jieshao", doctor.get("good_at")));
            }
            List<Object> flow = new ArrayList<>();
            for (JsonElement step : clinic.getAsJsonArray("flow")) {
                flow.add(map("step_num", String.valueOf(flow.size() + 1), "intro", step));
            }
            return map("status", 10000, "data", map("isfull", clinic.get("isfull"), "title", clinic.get("title"),
                    "description", clinic.get("description"), "price", clinic.get("price"),
                    "is_tehui", clinic.get("is_tehui"), "t_price", clinic.get("t_price"),
                    "news", clinic.get("news"), "doctor", doctors, "flow", flow));
        });
        server.route("/kzclinic/clinicdoctor", request -> {
            JsonObject clinic = clinics.clinic(request.param("clinicId"));
            if (clinic == null) {
                return map("status", 30001, "msg", "门诊不存在");
            }
            List<Object> doctors = new ArrayList<>();
            for (JsonElement id : clinic.getAsJsonArray("doctor_ids")) {
                JsonObject doctor = clinics.doctor(id.getAsString());
                doctors.add(map("id", doctor.get("id"), "keshi", clinics.office(doctor), "name", doctor.get("name"),
                        "auth_type", "专家", "hospital_name", clinics.hospital(doctor), "ys_attribute", "处方",
                        "touxiang", doctor.get("headimg"), "zhicheng", doctor.get("title"),
                        "jieshao", doctor.get("good_at"), "isfull", clinics.doctorFull(clinic, id.getAsString()) ? "0" : "1"));
            }
            return map("status", 10000, "clinic_id", clinic.get("id"), "price", clinics.price(clinic),
                    "isfull", clinic.get("isfull").getAsString(), "data", doctors);
        });
        server.route("/kzclinic/doctorinfo", request -> {
            JsonObject clinic = clinics.clinic(request.param("clinicId"));
            JsonObject doctor = clinics.doctor(request.param("doctorId"));
            if (clinic == null || doctor == null) {
                return map("status", 30001, "msg", "医生不存在");
            }
            return map("status", 10000, "data", map("id", doctor.get("id"), "keshi", clinics.office(doctor),
                    "name", doctor.get("name"), "hospital_name", clinics.hospital(doctor), "ys_attribute", "处方",
                    "shanchanglingyu", doctor.get("good_at"), "zhicheng", doctor.get("title"),
                    "touxiang", doctor.get("headimg"), "auth", "1", "clinic_id", clinic.get("id"),
                    "price", clinics.price(clinic), "assistant", new ArrayList<>(),
                    "isfull", clinics.doctorFull(clinic, request.param("doctorId")) ? 0 : 1));
        });
        server.route("/kzclinic/cliniccomment", request ->
                clinics.commentPage("clinic_id", request.param("clinicId"), request.param("page")));
        server.route("/kzclinic/doctorcomment", request ->
                clinics.commentPage("doctor_id", request.param("doctorId"), request.param("page")));
        server.route("/kzclinic/clinicorder", request -> {
            JsonObject clinic = clinics.clinic(request.param("clinicId"));
            if (clinic == null || store.byUid(request.param("uid")) == null) {
                return map("status", 30001, "msg", "下单失败");
            }
            if (clinic.get("isfull").getAsInt() == 0 || clinics.doctorFull(clinic, request.param("doctorId"))) {
                return map("status", 30001, "msg", "该门诊咨询已满");
            }
            String price = clinics.price(clinic);
            Map<String, Object> order;
            synchronized (store) {
                String sn = "MZ" + (20260000 + store.orders.size() + 1);
                order = map("id", sn, "order_sn", sn, "uid", request.param("uid"), "kind", "clinic",
                        "doctor_id", request.param("doctorId"), "clinic_id", clinic.get("id").getAsString(),
                        "clinic_name", clinic.get("title").getAsString(), "chatroom_id", "g" + sn,
                        "time", System.currentTimeMillis(), "price", price, "total_price", Double.parseDouble(price),
                        "coupon_code", "", "paid", false, "finished", false, "is_popup", "0",
                        "records", new ArrayList<Map<String, Object>>());
                store.orders.add(order);
            }
            return map("status", 10000, "msg", "", "data", map("order_sn", order.get("id"), "price", price));
        });
        server.route("/kzclinic/verifica", request -> {
            JsonObject clinic = clinics.clinic(request.param("clinicId"));
            if (clinic == null || clinic.get("isfull").getAsInt() == 0 || clinics.doctorFull(clinic, request.param("doctorId"))) {
                return map("status", 30001, "msg", "该门诊咨询已满,请选择其他门诊", "data", "");
            }
            return map("status", 10000, "msg", "", "data", "");
        });
        server.route("/kzclinic/get_user_code_lists_anzhuo", request -> {
            List<Object> codes = new ArrayList<>();
            for (JsonObject code : store.where("promo_codes", null, null)) {
                if (clinics.redeemed.contains(request.param("uid") + " " + code.get("coupon_code").getAsString())) {
                    codes.add(0, clinics.code(code, request.param("clinic_id")));
                }
            }
            return codes.isEmpty() ? map("status", 30002, "data", codes) : map("status", 10000, "data", codes);
        });
        server.route("/kzclinic/chk_coupon", request -> {
            List<JsonObject> found = store.where("promo_codes", "coupon_code", request.param("code"));
            if (found.isEmpty()) {
                return map("status", 30001, "msg", "优惠码不存在");
            }
            synchronized (clinics.redeemed) {
                if (!clinics.redeemed.add(request.param("uid") + " " + request.param("code"))) {
                    return map("status", 30001, "msg", "您已兑换过该优惠码");
                }
            }
            return map("status", 10000, "msg", "兑换成功", "data", clinics.code(found.get(0), request.param("clinic_id")));
        });
        server.route("/kzclinic/getyhprice", request -> {
            Map<String, Object> order = clinics.order(request.param("order_sn"));
            List<JsonObject> found = store.where("promo_codes", "coupon_code", request.param("coupon_code"));
            if (order == null || found.isEmpty() || !clinics.redeemed.contains(order.get("uid") + " " + request.param("coupon_code"))
                    || !clinics.usable(found.get(0), (String) order.get("clinic_id"))) {
                return map("status", 30001, "msg", "优惠码不可用");
            }
            JsonObject code = found.get(0);
            double price = Double.parseDouble((String) order.get("price"));
            double total = "2".equals(code.get("type").getAsString()) ? 0
                    : "3".equals(code.get("type").getAsString()) ? price * code.get("discount").getAsDouble() / 10
                    : Math.max(0, price - code.get("yh_price").getAsDouble());
            order.put("coupon_code", code.get("coupon_code").getAsString());
            order.put("total_price", total);
            return map("status", 10000, "data", map("order_sn", order.get("id"), "price", order.get("price"),
                    "yh_price", String.format("-%.2f", price - total), "total_price", total));
        });
        // Settles an order the code brought down to nothing; anything left to pay goes through payment.
        server.route("/kzclinic/pay_coupon", request -> {
            Map<String, Object> order = clinics.order(request.param("order_sn"));
            if (order == null || !request.param("coupon_code").equals(order.get("coupon_code"))
                    || (double) order.get("total_price") != 0) {
                return map("status", 30001, "msg", "订单未支付", "data", "");
            }
            order.put("paid", true);
            return map("status", 10000, "msg", "支付成功", "data", "");
        });
        server.route("/kzclinic/symtom_time", request -> map("status", 10000, "data",
                map("symptom", store.seed.get("clinic_symptoms"), "time", store.seed.get("clinic_symptom_times"))));
        server.route("/kzclinic/up_pic", request -> {
            Map<String, String> parts = multipart(request);
            if (clinics.order(parts.get("clinic_order_sn")) == null) {
                return map("status", 30001);
            }
            String url;
            synchronized (clinics) {
                url = "http://img.clinic.example/images/" + parts.get("dir") + "/" + (++clinics.pictures) + ".jpg";
            }
            return map("status", 10000, "data", map("url", url));
        });
        server.route("/kzclinic/save_patient", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            if (order == null || !order.get("uid").equals(request.param("uid"))) {
                return map("status", 30001);
            }
            String content = "姓名：" + request.param("name") + "　年龄：" + request.param("age")
                    + "　性别：" + ("2".equals(request.param("sex")) ? "女" : "男")
                    + "\n症状：" + clinics.names("clinic_symptoms", request.param("symptom"))
                    + "\n持续时间：" + clinics.names("clinic_symptom_times", request.param("symptom_time"));
            clinics.record(order, "2", "患者基本信息", content, request.param("bruise_pics"), request.param("used_drugs_pics"));
            order.put("patient_fill", true);
            return map("status", 10000, "chatroom_id", order.get("chatroom_id"), "clinic_name", order.get("clinic_name"));
        });
        server.route("/kzclinic/illness_status", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            if (order == null || !order.get("uid").equals(request.param("uid"))) {
                return map("status", 30001);
            }
            clinics.record(order, "3", "病情更新", request.param("symptom_today"), request.param("bruise_pics"), "");
            return map("status", 10000);
        });
        server.route("/kzclinic/treat_record", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            if (order == null || !order.get("uid").equals(request.param("uid"))) {
                return map("status", 30001);
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> records = (List<Map<String, Object>>) order.get("records");
            int limit = Integer.parseInt(request.param("limit"));
            int from = Math.min(records.size(), (Integer.parseInt(request.param("page")) - 1) * limit);
            JsonObject doctor = clinics.doctor((String) order.get("doctor_id"));
            return map("status", 10000, "count", String.valueOf(records.size()), "clinic_id", order.get("clinic_id"),
                    "doctor_id", order.get("doctor_id"), "clinic_order_sn", order.get("id"),
                    "is_popup", order.get("is_popup"), "is_finished", (boolean) order.get("finished") ? "1" : "0",
                    "doctor_info", map("name", doctor.get("name"), "hospital_name", clinics.hospital(doctor),
                            "touxiang", doctor.get("headimg"), "zhicheng", doctor.get("title")),
                    "data", new ArrayList<>(records.subList(from, Math.min(records.size(), from + limit))));
        });
        server.route("/kzclinic/doctor_cmt", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            Store.Account account = store.byUid(request.param("uid"));
            if (order == null || account == null || !order.get("uid").equals(account.uid)) {
                return map("status", 30001);
            }
            synchronized (clinics.comments) {
                clinics.comments.add(0, map("clinic_id", order.get("clinic_id"), "doctor_id", order.get("doctor_id"),
                        "uid", account.uid, "star_num", request.param("star_num"), "comments", request.param("comments"),
                        "time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                        "user", map("name", account.nickname, "headimg", account.headimg)));
            }
            order.put("is_popup", "1");
            return map("status", 10000);
        });
        server.route("/kzclinic/clinic_popup", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            if (order == null) {
                return map("status", 30001);
            }
            order.put("is_popup", "1");
            return map("status", 10000);
        });
        server.route("/kzclinic/get_chat_members", request -> {
            Map<String, Object> order = clinics.order(request.param("clinic_order_sn"));
            if (order == null) {
                return map("status", 30001);
            }
            return map("status", 10000, "data", List.of(order.get("uid"), "d" + order.get("doctor_id")));
        });
    }

    private JsonObject clinic(String id) {
        List<JsonObject> found = store.where("clinics", "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject doctor(String id) {
        List<JsonObject> found = store.where("doctors", "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private String hospital(JsonObject doctor) {
        return store.where("hospitals", "uid", doctor.get("hospital_uid").getAsString()).get(0).get("name").getAsString();
    }

    private String office(JsonObject doctor) {
        return store.where("offices", "id", doctor.get("office_id").getAsString()).get(0).get("name").getAsString();
    }

    /** The price a clinic is sold at: the special price while it has one. */
    private String price(JsonObject clinic) {
        return clinic.get("1".equals(clinic.get("is_tehui").getAsString()) ? "t_price" : "price").getAsString();
    }

    private boolean doctorFull(JsonObject clinic, String doctorId) {
        for (JsonElement id : clinic.getAsJsonArray("full_doctor_ids")) {
            if (id.getAsString().equals(doctorId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> order(String sn) {
        synchronized (store) {
            for (Map<String, Object> order : store.orders) {
                if ("clinic".equals(order.get("kind")) && order.get("id").equals(sn)) {
                    return order;
                }
            }
        }
        return null;
    }

    private boolean usable(JsonObject code, String clinicId) {
        return code.get("clinic_id").getAsString().isEmpty() || code.get("clinic_id").getAsString().equals(clinicId);
    }

    /** A promo code as PromoCodeModel reads it, usable or not at this clinic. */
    private Map<String, Object> code(JsonObject code, String clinicId) {
        String only = code.get("clinic_id").getAsString();
        return map("coupon_code", code.get("coupon_code"), "title", code.get("title"), "start_date", code.get("start_date"),
                "end_date", code.get("end_date"), "type", code.get("type"), "discount", code.get("discount"),
                "yh_price", code.get("yh_price"), "can_use", usable(code, clinicId),
                "clinic_name", only.isEmpty() ? "通用" : clinic(only).get("title").getAsString());
    }

    /** One page of ten comments whose field equals value: the users' own first, then the seed's. */
    private Map<String, Object> commentPage(String field, String value, String page) {
        List<Object> all = new ArrayList<>();
        synchronized (comments) {
            for (Map<String, Object> comment : comments) {
                if (value.equals(comment.get(field))) {
                    all.add(withDoctor(comment, (String) comment.get("doctor_id")));
                }
            }
        }
        for (JsonObject seed : store.where("clinic_comments", field, value)) {
            all.add(withDoctor(map("clinic_id", seed.get("clinic_id"), "doctor_id", seed.get("doctor_id").getAsString(),
                    "uid", "", "star_num", seed.get("star_num"), "comments", seed.get("comments"), "time", seed.get("time"),
                    "user", map("name", seed.get("user_name"), "headimg", seed.get("headimg"))), seed.get("doctor_id").getAsString()));
        }
        int from = Math.min(all.size(), (Integer.parseInt(page) - 1) * 10);
        return map("status", 10000, "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
    }

    private Map<String, Object> withDoctor(Map<String, Object> comment, String doctorId) {
        JsonObject doctor = doctor(doctorId);
        Map<String, Object> copy = new LinkedHashMap<>(comment);
        copy.put("doctor", map("name", doctor.get("name"), "zhicheng", doctor.get("title")));
        return copy;
    }

    /** The names of the comma separated ids among one seed list's entries. */
    private String names(String kind, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonObject entry : store.where(kind, "id", id)) {
                names.add(entry.get("name").getAsString());
            }
        }
        return String.join("、", names);
    }

    /** Adds a treatment record (HistoryModel's fields) to a visit, newest first. */
    private void record(Map<String, Object> order, String type, String title, String content, String bruisePics, String drugPics) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) order.get("records");
        long days = (System.currentTimeMillis() - (long) order.get("time")) / 86_400_000L + 1;
        synchronized (records) {
            records.add(0, map("type", type, "day_nums", "第" + days + "天", "daynum_display", true,
                    "minute", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()),
                    "title", title, "content", content, "bruise_pics", list(bruisePics),
                    "used_drugs_pics", list(drugPics), "comments", new ArrayList<>(), "drugs_url", ""));
        }
    }

    private static List<String> list(String joined) {
        List<String> list = new ArrayList<>();
        for (String item : joined.split(",")) {
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    /** The parts of a multipart/form-data body as text; values Retrofit wrote as JSON strings lose their quotes. */
    private static Map<String, String> multipart(StubServer.Request request) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> part : request.parts().entrySet()) {
            String value = new String(part.getValue(), StandardCharsets.UTF_8).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            parts.put(part.getKey(), value);
        }
        return parts;
    }
}
