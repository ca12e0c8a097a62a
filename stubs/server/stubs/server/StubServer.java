// Stand-in for the app's server on 127.0.0.1: the api/v1 HTTP API, the older API (StubOldApi), the node server (act=...), pages and images, plus the push (StubPush) and the TXT record (StubDns).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {
    static final long DAY = 24 * 3600 * 1000L;
    /** Key and IV of the data field (AES/CBC/PKCS5, Base64), as the app's AESCrypto has it. */
    static final String AES_KEY = "YOUR_16_BYTE_KEY";
    /** Secret of the node server's request signature, as the app's HashSignUtil has it. */
    public String signSecret = "YOUR_SECRET_KEY";
    public String latestVersion = "1.3.26";

    static final class Account {
        String name, salt, hash, deviceId;
        boolean visitor;
        long expiry, lastSign;
        int packageType;
    }

    static final class Session {
        final String token;
        final Account account;
        final long created = System.nanoTime();

        Session(String token, Account account) {
            this.token = token;
            this.account = account;
        }
    }

    public static final class Order {
        public final String number;
        final Account account;
        final int plan;
        public int status = 1; // 1 waiting for payment, 2 paid, 5 amount mismatch

        Order(String number, Account account, int plan) {
            this.number = number;
            this.account = account;
            this.plan = plan;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new HashMap<>();      // by account name
    final Map<String, Account> visitors = new HashMap<>();      // by android id
    final Map<String, Session> sessions = new LinkedHashMap<>(); // by token
    final Map<String, Integer> revoked = new HashMap<>();       // token -> code its refresh gets
    public final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Long> installs = new HashMap<>();
    public final List<String> logs = new ArrayList<>();
    public final Map<String, String> nodeInUse = new HashMap<>(); // device id -> host
    final List<Map<String, Object>> plans = new ArrayList<>();
    final List<String[]> nodes = new ArrayList<>();             // language, host, uuid
    static final String DOWN = "node5"; // a node whose server is down: nothing listens on its port
    final long started = System.currentTimeMillis();
    HttpServer http;
    StubPush push;
    StubDns dns;
    public final StubOldApi old = new StubOldApi(this);

    public StubServer() {
        String[][] tiers = {{"黄金会员", "1"}, {"超级会员", "2"}};
        String[] names = {"月卡", "季卡", "半年卡", "年卡"};
        int[] days = {30, 90, 180, 365};
        int[][] prices = {{15, 40, 75, 138}, {25, 68, 128, 238}};
        for (int t = 0; t < 2; t++) {
            for (int i = 0; i < 4; i++) {
                int price = prices[t][i];
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("index", t * 4 + i);
                p.put("vipType", names[i]);
                p.put("vipTypeContext", tiers[t][0] + " " + days[i] + " 天");
                p.put("vipPrice", String.valueOf(price));
                p.put("cnyCurPrice", String.valueOf(price * 8 / 10));
                p.put("uPrice", String.format("%.2f", price / 7.2));
                p.put("vipOriginalPrice", String.valueOf(price * 3 / 2));
                p.put("vipExtraGift", i == 3 ? "加送 30 天" : "");
                p.put("vipAvePrice", String.format("%.2f元/天", price / (double) days[i]));
                p.put("clockTV", i == 3 ? "限时" : "");
                p.put("days", days[i]);
                p.put("tier", Integer.parseInt(tiers[t][1]));
                plans.add(p);
            }
        }
        String[] languages = {"美国", "美国", "日本", "香港", "新加坡", "新加坡"};
        for (int i = 0; i < languages.length; i++) {
            nodes.add(new String[]{languages[i], "node" + (i + 1), UUID.randomUUID().toString()});
        }
    }

    public StubServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        push = new StubPush(this);
        dns = new StubDns(this);
        return this;
    }

    public void stop() throws IOException {
        http.stop(0);
        push.close();
        dns.close();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** MMKV settings that point the app at this server. */
    public Map<String, String> settings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("FIRST_A", base());
        s.put("SECOND_B", "127.0.0.1:" + push.port());
        s.put("node_url", base() + "api/v1/?");
        s.put("node_url_country", base() + "api/v1/?");
        s.put("node_transfer", base() + "api/v1/?");
        s.put("ip_api", base() + "json/?lang=zh-CN");
        s.put("dns_server", "127.0.0.1:" + dns.port());
        s.put("txt_domain", StubDns.DOMAIN);
        return s;
    }

    /** Test code only: the billing side confirms an order, which credits the plan. */
    public synchronized void markPaid(String orderNumber) {
        Order o = orders.get(orderNumber);
        Map<String, Object> plan = plans.get(o.plan);
        o.status = 2;
        o.account.expiry = Math.max(o.account.expiry, System.currentTimeMillis()) + (int) plan.get("days") * DAY;
        o.account.packageType = Math.max(o.account.packageType, (int) plan.get("tier"));
    }

    /** Start-up configuration, as the TXT record and api/v1/app/config give it. */
    synchronized String config() {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("A", base());
        c.put("B", "127.0.0.1:" + push.port());
        c.put("C", base() + "api/v1/?");
        c.put("isUpdate", "0");
        c.put("updateUrl", base() + "download/app.apk");
        return gson.toJson(c);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            q.putAll(parse(body));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            Object answer;
            synchronized (this) {
                answer = route(ex, path, q, token);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", (byte[]) answer);
            } else {
                String type = answer instanceof String && ((String) answer).startsWith("<") ? "text/html" : "application/json";
                String text = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object route(HttpExchange ex, String path, Map<String, String> q, String token) throws Exception {
        Session s = sessions.get(token);
        long now = System.currentTimeMillis();
        switch (path) {
            case "/api/v1/":
                return nodeServer(q, ex.getRequestURI().getRawQuery(), s, now);
            case "/json/":
                // No location is looked up. The country is always the fixed text 本机, and query
                // echoes the caller's own address.
                return map("status", "success", "query", ex.getRemoteAddress().getAddress().getHostAddress(), "country", "本机");
            case "/api/v1/auth/device_login":
                return deviceLogin(q, now);
            case "/api/v1/auth/install":
                if (installs.putIfAbsent(q.getOrDefault("android", ""), now) != null) return reply(4009, "已记录安装");
                return ok(map("android", q.get("android")));
            case "/api/v1/auth/register":
                return register(q, now);
            case "/api/v1/auth/login":
                return login(q, token, s);
            case "/api/v1/app/urls":
                return ok(map("website_url", base() + "site/", "online_url", base() + "online/"));
            case "/api/v1/app/nodes":
                return ok(map("node_url", base() + "api/v1/?", "node_url_country", base() + "api/v1/?", "node_transfer", base() + "api/v1/?"));
            case "/api/v1/app/ads":
                return ok(map("ad_show", 1, "ad_start", true, "ad_url", base() + "img/ad1.png", "ad_url_2", base() + "img/ad2.png",
                        "ad_intent_url", base() + "site/", "ad_intent_url_2", base() + "site/"));
            case "/api/v1/app/config":
                return new String[]{"\"" + config().replace("\"", "\\\"") + "\""};
            case "/api/v1/app/update": {
                boolean update = compareVersions(q.getOrDefault("version", "0"), latestVersion) < 0;
                return ok(map("is_update", update, "version", latestVersion, "download_url", base() + "download/app.apk"));
            }
            case "/api/v1/vip/list":
                return ok(plans);
            case "/api/v1/event/active":
                return ok(List.of(map("title", "新春活动", "message", "会员限时优惠中",
                        "start", time(started - DAY), "end", time(started + 7 * DAY))));
            case "/api/v1/event/new":
                return ok(map("is_new_event", true, "message", "限时折扣进行中", "page_message", "限时折扣：全部套餐八折"));
            case "/api/v1/ads/page":
                return ok(map("show_top", true, "show_bottom", true, "show_start", true,
                        "top_ads", List.of(map("title", "官网", "image", base() + "img/top1.png", "url", base() + "site/"),
                                map("title", "客服", "image", base() + "img/top2.png", "url", base() + "online/")),
                        "bottom_ad", map("image", base() + "img/bottom.png", "url", base() + "site/"),
                        "start_ad", map("ad_click_url", base() + "site/", "ad_media_url", base() + "img/splash.png")));
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) return image(path);
        // The body is a short text naming latestVersion, not an Android package, whatever the
        // path's .apk suffix says.
        if (path.equals("/download/app.apk")) return ("stand-in package " + latestVersion).getBytes(StandardCharsets.UTF_8);
        if (path.equals("/site/") || path.equals("/online/") || path.startsWith("/pay/")) return page(path);
        if (path.startsWith("/myapi/") || path.equals("/redirect")) return old.route(path, q, now);
        if (!path.startsWith("/api/v1/")) return null;
        // everything below needs a session
        if (s == null) return reply(4010, "请先登录");
        Account a = s.account;
        switch (path) {
            case "/api/v1/auth/logout":
                sessions.remove(token);
                return reply(1000, "退出成功");
            case "/api/v1/user/password":
                if (a.visitor || q.getOrDefault("password", "").isEmpty()) return reply(4002, "密码不能为空");
                a.hash = hash(a.salt, q.get("password"));
                return reply(1000, "密码修改成功");
            case "/api/v1/user/delete":
                if (a.visitor || !a.hash.equals(hash(a.salt, q.getOrDefault("password", "")))) return reply(4001, "密码错误");
                accounts.remove(a.name);
                revokeAll(a, token, 4014);
                return reply(1000, "账号已注销");
            case "/api/v1/user/sign/daily":
                if (now - a.lastSign < DAY) return reply(4005, "今天已经签到过了");
                a.lastSign = now;
                a.expiry = Math.max(a.expiry, now) + DAY;
                return reply(1000, "签到成功，会员时长增加 1 天");
            case "/api/v1/user/cooldown":
                return ok(map("remaining_seconds", Math.max(0, (a.lastSign + DAY - now) / 1000)));
            case "/api/v1/node/upload":
                nodeInUse.put(q.getOrDefault("device_id", ""), q.getOrDefault("host", ""));
                return reply(1000, "ok");
            case "/api/v1/log/upload":
                logs.add(q.getOrDefault("content", ""));
                return reply(1000, "日志上传成功");
            case "/api/v1/order/create": {
                if (a.visitor) return reply(4010, "请先登录账号");
                int plan = Integer.parseInt(q.getOrDefault("package_level", "-1"));
                if (plan < 0 || plan >= plans.size()) return reply(4004, "套餐不存在");
                String number = "O" + now + random.nextInt(1000);
                orders.put(number, new Order(number, a, plan));
                String type = q.getOrDefault("pay_type", "");
                String channel = type.equals("U支付") ? "UPay" : type.equals("微信") ? "WeChat" : "Alipay";
                String url = channel.equals("UPay") ? "T" + hex(16) : base() + "pay/" + number;
                return ok(map("order_number", number, "pay_url", url, "pay_channel", channel));
            }
            case "/api/v1/order/result": {
                Order o = orders.get(q.getOrDefault("order_number", ""));
                if (o == null || o.account != a) return reply(4004, "订单不存在");
                return ok(map("order_number", o.number, "order_status", o.status));
            }
        }
        return null;
    }

    Object nodeServer(Map<String, String> q, String rawQuery, Session s, long now) throws Exception {
        int at = rawQuery == null ? -1 : rawQuery.indexOf("&sign=");
        long timestamp = q.containsKey("timestamp") ? Long.parseLong(q.get("timestamp")) : 0;
        if (at < 0 || Math.abs(now / 1000 - timestamp) > 300
                || !sha256(rawQuery.substring(0, at) + signSecret).equals(q.get("sign"))) {
            return reply(4003, "签名错误");
        }
        String act = q.getOrDefault("act", "");
        if (act.equals("GetServiceName")) {
            List<Object> names = new ArrayList<>();
            for (String[] n : nodes) if (!names.contains(map("language", n[0]))) names.add(map("language", n[0]));
            return map("code", 1000, "msg", "success", "data", names);
        }
        if (s == null) return reply(4010, "请先登录");
        if (s.account.expiry < now) return reply(4011, "用户已过期");
        int port = http.getAddress().getPort();
        if (act.equals("GetPorxy")) return map("code", 1000, "msg", "success", "data", List.of(map("server", "127.0.0.1:" + port)));
        if (!act.equals("GetNodeAll") && !act.equals("GetNodeQuery")) return reply(4004, "未知请求");
        List<Object> list = new ArrayList<>();
        for (String[] n : nodes) {
            if (act.equals("GetNodeQuery") && !n[0].equals(q.get("language"))) continue;
            String link = "vless://" + n[2] + "@127.0.0.1:" + (n[1].equals(DOWN) ? 1 : port) + "?encryption=none&type=tcp#" + n[1];
            list.add(map("content", Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8)),
                    "porxy", "0", "host", n[1], "language", n[0]));
        }
        return map("code", 1000, "msg", "success", "data", map("data", list));
    }

    Object deviceLogin(Map<String, String> q, long now) throws Exception {
        String android = q.getOrDefault("android", "");
        Account a = visitors.get(android);
        boolean newUser = a == null;
        if (newUser) {
            a = new Account();
            a.visitor = true;
            a.deviceId = "D" + hex(8);
            a.expiry = now + DAY; // free trial for a new device
            visitors.put(android, a);
        }
        Session s = null;
        for (Session o : sessions.values()) if (o.account == a) s = o; // one visitor session per device
        if (s == null) s = newSession(a);
        return ok(map("token", s.token, "device_id", a.deviceId, "expired_time", time(a.expiry),
                "package_type", a.packageType == 2 ? 1 : 0, "new_user", newUser ? 1 : 0));
    }

    Object register(Map<String, String> q, long now) throws Exception {
        String name = q.getOrDefault("account", ""), password = q.getOrDefault("password", "");
        if (name.isEmpty() || password.length() < 6) return reply(4002, "账号不能为空，密码至少 6 位");
        if (accounts.containsKey(name)) return reply(4006, "账号已存在");
        Account a = new Account();
        a.name = name;
        a.salt = hex(8);
        a.hash = hash(a.salt, password);
        a.deviceId = q.getOrDefault("device_id", "");
        Account visitor = null;
        for (Account v : visitors.values()) if (v.deviceId.equals(a.deviceId)) visitor = v;
        a.expiry = visitor != null ? visitor.expiry : now; // the device's trial goes along
        accounts.put(name, a);
        return userData(newSession(a), password);
    }

    Object login(Map<String, String> q, String token, Session current) throws Exception {
        boolean refresh = "true".equals(q.get("is_mobile"));
        Integer gone = revoked.get(token);
        if (refresh && gone != null) return reply(gone, gone == 4012 ? "账号已在其他设备登录" : "账号已注销");
        Account a = accounts.get(q.getOrDefault("account", ""));
        String password = q.getOrDefault("password", "");
        if (a == null || !a.hash.equals(hash(a.salt, password))) return reply(4001, "账号或密码错误");
        Session s = refresh && current != null && current.account == a ? current : newSession(a);
        return userData(s, password);
    }

    Object userData(Session s, String password) throws Exception {
        Account a = s.account;
        return ok(map("token", s.token, "name", a.name, "password", password,
                "package_type", a.packageType == 2 ? 1 : 0, "expired_time", time(a.expiry))); // api/v1 grade: 1 super
    }

    /** A new session; an account is on at most two devices, the oldest session makes way. */
    Session newSession(Account a) {
        Session s = new Session(hex(16), a);
        sessions.put(s.token, s);
        List<Session> mine = new ArrayList<>();
        for (Session o : sessions.values()) if (o.account == a) mine.add(o);
        if (!a.visitor && mine.size() > 2) revoke(mine.get(0).token, 4012);
        return s;
    }

    void revokeAll(Account a, String except, int code) {
        for (Session o : new ArrayList<>(sessions.values())) {
            if (o.account == a) {
                if (o.token.equals(except)) sessions.remove(except);
                else revoke(o.token, code);
            }
        }
    }

    /** Test code: cuts every push connection without a close frame; returns how many. */
    public int dropPush() {
        int n = 0;
        for (List<okhttp3.WebSocket> list : push.sockets.values()) {
            for (okhttp3.WebSocket ws : list) {
                list.remove(ws);
                ((okhttp3.internal.ws.RealWebSocket) ws).failWebSocket(new IOException("dropped"), null); // a server-side socket has no call to cancel
                n++;
            }
        }
        return n;
    }

    void revoke(String token, int code) {
        sessions.remove(token);
        revoked.put(token, code);
        push.send(token, map("action", "logout"));
    }

    /** Whether the session of this token has run out (the push reports it). */
    synchronized Boolean expired(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.account.expiry < System.currentTimeMillis();
    }

    // ---- helpers ----

    Map<String, Object> ok(Object data) throws Exception {
        return map("code", 1000, "msg", "success", "data", encrypt(gson.toJson(data)));
    }

    Map<String, Object> reply(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String encrypt(String json) throws Exception {
        byte[] key = AES_KEY.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String hash(String salt, String password) throws Exception {
        return sha256(salt + password);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static Map<String, String> parse(String form) {
        Map<String, String> m = new HashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        // Every picture is a plain 64x32 block of one colour taken from the low 24 bits of the
        // path's String.hashCode(). That hash is fixed by the Java spec, so a given path always
        // gets the same colour.
        int rgb = path.hashCode() & 0xffffff;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Site and support pages carry only a title. A pay page shows whether its order is paid and
     * takes no payment, and a pay/ path with no such order falls back to the 官网 title.
     */
    String page(String path) {
        String text = path.startsWith("/pay/") && orders.containsKey(path.substring(5))
                ? "订单 " + path.substring(5) + (orders.get(path.substring(5)).status == 2 ? " 已支付" : " 等待支付")
                : path.equals("/online/") ? "在线客服" : "官网";
        return "<html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text + "</h1></body></html>";
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the stand-in until stopped and prints the MMKV settings that point the app at it. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start();
        server.settings().forEach((k, v) -> System.out.println(k + "=" + v));
        Thread.currentThread().join();
    }
}
