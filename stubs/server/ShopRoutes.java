/*
 * Server stand-in routes for the medicine shop: the drug categories, sorts and list (from the
 * seed drugs), each user's cart, and the shop's web pages (a drug, the order of the cart, its
 * pay page, the user's orders and addresses) as plain pages; the pay page's buttons call the
 * app's bridge (MedicinalWapActivity's "contact") as the shop's script does.
 */
package server;

import static server.Store.text;
import static server.StubServer.map;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopRoutes {

    /** Drugs on one page of the list. */
    private static final int PAGE = 6;

    static void register(final StubServer server) {
        final Store store = server.store;
        // Each user's cart: drug id to count, in order of adding.
        final Map<String, Map<String, Integer>> carts = new LinkedHashMap<>();
        // Each user's delivery addresses; none of the app's calls adds one.
        final Map<String, List<String>> addresses = new LinkedHashMap<>();

        server.route("/kzdrugs/drugs_cate", request -> map("status", 10000, "data", store.seed.get("drug_categories")));
        server.route("/kzdrugs/sale_cate", request -> map("status", 10000, "data", store.seed.get("drug_sorts")));
        // One page of the drugs of the category named by catid ("" for all), in the asked sort,
        // each with the user's count in the cart; count is the number of all matching drugs.
        server.route("/kzdrugs/index", request -> {
            String category = request.param("catid");
            List<JsonObject> found = category.isEmpty() ? store.where("drugs", null, null) : new ArrayList<>();
            for (JsonObject named : store.where("drug_categories", "name", category)) {
                found.addAll(store.where("drugs", "cate_id", named.get("id").getAsString()));
            }
            if ("sale".equals(request.param("sort"))) {
                found.sort(Comparator.comparingInt((JsonObject drug) -> drug.get("sale_num").getAsInt()).reversed());
            } else if ("price".equals(request.param("sort"))) {
                found.sort(Comparator.comparingDouble(drug -> drug.get("buy_price").getAsDouble()));
            }
            int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
            Map<String, Integer> cart = cart(carts, request.param("uid"));
            List<JsonObject> data = new ArrayList<>();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                JsonObject drug = found.get(i).deepCopy();
                Integer count = cart.get(drug.get("id").getAsString());
                drug.addProperty("cart_num", count == null ? 0 : count);
                data.add(drug);
            }
            return map("status", 10000, "count", String.valueOf(found.size()), "data", data);
        });
        // Sets the user's count of a drug to num; zero or less takes it out of the cart.
        server.route("/kzdrugs/shopCart", request -> {
            if (store.byUid(request.param("uid")) == null) {
                return map("status", 30001, "data", map("msg", "请先登录"));
            }
            String drugId = request.param("drugsid");
            if (store.where("drugs", "id", drugId).isEmpty()) {
                return map("status", 30001, "data", map("msg", "该药品不存在"));
            }
            int num = Integer.parseInt(request.param("num"));
            Map<String, Integer> cart;
            synchronized (carts) {
                cart = carts.computeIfAbsent(request.param("uid"), uid -> new LinkedHashMap<>());
                if (num > 0) {
                    cart.put(drugId, num);
                } else {
                    cart.remove(drugId);
                }
            }
            return map("status", 10000, "data", map("msg", "操作成功", "sumPrice", sumPrice(store, cart), "numSum", numSum(cart)));
        });
        // The user's cart (empty for a guest), each drug with its count, and the totals.
        server.route("/kzdrugs/cartList", request -> {
            Map<String, Integer> cart = cart(carts, request.param("uid"));
            List<JsonObject> data = new ArrayList<>();
            for (Map.Entry<String, Integer> line : cart.entrySet()) {
                JsonObject drug = store.where("drugs", "id", line.getKey()).get(0).deepCopy();
                drug.addProperty("cart_num", String.valueOf(line.getValue()));
                data.add(drug);
            }
            return map("status", 10000, "data", map("data", data, "numSum", numSum(cart), "sumPrice", sumPrice(store, cart)));
        });
        // The shop's pages: a drug, the order of the user's cart, the user's drug orders and addresses.
        server.route("/yaopin", request -> {
            List<JsonObject> drug = store.where("drugs", "id", request.param("drugs_id"));
            if (drug.isEmpty()) {
                return null;
            }
            JsonObject d = drug.get(0);
            return page(text(d, "title"), text(d, "apply") + "<br>" + text(d, "size") + "<br>¥ " + text(d, "buy_price")
                    + "<br>" + text(d, "explain"));
        });
        server.route("/yaopin/order", request -> {
            Map<String, Integer> cart = cart(carts, request.param("uid"));
            return page("确认订单", cart.isEmpty() ? "购物车为空" : lines(store, cart) + "合计 ¥ " + sumPrice(store, cart)
                    + "<br><a href=\"http://shop.example/yaopin/orderpay?uid=" + request.param("uid") + "\">去支付</a>");
        });
        // The pay page: places the drug order of the user's cart (which it empties) and pays it
        // through the app's bridge, by WeChat only where the app says it is there (havewx=1).
        server.route("/yaopin/orderpay", request -> {
            String uid = request.param("uid");
            Map<String, Integer> cart;
            synchronized (carts) {
                cart = carts.remove(uid);
            }
            if (cart == null || cart.isEmpty()) {
                return page("订单支付", "购物车为空");
            }
            String total = String.valueOf(sumPrice(store, cart));
            String sn;
            synchronized (store.orders) {
                sn = "YP" + (20260000 + store.orders.size() + 1);
                store.orders.add(map("id", sn, "order_sn", sn, "uid", uid, "kind", "drug", "time", System.currentTimeMillis(),
                        "price", total, "paid", false));
            }
            String pay = "('" + sn + "','" + total + "','http://shop.example/yaopin/notify')";
            return page("订单支付", "订单 " + sn + "<br>" + lines(store, cart) + "合计 ¥ " + total
                    + "<br><button onclick=\"contact.kzalipay" + pay + "\">支付宝支付</button>"
                    + ("1".equals(request.param("havewx")) ? "<button onclick=\"contact.kzwxpay" + pay + "\">微信支付</button>" : "")
                    + "<br><a href=\"javascript:contact.kzcallphone('400-000-0000')\">联系客服</a>");
        });
        server.route("/yaopin/myorder", request -> {
            StringBuilder lines = new StringBuilder();
            synchronized (store.orders) {
                for (Map<String, Object> order : store.orders) {
                    if ("drug".equals(order.get("kind")) && request.param("uid").equals(order.get("uid"))) {
                        lines.append("订单 ").append(order.get("order_sn")).append(" ¥ ").append(order.get("price"))
                                .append(Store.paid(order) ? " 已支付" : " 待支付").append("<br>");
                    }
                }
            }
            return page("我的订单", lines.length() == 0 ? "暂无订单" : lines.toString());
        });
        server.route("/yaopin/addresslist", request -> {
            synchronized (addresses) {
                List<String> list = addresses.getOrDefault(request.param("uid"), List.of());
                return page("地址管理", list.isEmpty() ? "暂无地址" : String.join("<br>", list));
            }
        });
    }

    /** The user's cart, a copy; empty when there is none. */
    private static Map<String, Integer> cart(Map<String, Map<String, Integer>> carts, String uid) {
        synchronized (carts) {
            Map<String, Integer> cart = carts.get(uid);
            return cart == null ? new LinkedHashMap<>() : new LinkedHashMap<>(cart);
        }
    }

    /** The cart's lines as the order pages show them: each drug's title and count. */
    private static String lines(Store store, Map<String, Integer> cart) {
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            JsonObject drug = store.where("drugs", "id", line.getKey()).get(0);
            lines.append(text(drug, "title")).append(" × ").append(line.getValue()).append("<br>");
        }
        return lines.toString();
    }

    private static int numSum(Map<String, Integer> cart) {
        int sum = 0;
        for (int count : cart.values()) {
            sum += count;
        }
        return sum;
    }

    private static double sumPrice(Store store, Map<String, Integer> cart) {
        double sum = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            sum += store.where("drugs", "id", line.getKey()).get(0).get("buy_price").getAsDouble() * line.getValue();
        }
        return Math.round(sum * 100) / 100.0;
    }

    static StubServer.Raw page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
