/*
 * State of the server stand-in: the seed data from stubs/seed.json and what requests change.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The seed data, as read from stubs/seed.json. */
    public final JsonObject seed;

    /** Registered users by phone number. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();

    /**
     * Every order users made (text, phone, appointment, private doctor, clinic, shop), in order of
     * making; each holds at least "id", "uid", "kind" (tuwen, phone, yuyue, private, clinic or drug), and the fields its screens read.
     */
    public final List<Map<String, Object>> orders = new ArrayList<>();

    /** The last verification code sent by SMS to each phone number (what the user reads on the phone). */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** Uploaded photos by the path the server gave them. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /**
     * Every question by askid, the seed's answered ones first: "askid", "doctor_id", "uid",
     * "title", "time" and its "messages" (source "1" the user, "2" the doctor; type "1" text, "2"
     * a photo's path). An order holds the "askid" of its question.
     */
    public final Map<String, Map<String, Object>> asks = new LinkedHashMap<>();

    /** A user of the app. */
    public static class Account {
        public final String uid;
        public final String phone;
        public String password;
        public String nickname;
        /** The signature; null (left out of answers) until the user writes one, as the app expects. */
        public String desc;
        public String headimg = "";
        /** "provinceId,cityId", as the region picker saves it. */
        public String region = "";

        Account(String uid, String phone, String password) {
            this.uid = uid;
            this.phone = phone;
            this.password = password;
            this.nickname = phone;
        }
    }

    /** Registers a phone number; null when it is registered already. */
    public synchronized Account register(String phone, String password) {
        if (accounts.containsKey(phone)) {
            return null;
        }
        Account account = new Account(String.valueOf(1000 + accounts.size() + 1), phone, password);
        accounts.put(phone, account);
        return account;
    }

    /** The account with this uid, or null. */
    public synchronized Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    Store() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonObject answered : where("doctor_answers", null, null)) {
            List<Map<String, Object>> messages = new ArrayList<>();
            for (JsonElement m : answered.getAsJsonArray("messages")) {
                JsonObject o = m.getAsJsonObject();
                messages.add(message(messages.size(), text(o, "source"), text(o, "type"), text(o, "message")));
            }
            asks.put(text(answered, "askid"), StubServer.map("askid", text(answered, "askid"), "doctor_id", text(answered, "doctor_id"),
                    "uid", text(answered, "uid"), "title", text(answered, "title"), "time", text(answered, "time"), "messages", messages));
        }
    }

    /** The n-th message of a question, as ChatRecordModel reads it. */
    public static Map<String, Object> message(int n, String source, String type, String text) {
        return StubServer.map("id", String.valueOf(n + 1), "source", source, "type", type, "message", text, "headimg", "");
    }

    /** A seed doctor ("doctors", then "more_doctors") by id or uid, or null. */
    public JsonObject doctor(String id) {
        for (String kind : new String[] {"doctors", "more_doctors"}) {
            for (JsonObject d : where(kind, null, null)) {
                if (text(d, "id").equals(id) || text(d, "uid").equals(id)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Whether the order is paid for: its payment was notified ("paid"), or it is free (a price of
     * 0, or a promo code that took its total to 0).
     */
    public static boolean paid(Map<String, Object> order) {
        Object total = order.get("total_price");
        return Boolean.TRUE.equals(order.get("paid")) || String.valueOf(order.get("price")).matches("0+(\\.0*)?")
                || (!"".equals(order.getOrDefault("coupon_code", "")) && total instanceof Number && ((Number) total).doubleValue() == 0);
    }

    /** The one rule of a live order: paid or free, not finished, and a private doctor's only within its days. */
    public static boolean live(Map<String, Object> order) {
        if (!paid(order) || Boolean.TRUE.equals(order.get("finished"))) {
            return false;
        }
        if ("private".equals(order.get("kind"))) {
            long days = Long.parseLong(String.valueOf(order.getOrDefault("days", "0")));
            return ((Number) order.get("time")).longValue() + days * 86_400_000L > System.currentTimeMillis();
        }
        return true;
    }

    /** The user's latest live order of this kind with the doctor, or null. */
    public Map<String, Object> openOrder(String uid, String doctorId, String kind) {
        Map<String, Object> found = null;
        synchronized (orders) {
            for (Map<String, Object> o : orders) {
                if (uid.equals(o.get("uid")) && doctorId.equals(o.get("doctor_id")) && kind.equals(o.get("kind")) && live(o)) {
                    found = o;
                }
            }
        }
        return found;
    }

    /** How many paid orders of this kind the doctor has. */
    public int paidCount(String doctorId, String kind) {
        int n = 0;
        synchronized (orders) {
            for (Map<String, Object> o : orders) {
                n += kind.equals(o.get("kind")) && doctorId.equals(o.get("doctor_id")) && paid(o) ? 1 : 0;
            }
        }
        return n;
    }

    /** Marks paid the order with this order number (as the pay services' notifications name it); false when none has it. */
    public boolean markPaid(String orderSn) {
        synchronized (orders) {
            for (Map<String, Object> order : orders) {
                if (orderSn.equals(order.get("order_sn")) || orderSn.equals(order.get("ordersn"))) {
                    order.put("paid", true);
                    return true;
                }
            }
        }
        return false;
    }

    /** A field of a seed entry as text; "" when the entry or the field is missing or null. */
    public static String text(JsonObject entry, String field) {
        return entry != null && entry.has(field) && !entry.get(field).isJsonNull() ? entry.get(field).getAsString() : "";
    }

    /** The seed entries of one kind whose {@code field} equals {@code value}; all of them for a null value. */
    public List<JsonObject> where(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = seed.getAsJsonArray(kind);
        for (JsonElement element : all) {
            JsonObject entry = element.getAsJsonObject();
            if (value == null || (entry.has(field) && entry.get(field).getAsString().equals(value))) {
                found.add(entry);
            }
        }
        return found;
    }
}
