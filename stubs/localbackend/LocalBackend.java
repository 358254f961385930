// Stand-in for the app's backend server, which cannot be had: a small local HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1 that tests and the start runner point the app's settings at.
// It keeps its own state (accounts, VIP orders, cloud PPT records, switches, prices, policy page,
// update info, ad settings, files) and answers each route from that state and the request. It also
// plays the outside services the app names by absolute URL (NetEase SMS, WeChat OAuth, NetEase
// one-click check) and Aliyun OSS (path-style, over a local folder). It never makes anybody VIP by
// itself: only a test's own call to markOrderPaid does.
package localbackend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static localbackend.Exchange.obj;

public final class LocalBackend {
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_PACKAGE = "com.calvovel.ghjhpt.ioscp";
    static final String APP_NAME = "PPT模板";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private interface Route {
        void handle(Exchange ex) throws IOException;
    }

    private final HttpServer http;
    private final Path folder;
    private final Path files;
    private final Map<String, Route> routes = new HashMap<>();
    final Accounts accounts = new Accounts();
    final Prices prices = new Prices();
    final CloudPpts cloud = new CloudPpts(this);
    final OutsideServices outside = new OutsideServices();
    final ObjectStorage storage;
    final Map<String, Object> switches = new LinkedHashMap<>();
    final Map<String, Object> adSettings = new LinkedHashMap<>();
    private Map<String, Object> update;

