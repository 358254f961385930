// Stand-in for the app's backend server, which cannot be had: part of the local server in
// localbackend (see LocalBackend). Accounts with passwords and VIP status, the RSA-encrypted and
// signed account APIs, and the VIP orders. Nobody becomes VIP here unless a test marks an order
// paid (LocalBackend.markOrderPaid).
package localbackend;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import static localbackend.Exchange.obj;

final class Accounts {
    static final long DAY = 24 * 3600 * 1000L;

    /** One account; the fields are those of the app's User model. */
    static final class Account {
        String id, username, password, nickName, loginType, mobilePhoneNumber, appid;
        String createDate, updateDate, vipType = "", vipDay = "0", vipDeadline = "", orderNo = "";
        String vipTimes = "0";
        int isVip;
        /** VIP end in millis; 0 = none, Long.MAX_VALUE = permanent (vipType "0"). */
        transient long vipUntil;

        /** Brings the VIP fields up to date with the clock (a lapsed VIP is no longer VIP). */
        Account refresh() {
            long now = System.currentTimeMillis();
            if (vipUntil != 0 && vipUntil <= now) {
                vipUntil = 0;
                vipType = "";
            }
            isVip = vipUntil == 0 ? 0 : 1;
            boolean forever = vipUntil == Long.MAX_VALUE;
            vipDay = vipUntil == 0 ? "0" : forever ? "" : String.valueOf((vipUntil - now + DAY - 1) / DAY);
            vipDeadline = vipUntil == 0 || forever ? "" : time(vipUntil);
            return this;
        }
    }

    /** One VIP order; paid only through LocalBackend.markOrderPaid. */
    static final class Order {
        String orderNo, userId, payType, vipType, amount;
        int vipDays;
        boolean paid;
    }

    final KeyPair keys;
    final Map<String, Account> byName = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    private int nextId = 10001;

