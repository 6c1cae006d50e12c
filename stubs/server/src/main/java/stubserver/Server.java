// Stands in for the app's backend, which can't be had here: the HTTP API and the IM WebSocket
// (203.0.113.1:9001, ws://203.0.113.10:9001/websocket/cowboy) and the upload, media and pay-order host
// (203.0.113.10:8080). All state is kept in memory; the app reaches it through AppConfig.server.
// Start: java -jar stubs/server/target/stub-server.jar [host=127.0.0.1] [apiPort=9001] [mediaPort=8080]
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    /** Profile keys the draw asks about, in the order the client's ShangShangQianCallback lists them. */
    static final List<String> DRAW = List.of("waihao", "wxingge", "jiguan", "tizhong", "xueli", "yuexin", "haizi",
            "yixingleixing", "fumutongzhu", "hunyin", "shengao", "zhiye", "zhufang", "yidilian", "hunqianxing",
            "meilibuwei", "ydiqu", "ynianling", "yshengao", "yshouru", "yxueli");
    /** Keys users/set_details accepts (never vip_level or write_letter). */
    static final Set<String> SETTABLE = new HashSet<>(DRAW);
    static final List<String> COMPLETE = new ArrayList<>(DRAW);
    static {
        SETTABLE.addAll(List.of("dubai", "avatar", "audio_list", "lat", "lon", "agent", "phone", "wechat_no", "nickname",
                "birthday", "userlocal", "wjuzhudi", "xuexing"));
        COMPLETE.addAll(List.of("avatar", "birthday", "audio_list", "dubai"));
    }
    /** Registration questions (questionid = index + 1): profile key, question, answers (words of the app's own pickers). */
    static final String[][] QUESTIONS = {
            {"hunyin", "你的婚姻状态是？", "未婚", "离异", "丧偶"},
            {"yidilian", "你能接受异地恋么？", "能", "看情况", "不能"},
            {"fumutongzhu", "你愿意与父母同住么？", "愿意", "看情况", "不愿意"},
            {"haizi", "你想要孩子么？", "愿意", "看情况", "不愿意"},
            {"zhufang", "你的住房条件是？", "已购房", "与父母同住", "租房", "其他"}};
    static final float LATEST_VERSION = 1.0f;
    static final int HELLO_LIMIT_NO_AVATAR = 10, DRAWS_PER_DAY = 3;

    static class User {
        long id;
        String account, password;
        JsonObject p = new JsonObject(); // profile as UserInfo's JSON keys

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int i(String k) {
            String v = s(k);
            return v.matches("\\d+") ? Integer.parseInt(v) : 0;
        }
    }

    final String host;
    final int apiPort, mediaPort;
    final Path dir;
    final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Set<String> hellos = new HashSet<>(), follows = new HashSet<>(), blacks = new HashSet<>(); // "a>b"
    final Map<String, String[]> firstMsgs = new HashMap<>(); // "a>b" -> {text, time}
    final List<long[]> visits = new ArrayList<>(); // {viewer, viewed}
    final Map<String, Integer> daily = new HashMap<>(); // "kind:uid:date" -> count
    final Map<Long, Deque<JsonObject>> pushes = new HashMap<>();
    final Map<Long, LinkedHashMap<String, String>> outbox = new HashMap<>(); // frames until the addressee's receipt
    final Map<Long, Conn> online = new HashMap<>();
    final Set<String> seenMsgIds = new HashSet<>();
    final List<JsonObject> records = new ArrayList<>(); // devices, feedback, orders, claims, page visits
    long nextId = 10001, seq;

    Server(String host, int apiPort, int mediaPort) throws IOException {
        this.host = host;
        this.apiPort = apiPort;
        this.mediaPort = mediaPort;
        dir = Files.createTempDirectory("stub-media");
    }

    public static void main(String[] a) throws IOException {
        Server s = new Server(a.length > 0 ? a[0] : "127.0.0.1", a.length > 1 ? Integer.parseInt(a[1]) : 9001,
                a.length > 2 ? Integer.parseInt(a[2]) : 8080);
        s.listen(s.apiPort);
        s.listen(s.mediaPort);
        System.out.println("stub server on " + s.host + ":" + s.apiPort + " (API, IM) and :" + s.mediaPort + " (media, pay)");
    }

    void listen(int port) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(host));
        new Thread(() -> {
            while (true) {
                try {
                    Socket sk = ss.accept();
                    new Thread(() -> serve(sk, port)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        String method, path;
        Map<String, String> h = new HashMap<>(), q = new HashMap<>();
        byte[] body = new byte[0];
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(ISO_8859_1);
    }

    static void form(String s, Map<String, String> q) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static Req read(InputStream in) throws IOException {
        String l = line(in);
        if (l == null || l.isEmpty()) return null;
        Req r = new Req();
        String[] rl = l.split(" ");
        r.method = rl[0];
        int qi = rl[1].indexOf('?');
        r.path = qi < 0 ? rl[1] : rl[1].substring(0, qi);
        if (qi >= 0) form(rl[1].substring(qi + 1), r.q);
        while ((l = line(in)) != null && !l.isEmpty()) {
            int i = l.indexOf(':');
            if (i > 0) r.h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
        }
        DataInputStream din = new DataInputStream(in);
        if ("chunked".equalsIgnoreCase(r.h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int n;
            while ((n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
                byte[] c = new byte[n];
                din.readFully(c);
                b.write(c);
                line(in);
            }
            line(in);
            r.body = b.toByteArray();
        } else if (r.h.containsKey("content-length")) {
            r.body = new byte[Integer.parseInt(r.h.get("content-length"))];
            din.readFully(r.body);
        }
        if (!r.h.getOrDefault("content-type", "").startsWith("multipart/")) form(new String(r.body, UTF_8), r.q);
        return r;
    }

    static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        // HTTP's own phrase for 404 is Not Found and for 400 Bad Request; here every non-200 code
        // reads Error, so only the number tells them apart.
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nCache-Control: no-store\r\n\r\n").getBytes(ISO_8859_1));
        out.write(body);
        out.flush();
    }

    void serve(Socket sk, int port) {
        try (sk) {
            InputStream in = new BufferedInputStream(sk.getInputStream());
            OutputStream out = new BufferedOutputStream(sk.getOutputStream());
            Req r;
            while ((r = read(in)) != null) {
                if (port == apiPort && "/websocket/cowboy".equals(r.path) && "websocket".equalsIgnoreCase(r.h.get("upgrade"))) {
                    websocket(in, out, r);
                    return;
                }
                if (port == mediaPort && "GET".equals(r.method) && r.path.matches("/media/(pic|audio)/[^/]+")) {
                    Path f = dir.resolve(r.path.substring(r.path.lastIndexOf('/') + 1));
                    if (f.getFileName().toString().startsWith(".") || !Files.isRegularFile(f)) reply(out, 404, "text/plain", new byte[0]);
                    else reply(out, 200, mime(f.toString()), Files.readAllBytes(f));
                } else if (port == mediaPort && "/".equals(r.path)) {
                    String name;
                    synchronized (this) {
                        name = upload(r);
                    }
                    reply(out, name == null ? 400 : 200, "text/plain; charset=utf-8", name == null ? new byte[0] : (name + "\n").getBytes(UTF_8));
                } else {
                    JsonObject o;
                    synchronized (this) {
                        o = port == apiPort ? api(r) : pay(r);
                    }
                    reply(out, o == null ? 404 : 200, "application/json; charset=utf-8", (o == null ? res(404) : o).toString().getBytes(UTF_8));
                }
                // Only an explicit Connection: close ends the loop; under HTTP an HTTP/1.0 request
                // without keep-alive closes by default, but here the socket stays open for the
                // next request.
                if ("close".equalsIgnoreCase(r.h.get("connection"))) return;
            }
        } catch (Exception e) {
            // connection dropped or malformed request: nothing kept for it
        }
    }

    static String mime(String n) {
        n = n.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".amr") ? "audio/amr" : n.endsWith(".mp3") ? "audio/mpeg"
                : "application/octet-stream";
    }

    static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** POST / multipart, part "file": stores it and answers the stored name; images get "_size<W>x<H>" before the extension. */
    String upload(Req r) throws IOException {
        String ct = r.h.getOrDefault("content-type", "");
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        byte[] sep = ("--" + ct.substring(bi + 9).split(";")[0].replace("\"", "").trim()).getBytes(ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int at = indexOf(r.body, sep, 0); at >= 0; ) {
            int hs = at + sep.length + 2, he = indexOf(r.body, crlf2, hs);
            int next = indexOf(r.body, sep, Math.max(he, hs));
            if (he < 0) return null;
            String head = new String(r.body, hs, he - hs, UTF_8);
            int fi = head.indexOf("filename=\"");
            if (head.contains("name=\"file\"") && fi >= 0) {
                byte[] data = Arrays.copyOfRange(r.body, he + 4, next < 0 ? r.body.length : next - 2);
                String fn = head.substring(fi + 10, head.indexOf('"', fi + 10));
                fn = fn.substring(Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\')) + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                int dot = fn.lastIndexOf('.');
                String stem = dot > 0 ? fn.substring(0, dot) : fn, ext = dot > 0 ? fn.substring(dot) : "";
                if (!stem.contains("_length") && !stem.contains("_size")) {
                    BufferedImage im = ImageIO.read(new ByteArrayInputStream(data));
                    if (im != null) stem += "_size" + im.getWidth() + "x" + im.getHeight();
                }
                String name = (++seq) + "_" + stem + ext;
                Files.write(dir.resolve(name), data);
                return name;
            }
            at = next;
        }
        return null;
    }

    // ---------------------------------------------------------------- API

    static JsonObject res(int result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static Integer num(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.valueOf(s.trim()) : null;
    }

    User user(String id) {
        return id != null && id.matches("\\d{1,18}") ? users.get(Long.parseLong(id)) : null;
    }

    int count(String kind, long uid, int add) {
        return daily.merge(kind + ":" + uid + ":" + LocalDate.now(), add, Integer::sum);
    }

    void record(String kind, User u, Map<String, String> q) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("user_id", u == null ? 0 : u.id);
        o.addProperty("time", now());
        q.forEach(o::addProperty);
        records.add(o);
    }

    /** The user as UserInfo JSON for the asker: havehello/havefollow relative to the asker, contact fields only for oneself. */
    JsonObject u(User x, User me) {
        JsonObject o = x.p.deepCopy();
        if (x != me) for (String k : List.of("phone", "wechat_no", "lat", "lon", "account")) o.remove(k);
        o.addProperty("user_id", x.id);
        o.addProperty("nianling", x.s("age"));
        o.addProperty("wnianling", x.s("age"));
        o.addProperty("complete", COMPLETE.stream().filter(k -> !x.s(k).isEmpty()).count() * 100 / COMPLETE.size());
        o.addProperty("havehello", hellos.contains(me.id + ">" + x.id) ? 1 : 0);
        o.addProperty("havefollow", follows.contains(me.id + ">" + x.id) ? 1 : 0);
        return o;
    }

    JsonObject list(List<User> l, User me, Map<String, String> q, int defCount) {
        int page = Math.max(1, Optional.ofNullable(num(q.get("page"))).orElse(1));
        int n = Math.max(1, Optional.ofNullable(num(q.get("count"))).orElse(defCount));
        JsonArray a = new JsonArray();
        l.stream().skip((long) (page - 1) * n).limit(n).forEach(x -> a.add(u(x, me)));
        JsonObject o = res(200);
        o.add("users", a);
        return o;
    }

    boolean blocked(long a, long b) {
        return blacks.contains(a + ">" + b) || blacks.contains(b + ">" + a);
    }

    /** Stored users of the other sex, not blacked either way. */
    List<User> others(User me) {
        return users.values().stream().filter(x -> x != me && x.i("sex") != me.i("sex") && !blocked(me.id, x.id))
                .collect(Collectors.toList());
    }

    static boolean inRange(String range, int v) {
        String[] r = range.split("-");
        return r.length == 2 && num(r[0]) != null && num(r[1]) != null && v >= num(r[0]) && v <= num(r[1]);
    }

    /** How well x fits me's stated wishes: same province, wished age and height, has an avatar. */
    static int score(User me, User x) {
        int h = Optional.ofNullable(num(x.s("shengao"))).orElse(-1);
        return (x.s("userlocal").equals(me.s("userlocal")) ? 1 : 0) + (inRange(me.s("ynianling"), x.i("age")) ? 1 : 0)
                + (inRange(me.s("yshengao"), h) ? 1 : 0) + (x.s("avatar").isEmpty() ? 0 : 1);
    }

    List<User> ranked(User me) {
        List<User> l = others(me);
        l.sort(Comparator.comparingInt((User x) -> -score(me, x)).thenComparingLong(x -> x.id));
        return l;
    }

    static double km(double la1, double lo1, double la2, double lo2) {
        double dla = Math.toRadians(la2 - la1), dlo = Math.toRadians(lo2 - lo1);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static Double coord(User x, String k) {
        try {
            return Double.valueOf(x.s(k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String newToken(User u) {
        String t = new UUID(random.nextLong(), random.nextLong()).toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    JsonObject api(Req r) {
        Map<String, String> q = r.q;
        String path = r.path.substring(1);
        switch (path) {
            case "users/activate":
                record("activate", null, q);
                return res(200);
            case "users/register":
                return register(q);
            case "users/login": {
                User u = users.values().stream().filter(x -> x.account.equals(q.get("account"))).findFirst().orElse(null);
                if (u == null || !u.password.equals(q.get("password"))) return res(404);
                JsonObject o = res(200);
                o.addProperty("user_id", u.id);
                o.addProperty("accesstoken", newToken(u));
                return o;
            }
            case "version/last_version": {
                String v = q.getOrDefault("number", "");
                if (!v.matches("\\d+(\\.\\d+)?")) return res(10016);
                JsonObject o = res(200);
                o.addProperty("is_last", Float.parseFloat(v) >= LATEST_VERSION);
                return o;
            }
            case "test/set_paid": // test-only: the one way to give a user a paid state
                return setPaid(q);
            case "test/drop_im": { // test-only: closes the user's IM socket, as a server restart would
                Conn c = online.get(Long.valueOf(q.getOrDefault("user_id", "0")));
                if (c == null) return res(404);
                try {
                    c.out.close();
                } catch (IOException e) {
                    // closed already
                }
                return res(200);
            }
        }
        Long uid = tokens.get(r.h.getOrDefault("accesstoken", ""));
        User me = uid == null ? null : users.get(uid);
        if (me == null) return path.matches("(users|contact)/.*") ? res(12032) : null;
        if (path.startsWith("contact/")) return contact(path.substring(8), q, me);
        if (!path.startsWith("users/")) return null;
        switch (path.substring(6)) {
            case "logout":
                tokens.remove(r.h.get("accesstoken"));
                return res(200);
            case "my_information": {
                JsonObject o = res(200);
                o.add("users", u(me, me));
                return o;
            }
            case "guest_information": {
                User x = user(q.get("to_id"));
                if (x == null) return res(404);
                if (x != me) visits.add(new long[]{me.id, x.id});
                JsonObject o = res(200);
                o.add("users", u(x, me));
                return o;
            }
            case "next_one": {
                Set<Long> seen = visits.stream().filter(v -> v[0] == me.id).map(v -> v[1]).collect(Collectors.toSet());
                User x = ranked(me).stream().filter(y -> !seen.contains(y.id)).findFirst().orElse(null);
                if (x == null) return res(404);
                visits.add(new long[]{me.id, x.id});
                JsonObject o = res(200);
                o.add("users", u(x, me));
                return o;
            }
            case "set_details": {
                q.forEach((k, v) -> {
                    if (SETTABLE.contains(k)) me.p.addProperty(k, v);
                });
                if (q.containsKey("avatar")) me.p.addProperty("avatar_auth", q.get("avatar").isEmpty() ? 0 : 1);
                try {
                    if (q.containsKey("birthday"))
                        me.p.addProperty("age", String.valueOf(Period.between(LocalDate.parse(q.get("birthday")), LocalDate.now()).getYears()));
                } catch (RuntimeException e) {
                    // an unparsable birthday keeps the age as it was
                }
                JsonObject o = res(200);
                o.addProperty("msg", "资料已保存，完整度" + u(me, me).get("complete").getAsInt() + "%");
                return o;
            }
            case "upload_pic": {
                String add = q.getOrDefault("add_pic_list", "");
                if (add.isEmpty()) return res(10016);
                me.p.addProperty("to_auth_pic", me.s("to_auth_pic").isEmpty() ? add : me.s("to_auth_pic") + "$" + add);
                return res(200);
            }
            case "after_reg_question":
                for (int i = 0; i < QUESTIONS.length; i++) {
                    Integer a = num(q.get("q" + (i + 1) + "answer"));
                    if (a != null && a >= 1 && a < QUESTIONS[i].length - 1) me.p.addProperty(QUESTIONS[i][0], QUESTIONS[i][a + 1]);
                }
                return res(200);
            case "search": {
                String loc = q.getOrDefault("local", "");
                Integer amin = num(q.get("age_min")), amax = num(q.get("age_max")), hmin = num(q.get("height_min")), hmax = num(q.get("height_max"));
                List<User> l = others(me).stream().filter(x -> {
                    int age = x.i("age");
                    Integer h = num(x.s("shengao"));
                    return (loc.isEmpty() || loc.equals(x.s("userlocal"))) && (amin == null || age >= amin) && (amax == null || age <= amax)
                            && (hmin == null && hmax == null || h != null && (hmin == null || h >= hmin) && (hmax == null || h <= hmax));
                }).collect(Collectors.toList());
                return list(l, me, q, 10);
            }
            case "yuanfen":
                return list(ranked(me), me, q, 8);
            case "nearby": {
                Double la = coord(me, "lat"), lo = coord(me, "lon");
                Map<User, Double> d = new HashMap<>();
                if (la != null && lo != null) for (User x : others(me)) {
                    Double xa = coord(x, "lat"), xo = coord(x, "lon");
                    if (xa != null && xo != null) d.put(x, km(la, lo, xa, xo));
                }
                List<User> l = new ArrayList<>(d.keySet());
                l.sort(Comparator.comparingDouble(d::get));
                JsonObject o = list(l, me, q, 10);
                for (JsonElement e : o.getAsJsonArray("users")) {
                    JsonObject x = e.getAsJsonObject();
                    x.addProperty("distance", String.format(Locale.ROOT, "%.1f", d.get(users.get(x.get("user_id").getAsLong()))));
                }
                return o;
            }
            case "get_2_choose_1": { // five pairs of not yet greeted users, a different set each round of the day, or none
                List<User> l = ranked(me).stream().filter(x -> !hellos.contains(me.id + ">" + x.id)).collect(Collectors.toList());
                JsonArray a = new JsonArray();
                int round = Math.max(1, Optional.ofNullable(num(q.get("today_count"))).orElse(1));
                if (l.size() >= 10) for (int i = 0; i < 10; i++) a.add(u(l.get(((round - 1) * 10 + i) % l.size()), me));
                JsonObject o = res(200);
                o.add("user", a);
                return o;
            }
            case "get_matchmaker": // free matchmaker service, granted once; it sets no paid flag
            case "get_red_envelop": {
                String k = path.endsWith("matchmaker") ? "matchmaker" : "red_envelop";
                if (!me.s(k).isEmpty() && !"0".equals(me.s(k))) return res(761);
                me.p.addProperty(k, k.equals("red_envelop") ? "20" : "1"); // the red packet is 20 yuan (AttestationFragment)
                return res(200);
            }
            case "receive_tel_fare": { // phone credit for paid users, once
                JsonObject o = res(200);
                o.addProperty("pageIndex", 200);
                boolean ok = q.getOrDefault("phone", "").matches("\\d{11}") && (me.i("vip_level") > 0 || me.i("write_letter") > 0)
                        && records.stream().noneMatch(x -> x.get("kind").getAsString().equals("tel_fare") && x.get("user_id").getAsLong() == me.id);
                if (ok) record("tel_fare", me, Map.of("nickname", me.s("nickname"), "phone", q.get("phone")));
                o.addProperty("pageSize", ok ? 521 : 522);
                return o;
            }
            case "receive_name_list": {
                JsonArray a = new JsonArray();
                records.stream().filter(x -> x.get("kind").getAsString().equals("tel_fare")).forEach(x -> a.add(x.get("nickname")));
                JsonObject o = res(200);
                o.add("nicknames", a);
                return o;
            }
            case "get_ali_pay_trade_no": {
                String no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + me.id + (++seq);
                record("trade_no", me, Map.of("tradeno", no, "status", "unpaid"));
                JsonObject o = res(200);
                o.addProperty("tradeno", no);
                return o;
            }
            case "feedback":
                if (q.getOrDefault("feedback_info", "").isEmpty()) return res(10016);
                record("feedback", me, q);
                return res(200);
            case "into_recharge":
            case "answer_chat_question":
            case "female_reg_details":
            case "my_space":
                record(path, me, q);
                return res(200);
        }
        return null;
    }

    JsonObject register(Map<String, String> q) {
        Integer sex = num(q.get("sex")), age = num(q.get("age"));
        if (sex == null || age == null) return res(10016);
        User u = new User();
        u.id = nextId++;
        u.account = String.valueOf(20000000 + u.id);
        u.password = String.format("%06d", random.nextInt(1000000));
        // settable fields stay absent until set: the app takes only a missing (null) field as unset, "" as filled
        u.p.addProperty("nickname", "会员" + u.id);
        u.p.addProperty("userlocal", q.getOrDefault("local", ""));
        u.p.addProperty("sex", sex);
        u.p.addProperty("age", String.valueOf(age));
        for (String k : List.of("vip_level", "write_letter", "pic_auth", "avatar_auth", "isroot")) u.p.addProperty(k, 0);
        for (String k : List.of("pic_list", "to_auth_pic")) u.p.addProperty(k, "");
        u.p.addProperty("red_envelop", "0");
        users.put(u.id, u);
        record("register", u, q);
        JsonObject o = res(200);
        o.addProperty("accesstoken", newToken(u));
        o.addProperty("account", u.account);
        o.addProperty("password", u.password);
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.s("nickname"));
        List<User> from = ranked(u);
        if (sex == 1 && !from.isEmpty()) { // men only (a woman goes on to RegisterWoman); each question comes from a stored woman, who is greeted on the answer
            JsonArray qs = new JsonArray();
            for (int i = 0; i < QUESTIONS.length; i++) {
                User x = from.get(i % from.size());
                JsonObject e = new JsonObject();
                e.addProperty("questionid", String.valueOf(i + 1));
                e.addProperty("question", QUESTIONS[i][1]);
                JsonArray ans = new JsonArray();
                for (int j = 2; j < QUESTIONS[i].length; j++) ans.add(QUESTIONS[i][j]);
                e.add("answers", ans);
                e.addProperty("avatar", x.s("avatar"));
                e.addProperty("user_id", x.id);
                e.addProperty("isroot", x.i("isroot"));
                qs.add(e);
            }
            o.add("questions", qs);
        }
        return o;
    }

    JsonObject setPaid(Map<String, String> q) {
        User u = user(q.get("user_id"));
        if (u == null) return res(404);
        boolean vip = false, letter = false;
        if (num(q.get("vip_level")) != null) {
            vip = u.i("vip_level") == 0 && num(q.get("vip_level")) > 0;
            u.p.addProperty("vip_level", num(q.get("vip_level")));
        }
        if (num(q.get("write_letter")) != null) {
            letter = u.i("write_letter") == 0 && num(q.get("write_letter")) > 0;
            u.p.addProperty("write_letter", num(q.get("write_letter")));
        }
        if (vip || letter) // the system letter (102 VIP, 107 letters, 108 both) that turns the client's own flags on
            deliver(u.id, "0200101", msg(0, u.id, vip && letter ? "您已开通VIP会员和写信服务" : vip ? "您已开通VIP会员" : "您已开通写信服务",
                    vip && letter ? 108 : vip ? 102 : 107));
        return res(200);
    }

    JsonObject contact(String op, Map<String, String> q, User me) {
        switch (op) {
            case "hello": {
                User x = user(q.get("to_id"));
                return res(x == null || x == me ? 10016 : hello(me, x, "3".equals(q.get("type"))));
            }
            case "batch_hello": {
                List<User> l = new ArrayList<>();
                try {
                    for (JsonElement e : JsonParser.parseString(q.getOrDefault("to_id_list", "")).getAsJsonArray()) {
                        User x = users.get(e.getAsLong());
                        if (x != null && x != me) l.add(x);
                    }
                } catch (RuntimeException e) {
                    return res(10016);
                }
                if (l.isEmpty()) return res(10016);
                for (User x : l) if (hello(me, x, false) == 509) return res(509);
                return res(200);
            }
            case "follow":
            case "unfollow": {
                User x = user(q.get("followed_id"));
                if (x == null || x == me) return res(10016);
                if (op.equals("unfollow")) follows.remove(me.id + ">" + x.id);
                else if (follows.add(me.id + ">" + x.id)) {
                    JsonObject m = msg(me.id, x.id, me.s("nickname") + "关注了你", 0);
                    pushes.computeIfAbsent(x.id, k -> new ArrayDeque<>()).add(m);
                    deliver(x.id, "0300301", m); // notice 003: follow update
                }
                return res(200);
            }
            case "black":
            case "unblack": {
                User x = user(q.get("blacked_id"));
                if (x == null || x == me) return res(10016);
                if (op.equals("black")) blacks.add(me.id + ">" + x.id);
                else blacks.remove(me.id + ">" + x.id);
                return res(200);
            }
            case "list_followeds":
                return list(users.values().stream().filter(x -> follows.contains(me.id + ">" + x.id)).collect(Collectors.toList()), me, q, 1000);
            case "list_who_look_at_me": {
                LinkedHashSet<User> l = new LinkedHashSet<>();
                for (int i = visits.size() - 1; i >= 0; i--) if (visits.get(i)[1] == me.id) l.add(users.get(visits.get(i)[0]));
                return list(new ArrayList<>(l), me, q, 1000);
            }
            case "list_interested": { // those who showed interest in me first, then others not yet greeted
                List<User> l = others(me).stream().filter(x -> !hellos.contains(me.id + ">" + x.id)).collect(Collectors.toList());
                l.sort(Comparator.comparingInt(x -> hellos.contains(x.id + ">" + me.id) || follows.contains(x.id + ">" + me.id)
                        || visits.stream().anyMatch(v -> v[0] == x.id && v[1] == me.id) ? 0 : 1));
                return list(l, me, q, 8);
            }
            case "get_push_msg": {
                Deque<JsonObject> d = pushes.get(me.id);
                if (d == null || d.isEmpty()) return res(404);
                JsonObject o = d.poll().deepCopy();
                o.addProperty("result", 200);
                return o;
            }
            case "get_private_msg": // those who wrote to me first (their letters themselves come over IM)
                return list(users.values().stream().filter(x -> hellos.contains(x.id + ">" + me.id)).collect(Collectors.toList()), me, q, 1000);
            case "get_private_msg_detail": { // the asker's first words to to_id; no scripted replies
                String[] f = firstMsgs.get(me.id + ">" + q.get("to_id"));
                JsonObject d = new JsonObject();
                d.addProperty("user_id", Optional.ofNullable(num(q.get("to_id"))).orElse(0));
                d.addProperty("firstmsg", f == null ? null : f[0]);
                d.addProperty("msg_time", f == null ? now() : f[1]);
                d.add("secondmsg", null);
                JsonArray a = new JsonArray();
                a.add(d);
                JsonObject o = res(200);
                o.add("data", a);
                return o;
            }
            case "get_draw":
                return draw(me);
        }
        return null;
    }

    int hello(User me, User x, boolean photo) {
        if (hellos.contains(me.id + ">" + x.id)) return 508;
        if (me.s("avatar").isEmpty() && count("hello", me.id, 0) >= HELLO_LIMIT_NO_AVATAR) return 509;
        count("hello", me.id, 1);
        String text = photo ? me.s("nickname") + "想看看你的照片" : "你好，我是" + me.s("nickname");
        greeted(me.id, x.id, text);
        if (!blacks.contains(x.id + ">" + me.id)) deliver(x.id, "0200101", msg(me.id, x.id, text, 0));
        return 200;
    }

    void greeted(long a, long b, String text) {
        hellos.add(a + ">" + b);
        if (text != null) firstMsgs.putIfAbsent(a + ">" + b, new String[]{text, now()});
    }

    /**
     * Daily draw: the first empty profile field is asked (property), and every allowed draw names a stored user with
     * a rate, since the client shows the match after the animation that also follows an answered question.
     */
    JsonObject draw(User me) {
        JsonObject o = res(200);
        int n = count("draw", me.id, 1);
        boolean more = !me.s(me.i("sex") == 2 ? "pic_list" : "to_auth_pic").isEmpty();
        String property = DRAW.stream().filter(k -> me.s(k).isEmpty()).findFirst().orElse("");
        List<User> l = ranked(me);
        o.addProperty("state", n > DRAWS_PER_DAY && !more || l.isEmpty() ? "0" : "1");
        o.addProperty("property", property);
        o.add("users", new JsonArray());
        if (n > DRAWS_PER_DAY && !more) o.addProperty("msg", "今天的" + DRAWS_PER_DAY + "次机会已用完");
        else if (l.isEmpty()) o.addProperty("msg", "暂时没有合适的人");
        else {
            User x = l.get((n - 1) % l.size());
            int rate = Math.min(99, 60 + 10 * score(me, x));
            o.addProperty("rate", rate);
            o.getAsJsonArray("users").add(u(x, me));
            o.addProperty("msg", !property.isEmpty() ? "请回答月老的问题" : "上上签！你与" + x.s("nickname") + "的缘分指数为" + rate + "%");
        }
        return o;
    }

    /** POST /payapp/pay_order.do and /apppay/ecopay_order.do: the order is recorded, unpaid; keys stay blank. */
    JsonObject pay(Req r) {
        Map<String, String> q = new HashMap<>(r.q);
        q.put("status", "unpaid");
        JsonObject o = new JsonObject();
        if (r.path.equals("/payapp/pay_order.do")) {
            record("pay_order", user(q.get("userId")), q);
            if ("1".equals(q.get("pay_type"))) {
                for (String k : List.of("appid", "partnerid", "sign")) o.addProperty(k, "");
                o.addProperty("prepayid", "prepay" + q.getOrDefault("orderId", ""));
                o.addProperty("noncestr", Long.toHexString(random.nextLong()));
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            } else {
                for (String k : List.of("ali_mch_id", "ali_pribate_key", "mch_id")) o.addProperty(k, "");
                o.addProperty("notify_url", "http://" + host + ":" + mediaPort + "/apppay/alipay_notify.do");
            }
            return o;
        }
        if (!r.path.equals("/apppay/ecopay_order.do")) return null;
        record("ecopay_order", user(q.get("userId")), q);
        o.addProperty("RetCode", "0000");
        o.addProperty("RetMsg", "下单成功");
        o.addProperty("MerchOrderId", q.getOrDefault("orderId", ""));
        o.addProperty("Amount", q.getOrDefault("Amount", ""));
        o.addProperty("OrderDesc", q.getOrDefault("OrderDesc", ""));
        return o;
    }

    // ---------------------------------------------------------------- IM

    /** One WebSocket; uid is 0 until a protocol-01 frame with a known token binds it to its user. */
    static class Conn {
        final OutputStream out;
        long uid;

        Conn(OutputStream out) {
            this.out = out;
        }

        synchronized void frame(int op, byte[] p) {
            try {
                out.write(0x80 | op);
                if (p.length < 126) out.write(p.length);
                else if (p.length < 65536) out.write(new byte[]{126, (byte) (p.length >> 8), (byte) p.length});
                else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) p.length >> (8 * i)) & 255);
                }
                out.write(p);
                out.flush();
            } catch (IOException e) {
                // the reader side notices the closed socket
            }
        }

        void send(String s) {
            frame(1, s.getBytes(UTF_8));
        }
    }

    JsonObject msg(long from, long to, String content, int type) {
        User f = users.get(from);
        JsonObject m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("content", content);
        m.addProperty("type", type);
        m.addProperty("ext", "");
        m.addProperty("timestamp", now());
        m.addProperty("from_avatar", f == null ? "" : f.s("avatar"));
        m.addProperty("from_name", f == null ? "系统消息" : f.s("nickname"));
        return m;
    }

    /** Kept in the addressee's outbox until its receipt, sent now if online, else on its next bind. */
    void deliver(long to, String header, JsonObject m) {
        String f = header + m;
        outbox.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(m.get("id").getAsString(), f);
        Conn c = online.get(to);
        if (c != null) c.send(f);
    }

    static String ack(String header, String id, int result) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("result", String.valueOf(result));
        return header.substring(0, 5) + "10" + o;
    }

    void websocket(InputStream in, OutputStream out, Req r) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((r.h.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(ISO_8859_1));
        out.flush();
        Conn c = new Conn(out);
        DataInputStream din = new DataInputStream(in);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            while (true) {
                int b0 = din.readUnsignedByte(), b1 = din.readUnsignedByte();
                long len = b1 & 127;
                if (len == 126) len = din.readUnsignedShort();
                else if (len == 127) len = din.readLong();
                byte[] mask = new byte[4], p = new byte[(int) len];
                if ((b1 & 128) != 0) din.readFully(mask);
                din.readFully(p);
                for (int i = 0; i < p.length && (b1 & 128) != 0; i++) p[i] ^= mask[i & 3];
                int op = b0 & 15;
                if (op == 8) {
                    c.frame(8, new byte[0]);
                    return;
                }
                if (op == 9) c.frame(10, p);
                if (op > 2) continue;
                text.write(p);
                if ((b0 & 128) != 0) {
                    String t = text.toString(UTF_8);
                    text.reset();
                    synchronized (this) {
                        onFrame(c, t);
                    }
                }
            }
        } finally {
            synchronized (this) {
                online.remove(c.uid, c);
            }
        }
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    void onFrame(Conn c, String t) {
        if (t.length() < 7) return;
        String h = t.substring(0, 7);
        JsonObject b;
        try {
            b = JsonParser.parseString(t.substring(7)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String id = str(b, "id");
        if (h.charAt(5) == '1') { // receipt {id, result} from the addressee
            Map<String, String> box = outbox.get(c.uid);
            if (box != null && id != null) box.remove(id);
            return;
        }
        if (h.startsWith("01")) { // handshake and heartbeat: {id, token}; binds the socket, acked 200 or 401
            Long uid = tokens.get(String.valueOf(str(b, "token")));
            boolean fresh = uid != null && (c.uid != uid || online.get(uid) != c);
            if (uid != null) {
                c.uid = uid;
                online.put(uid, c);
            }
            if (id != null) c.send(ack(h, id, uid != null ? 200 : 401));
            if (fresh) for (String f : new ArrayList<>(outbox.getOrDefault(uid, new LinkedHashMap<>()).values())) c.send(f);
            return;
        }
        if (!h.startsWith("02") || id == null) return;
        User me = users.get(c.uid), to;
        int type;
        try {
            to = users.get(b.get("to").getAsLong());
            type = b.has("type") ? b.get("type").getAsInt() : 0;
        } catch (RuntimeException e) {
            to = null;
            type = 0;
        }
        int result;
        if (me == null) result = 401;
        else if (to == null || to == me || type >= 99 && type <= 108 || type == 151) result = 210; // system letters come from the server only
        else {
            if (seenMsgIds.add(id)) {
                b.addProperty("from", me.id);
                b.addProperty("timestamp", now());
                if (str(b, "from_name") == null) b.addProperty("from_name", me.s("nickname"));
                if (str(b, "from_avatar") == null) b.addProperty("from_avatar", me.s("avatar"));
                greeted(me.id, to.id, type == 0 ? str(b, "content") : null);
                if (!blacks.contains(to.id + ">" + me.id)) deliver(to.id, h.substring(0, 5) + "01", b);
            }
            result = online.containsKey(to.id) ? 200 : 402; // 402: stored for an offline addressee
        }
        c.send(ack(h, id, result));
    }
}