    private LocalBackend(int port) throws IOException {
        folder = Files.createTempDirectory("localbackend");
        files = Files.createDirectories(folder.resolve("files"));
        storage = new ObjectStorage(Files.createDirectories(folder.resolve("oss")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> dispatch(new Exchange(exchange)));
        switches.putAll(obj("if_need_vip", false, "payReferer", baseUrl(), "payMethod", 1, "wxPayMethod", 1,
                "cloudQuotaBytes", 100L * 1024 * 1024));
        adSettings.putAll(obj("adAppId", "5000001", "splashCodeId", "887000001", "bannerCodeId", "946000001",
                "videoCodeId", "946000002", "dialogCodeId", "946000003", "feedCodeId", "946000004", "closeAd", 0,
                "adDisable", 0, "vacationNormal", 0, "adGeneralMode", 0, "isShowSplashAd", 0, "umengId", ""));
        routes.put("api/getPolicyInfo", this::policyInfo);
        routes.put("policy/privacy.html", this::policyPage);
        routes.put("api/appIsRenew", this::appIsRenew);
        routes.put("api/switch/getSwitchValueByParam", this::switchValues);
        routes.put("api/queryAdIdByPackage", this::adSettings);
        routes.put("api/doLoginOnNew", accounts::login);
        routes.put("api/doRegisterOnNew", accounts::register);
        routes.put("api/updatePswOnNew", accounts::changePassword);
        routes.put("api/delAccount", this::deleteAccount);
        routes.put("api/userIsVip", accounts::userIsVip);
        routes.put("api/queryVipPriceByKey", ex -> prices.vipPrices(ex, switches));
        routes.put("api/vip/queryActivityConfig", ex -> prices.activity(ex, baseUrl()));
        routes.put("orderApi/getOrderStatus", accounts::orderStatus);
        routes.put("wxPayOnConfig/createOrderOnPackageName", ex -> accounts.createWechatOrder(ex, prices));
        routes.put("wxPayOnConfig/queryOrderStatusOnPackageName", accounts::wechatOrderStatus);
        routes.put("wxPayOnConfig/viewNewOnLoading", this::payPage);
        routes.put("api/userPpt/addUserPpt", cloud::addBlank);
        routes.put("api/userPpt/addUserUploadPpt", cloud::addUpload);
        routes.put("api/userPpt/updateUserPptFileName", cloud::rename);
        routes.put("api/userPpt/deleteUserPpt", cloud::delete);
        routes.put("api/userPpt/copyOssFile", cloud::copy);
        routes.put("api/userPpt/getUserPptAndSizeByUserId", cloud::list);
        routes.put("api/userPpt/getUserOssFileSize", cloud::size);
        routes.put("api/userPpt/changePptToPdf", cloud::toPdf);
        routes.put("sms/sendcode.action", outside::sendSmsCode);
        routes.put("sns/oauth2/access_token", outside::wechatToken);
        routes.put("sns/userinfo", outside::wechatUserInfo);
        routes.put("v1/oneclick/check", outside::oneClickCheck);
        seed();
    }

    /**
     * The server's seed content, put into its store when it starts: the bundled catalogue's template
     * files and covers under files/ (catalogue.txt, which build/make-catalogue.py writes: path, tab,
     * name) and the course videos the home tab lists (bucket example-vip-bucket, folder video/PPT).
     * Plain stand-ins: a one-slide .pptx with the template's name, a grey .png, an MP4 with no frames.
     */
    private void seed() throws IOException {
        try (InputStream list = LocalBackend.class.getResourceAsStream("catalogue.txt")) {
            for (String line : new String(list.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] file = line.split("\t");
                putFile(file[0], file[0].endsWith(".pptx") ? Placeholders.pptx(file[1]) : Placeholders.png(320, 180));
            }
        }
        for (String course : new String[]{"1.1.1.PPT入门基础.mp4", "1.1.2.母版与版式.mp4", "1.2.1.动画与切换.mp4", "1.2.2.图表制作.mp4"}) {
            storage.put("example-vip-bucket", "video/PPT/" + course, Placeholders.mp4());
        }
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static LocalBackend start() {
        return start(0);
    }

    /**
     * Starts a server on the given port of 127.0.0.1 (0: a free one), e.g. 8080, the app's default
     * base URL, where the bundled catalogue's files live.
     */
    public static LocalBackend start(int port) {
        try {
            LocalBackend server = new LocalBackend(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The X.509 RSA public key the account APIs' values are encrypted with, Base64 without line breaks. */
    public String publicKeyBase64() {
        return accounts.publicKeyBase64();
    }

    /** Stops the server and removes its folder. */
    public void stop() {
        http.stop(0);
        try (Stream<Path> all = Files.walk(folder)) {
            all.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // a temporary folder left behind is harmless
        }
    }

    // ---------------------------------------------------------------- test hooks

    /** Marks the order paid; its user becomes VIP with the bought plan. False for an unknown or paid order. */
    public synchronized boolean markOrderPaid(String orderNo) {
        return accounts.markPaid(orderNo);
    }

    /** Publishes an update that api/appIsRenew offers to clients with a lower versionCode. */
    public synchronized void publishUpdate(int versionCode, String versionName, String content, String apkUrl, boolean force) {
        update = obj("versionCode", versionCode, "appName", APP_NAME, "apkUrl", apkUrl, "versionName", versionName,
                "renewContent", content, "isRenew", force ? 1 : 0);
    }

    /** Sets a feature switch: if_need_vip, payReferer, payMethod, wxPayMethod, cloudQuotaBytes. */
    public synchronized void setSwitch(String name, Object value) {
        switches.put(name, value);
    }

    /** Sets an ad setting of api/queryAdIdByPackage (a field of the app's AdConfigModel). */
    public synchronized void setAdSetting(String name, Object value) {
        adSettings.put(name, value);
    }

    /** The last SMS code sent to the mobile number, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return outside.smsCodes.get(mobile);
    }

    /** Puts a file under files/ (catalogue templates, images ...); returns its URL. */
    public synchronized String putFile(String relativePath, byte[] data) {
        try {
            Path p = files.resolve(relativePath).normalize();
            if (!p.startsWith(files)) throw new IllegalArgumentException(relativePath);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
            return baseUrl() + "files/" + encodePath(relativePath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts an object into the object storage (e.g. the course videos of "example-vip-bucket"); returns its URL. */
    public synchronized String putObject(String bucket, String key, byte[] data) {
        storage.put(bucket, key, data);
        return objectUrl(bucket, key);
    }

    // ---------------------------------------------------------------- dispatch and files

    private synchronized void dispatch(Exchange ex) throws IOException {
        try {
            Route route = routes.get(ex.path);
            if (route != null) {
                route.handle(ex);
            } else if (ex.path.startsWith("files/")) {
                serveFile(ex);
            } else {
                storage.handle(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.send(500, "application/json; charset=utf-8",
                    Exchange.GSON.toJson(obj("code", 500, "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String encodePath(String path) {
        return Stream.of(path.split("/", -1)).map(s -> URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"))
                .collect(Collectors.joining("/"));
    }

    String objectUrl(String bucket, String key) {
        return baseUrl() + bucket + "/" + encodePath(key);
    }

    static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : name.endsWith(".pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                : "application/octet-stream";
    }

    /** The bytes behind a URL of this server (a file or an object), else null. */
    byte[] localBytes(String url) {
        if (!url.startsWith(baseUrl())) return null;
        String path = URI.create(baseUrl()).resolve(url.replace(" ", "%20")).getPath().substring(1);
        if (path.startsWith("files/")) return fileBytes(path.substring("files/".length()));
        int slash = path.indexOf('/');
        return slash < 0 ? null : storage.get(path.substring(0, slash), path.substring(slash + 1));
    }

    /** A file put under files/, else null. */
    private byte[] fileBytes(String relativePath) {
        try {
            Path p = files.resolve(relativePath).normalize();
            return p.startsWith(files) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serveFile(Exchange ex) throws IOException {
        byte[] data = fileBytes(ex.path.substring("files/".length()));
        if (data == null) {
            ex.send(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            ex.send(200, contentType(ex.path), data);
        }
    }

    // ---------------------------------------------------------------- settings routes

    private void policyInfo(Exchange ex) throws IOException {
        if (!APP_PACKAGE.equals(ex.param("umengid"))) {
            ex.json(obj("code", 404, "msg", "未配置隐私政策"));
            return;
        }
        String page = "policy/privacy.html?umengid=" + APP_PACKAGE + "&channelId=" + URLEncoder.encode(ex.param("channelId"), StandardCharsets.UTF_8);
        ex.json(obj("code", 200, "msg", "", "obj", obj("pageUrl", page)));
    }

    private void policyPage(Exchange ex) throws IOException {
        if (!APP_PACKAGE.equals(ex.param("umengid"))) {
            ex.send(404, "text/html; charset=utf-8", "<html><body>未配置隐私政策</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h2>" + APP_NAME
                + "隐私政策</h2><p>本应用（" + APP_PACKAGE + "，渠道：" + ObjectStorage.escape(ex.param("channelId"))
                + "）仅在您同意本政策后收集提供服务所必需的信息：账号信息用于登录和会员服务，您上传的文件仅用于云文档功能。</p>"
                + "<p>您可以随时在“我的-账号设置”中注销账号，注销后您的账号及云文档将被删除。</p></body></html>");
    }

    private void appIsRenew(Exchange ex) throws IOException {
        long current = ex.longParam("versionCode", -1);
        if (current < 0) current = Long.parseLong(ex.header("versionCode").isEmpty() ? "0" : ex.header("versionCode"));
        if (!APP_ID.equals(ex.param("appid"))) {
            ex.json(obj("code", 404, "msg", "应用不存在"));
        } else if (update == null || (int) update.get("versionCode") <= current) {
            ex.json(obj("code", 201, "msg", "已是最新版本"));
        } else {
            ex.json(obj("code", 200, "msg", "有新版本", "obj", update));
        }
    }

    private void switchValues(Exchange ex) throws IOException {
        if (!APP_ID.equals(ex.param("appid"))) {
            ex.json(obj("code", 404, "msg", "应用不存在"));
        } else {
            ex.json(obj("code", 200, "msg", "", "data", switches));
        }
    }

    private void adSettings(Exchange ex) throws IOException {
        if (!ex.param("packageName").startsWith(APP_PACKAGE + ".")) {
            ex.json(obj("code", 404, "status", 0, "msg", "未配置广告"));
            return;
        }
        Map<String, Object> answer = obj("code", 200, "status", 1, "msg", "");
        answer.putAll(adSettings);
        ex.json(answer);
    }

    private void deleteAccount(Exchange ex) throws IOException {
        Accounts.Account gone = accounts.delete(ex);
        if (gone != null) cloud.dropUser(gone.id);
    }

    /** GET: the H5 pay page; it creates the order (unpaid) from the query. */
    private void payPage(Exchange ex) throws IOException {
        Accounts.Order order = accounts.order(ex, prices);
        if (order != null) ex.html(Accounts.payPage(order, ex.param("name")));
    }

    public static void main(String[] args) throws InterruptedException {
        LocalBackend server = start();
        System.out.println("base URL:   " + server.baseUrl());
        System.out.println("public key: " + server.publicKeyBase64());
        Thread.currentThread().join();
    }
}