    Accounts() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    Account byId(String id) {
        for (Account a : byName.values()) if (a.id.equals(id)) return a.refresh();
        return null;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String md5Upper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- account APIs (RSA + sign)

    /** Decrypts every form value in place; false (answer sent) when one cannot be decrypted. */
    private boolean decrypt(Exchange ex) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            for (Map.Entry<String, String> e : ex.form.entrySet()) {
                byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(e.getValue()));
                e.setValue(new String(plain, StandardCharsets.UTF_8));
            }
            return true;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            ex.json(obj("code", 400, "msg", "参数解密失败"));
            return false;
        }
    }

    /** The signed success answer: data is the JSON text, objKey = md5Upper(data + appId header). */
    private static void signed(Exchange ex, String msg, Object result) throws IOException {
        String data = Exchange.GSON.toJson(result);
        ex.json(obj("code", 200, "msg", msg, "data", data, "objKey", md5Upper(data + ex.header("appId"))));
    }

    private static boolean knownApp(Exchange ex) throws IOException {
        if (LocalBackend.APP_ID.equals(ex.param("appid"))) return true;
        ex.json(obj("code", 404, "msg", "应用不存在"));
        return false;
    }

    /** The named account when the password matches, else null (answer sent). */
    private Account checked(Exchange ex, String passwordParam) throws IOException {
        Account a = byName.get(ex.param("username"));
        if (a != null && a.password.equals(ex.param(passwordParam))) return a.refresh();
        ex.json(obj("code", 401, "msg", a == null ? "账号不存在" : "账号或密码错误"));
        return null;
    }

    void login(Exchange ex) throws IOException {
        if (!decrypt(ex) || !knownApp(ex)) return;
        Account a = checked(ex, "pwd");
        if (a == null) return;
        a.loginType = ex.param("loginType");
        a.updateDate = time(System.currentTimeMillis());
        signed(ex, "登录成功", a);
    }

    void register(Exchange ex) throws IOException {
        if (!decrypt(ex) || !knownApp(ex)) return;
        String name = ex.param("username").trim();
        if (name.isEmpty() || ex.param("pwd").isEmpty()) {
            ex.json(obj("code", 400, "msg", "账号或密码不能为空"));
            return;
        }
        if (byName.containsKey(name)) {
            ex.json(obj("code", 1, "msg", "账号已存在"));
            return;
        }
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.username = name;
        a.password = ex.param("pwd");
        a.nickName = ex.param("nickName").isEmpty() ? name : ex.param("nickName");
        a.loginType = ex.param("loginType");
        a.mobilePhoneNumber = name.matches("1\\d{10}") ? name : "";
        a.appid = ex.param("appid");
        a.createDate = a.updateDate = time(System.currentTimeMillis());
        byName.put(name, a);
        signed(ex, "注册成功", a.refresh());
    }

    void changePassword(Exchange ex) throws IOException {
        if (!decrypt(ex) || !knownApp(ex)) return;
        Account a = checked(ex, "oldPsw");
        if (a == null) return;
        if (ex.param("newPsw").isEmpty()) {
            ex.json(obj("code", 400, "msg", "新密码不能为空"));
            return;
        }
        a.password = ex.param("newPsw");
        a.updateDate = time(System.currentTimeMillis());
        signed(ex, "密码修改成功", a);
    }

    /** Deletes the account; its cloud records go with it (LocalBackend drops them). */
    Account delete(Exchange ex) throws IOException {
        if (!decrypt(ex) || !knownApp(ex)) return null;
        Account a = checked(ex, "password");
        if (a == null) return null;
        byName.remove(a.username);
        signed(ex, "注销成功", obj("id", a.id, "username", a.username));
        return a;
    }

    // ---------------------------------------------------------------- VIP status and orders

    void userIsVip(Exchange ex) throws IOException {
        Account a = byId(ex.param("userId"));
        if (!LocalBackend.APP_ID.equals(ex.param("appid")) || a == null) {
            ex.json(obj("code", -1, "msg", "用户不存在"));
        } else {
            ex.json(obj("code", 200, "msg", "", "obj", a));
        }
    }

    /**
     * Creates (or finds again) the unpaid order named by form "code" for the user "userid" and the
     * plan "vipPriceId"; null (answer sent) when the request does not name them.
     */
    Order order(Exchange ex, Prices prices) throws IOException {
        Account a = byId(ex.param("userid"));
        Prices.Plan plan = prices.plan(ex.param("vipPriceId"));
        String code = ex.param("code");
        String problem = code.isEmpty() ? "订单号不能为空"
                : a == null || !a.username.equals(ex.param("username")) ? "用户不存在"
                : plan == null ? "商品不存在" : null;
        Order old = orders.get(code);
        if (problem == null && old != null && !old.userId.equals(a.id)) problem = "订单号已被使用";
        if (problem != null) {
            ex.json(obj("code", 400, "msg", problem));
            return null;
        }
        if (old != null) return old;
        Order o = new Order();
        o.orderNo = code;
        o.userId = a.id;
        o.payType = ex.param("type");
        o.vipType = plan.productKey;
        o.vipDays = plan.days;
        o.amount = prices.amount(plan, (int) ex.longParam("priceType", 0), ex.longParam("bsVipRetentionId", -1));
        orders.put(code, o);
        return o;
    }

    void createWechatOrder(Exchange ex, Prices prices) throws IOException {
        Order o = order(ex, prices);
        if (o == null) return;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + md5Upper(o.orderNo).substring(0, 24).toLowerCase();
        Map<String, Object> data = obj("appId", LocalBackend.WECHAT_APP_ID, "partnerId", "1900000109",
                "prepayId", prepayId, "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", stamp);
        data.put("sign", md5Upper(data.values() + LocalBackend.APP_ID));
        ex.json(obj("code", 200, "msg", "", "data", data));
    }

    void wechatOrderStatus(Exchange ex) throws IOException {
        Order o = orders.get(ex.param("orderCode"));
        if (o == null) {
            ex.json(obj("code", 404, "msg", "订单不存在"));
        } else {
            ex.json(obj("code", 200, "msg", "", "data", obj("out_trade_no", o.orderNo,
                    "trade_state", o.paid ? "SUCCESS" : "NOTPAY", "total_fee", o.amount)));
        }
    }

    /** data: 2 = paid, 1 = waiting for payment. */
    void orderStatus(Exchange ex) throws IOException {
        Order o = orders.get(ex.param("orderNo"));
        if (o == null || !o.userId.equals(ex.param("userId"))) {
            ex.json(obj("code", 404, "msg", "订单不存在"));
        } else {
            ex.json(obj("code", 200, "msg", "", "data", o.paid ? 2 : 1));
        }
    }

    /** The test's own call: the order is paid, its user gets the bought VIP. */
    boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        Account a = o == null ? null : byId(o.userId);
        if (a == null || o.paid) return false;
        o.paid = true;
        long now = System.currentTimeMillis();
        boolean forever = "0".equals(o.vipType) || a.vipUntil == Long.MAX_VALUE;
        a.vipUntil = forever ? Long.MAX_VALUE : Math.max(now, a.vipUntil) + o.vipDays * DAY;
        a.vipType = forever ? "0" : o.vipType;
        a.orderNo = o.orderNo;
        a.vipTimes = String.valueOf(Integer.parseInt(a.vipTimes) + 1);
        a.refresh();
        return true;
    }

    /** The H5 pay page for an order: it starts nothing and never pays. */
    static String payPage(Order o, String name) {
        String no = ObjectStorage.escape(o.orderNo);
        String scheme = "alipay".equals(o.payType) ? "alipays://platformapi/startapp?appId=20000067&orderNo="
                : "weixin://wap/pay?prepayid=";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>" + ObjectStorage.escape(name) + "</h3><p>订单号：" + no + "</p><p>金额：¥" + o.amount + "</p>"
                + "<p>状态：" + (o.paid ? "已支付" : "待支付") + "</p>"
                + "<a id=\"pay\" href=\"" + scheme + no + "\" onclick=\"window.AndroidJs&&AndroidJs.showH5Loading()\">"
                + ("alipay".equals(o.payType) ? "打开支付宝支付" : "打开微信支付") + "</a></body></html>";
    }
}
