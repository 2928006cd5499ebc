// Stands in for the school's back-end server: login, version, groups, modules, apps, feedback, password, WebSocket push.
import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.*;

/**
 * Runs a one-request-per-connection HTTP server on the port in the first argument, with an
 * optional version and a "force" flag, and seeds two accounts. Each accepted socket goes to a
 * pooled thread running serve, which reads the request line and headers, then either upgrades
 * /connect/android/<org>/<token> to a WebSocket, returns a /web/ page or the package bytes, or
 * reads the body (sized or chunked, form or multipart) and hands the parameters to route, whose
 * map j writes as JSON. Login stores a token for "school/account"; the routes other than login,
 * version and push need that token, and its school must match organizationId. Push sends a text
 * frame to each open socket of that school.
 */
public class LinkServer {
    static final String JSON = "application/json; charset=utf-8";
    static String version = "2.8.0", force = "false";
    static final Map<String, String> nets = Map.of("1001", "true", "1002", "false"); // school code -> networkflag
    static final Map<String, String[]> users = new ConcurrentHashMap<>(); // "school/account" -> {userId, userName, password}
    static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> "school/account"
    static final Map<String, String> cids = new ConcurrentHashMap<>(); // userId -> push cid
    static final List<Object> feedback = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, Set<OutputStream>> sockets = new ConcurrentHashMap<>(); // school -> open WebSockets
    static final Map<String, List<Object>> groups = Map.of(
            "1001", List.of(m("id", "g1", "name", "一年级教师群"), m("id", "g2", "name", "教研组")),
            "1002", List.of(m("id", "g3", "name", "三年级二班"), m("id", "g4", "name", "篮球社")));
    static final Map<String, List<Object>> modules = Map.of(
            "1001", List.of(m("id", "m1", "title", "期中考试安排通知"), m("id", "m2", "title", "教职工大会通知")),
            "1002", List.of(m("id", "m3", "title", "运动会报名开始"), m("id", "m4", "title", "寒假放假通知")));
    static final String[][] apps = {{"成绩查询", "score"}, {"课程表", "timetable"}, {"请假申请", "leave"}};
    static final Set<String> routes = Set.of("POST /login", "POST /push", "GET /version", "GET /groups", "POST /getui/cid",
            "GET /modules", "GET /apps", "POST /feedback", "POST /password");

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static void main(String[] a) throws IOException {
        if (a.length > 1) version = a[1];
        if (a.length > 2 && a[2].equals("force")) force = "true";
        users.put("1001/teacher", new String[]{"u1", "张老师", "123456"});
        users.put("1002/student", new String[]{"u2", "李同学", "123456"});
        ServerSocket ss = new ServerSocket(Integer.parseInt(a[0]));
        ExecutorService pool = Executors.newCachedThreadPool();
        System.out.println("LinkServer on port " + a[0] + ", version " + version + (force.equals("true") ? " (forced)" : ""));
        while (true) {
            Socket s = ss.accept();
            pool.execute(() -> serve(s));
        }
    }

