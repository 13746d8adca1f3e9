/*
 * Server stand-in routes for the profile, settings and messages: the user's profile and its
 * edits, the region list, the password change, the QR code and page addresses, the scanned
 * doctor, feedback, notifications and the ads by position; on the accounts of Store.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.text;
import static server.StubServer.map;

class ProfileRoutes {

    /** Feedback received: uid, content and from of each. */
    static final List<Map<String, Object>> opinions = new ArrayList<>();

    static void register(final StubServer server) {
        final Store store = server.store;
        StubServer.Route profile = request -> {
            Store.Account account = store.byUid(request.param("uid"));
            if (account == null) {
                return map("status", 30001, "data", map("msg", "用户不存在"));
            }
            return map("status", 10000, "data", map("nickname", account.nickname, "desc", account.desc,
                    "headimg", account.headimg, "qrcode_img", qrcode(account), "region", regionName(store, account.region)));
        };
        server.route("/kzuser/userProfile", profile);
        server.route("/app/user/userProfile", profile);
        // One field of the profile: nickname, desc (signature) or region ("provinceId,cityId").
        server.route("/kzuser/updateProfile", request -> {
            Store.Account account = store.byUid(request.param("uid"));
            String value = request.param("changeValue");
            if (account == null) {
                return map("status", 30001, "data", map("msg", "用户不存在"));
            }
            switch (request.param("changeName")) {
                case "nickname":
                    account.nickname = value;
                    break;
                case "desc":
                    account.desc = value;
                    break;
                case "region":
                    if (regionName(store, value).isEmpty()) {
                        return map("status", 30001, "data", map("msg", "地区不存在"));
                    }
                    account.region = value;
                    break;
                default:
                    return map("status", 30001, "data", map("msg", "参数错误"));
            }
            return map("status", 10000, "data", map("msg", "修改成功"));
        });
        // The provinces (seed regions) with their cities.
        server.route("/kzapi/regionList", request -> {
            List<Object> provinces = new ArrayList<>();
            for (JsonObject region : store.where("regions", null, null)) {
                List<Object> cities = new ArrayList<>();
                for (JsonObject city : store.where("cities", "region_id", region.get("id").getAsString())) {
                    cities.add(map("id", city.get("id").getAsString(), "name", city.get("name").getAsString()));
                }
                provinces.add(map("id", region.get("id").getAsString(), "name", region.get("name").getAsString(), "child", cities));
            }
            return map("status", 10000, "data", provinces);
        });
        server.route("/kzapi/updatePassword", request -> {
            Store.Account account = store.byUid(request.param("uid"));
            if (account == null) {
                return map("status", 30001, "data", map("msg", "用户不存在"));
            }
            if (!account.password.equals(request.param("old_password"))) {
                return map("status", 30001, "data", map("msg", "原密码错误"));
            }
            account.password = request.param("new_password");
            return map("status", 10000, "data", map("msg", "修改成功"));
        });
        // The app's download QR code and the addresses of the about page and the service agreement.
        server.route("/kzapi/qrcode", request -> {
            JsonObject pages = store.seed.getAsJsonObject("pages");
            return map("status", 10000, "data", map("qrcode", "http://img.clinic.example/images/qrcode-app.png",
                    "about", text(pages, "about"), "service", text(pages, "service")));
        });
        server.route("/kzapi/opinion", request -> {
            if (store.byUid(request.param("uid")) == null || request.param("content").isEmpty()) {
                return map("status", 30001, "data", map("msg", "参数错误"));
            }
            synchronized (opinions) {
                opinions.add(map("uid", request.param("uid"), "content", request.param("content"), "from", request.param("from")));
            }
            return map("status", 10000, "data", map("msg", "提交成功"));
        });
        // The user's notifications: the system notices of the seed, sent to every user.
        server.route("/kzuser/push", request -> notices(store, request.param("uid"), true));
        server.route("/kzuser/pushList", request -> notices(store, request.param("uid"), false));
        // The ads of the asked position; the news list asks with no position and gets them all.
    }

    private static Object notices(Store store, String uid, boolean named) {
        if (store.byUid(uid) == null) {
            return map("status", 30001, "data", map("msg", "用户不存在"));
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject notice : store.where("notices", null, null)) {
            Map<String, Object> entry = map("headimg", text(notice, "headimg"), "time", text(notice, "time"),
                    "send_content", text(notice, "send_content"));
            if (named) {
                entry.put("name", text(notice, "name"));
            }
            list.add(entry);
        }
        return list.isEmpty() ? map("status", 30002, "data", list) : map("status", 10000, "data", list);
    }

    static String qrcode(Store.Account account) {
        return "http://img.clinic.example/images/qrcode-" + account.uid + ".png";
    }

    /** "Province City" for a stored "provinceId,cityId"; "" when it names no city of the seed. */
    private static String regionName(Store store, String region) {
        String[] ids = region.split(",");
        if (ids.length != 2) {
            return "";
        }
        for (JsonObject province : store.where("regions", "id", ids[0])) {
            for (JsonObject city : store.where("cities", "id", ids[1])) {
                if (text(city, "region_id").equals(ids[0])) {
                    return text(province, "name") + " " + text(city, "name");
                }
            }
        }
        return "";
    }

}
