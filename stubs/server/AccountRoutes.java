/*
 * Server stand-in routes for the account: registering and signing in, on the accounts of Store.
 */
package server;

import static server.StubServer.map;

import java.util.Map;

class AccountRoutes {

    static void register(final StubServer server) {
        final Store store = server.store;
        server.route("/kzapi/register", request -> {
            Store.Account account = store.register(request.param("login_name"), request.param("password"));
            if (account == null) {
                return map("status", 30001, "data", map("msg", "该手机号已注册"));
            }
            return map("status", 10000, "data", session(account, "注册成功"));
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

    /** The session fields RegisterModel saves. */
    static Map<String, Object> session(Store.Account account, String msg) {
        return map("msg", msg, "uid", account.uid, "token", "t" + account.uid, "nickname", account.nickname,
                "headimg", account.headimg, "desc", account.desc, "qrcode_img", "", "mobile", account.phone,
                "hid", "u" + account.uid, "hpwd", "p" + account.uid);
    }
}
