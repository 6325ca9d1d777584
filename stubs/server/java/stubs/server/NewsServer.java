// Stand-in for the app's news server: a loopback HTTP server answering the app's JSON protocol from news-data.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class NewsServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "news-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> authors = new LinkedHashMap<>();
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, JsonArray> forums = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private int lastId;

    /** An error reply: its status and the notice shown to the user. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String notice) {
            super(notice);
            this.code = code;
        }
    }

    private NewsServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = NewsServer.class.getResourceAsStream("/news-data.json")) {
            if (in == null) throw new IOException("news-data.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("categories")) put(categories, e, "idCategory");
        for (JsonElement e : data.getAsJsonArray("authors")) put(authors, e, "idAuthor");
        for (JsonElement e : data.getAsJsonArray("tags")) put(tags, e, "idTag");
        for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
            forums.put(str(e.getAsJsonObject(), "idForum"), new JsonArray());
        }
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "time")).reversed());
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("comments").entrySet()) {
            forums.get(f.getKey()).addAll(f.getValue().getAsJsonArray());
            for (JsonElement c : f.getValue().getAsJsonArray()) lastId = Math.max(lastId, num(str(c.getAsJsonObject(), "id")));
        }
        for (JsonObject u : users) lastId = Math.max(lastId, num(str(u, "id")));
        JsonObject versions = new JsonObject();
        versions.addProperty("currentVersion", 14);
        versions.addProperty("minimumVersion", 14);
        versions.addProperty("currentVersionName", "1.4");
        versions.addProperty("whatIsNew", "Подобрена работа на коментарите.");
        config.put("android_versions", GSON.toJson(versions));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        InetSocketAddress a = http.getAddress();
        String host = a.getAddress().getHostAddress();
        base = "http://" + (a.getAddress() instanceof Inet6Address ? "[" + host + "]" : host) + ":" + a.getPort() + "/";
    }

    /** Starts a server on loopback; port 0 takes any free port. */
    public static NewsServer start(int port) throws IOException {
        return new NewsServer(port);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The comments stored in a forum, oldest first (a copy), or null for an unknown forum. */
    public synchronized JsonArray comments(String idForum) {
        JsonArray forum = forums.get(idForum);
        return forum == null ? null : forum.deepCopy();
    }

    /** The password of a registered e-mail user (registration makes one up), or null. */
    public synchronized String passwordOf(String email) {
        JsonObject u = emailUser(email);
        return u == null ? null : str(u, "password");
    }

    /** Sets a value the remote-config action returns, e.g. "android_versions". */
    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void main(String[] args) throws Exception {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String action = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (action.startsWith("img/") && action.endsWith(".png")) {
                String name = action.substring(4, action.length() - 4);
                byte[] png = png(name.startsWith("author") ? 64 : 160, name.startsWith("author") ? 64 : 90, colour(name));
                send(ex, 200, "image/png", png);
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = absolute(dispatch(action, ex.getRequestHeaders(), new String(body, StandardCharsets.UTF_8)));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            sendNotice(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            sendNotice(ex, 400, "Невалидна заявка.");
        }
    }

    private JsonElement dispatch(String action, Headers h, String body) {
        switch (action) {
            case "home":
            case "main":
                return home();
            case "news":
                return article(find(need(h, "id")), false);
            case "tush":
                return article(find(need(h, "id")), true);
            case "category":
                return page(h, inCategory(need(h, "id")));
            case "tag": {
                String id = need(h, "id");
                if (!tags.containsKey(id)) throw new Fail(404, "Няма такъв етикет.");
                return page(h, filter(n -> ids(n, "tags").contains(id)));
            }
            case "author": {
                String id = need(h, "id");
                if (!authors.containsKey(id)) throw new Fail(404, "Няма такъв автор.");
                return page(h, filter(n -> ids(n, "authors").contains(id)));
            }
            case "search": {
                String q = need(h, "search").trim().toLowerCase(Locale.ROOT);
                return page(h, filter(n -> (str(n, "title") + "\n" + str(n, "subtitle") + "\n" + str(n, "content") + "\n"
                        + str(n, "contentBody")).toLowerCase(Locale.ROOT).contains(q)));
            }
            case "related": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : ids(find(need(h, "id")), "related")) list.add(find(id));
                return page(h, list);
            }
            case "most-read":
                return page(h, sorted(news, "viewsCount"));
            case "most-comm":
                return page(h, sorted(news, "commentsCount"));
            case "most-read/cat":
                return page(h, sorted(inCategory(need(h, "id")), "viewsCount"));
            case "most-comm/cat":
                return page(h, sorted(inCategory(need(h, "id")), "commentsCount"));
            case "login":
                return login(json(body));
            case "registration":
                return register(json(body));
            case "resetpass":
                return resetPassword(json(body));
            case "post_comment":
                return postComment(header(h, "sessionId"), json(body));
            case "remote-config": {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, String> e : config.entrySet()) o.addProperty(e.getKey(), e.getValue());
                return o;
            }
            default:
                throw new Fail(404, "Няма такава услуга: " + action);
        }
    }

    // ---- news ----

    private JsonObject home() {
        JsonObject h = new JsonObject();
        h.add("blockTop", teasers(filter(n -> flag(n, "top"))));
        h.add("blockHot", teasers(filter(n -> flag(n, "hot"))));
        h.add("blockTush", teasers(filter(n -> flag(n, "tush"))));
        h.add("blockExclusiveNews", exclusive());
        List<JsonObject> last = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            String type = str(c, "type");
            if (type.equals("HOME") || type.equals("HOT") || type.equals("TOP")) continue;
            List<JsonObject> list = inCategory(str(c, "idCategory"));
            if (list.isEmpty()) continue;
            JsonObject block = new JsonObject();
            block.add("category", c);
            block.add("news", teasers(list.subList(0, Math.min(4, list.size()))));
            last.add(type.equals("FIRST") ? 0 : last.size(), block);
        }
        h.add("blockLastFromCat", GSON.toJsonTree(last));
        JsonArray columnists = new JsonArray();
        for (JsonObject a : authors.values()) {
            String id = str(a, "idAuthor");
            List<JsonObject> own = filter(n -> ids(n, "authors").contains(id));
            if (own.isEmpty() || !(str(a, "type").equals("COLUMNIST") || str(a, "type").equals("BLOGGER"))) continue;
            JsonObject c = a.deepCopy();
            c.addProperty("idLastArticle", str(own.get(0), "idNews"));
            c.addProperty("titleLastArticle", str(own.get(0), "title"));
            columnists.add(c);
        }
        h.add("blockColumnists", columnists);
        h.add("categories", GSON.toJsonTree(categories.values()));
        return h;
    }

    private JsonObject article(JsonObject n, boolean tush) {
        if (tush && !flag(n, "tush")) throw new Fail(404, "Няма такъв туш.");
        JsonObject a = teaser(n);
        a.add("exclusiveNews", exclusive());
        for (String k : new String[]{"content", "contentBody", "mainMedia", "idForum", "urlShare"}) {
            if (n.has(k)) a.add(k, n.get(k));
        }
        JsonArray related = new JsonArray();
        for (String id : ids(n, "related")) related.add(teaser(find(id)));
        a.add("relatedNews", related);
        a.add("comments", forums.get(str(n, "idForum")).deepCopy());
        a.add("imageGallery", n.has("imageGallery") ? n.get("imageGallery") : new JsonArray());
        JsonArray tagList = new JsonArray();
        for (String id : ids(n, "tags")) tagList.add(tags.get(id));
        a.add("tags", tagList);
        if (flag(n, "tush")) {
            List<JsonObject> all = filter(x -> flag(x, "tush"));
            int i = all.indexOf(n);
            // Lists are newest first: the next tush is the newer one, the previous the older.
            if (i > 0) a.addProperty("next", str(all.get(i - 1), "idNews"));
            if (i < all.size() - 1) a.addProperty("prev", str(all.get(i + 1), "idNews"));
        }
        return a;
    }

    private JsonObject teaser(JsonObject n) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"idNews", "title", "subtitle", "time", "viewsCount", "isVideo", "mainImage"}) {
            if (n.has(k)) t.add(k, n.get(k));
        }
        if (n.has("mainImage")) t.add("urlImage", n.getAsJsonObject("mainImage").get("url"));
        JsonArray list = new JsonArray();
        for (String id : ids(n, "authors")) list.add(authors.get(id));
        t.add("author", list);
        t.add("category", categories.get(str(n, "category")));
        t.addProperty("commentsCount", forums.get(str(n, "idForum")).size());
        return t;
    }

    private JsonArray teasers(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject n : list) a.add(teaser(n));
        return a;
    }

    private JsonElement exclusive() {
        List<JsonObject> list = filter(n -> flag(n, "exclusive"));
        return list.isEmpty() ? null : teaser(list.get(0));
    }

    /** One page of a NewsList: page counts from 0, count defaults to 20. */
    private JsonObject page(Headers h, List<JsonObject> list) {
        int page = header(h, "page") == null ? 0 : Integer.parseInt(header(h, "page").trim());
        int count = header(h, "count") == null ? 20 : Integer.parseInt(header(h, "count").trim());
        if (page < 0 || count <= 0) throw new Fail(400, "Невалидна страница.");
        int from = (int) Math.min((long) page * count, list.size());
        JsonObject r = new JsonObject();
        r.add("exclusiveNews", exclusive());
        r.add("news", teasers(list.subList(from, Math.min(from + count, list.size()))));
        return r;
    }

    private List<JsonObject> inCategory(String id) {
        JsonObject c = categories.get(id);
        if (c == null) throw new Fail(404, "Няма такава категория.");
        switch (str(c, "type")) {
            case "HOME":
                return new ArrayList<>(news);
            case "HOT":
                return filter(n -> flag(n, "hot"));
            case "TOP":
                return filter(n -> flag(n, "top"));
            default:
                return filter(n -> id.equals(str(n, "category")));
        }
    }

    private List<JsonObject> sorted(List<JsonObject> list, String by) {
        List<JsonObject> r = new ArrayList<>(list);
        r.sort(Comparator.comparingInt((JsonObject n) -> by.equals("viewsCount")
                ? n.get("viewsCount").getAsInt() : forums.get(str(n, "idForum")).size()).reversed());
        return r;
    }

    private List<JsonObject> filter(Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : news) if (p.test(n)) r.add(n);
        return r;
    }

    private JsonObject find(String id) {
        for (JsonObject n : news) if (str(n, "idNews").equals(id)) return n;
        throw new Fail(404, "Няма такава новина.");
    }

    // ---- users and comments ----

    private JsonObject login(JsonObject b) {
        String type = str(b, "loginType");
        String password = str(b, "password");
        JsonObject user;
        if (type.equals("EMAIL")) {
            user = emailUser(str(b, "email"));
            if (user == null || !password.equals(str(user, "password"))) throw new Fail(401, "Грешен e-mail или парола.");
        } else if (type.equals("GOOGLE") || type.equals("FACEBOOK")) {
            if (password.isEmpty()) throw new Fail(401, "Входът чрез " + (type.equals("GOOGLE") ? "Google" : "Facebook") + " не успя.");
            user = null;
            for (JsonObject u : users) {
                if (type.equals(str(u, "loginType")) && password.equals(str(u, "authToken"))) user = u;
            }
            if (user == null) {
                user = newUser(type.equals("GOOGLE") ? "Потребител на Google" : "Потребител на Facebook", str(b, "email"), null, type);
                user.addProperty("authToken", password);
            }
        } else {
            throw new Fail(400, "Непознат начин на вход.");
        }
        return session(user);
    }

    private JsonObject register(JsonObject b) {
        String email = str(b, "email").trim();
        String name = str(b, "userName").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Невалиден e-mail.");
        if (name.length() < 2) throw new Fail(400, "Въведете потребителско име.");
        if (emailUser(email) != null) throw new Fail(409, "Вече има регистрация с този e-mail.");
        String password = str(b, "password");
        if (password.isEmpty()) password = UUID.randomUUID().toString().substring(0, 8);
        return session(newUser(name, email, password, "EMAIL"));
    }

    private JsonObject resetPassword(JsonObject b) {
        String mail = str(b, "mail").trim();
        if (mail.isEmpty()) throw new Fail(400, "Въведете e-mail.");
        if (emailUser(mail) == null) throw new Fail(404, "Няма регистрация с този e-mail.");
        return notices("Изпратихме писмо за нова парола на " + mail + ".");
    }

    private JsonArray postComment(String sessionId, JsonObject b) {
        JsonObject user = sessionId == null ? null : sessions.get(sessionId);
        if (user == null) throw new Fail(401, "Влезте в профила си, за да коментирате.");
        JsonArray forum = forums.get(str(b, "idForum"));
        if (forum == null) throw new Fail(404, "Няма такъв форум.");
        String text = str(b, "text").trim();
        if (text.isEmpty()) throw new Fail(400, "Коментарът е празен.");
        long time = b.has("time") && !b.get("time").isJsonNull() ? b.get("time").getAsLong() : 0;
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(++lastId));
        c.addProperty("idCommentator", str(user, "id"));
        c.addProperty("userName", str(user, "userName"));
        c.addProperty("text", text);
        c.addProperty("time", time > 0 ? time : System.currentTimeMillis() / 1000);
        forum.add(c);
        int since = str(b, "id").isEmpty() ? -1 : num(str(b, "id"));
        List<JsonObject> newer = new ArrayList<>();
        for (JsonElement e : forum) if (num(str(e.getAsJsonObject(), "id")) > since) newer.add(e.getAsJsonObject());
        newer.sort(Comparator.comparingInt((JsonObject x) -> num(str(x, "id"))).reversed());
        return GSON.toJsonTree(newer).getAsJsonArray();
    }

    private JsonObject newUser(String name, String email, String password, String type) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++lastId));
        if (!email.isEmpty()) u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("userName", name);
        u.addProperty("loginType", type);
        u.addProperty("idPublicProfile", String.valueOf(1000 + lastId));
        users.add(u);
        return u;
    }

    /** Opens a new session for the user and answers its LoginData (without the password). */
    private JsonObject session(JsonObject user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        JsonObject r = user.deepCopy();
        r.remove("password");
        r.addProperty("status", "OK");
        r.addProperty("sessionId", id);
        return r;
    }

    private JsonObject emailUser(String email) {
        for (JsonObject u : users) {
            if ("EMAIL".equals(str(u, "loginType")) && str(u, "email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    // ---- helpers ----

    private static void put(Map<String, JsonObject> map, JsonElement e, String key) {
        map.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> r = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) r.add(e.getAsString());
        return r;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject json(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "Невалидни данни.");
        }
    }

    private static JsonObject notices(String text) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(text);
        o.add("notices", a);
        return o;
    }

    private static String need(Headers h, String name) {
        String v = header(h, name);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "Липсва параметър " + name + ".");
        return v.trim();
    }

    /** A header value; RequestTask sends each one URL-encoded (UTF-8). */
    private static String header(Headers h, String name) {
        String v = h.getFirst(name);
        return v == null ? null : URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    /** A copy of the reply with the data's relative image and share links made absolute. */
    private JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), absolute(x.getValue()));
            return o;
        }
        if (e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("img/") || s.startsWith("share/")) return new JsonPrimitive(base + s);
            if (s.contains("src=\"img/")) return new JsonPrimitive(s.replace("src=\"img/", "src=\"" + base + "img/"));
        }
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendNotice(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(notices(text)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- placeholder images ----

    private static int colour(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        return ((60 + ((h >>> 24) & 0xFF) % 150) << 16) | ((60 + ((h >>> 12) & 0xFF) % 150) << 8) | (60 + (h & 0xFF) % 150);
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
