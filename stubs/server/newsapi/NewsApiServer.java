// A stand-in of the news agency's API server for tests and the local start, serving JSON from news.json.
// Every answer is computed from that data file (loaded from the classpath as /newsapi/news.json) and the query.
package newsapi;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsApiServer {
    public static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private record Reply(int status, String type, byte[] body) {}

    private final HttpServer server;
    private final ExecutorService executor;
    private JsonObject root;
    private boolean down;
    private final byte[] photo;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, String> subscriptions = new LinkedHashMap<>();

    private NewsApiServer() throws IOException {
        reset();
        photo = resource("/newsapi/photo.png");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1 on a free port, loads /newsapi/news.json from the classpath and starts serving. */
    public static NewsApiServer start() throws IOException {
        NewsApiServer s = new NewsApiServer();
        s.server.start();
        return s;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing classpath resource " + name);
            return in.readAllBytes();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Back to the data file as it is, with no requests or subscriptions recorded, and up. */
    public synchronized void reset() throws IOException {
        root = JsonParser.parseString(new String(resource("/newsapi/news.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.clear();
        subscriptions.clear();
        down = false;
    }

    /** While down, every request is recorded and answered 503, as by a server out of service. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized Map<String, String> subscriptions() {
        return new LinkedHashMap<>(subscriptions);
    }

    /** Adds a news article to the language; its id is the language's highest news id + 1. */
    public synchronized JsonObject publish(String lang, String sectionId, String title) {
        JsonObject data = langData(lang);
        JsonArray news = data.getAsJsonArray("news");
        long id = 0;
        for (JsonElement e : news) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        id++;
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("sectionId", sectionId);
        a.addProperty("title", title);
        a.addProperty("sectionTitle", sectionName(data.getAsJsonObject("sections"), sectionId));
        a.addProperty("date", LocalDateTime.now().format(DATE));
        a.addProperty("url", "/news/" + id);
        a.addProperty("shareUrl", "/s/" + id);
        a.addProperty("hot", false);
        a.addProperty("img", "");
        news.add(a);
        return a.deepCopy();
    }

    private static String sectionName(JsonObject sections, String id) {
        JsonObject general = sections.getAsJsonObject("general");
        if (general.get("id").getAsString().equals(id)) return general.get("name").getAsString();
        for (JsonElement e : sections.getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        }
        throw new IllegalArgumentException("unknown section " + id);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(raw == null ? path : path + "?" + raw);
                r = down ? text(503, "out of service") : answer(path, query(raw));
            }
        } catch (NumberFormatException e) {
            r = text(400, "bad number: " + e.getMessage());
        } catch (RuntimeException e) {
            r = text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply answer(String path, Map<String, String> q) {
        if (path.startsWith("/upload/")) return new Reply(200, "image/png", photo);
        JsonObject data = langData(q.get("lang"));
        switch (path) {
            case "/api/langs.php": return json(root.get("languages"));
            case "/api/sections.php": return json(data.get("sections"));
            case "/api/newsList.php": {
                String generalId = data.getAsJsonObject("sections").getAsJsonObject("general").get("id").getAsString();
                String section = q.get("sectionId");
                boolean filter = section != null && !section.isEmpty() && !section.equals(generalId);
                List<JsonObject> list = newestFirst(data.getAsJsonArray("news"));
                if (filter) list.removeIf(a -> !section.equals(a.get("sectionId").getAsString()));
                if ("y".equals(q.get("updates"))) {
                    long lastId = number(q.get("lastId"), 0);
                    list.removeIf(a -> a.get("id").getAsLong() <= lastId);
                    return json(GSON.toJsonTree(list));
                }
                return page(list, q.get("page"));
            }
            case "/api/search.php": {
                String text = q.getOrDefault("q", "").trim();
                if (text.isEmpty()) return json(new JsonArray());
                List<JsonObject> list = new ArrayList<>();
                Pattern p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                for (JsonObject a : newestFirst(data.getAsJsonArray("news"))) {
                    Matcher m = p.matcher(a.get("title").getAsString());
                    if (!m.find()) continue;
                    a.addProperty("title", m.replaceAll("<b>$0</b>"));
                    list.add(a);
                }
                return page(list, q.get("PAGEN_1"));
            }
            case "/api/galleryList.php": {
                List<JsonObject> list = newestFirst(data.getAsJsonArray("galleries"));
                list.forEach(g -> g.remove("photos"));
                return page(list, q.get("page"));
            }
            case "/api/gallery.php": {
                String id = q.getOrDefault("id", "");
                for (JsonObject g : newestFirst(data.getAsJsonArray("galleries"))) {
                    if (!g.get("id").getAsString().equals(id)) continue;
                    JsonObject out = new JsonObject();
                    out.add("photos", g.get("photos"));
                    return json(out);
                }
                return text(404, "no gallery " + id);
            }
            case "/api/subscribe.php": {
                String device = q.get("deviceId");
                if (device == null || device.isEmpty()) return text(400, "deviceId missing");
                subscriptions.put(device, q.getOrDefault("sections", ""));
                JsonObject ok = new JsonObject();
                ok.addProperty("status", "ok");
                return json(ok);
            }
            default: return text(404, "not found: " + path);
        }
    }

    /** The language's data; an empty, missing or unknown code falls back to the first language of the file. */
    private JsonObject langData(String lang) {
        JsonObject all = root.getAsJsonObject("data");
        if (lang == null || !all.has(lang)) {
            lang = root.getAsJsonArray("languages").get(0).getAsJsonObject().get("code").getAsString();
        }
        return all.getAsJsonObject(lang);
    }

    /** Copies of the items, highest id first (answers may change the copies, never the stored data). */
    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) list.add(e.getAsJsonObject().deepCopy());
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("id").getAsLong()).reversed());
        return list;
    }

    /** One page (1-based) of PAGE_SIZE items; past the end page 1 is [] and any later page is 404. */
    private static Reply page(List<JsonObject> list, String pageParam) {
        long page = number(pageParam, 1);
        if (page < 1) return text(400, "bad page " + page);
        long from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) return page == 1 ? json(new JsonArray()) : text(404, "no page " + page);
        return json(GSON.toJsonTree(list.subList((int) from, (int) Math.min(list.size(), from + PAGE_SIZE))));
    }

    private static long number(String s, long fallback) {
        return s == null || s.isBlank() ? fallback : Long.parseLong(s.trim());
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
