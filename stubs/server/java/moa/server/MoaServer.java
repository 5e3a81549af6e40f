package moa.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the app's backend, which can't be had: every URL of WebSite and CommonWeb
 * (HOST + "api/" + the constant name in lower case) and the platform calls the app makes under the
 * same host (game list Api/Game/GetGames, PC蛋蛋 IFS/SDK/SDK_PlayList.ashx, the JXW protocol on
 * api/jxw_details). In-memory state seeded by resources/seed.json; the feature files register
 * their handlers by constant name. Shared here: router, envelope, users, gold ledger, stored files.
 */
public class MoaServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: {code, msg}. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class User {
        int id;
        String mobile = "", password = "", nickname = "", headpic = "", token = "", utoken = "";
        String alipay = "", realname = "", openid = "", device = "", oaid = "", lastSign = "";
        long gold, regtime;
        int inviter, signDays;
        boolean taobao;
    }

    static class Entry {
        int id, uid;
        long gold, time;
        String kind, title;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpServer http;
    final String base;
    final JsonObject seed;
    final Random rnd = new Random();
    final Map<String, Handler> routes = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final List<Entry> ledger = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> plays = new HashMap<>();
    final Map<String, Long> refreshed = new HashMap<>();
    final Accounts accounts;
    final Home home;
    final Money money;
    final Logs logs;

    private MoaServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        accounts = new Accounts(this);
        home = new Home(this);
        new Games(this);
        money = new Money(this);
        logs = new Logs(this);
        new Taobao(this);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + base);
    }

    public static MoaServer start(int port) {
        try {
            return new MoaServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    // ---- accessors for checks

    public synchronized String lastSmsCode(String mobile) {
        return accounts.lastCode.get(mobile);
    }

    public synchronized long gold(String mobile) {
        User u = byMobile(mobile);
        return u == null ? -1 : u.gold;
    }

    public synchronized String token(String mobile) {
        User u = byMobile(mobile);
        return u == null ? null : u.token;
    }

    public synchronized int userCount() {
        return users.size();
    }

    public synchronized int partakeCount(String mobile) {
        User u = byMobile(mobile);
        return u == null ? 0 : logs.partakeOf(u).size();
    }

    public synchronized int withdrawalCount(String mobile) {
        User u = byMobile(mobile);
        return u == null ? 0 : money.tixianOf(u).size();
    }

    public synchronized void replyFeedback(long questionId, String text) {
        logs.reply(questionId, text);
    }

    /** Approves (or fails) the user's task submissions waiting for review; approval credits their gold. */
    public synchronized int reviewTasks(String mobile, boolean approve) {
        return home.review(byMobile(mobile), approve);
    }

    public String baseUrl() {
        return base;
    }

    // ---- routing

    void on(String name, Handler h) {
        routes.put(name, h);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(this, ex);
            String name = path.startsWith("/api/") ? path.substring(5).toUpperCase() : path;
            Handler h = routes.get(name);
            if (h == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) h = e.getValue();
                }
            }
            Object out;
            if (h == null) {
                out = fail(404, "接口不存在");
            } else {
                synchronized (this) {
                    try {
                        out = h.handle(r);
                    } catch (Refuse f) {
                        out = fail(f.code, f.getMessage());
                    }
                }
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            log(ex.getRequestMethod() + " " + path + " " + abbrev(r.p.toString().getBytes(StandardCharsets.UTF_8)) + " -> "
                    + (raw.type.contains("json") ? abbrev(raw.body) : raw.type));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(200, raw.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(raw.body);
            os.close();
        } catch (Exception e) {
            log("error: " + e);
            e.printStackTrace();
            try {
                byte[] b = GSON.toJson(fail(500, "服务器错误")).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
            }
            ex.close();
        }
    }

    private static String abbrev(byte[] b) {
        String s = new String(b, StandardCharsets.UTF_8);
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    static void log(String s) {
        System.out.println("[moa.server] " + s);
    }

    /** The request: method, the query and form parameters (the last value wins), the token's user. */
    static class Req {
        final MoaServer s;
        final String method, path;
        final Map<String, String> p = new LinkedHashMap<>();

        Req(MoaServer s, HttpExchange ex) throws Exception {
            this.s = s;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            byte[] body = readAll(in);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String q) throws Exception {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                if (!k.isEmpty()) p.put(k, v);
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User userOrNull() {
            return s.byToken(get("token"));
        }

        User user() {
            User u = userOrNull();
            if (u == null) throw new Refuse(4, "登录已失效，请重新登录");
            return u;
        }

        String need(String k, String msg) {
            String v = get(k).trim();
            if (v.isEmpty()) throw new Refuse(0, msg);
            return v;
        }
    }

    // ---- envelope and helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = m("code", 1, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    static <T> List<T> page(List<T> all, Req r, int size) {
        int pg = Math.max(1, r.i("page", 1));
        int sz = Math.max(1, r.i("size", size));
        int from = (pg - 1) * sz;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + sz)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A seeded time: "daysAgo" whole days or "monthsAgo" months back, at noon; today's is now. */
    static long ago(JsonObject o) {
        LocalDate d = o.has("monthsAgo") ? LocalDate.now().minusMonths(num(o, "monthsAgo")) : LocalDate.now().minusDays(num(o, "daysAgo"));
        return d.equals(LocalDate.now()) ? now() : d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 12 * 3600;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    String hex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    JsonArray arr(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    JsonObject obj(String key) {
        return seed.getAsJsonObject(key).deepCopy();
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The seed object whose key field equals v, or a refusal. */
    JsonObject find(String seedKey, String field, String v, String msg) {
        for (JsonObject o : list(arr(seedKey))) {
            if (str(o, field).equals(v)) return o;
        }
        throw new Refuse(0, msg);
    }

    // ---- users and ledger

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    User byMobile(String mobile) {
        if (mobile == null || mobile.trim().isEmpty()) return null;
        for (User u : users) if (mobile.trim().equals(u.mobile)) return u;
        return null;
    }

    User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.utoken = "ut" + hex(24);
        u.regtime = now();
        u.headpic = base + "img/head.png";
        users.add(u);
        return u;
    }

    String name(User u) {
        if (!u.nickname.isEmpty()) return u.nickname;
        return u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : "用户" + u.id;
    }

    /** Moves gold: positive credits, negative debits; each move is a ledger row. */
    Entry credit(User u, long gold, String kind, String title) {
        return credit(u, gold, kind, title, now());
    }

    Entry credit(User u, long gold, String kind, String title, long time) {
        Entry e = new Entry();
        e.id = ledger.size() + 1;
        e.uid = u.id;
        e.gold = gold;
        e.kind = kind;
        e.title = title;
        e.time = time;
        ledger.add(e);
        u.gold += gold;
        return e;
    }

    // ---- stored files and placeholder pages

    String store(byte[] data, String ext) {
        String name = "upload/" + (files.size() + 1) + "_" + hex(6) + "." + ext;
        files.put(name, data);
        return base + name;
    }

    Object file(Req r) {
        byte[] b = files.get(r.path.substring(1));
        if (b == null) throw new Refuse(404, "文件不存在");
        return new Raw(r.path.endsWith(".png") ? "image/png" : "application/octet-stream", b);
    }

    /** A small solid PNG, its colour taken from the name, for every picture the seed names. */
    static Object image(Req r) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    /** A plain page for the web links the seed names (game pages, downloads, coupons, articles). */
    static Object page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static String readSeed() throws Exception {
        String f = System.getProperty("moa.seed", "stubs/server/resources/seed.json");
        if (new File(f).exists()) return new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8);
        InputStream in = MoaServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found: set -Dmoa.seed=<path>");
        return new String(readAll(in), StandardCharsets.UTF_8);
    }
}
