/*
 * Server stand-in routes for the home tabs and their questions: the tip, the banners, today's
 * experts (from the seed doctors), the home articles, photo uploads and every question asked:
 * quick questions and those of a paid consultation.
 */
package server;

import static server.StubServer.map;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HomeRoutes {

    static void register(final StubServer server) {
        final Store store = server.store;
        server.route("/kzapi/homePage", request -> map("status", 10000, "data", store.seed.get("home")));
        // The ads of one position: the banners (GET), the ad dialog (POST); all of them for "my news".
        server.route("/kzapi/ad", request -> map("status", 10000, "data", store.where("banners", "position",
                request.param("position").isEmpty() ? null : request.param("position"))));
        // Today's experts: the seed doctors, most answers first.
        server.route("/kzfound/todaydoc", request -> {
            List<JsonObject> doctors = store.where("doctors", null, null);
            doctors.sort(Comparator.comparingInt((JsonObject d) -> d.get("answers").getAsInt()).reversed());
            List<Object> experts = new ArrayList<>();
            for (JsonObject doctor : doctors) {
                experts.add(expert(store, doctor));
            }
            return map("status", 10000, "data", experts);
        });
        server.route("/kzread/index", request -> map("status", 10000, "data", store.seed.get("home_articles")));
        // A photo upload (multipart, the file in "pic"): stored, its path returned.
        server.route("/kzask/index", request -> {
            byte[] pic = request.parts().get("pic");
            if (pic == null) {
                return map("status", 30001, "data", null);
            }
            String path;
            synchronized (store.uploads) {
                path = "/uploads/ask/" + (store.uploads.size() + 1) + ".jpg";
                store.uploads.put(path, pic);
            }
            return map("status", 10000, "data", map("filepath", path));
        });
        server.route("/kzask/question", request -> question(store, request));
        server.route("/uploads/", request -> {
            byte[] pic = store.uploads.get(request.path);
            return pic == null ? null : new StubServer.Raw("image/jpeg", pic);
        });
    }

    /** A seed doctor as ExpertsRecommendModel.ExpertData reads it. */
    private static Map<String, Object> expert(Store store, JsonObject doctor) {
        String hospital = store.where("hospitals", "uid", doctor.get("hospital_uid").getAsString()).get(0).get("name").getAsString();
        String office = store.where("offices", "id", doctor.get("office_id").getAsString()).get(0).get("name").getAsString();
        String title = doctor.get("title").getAsString();
        return map("id", doctor.get("id").getAsString(), "userid", doctor.get("uid").getAsString(),
                "name", doctor.get("name").getAsString(), "zhicheng", title,
                "answer_num", doctor.get("answers").getAsString(), "touxiang", doctor.get("headimg").getAsString(),
                "yiyuan", hospital, "keshi", office, "shanchanglingyu", doctor.get("good_at").getAsString(),
                "auth_type", title.startsWith("主任") ? "专家认证" : "实名认证", "ys_attribute", "",
                "service", map("type_1", service(doctor, "1", "price_text"), "type_2", service(doctor, "2", "price_phone"),
                        "type_3", service(doctor, "3", "price_private"), "type_4", service(doctor, "4", "price_yuyue")));
    }

    /** One service switch: on when the doctor has a price for it. */
    private static Map<String, Object> service(JsonObject doctor, String type, String price) {
        return map("type", type, "is_on", doctor.has(price) && !doctor.get(price).getAsString().isEmpty() ? 1 : 0);
    }

    /**
     * A question with the paths of its uploaded photos, kept in Store.asks with its text and
     * photos as its first messages. With an orderid it is the question of that live order of the
     * user's (a paid text consultation or private doctor); without one it is a quick question,
     * a free text consultation of its own that waits for a doctor.
     */
    static Object question(Store store, StubServer.Request request) {
        Store.Account account = store.byUid(request.param("userId"));
        String title = request.param("title").trim();
        String images = request.param("images");
        if (account == null) {
            return map("status", 30001, "data", map("msg", "请先登录"));
        }
        if (title.isEmpty()) {
            return map("status", 30001, "data", map("msg", "请描述您的问题"));
        }
        List<Map<String, Object>> messages = new ArrayList<>();
        messages.add(Store.message(0, "1", "1", title));
        for (String image : images.isEmpty() ? new String[0] : images.split(",")) {
            if (!store.uploads.containsKey(image)) {
                return map("status", 30001, "data", map("msg", "图片不存在"));
            }
            messages.add(Store.message(messages.size(), "1", "2", image));
        }
        Map<String, Object> order = null;
        synchronized (store.orders) {
            for (Map<String, Object> o : store.orders) {
                if (request.param("orderid").equals(String.valueOf(o.get("id"))) && account.uid.equals(o.get("uid"))) {
                    order = o;
                }
            }
            if (!request.param("orderid").isEmpty() && (order == null || !Store.live(order))) {
                return map("status", 30001, "data", map("msg", "订单未支付或已结束"));
            }
            if (order == null) {
                order = map("id", "q" + (store.orders.size() + 1), "uid", account.uid, "kind", "tuwen",
                        "doctor_id", request.param("doctorId"), "time", System.currentTimeMillis(), "price", "0");
                store.orders.add(order);
            }
        }
        JsonObject doctor = store.doctor((String) order.get("doctor_id"));
        String askid;
        synchronized (store.asks) {
            askid = String.valueOf(600 + store.asks.size());
            store.asks.put(askid, map("askid", askid, "doctor_id", order.get("doctor_id"), "uid", account.uid, "title", title,
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "messages", messages));
        }
        order.put("askid", askid);
        return map("status", 10000, "data", map("msg", "提交成功", "askid", askid, "orderid", order.get("id"),
                "doctorid", order.get("doctor_id"), "doc_hid", Store.text(doctor, "hid"), "doc_id", Store.text(doctor, "uid"),
                "hid", "u" + account.uid, "doc_hpwd", ""));
    }
}
