/*
 * Server stand-in routes for the encyclopedia (its categories, a disease with its recommended
 * doctors and questions), the question library (filtered, sorted, paged) and health reading
 * (categories, the articles of one, in both answer forms the app reads, and the article pages).
 */
package server;

import static server.StubServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ReadingRoutes {

    /** Articles on one page of a reading category. */
    private static final int ARTICLES_PAGE = 10;

    private static final String IMAGE_HOST = "http://img.clinic.example";

    static void register(final StubServer server) {
        final Store store = server.store;
        server.route("/cyclopedia/CycList", request -> map("status", 10000, "data", map("data", store.seed.get("baike"))));
        // A disease's description, picture and themes, by name.
        server.route("/cyclopedia/Details", request -> {
            List<JsonObject> disease = store.where("diseases", "name", request.param("name"));
            if (disease.isEmpty()) {
                return map("status", "30001", "data", null);
            }
            JsonObject d = disease.get(0);
            return map("status", "10000", "data", map(
                    "header", map("describe", d.get("describe"), "images", d.get("images")),
                    "theme", d.get("theme")));
        });
        // The doctors of a disease's office and the questions about it.
        server.route("/Cyclopedia/Relevant", request -> {
            String name = request.param("name");
            List<Map<String, Object>> doctors = new ArrayList<>();
            for (JsonObject disease : store.where("diseases", "name", name)) {
                for (JsonObject doctor : store.where("doctors", "office_id", disease.get("office_id").getAsString())) {
                    doctors.add(map("docid", doctor.get("uid"), "name", doctor.get("name"), "jobs", doctor.get("title"),
                            "hos_name", store.where("hospitals", "uid", doctor.get("hospital_uid").getAsString()).get(0).get("name"),
                            "office_name", officeOf(store, doctor), "good_at", doctor.get("good_at"), "headimg", doctor.get("headimg")));
                }
            }
            List<Map<String, Object>> questions = new ArrayList<>();
            for (JsonObject question : store.where("questions", "disease", name)) {
                JsonObject doctor = doctorOf(store, question);
                questions.add(map("id", question.get("id"), "title", question.get("title"), "message", question.get("answer"),
                        "time", question.get("addtime"), "docname", doctor.get("name"), "hyname", doctor.get("title")));
            }
            return map("status", 10000, "data", map("question", questions, "doctor", doctors));
        });
        // A page of the question library: of one office ("全部科室" for all), the most followed
        // first (follow 2) or the newest first (sort 2).
        server.route("/kzask/asklib", request -> {
            String office = request.param("office");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject question : store.where("questions", null, null)) {
                if (office.isEmpty() || "全部科室".equals(office) || office.equals(officeOf(store, doctorOf(store, question)))) {
                    found.add(question);
                }
            }
            if ("2".equals(request.param("follow"))) {
                found.sort(Comparator.comparingInt((JsonObject q) -> q.get("follow").getAsInt()).reversed());
            } else if ("2".equals(request.param("sort"))) {
                found.sort(Comparator.comparing((JsonObject q) -> q.get("addtime").getAsString()).reversed());
            }
            int limit = Integer.parseInt(request.param("limit"));
            int page = Integer.parseInt(request.param("page"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                JsonObject question = found.get(i);
                JsonObject doctor = doctorOf(store, question);
                data.add(map("id", question.get("id"), "title", question.get("title"), "addtime", question.get("addtime"),
                        "doctorname", doctor.get("name"), "zhicheng", doctor.get("title"), "answer", question.get("answer")));
            }
            return map("status", 10000, "data", data);
        });
        server.route("/kzread/readcate", request -> map("status", 10000, "data", store.seed.get("read_categories")));
        // A page of a category's articles: asked by query, answered as status and data; asked
        // with a JSON body (TheSkinFragment), answered as header and body.
        server.route("/kzread/readlist", request -> {
            if (request.params.isEmpty() && request.body.length > 0) {
                JsonObject asked = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
                List<Map<String, Object>> articles = articles(store, asked.get("category_id").getAsString(), asked.get("page").getAsInt(), "");
                return map("header", map("statusCode", 200, "msg", "请求数据成功"), "body", articles);
            }
            return map("status", 10000, "data", articles(store, request.param("category_id"), Integer.parseInt(request.param("page")), IMAGE_HOST));
        });
        // The health reading page's categories and first articles (header and body form).
        server.route("/api/request.php", request -> {
            if (!"readSkinIndex".equals(request.param("action"))) {
                return null;
            }
            return map("header", map("statusCode", 200, "msg", "请求数据成功"),
                    "body", map("articleCate", store.seed.get("read_categories"), "articleList", articles(store, null, 1, "")));
        });
        server.route("/kzwap/article", request -> {
            List<JsonObject> article = store.where("read_articles", "aid", request.param("id"));
            if (article.isEmpty()) {
                return null;
            }
            return ShopRoutes.page(article.get(0).get("title").getAsString(), article.get(0).get("content").getAsString());
        });
    }

    /**
     * Page {@code page} of the articles of a category (all for null), with their page addresses;
     * the picture paths with {@code picHost} before them (the header and body form gives paths).
     */
    private static List<Map<String, Object>> articles(Store store, String category, int page, String picHost) {
        List<JsonObject> found = store.where("read_articles", "cid", category);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * ARTICLES_PAGE; i < Math.min(found.size(), page * ARTICLES_PAGE); i++) {
            JsonObject article = found.get(i);
            data.add(map("aid", article.get("aid"), "cid", article.get("cid"), "title", article.get("title"),
                    "readurl", "http://app.example/kzwap/article?id=" + article.get("aid").getAsString(),
                    "content", article.get("content"), "pic", picHost + article.get("pic").getAsString()));
        }
        return data;
    }

    private static JsonObject doctorOf(Store store, JsonObject question) {
        return store.where("doctors", "id", question.get("doctor_id").getAsString()).get(0);
    }

    private static String officeOf(Store store, JsonObject doctor) {
        return store.where("offices", "id", doctor.get("office_id").getAsString()).get(0).get("name").getAsString();
    }
}
