// Stand-in for the older API (/myapi/..., /redirect) that ui.CommUrlApi calls; StubServer routes these paths here and shares its accounts, sessions, nodes, plans and orders.
package stubs.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubOldApi {
    static final int COINS = 10; // coins a referrer gets per bound user
    static final String[] LEVELS = {"普通会员", "黄金会员", "超级会员"};

    static final class Extra {
        String code, recomm = "";
        int shareNum, coins;
    }

    final StubServer server;
    final Map<StubServer.Account, Extra> extras = new HashMap<>();
    final Map<String, StubServer.Account> byCode = new HashMap<>();
    final Map<String, StubServer.Account> devices = new HashMap<>(); // visitors by deviceid
    /** Phone codes issued: phone -> {code, time issued}. Test code may read them as the phone would. */
    public final Map<String, String[]> phoneCodes = new HashMap<>();
    /** The app version (ver) the latest request gave. */
    public String version;
    public Object colors = List.of("19B2E1", "1AC9EE", "1AC9EE", "1AC9EE"); // the rules table's row colours

    StubOldApi(StubServer server) {
        this.server = server;
    }

    Object route(String path, Map<String, String> q, long now) throws Exception {
        version = q.get("ver");
        StubServer.Session s = server.sessions.get(q.getOrDefault("token", ""));
        StubServer.Account a = s == null ? null : s.account;
        String base = server.base();
        switch (path) {
            case "/myapi/info":
                return StubServer.map("code", 0, "data", info(a != null ? a : visitor(q), now));
            case "/myapi/userinfo":
                if (a == null) return StubServer.map("code", 401, "msg", "登录已失效");
                return userInfo(a, now);
            case "/myapi/verify": {
                String phone = q.getOrDefault("phone", "");
                if (!phone.matches("\\d{11}")) return StubServer.map("code", 1, "msg", "手机号码格式不对");
                String[] last = phoneCodes.get(phone);
                if (last != null && now - Long.parseLong(last[1]) < 60_000) return StubServer.map("code", 2, "msg", "请60秒后再试");
                // The reply says the code was sent, but no message leaves this stub: the code is
                // only kept in phoneCodes.
                phoneCodes.put(phone, new String[]{String.valueOf(100000 + server.random.nextInt(900000)), String.valueOf(now)});
                return StubServer.map("code", 0, "msg", "验证码已发送");
            }
            case "/myapi/login": {
                String name = q.getOrDefault("account", ""), verify = q.getOrDefault("verify", "");
                StubServer.Account u = server.accounts.get(name);
                if (!verify.isEmpty()) {
                    String[] issued = phoneCodes.get(name);
                    if (issued == null || !issued[0].equals(verify) || now - Long.parseLong(issued[1]) > 600_000) {
                        return StubServer.map("code", 3, "msg", "验证码错误");
                    }
                    phoneCodes.remove(name);
                    if (u == null) u = newAccount(name, server.hex(8), q, now); // a phone signs up by its first code
                } else if (u == null || !u.hash.equals(StubServer.hash(u.salt, q.getOrDefault("passwd", "")))) {
                    return StubServer.map("code", 4, "msg", "账号或密码错误");
                }
                return loginReply(server.newSession(u), now);
            }
            case "/myapi/register": {
                String name = q.getOrDefault("account", ""), passwd = q.getOrDefault("passwd", "");
                if (name.length() < 6 || name.length() > 30 || passwd.length() < 6 || passwd.length() > 30) {
                    return StubServer.map("code", 1, "msg", "账号或密码须为6-30个字符");
                }
                if (server.accounts.containsKey(name)) return StubServer.map("code", 5, "msg", "账号已存在");
                return loginReply(server.newSession(newAccount(name, passwd, q, now)), now);
            }
            case "/myapi/logout":
                if (s != null) server.sessions.remove(s.token);
                return StubServer.map("code", 0, "msg", "账号已登出");
            case "/myapi/bind": {
                Extra me = extra(a != null ? a : visitor(q));
                StubServer.Account referrer = byCode.get(q.getOrDefault("recomm_code", "").toUpperCase());
                if (!me.recomm.isEmpty()) return StubServer.map("code", 1, "msg", "已绑定过推广人");
                if (referrer == null) return StubServer.map("code", 2, "msg", "推广码不存在");
                if (extra(referrer) == me) return StubServer.map("code", 3, "msg", "不能绑定自己的推广码");
                me.recomm = extra(referrer).code;
                extra(referrer).shareNum++;
                extra(referrer).coins += COINS;
                return StubServer.map("code", 0, "msg", "绑定成功");
            }
            case "/myapi/rules": {
                List<Object> rules = new ArrayList<>();
                rules.add(List.of("推广人数", "金币", "可兑换"));
                for (int n : new int[]{1, 5, 10}) rules.add(List.of(n + "人", n * COINS + "个", n * COINS / 10 + "天黄金会员"));
                return StubServer.map("code", 0, "rules", rules, "colors", colors);
            }
            case "/myapi/nodes":
                return StubServer.map("code", 0, "res", nodeGroups(q.getOrDefault("type", ""), a, now));
            case "/myapi/node": {
                if (a == null) return StubServer.map("code", 401, "msg", "请先登录");
                int id = Integer.parseInt(q.getOrDefault("id", "0"));
                if (id < 1 || id > server.nodes.size()) return StubServer.map("code", 6, "msg", "节点不存在");
                if (id > 2 && level(a, now) < 2) return StubServer.map("code", 7, "msg", "升级VIP后可用");
                String[] n = server.nodes.get(id - 1);
                String link = "vless://" + n[2] + "@127.0.0.1:" + server.http.getAddress().getPort() + "?encryption=none&type=tcp#" + n[1];
                return StubServer.map("code", 0, "node", Base64.getEncoder().encodeToString(link.getBytes("UTF-8")), "name", n[1]);
            }
            case "/myapi/vips": {
                int tier = q.getOrDefault("type", "").equals("super") ? 2 : 1;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < server.plans.size(); i++) {
                    Map<String, Object> p = server.plans.get(i);
                    if ((int) p.get("tier") != tier) continue;
                    boolean prom = "限时".equals(p.get("clockTV")); // on sale for the server's first day
                    list.add(StubServer.map("id", i, "apiurl", base + "myapi/ticket?plan=" + i, "enable", 1, "enable_desc", "",
                            "level", tier + 1, "ps", StubServer.map("title", p.get("vipType"), "isprom", prom ? 1 : 0, "issale", 1,
                                    "sale_left", Math.max(0, (server.started + StubServer.DAY - now) / 1000), "sale_time", StubServer.DAY / 1000,
                                    "price", Integer.parseInt((String) p.get("vipPrice")), "o_price", Integer.parseInt((String) p.get("vipOriginalPrice")),
                                    "mid_desc", p.get("vipTypeContext"), "right_desc", p.get("vipAvePrice"), "product", "vip_" + i)));
                }
                return StubServer.map("code", 0, "result", list);
            }
            case "/myapi/ticket": {
                if (a == null) return StubServer.map("code", 401, "msg", "请先登录");
                StubServer.Order o = order(a, q, now);
                if (o == null) return StubServer.map("code", 6, "msg", "套餐不存在");
                return StubServer.map("code", 0, "orderno", o.number, "notify", base + "myapi/notify?orderno=" + o.number, "msg", "订单已生成");
            }
            case "/myapi/notify": { // a Play purchase token; Play's own word that the order is paid comes apart (test code: markPaid)
                StubServer.Order o = server.orders.get(q.getOrDefault("orderno", ""));
                if (o == null) return StubServer.map("code", 6, "msg", "订单不存在");
                if (o.status != 2 || q.getOrDefault("token", "").isEmpty()) return StubServer.map("code", 1, "msg", "支付未完成");
                return StubServer.map("code", 0, "msg", "支付成功，会员已到账");
            }
            case "/myapi/notice":
                return StubServer.map("result", "1", "id", String.valueOf(server.started / 1000), "message", "欢迎使用"); // a notice with no link
            case "/myapi/paylist": {
                if (a == null) return page("支付", "请先登录");
                StubServer.Order o = order(a, q, now);
                if (o == null) return page("支付", "套餐不存在");
                // Both payment links lead to the same pay/ page of this stub, which only shows the
                // order's state. No payment provider is called, and the order stays unpaid until
                // test code calls markPaid.
                return page("选择支付方式", "订单 " + o.number + "<br><a href=\"" + base + "pay/" + o.number + "\">微信支付</a><br><a href=\""
                        + base + "pay/" + o.number + "\">支付宝</a>");
            }
            case "/myapi/tickets": {
                if (a == null) return page("我的订单", "请先登录");
                StringBuilder sb = new StringBuilder();
                for (StubServer.Order o : server.orders.values()) {
                    if (o.account == a) sb.append(o.number).append(o.status == 2 ? " 已支付" : " 等待支付").append("<br>");
                }
                return page("我的订单", sb.length() == 0 ? "暂无订单" : sb.toString());
            }
            case "/myapi/forgot": {
                String phone = q.getOrDefault("phone", "");
                if (phone.isEmpty()) {
                    return page("找回密码", "<form method=\"post\">手机号 <input name=\"phone\"> 验证码 <input name=\"verify\"> 新密码 <input name=\"passwd\">"
                            + " <button>重置</button></form>");
                }
                StubServer.Account u = server.accounts.get(phone);
                String[] issued = phoneCodes.get(phone);
                String passwd = q.getOrDefault("passwd", "");
                if (u == null || issued == null || !issued[0].equals(q.get("verify"))) return page("找回密码", "验证码错误");
                if (passwd.length() < 6 || passwd.length() > 30) return page("找回密码", "密码须为6-30个字符");
                phoneCodes.remove(phone);
                u.hash = StubServer.hash(u.salt, passwd);
                return page("找回密码", "密码已重置");
            }
            case "/redirect": {
                StubServer.Account referrer = byCode.get(q.getOrDefault("code", ""));
                if (referrer == null) return page("下载", "推广码无效");
                return page("下载", "推广码 " + extra(referrer).code + "<br><a href=\"" + base + "download/app.apk\">下载安装</a>");
            }
        }
        return null;
    }

    StubServer.Account newAccount(String name, String passwd, Map<String, String> q, long now) throws Exception {
        StubServer.Account u = new StubServer.Account();
        u.name = name;
        u.salt = server.hex(8);
        u.hash = StubServer.hash(u.salt, passwd);
        u.deviceId = q.getOrDefault("deviceid", "");
        u.expiry = now;
        server.accounts.put(name, u);
        return u;
    }

    StubServer.Account visitor(Map<String, String> q) {
        return devices.computeIfAbsent(q.getOrDefault("deviceid", ""), d -> {
            StubServer.Account v = new StubServer.Account();
            v.visitor = true;
            v.deviceId = d;
            return v;
        });
    }

    Extra extra(StubServer.Account a) {
        return extras.computeIfAbsent(a, k -> {
            Extra e = new Extra();
            do e.code = server.hex(3).toUpperCase(); while (byCode.containsKey(e.code));
            byCode.put(e.code, k);
            return e;
        });
    }

    /** 1 plain, 2 gold, 3 super while the paid time lasts. */
    static int level(StubServer.Account a, long now) {
        return a.expiry > now ? a.packageType + 1 : 1;
    }

    StubServer.Order order(StubServer.Account a, Map<String, String> q, long now) {
        int plan = Integer.parseInt(q.getOrDefault("plan", "-1"));
        if (plan < 0 || plan >= server.plans.size()) return null;
        StubServer.Order o = new StubServer.Order("O" + now + server.random.nextInt(1000), a, plan);
        server.orders.put(o.number, o);
        return o;
    }

    Map<String, Object> info(StubServer.Account a, long now) {
        String base = server.base();
        Extra e = extra(a);
        return StubServer.map(
                "api_lines", List.of(StubServer.map("key", "免费线路", "value", "free", "desc", "登录即可使用免费线路"),
                        StubServer.map("key", "VIP线路", "value", "vip", "desc", "开通黄金会员，无广告，不限时长，专属线路")),
                "api_vips", List.of(StubServer.map("key", "黄金会员", "value", "gold", "desc", "黄金会员专属线路"),
                        StubServer.map("key", "超级会员", "value", "super", "desc", "超级会员全部线路")),
                "api_tickets", base + "myapi/tickets", "api_forgot", base + "myapi/forgot", "api_notice", base + "myapi/notice",
                "api_share", base.substring(0, base.length() - 1), "api_share_qr", base + "redirect?code=" + e.code,
                "api_share_url", base + "redirect?code=" + e.code, "api_share_text", "加速器，邀请你一起用",
                "user_links", List.of(StubServer.map("key", "官网", "value", base + "site/", "inapp", 1),
                        StubServer.map("key", "在线客服", "value", base + "online/", "inapp", 0)),
                "reload_interval", "60", "reload_ad", "1", "reload_remain", "3", "reload_min_remain", "2", "reload_auto_close", "1",
                "ads_loops", List.of(StubServer.map("id", 1, "img", base + "img/ad1.png", "action", base + "site/")),
                "ads_remain", "5", "min_remain", "3", "ads_auto_close", "1",
                "code", e.code, "recomm_code", e.recomm, "share_num", String.valueOf(e.shareNum), "share_mz", String.valueOf(e.coins));
    }

    Map<String, Object> userInfo(StubServer.Account a, long now) {
        Map<String, Object> data = info(a, now);
        int level = level(a, now);
        data.put("user_level", String.valueOf(level));
        data.put("level_name", LEVELS[level - 1]);
        data.put("user_endtime", String.valueOf(a.expiry > now ? a.expiry / 1000 : 0)); // 0: no member time left
        data.put("user_nick", a.name);
        return StubServer.map("code", 0, "data", data);
    }

    Map<String, Object> loginReply(StubServer.Session s, long now) {
        Map<String, Object> info = userInfo(s.account, now);
        @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) info.get("data");
        return StubServer.map("code", 0, "token", s.token, "level", data.get("user_level"), "level_name", data.get("level_name"),
                "endtime", data.get("user_endtime"), "username", s.account.name, "code_info", info);
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    List<Object> nodeGroups(String type, StubServer.Account a, long now) {
        Map<String, Map<String, Object>> groups = new java.util.LinkedHashMap<>();
        for (int i = 0; i < server.nodes.size(); i++) {
            boolean vip = i >= 2; // the first two nodes are the free line
            if (vip != type.equals("vip")) continue;
            String[] n = server.nodes.get(i);
            int enable = a != null && (!vip || level(a, now) >= 2) ? 1 : 0;
            String desc = a == null ? "登录后才能使用线路" : enable == 0 ? "升级VIP后可用" : "";
            Map<String, Object> g = groups.computeIfAbsent(n[0], k -> StubServer.map("cid", groups.size() + 1, "cname", k,
                    "open", groups.isEmpty() ? 1 : 0, "data", new ArrayList<>()));
            @SuppressWarnings("unchecked") List<Object> data = (List<Object>) g.get("data");
            data.add(StubServer.map("id", i + 1, "name", n[1], "enable", enable, "enable_desc", desc));
        }
        return new ArrayList<>(groups.values());
    }
}
