/*
 * Server stand-in routes for the account: registering and signing in, verification codes sent by
 * SMS (Store.codes; the screens compare the code the answer carries) and resetting a forgotten
 * password, on the accounts of Store.
 */
package server;

import static server.StubServer.map;

import java.util.Map;
import java.util.Random;

class AccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(final StubServer server) {
        final Store store = server.store;
        server.route("/kzapi/register", request -> {
            Store.Account account = store.register(request.param("login_name"), request.param("password"));
            if (account == null) {
                return map("status", 30001, "data", map("msg", "该手机号已注册"));
            }
            return map("status", 10000, "data", session(account, "注册成功"));
        });
        // A code to register a new phone number.
        server.route("/kzapi/code", request -> {
            String phone = request.param("phone");
            if (store.accounts.containsKey(phone)) {
                return map("status", 30001, "data", map("msg", "该手机号已注册"));
            }
            return map("status", 10000, "data", map("msg", "验证码已发送", "code", sendCode(store, phone)));
        });
        // A code to reset the password of a registered phone number.
        server.route("/kzapi/resetPassword", request -> {
            String phone = request.param("phone");
            if (!store.accounts.containsKey(phone)) {
                return map("status", 30001, "data", map("msg", "该手机号未注册"));
            }
            return map("status", 10000, "data", map("msg", "验证码已发送", "code", sendCode(store, phone)));
        });
        // The new password of a phone number a reset code was sent to.
        server.route("/kzapi/writePassword", request -> {
            String phone = request.param("phone");
            Store.Account account = store.accounts.get(phone);
            if (account == null || store.codes.remove(phone) == null) {
                return map("status", 30001, "data", map("msg", "请先获取验证码"));
            }
            account.password = request.param("new_password");
            return map("status", 10000, "data", map("msg", "修改密码成功"));
        });
        server.route("/kzapi/login", request -> {
            Store.Account account = store.accounts.get(request.param("phone"));
            if (account == null) {
                return map("status", 30001, "data", map("msg", "该手机号未注册"));
            }
            if (!account.password.equals(request.param("password"))) {
                return map("status", 30001, "data", map("msg", "密码错误"));
            }
            return map("status", 10000, "data", session(account, "登录成功"));
        });
    }

    /** Sends a new six-digit code to the phone: keeps it in Store.codes and returns it. */
    static String sendCode(Store store, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.codes.put(phone, code);
        return code;
    }

    /** The session fields RegisterModel saves. */
    static Map<String, Object> session(Store.Account account, String msg) {
        return map("msg", msg, "uid", account.uid, "token", "t" + account.uid, "nickname", account.nickname,
                "headimg", account.headimg, "desc", account.desc, "qrcode_img", ProfileRoutes.qrcode(account), "mobile", account.phone,
                "hid", "u" + account.uid, "hpwd", "p" + account.uid);
    }
}
