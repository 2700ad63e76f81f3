// Stand-in for the app's HTTP server, which cannot be had: a small working replacement on the
// JDK HTTP server. Each instance keeps its own in-memory store, read fresh from
// stubs/server/seed.json, and answers the app's relative paths "apps/<module>/<action>".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class StubServer {

    /** A refused request, answered as {"code":code,"hint":hint}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String hint) {
            super(hint);
            this.code = code;
        }
    }

    /** Answers one path: a JSONObject goes out as JSON, a String as an HTML page, null as 404. */
    interface Route {
        Object handle(Req r);
    }

    /** One request: its query and form parameters, and who asks. */
    static class Req {
        final StubServer s;
        final Map<String, String> params = new HashMap<>();
        /** This server's address as asked, "http://host:port". */
        final String base;

        Req(StubServer s, String base) {
            this.s = s;
            this.base = base;
        }

        /** A parameter, "" when absent; "null" (an unset value joined into a URL) counts as absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? "" : v;
        }

        int page() {
            return p("page").matches("[1-9][0-9]{0,5}") ? Integer.parseInt(p("page")) : 1;
        }

        /** The user of "token" (or of "uuid", which the cart call sends), null when logged out. */
        JSONObject user() {
            String uid = s.store.getJSONObject("tokens").getString(p("token").isEmpty() ? p("uuid") : p("token"));
            return uid == null ? null : s.find("users", "uid", uid);
        }

        JSONObject login() {
            JSONObject u = user();
            if (u == null) {
                throw new Fail("40004", "请先登录");
            }
            return u;
        }
    }

    private final HttpServer http;
    final JSONObject store;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8), Feature.OrderedField);
        MemberRoutes.register(this);
        CircleRoutes.register(this);
        ShopRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live store, so tests can change the seeded state. */
    public JSONObject store() {
        return store;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://localhost:" + s.port() + "/");
    }

    void route(String key, Route r) {
        routes.put(key, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        String host = ex.getRequestHeaders().getFirst("Host");
        boolean post = ex.getRequestMethod().equals("POST");
        // From the raw target: in "//apps/..." the URI parser would take "apps" for a host.
        String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("^/+", "");
        // This server's own paths ("/uploads/..", "/h5/..") go out absolute, on the host asked.
        String base = "http://" + (host == null ? "localhost:" + port() : host);
        Object reply;
        try {
            Req r = new Req(this, base);
            parse(ex.getRequestURI().getRawQuery(), r.params);
            if (post) {
                parse(read(ex.getRequestBody()), r.params);
            }
            if (path.startsWith("uploads/")) {
                reply = image(path.substring(8));
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
            } else {
                Route h = routes.get((post ? "POST " : "GET ") + path);
                reply = h == null ? null : h.handle(r);
            }
        } catch (Fail f) {
            reply = obj("code", f.code, "hint", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = obj("code", "40500", "hint", "服务器错误");
        }
        byte[] body;
        if (reply == null) {
            type = "application/json; charset=utf-8";
            body = bytes(JSON.toJSONString(obj("code", "40404", "hint", "请求的地址不存在")));
        } else if (reply instanceof byte[]) {
            body = (byte[]) reply;
        } else if (reply instanceof String) {
            type = "text/html; charset=utf-8";
            body = bytes("<html><head><meta charset=\"utf-8\"></head><body>" + reply + "</body></html>");
        } else {
            body = bytes(JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                    .replace("\"/uploads/", "\"" + base + "/uploads/").replace("\"/h5/", "\"" + base + "/h5/"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) {
        Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return sc.hasNext() ? sc.next() : "";
    }

    private static void parse(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) {
                into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Uploaded bytes, or a solid-colour PNG for the seed's "c-RRGGBB.png" placeholder names. */
    private byte[] image(String name) {
        if (!uploads.containsKey(name) && name.matches("c-[0-9a-fA-F]{6}\\.png")) {
            BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics g = im.getGraphics();
            g.setColor(new Color(Integer.parseInt(name.substring(2, 8), 16)));
            g.fillRect(0, 0, 120, 120);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", b);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            uploads.put(name, b.toByteArray());
        }
        return uploads.get(name);
    }

    /**
     * Stores base64 images joined by "," with their suffixes joined the same way (".jpg,.png,";
     * empty entries are skipped) and returns their paths "/uploads/<name><suffix>".
     */
    List<String> saveImages(String img, String suffix) {
        List<String> urls = new ArrayList<>();
        String[] data = img.replace(' ', '+').split(",");
        String[] suf = suffix.split(",");
        for (int i = 0; i < data.length; i++) {
            String s = i < suf.length ? suf[i].replaceAll("[^A-Za-z0-9]", "") : "";
            String name = newToken() + "." + (s.isEmpty() ? "jpg" : s);
            try {
                if (!data[i].trim().isEmpty()) {
                    uploads.put(name, Base64.getMimeDecoder().decode(data[i]));
                    urls.add("/uploads/" + name);
                }
            } catch (IllegalArgumentException e) {
                throw new Fail("40001", "图片数据有误");
            }
        }
        return urls;
    }

    // ---- store helpers for the route files ----

    JSONArray arr(String name) {
        return store.getJSONArray(name);
    }

    /** Records of coll whose fields equal the given key/value pairs. */
    List<JSONObject> all(String coll, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        next:
        for (Object o : arr(coll)) {
            for (int i = 0; i < kv.length; i += 2) {
                if (!kv[i + 1].equals(((JSONObject) o).getString(kv[i]))) {
                    continue next;
                }
            }
            out.add((JSONObject) o);
        }
        return out;
    }

    JSONObject find(String coll, String... kv) {
        List<JSONObject> l = all(coll, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject need(String hint, String coll, String... kv) {
        JSONObject o = find(coll, kv);
        if (o == null) {
            throw new Fail("40001", hint);
        }
        return o;
    }

    /** Adds rec (matched on keys) to coll, or removes it; refuses when it is already there, or not. */
    JSONObject mark(String coll, boolean add, JSONObject rec, String keys, String done, String refused) {
        String[] k = keys.split(" ");
        String[] kv = new String[k.length * 2];
        for (int i = 0; i < k.length; i++) {
            kv[2 * i] = k[i];
            kv[2 * i + 1] = rec.getString(k[i]);
        }
        JSONObject old = find(coll, kv);
        if ((old != null) == add) {
            throw new Fail("40001", refused);
        }
        if (add) {
            arr(coll).add(rec);
        } else {
            arr(coll).remove(old);
        }
        return ok(done, null);
    }

    JSONObject companyOf(JSONObject user) {
        return user == null ? null : find("companies", "uid", user.getString("uid"));
    }

    String nextId(String coll, String key) {
        int max = 0;
        for (Object o : arr(coll)) {
            max = Math.max(max, ((JSONObject) o).getIntValue(key));
        }
        return String.valueOf(max + 1);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The space-separated fields of src ("" where missing), followed by the pairs kv. */
    static JSONObject pick(JSONObject src, String keys, Object... kv) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(" ")) {
            o.put(k, src == null || src.get(k) == null ? "" : src.get(k));
        }
        o.putAll(obj(kv));
        return o;
    }

    static JSONObject ok(String hint, Object list) {
        JSONObject o = obj("code", "40000", "hint", hint);
        if (list != null) {
            o.put("list", list);
        }
        return o;
    }

    /** Page n (from 1) of the given size. */
    static <T> List<T> page(List<T> all, int n, int size) {
        int from = Math.min(all.size(), (n - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Puts def under each space-separated key that o lacks. */
    static void fill(JSONObject o, String keys, Object def) {
        for (String k : keys.split(" ")) {
            o.putIfAbsent(k, def);
        }
    }

    /** Up to four other products that share p's value of key, as the detail pages recommend them. */
    List<JSONObject> recommend(JSONObject p, String key) {
        List<JSONObject> rec = new ArrayList<>();
        for (JSONObject o : all("products", key, p.getString(key))) {
            if (o != p && rec.size() < 4) {
                rec.add(pick(o, "product_id title img price"));
            }
        }
        return rec;
    }

    static JSONObject copy(Object o) {
        return JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