    static void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] rl = line(in).split(" ");
            Map<String, String> h = new HashMap<>(), p = new HashMap<>();
            for (String l; !(l = line(in)).isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            int q = rl[1].indexOf('?');
            String path = q < 0 ? rl[1] : rl[1].substring(0, q), host = h.getOrDefault("host", "localhost");
            if (q >= 0) form(rl[1].substring(q + 1), p);
            System.out.println(rl[0] + " " + path);
            if (path.startsWith("/connect/android/")) { ws(path, h, in, out); return; }
            if (path.startsWith("/web/")) {
                String t = path.substring(5).replace("&", "&amp;").replace("<", "&lt;");
                respond(out, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h3>" + t + "</h3><p>School page</p></body></html>").getBytes(UTF_8));
                return;
            }
            if (path.equals("/apk/link_android.apk")) {
                respond(out, 200, "application/vnd.android.package-archive",
                        Arrays.copyOf(("PK\3\4 Link stand-in package " + version).getBytes(UTF_8), 4096));
                return;
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
            byte[] body = body(in, h);
            String ct = h.getOrDefault("content-type", "").toLowerCase();
            int file = -1;
            if (ct.startsWith("multipart/form-data")) file = multipart(body, h.get("content-type"), p);
            else if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
            try {
                respond(out, 200, JSON, j(route(rl[0], path, p, host, file)).getBytes(UTF_8));
            } catch (Fail f) {
                respond(out, f.code, JSON, j(m("msg", f.getMessage())).getBytes(UTF_8));
            }
        } catch (EOFException ignored) {
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        }
    }

    static Object route(String method, String path, Map<String, String> p, String host, int file) throws IOException {
        if (!routes.contains(method + " " + path)) throw new Fail(404, "not found");
        String sc = p.getOrDefault("organizationId", "");
        if (path.equals("/login")) {
            String code = p.getOrDefault("schoolCode", ""), key = code + "/" + p.get("account");
            if (!nets.containsKey(code)) throw new Fail(400, "学校代码不存在");
            String[] u = users.get(key);
            if (u == null || !u[2].equals(p.get("password"))) throw new Fail(400, "密码错误");
            String t = rnd();
            tokens.put(t, key);
            return m("userId", u[0], "userName", u[1], "schoolCode", code, "schoolLogo", "", "token", t,
                    "accessToken", rnd(), "imToken", rnd(), "networkflag", nets.get(code), "wsUrl", host);
        }
        if (path.equals("/push")) {
            if (!nets.containsKey(sc)) throw new Fail(400, "学校不存在");
            byte[] msg = j(m("service", "pushService", "pushContent", m("title", p.getOrDefault("title", ""),
                    "body", p.getOrDefault("body", ""), "payloadMsg", m("type", p.getOrDefault("type", ""),
                            "targetIds", "", "unReadCount", "0")))).getBytes(UTF_8);
            int n = 0;
            for (OutputStream o : sockets.getOrDefault(sc, Set.of())) {
                try { frame(o, 1, msg); n++; } catch (IOException e) { sockets.get(sc).remove(o); }
            }
            return m("sent", n);
        }
        if (path.equals("/version")) // asked at every launch, before anyone has logged in
            return m("versionCode", version, "apkUrl", "http://" + host + "/apk/link_android.apk",
                    "forceUpdate", force, "note", "新版本 " + version + " 已发布");
        String key = tokens.get(p.getOrDefault("token", ""));
        if (key == null || !key.startsWith(sc + "/")) throw new Fail(401, "登录已失效，请重新登录");
        String[] u = users.get(key);
        switch (path) {
            case "/groups": return m("groups", groups.get(sc));
            case "/modules": return m("modules", modules.get(sc));
            case "/apps":
                List<Object> l = new ArrayList<>();
                for (String[] a : apps) l.add(m("name", a[0], "url", "http://" + host + "/web/" + a[1]));
                return m("apps", l);
            case "/getui/cid":
                cids.put(u[0], p.getOrDefault("cid", ""));
                System.out.println("cid of " + u[0] + " (" + p.get("type") + "): " + p.get("cid"));
                return m("msg", "ok");
            case "/feedback":
                String content = p.getOrDefault("content", "");
                if (content.isEmpty() && file < 0) throw new Fail(400, "反馈内容不能为空");
                feedback.add(m("userId", p.getOrDefault("userId", u[0]), "content", content,
                        "tel", p.getOrDefault("tel", ""), "bytes", Math.max(file, 0)));
                System.out.println("feedback: " + j(feedback.get(feedback.size() - 1)));
                return m("msg", "ok");
            default: // /password
                if (!u[2].equals(p.get("password"))) throw new Fail(400, "原密码错误");
                String np = p.getOrDefault("newPassword", "");
                if (np.isEmpty()) throw new Fail(400, "新密码不能为空");
                u[2] = np;
                return m("msg", "ok");
        }
    }

    static void ws(String path, Map<String, String> h, InputStream in, OutputStream out) throws Exception {
        String[] seg = path.split("/"); // "", connect, android, org, token
        String key = seg.length == 5 ? tokens.get(seg[4]) : null, wk = h.get("sec-websocket-key");
        if (key == null || !key.startsWith(seg[3] + "/") || wk == null) {
            respond(out, 401, JSON, j(m("msg", "登录已失效，请重新登录")).getBytes(UTF_8));
            return;
        }
        String acc = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((wk + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + acc + "\r\n\r\n").getBytes(ISO_8859_1));
        out.flush();
        Set<OutputStream> set = sockets.computeIfAbsent(seg[3], k -> ConcurrentHashMap.newKeySet());
        set.add(out);
        System.out.println("websocket open: " + key);
        try {
            DataInputStream d = new DataInputStream(in);
            while (true) {
                int b0 = d.readUnsignedByte(), b1 = d.readUnsignedByte(), op = b0 & 15;
                long n = b1 & 127;
                if (n == 126) n = d.readUnsignedShort(); else if (n == 127) n = d.readLong();
                byte[] mask = new byte[4], pl = new byte[(int) n];
                if ((b1 & 128) != 0) d.readFully(mask);
                d.readFully(pl);
                for (int i = 0; i < pl.length; i++) pl[i] ^= mask[i & 3];
                if (op == 8) { frame(out, 8, pl); break; }
                if (op == 9) frame(out, 10, pl);
                else if (op == 1) System.out.println("websocket " + key + ": " + new String(pl, UTF_8));
            }
        } finally {
            set.remove(out);
            System.out.println("websocket closed: " + key);
        }
    }

    static void frame(OutputStream o, int op, byte[] p) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x80 | op);
        if (p.length < 126) b.write(p.length);
        else if (p.length < 65536) { b.write(126); b.write(p.length >> 8); b.write(p.length); }
        else { b.write(127); for (int i = 56; i >= 0; i -= 8) b.write((int) ((long) p.length >> i)); }
        b.write(p);
        synchronized (o) { o.write(b.toByteArray()); o.flush(); }
    }

    static void respond(OutputStream o, int code, String type, byte[] b) throws IOException {
        String reason = code == 200 ? "OK" : code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : "Bad Request";
        o.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        o.write(b);
        o.flush();
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) { if (b.size() == 0) throw new EOFException(); break; }
            if (c != '\r') b.write(c);
        }
        return b.toString(UTF_8);
    }

    static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if (!"chunked".equalsIgnoreCase(h.get("transfer-encoding")))
            return in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
        while (!line(in).isEmpty()) ; // trailers
        return b.toByteArray();
    }

    static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Puts text parts into p; returns the byte length of the "file" part, or -1 when there is none. */
    static int multipart(byte[] b, String ct, Map<String, String> p) {
        byte[] d = ("\r\n--" + ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1").trim()).getBytes(ISO_8859_1);
        byte[] all = new byte[b.length + 2], hEnd = "\r\n\r\n".getBytes(ISO_8859_1);
        all[0] = '\r'; all[1] = '\n';
        System.arraycopy(b, 0, all, 2, b.length);
        int file = -1;
        for (int i = find(all, d, 0); i >= 0; ) {
            int s = i + d.length;
            if (s + 1 >= all.length || all[s] == '-' && all[s + 1] == '-') break;
            int he = find(all, hEnd, s), e = he < 0 ? -1 : find(all, d, he + 4);
            if (e < 0) break;
            String hd = new String(all, s, he - s, UTF_8);
            Matcher mt = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(hd);
            String name = mt.find() ? mt.group(1) : "";
            if (hd.toLowerCase().contains("filename=")) { if (name.equals("file")) file = e - he - 4; }
            else p.put(name, new String(all, he + 4, e - he - 4, UTF_8));
            i = e;
        }
        return file;
    }

    static int find(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int k = 0; k < n.length; k++) if (a[i + k] != n[k]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String rnd() { return UUID.randomUUID().toString().replace("-", ""); }

    static String j(Object o) {
        if (o instanceof Map<?, ?> mp) {
            StringJoiner s = new StringJoiner(",", "{", "}");
            mp.forEach((k, v) -> s.add(j(k) + ":" + j(v)));
            return s.toString();
        }
        if (o instanceof List<?> l) {
            StringJoiner s = new StringJoiner(",", "[", "]");
            l.forEach(v -> s.add(j(v)));
            return s.toString();
        }
        if (o instanceof Number) return o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
