/*
 * The stand-in for the app's web service, for the tests and the start example: an HTTPS server on
 * 127.0.0.1:443 (stubs/hosts maps the app's host names there) that routes by path, whatever the host,
 * and computes its replies from the catalogue at System property "stub.catalogue". Its key is the
 * JKS keystore at "stub.keystore", password "stub.password" (the build makes it with keytool).
 *
 * Routes; JSON replies are {"status":200,"data":[...]}, pages are pn (1-based) of ps items:
 *   /medialibraryservice/category/app/4                 all categories
 *   /medialibraryservice/programs/app/4                 all programs
 *   /medialibraryservice/appcategory/4                  media by catids, lang, search (title, description)
 *   /medialibraryservice/programsmedia/mobile/app/4     the same by programId
 *   /medialibraryservice/allmedia/mobile/app/4          stype=cat with catids, or stype=pro with proids
 *   /wsbookslibrary/reqbooks                            books by lang, search (title, titleInNative)
 *   .../getspiritualinfo                                the spiritual items
 *   .../version.txt                                     the catalogue's version, as text
 *   ....png .jpg .jpeg                                  a 64x64 PNG of one colour, taken from the path
 *   ....mp3 .mp4 / .pdf                                 a few bytes / a blank 3-page PDF
 * Anything else is 404; while setDown(true), everything is 503. A media item's urls and thumbnail are built from its id and fileType.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class WebService {
    private static final String MEDIA = "https://media.example/media/";
    private static final String THUMBS = "https://data2.telnero.net/mobile/static/images/apps/63/thumbs/";
    private static final String TEXT = "text/plain; charset=utf-8";

    private static boolean started;
    private static volatile boolean down;
    private static final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private static JSONObject catalogue;
    private static final Map<Integer, String> categoryNames = new HashMap<>();

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each sandbox: a copy
     * that finds port 443 taken leaves the earlier copy serving.
     */
    public static synchronized void start() {
        if (started) return;
        try {
            catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(property("stub.catalogue"))), UTF_8));
            JSONArray categories = catalogue.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                categoryNames.put(categories.getJSONObject(i).getInt("id"), categories.getJSONObject(i).getString("name"));
            }
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            } catch (BindException alreadyRunning) {
                started = true;
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", WebService::handle);
            ThreadFactory daemons = task -> {
                Thread thread = new Thread(task, "webservice");
                thread.setDaemon(true);
                return thread;
            };
            server.setExecutor(Executors.newFixedThreadPool(4, daemons));
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = daemons.newThread(server::start);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("The web service stand-in did not start", e);
        }
    }

    /** While down, every request is answered 503, as by a service that is out of order. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Up again, with an empty request log. */
    public static void reset() {
        down = false;
        served.clear();
    }

    /** The requests served since the last reset, each its path and query, in order. */
    public static List<String> requests() {
        synchronized (served) {
            return new ArrayList<>(served);
        }
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        if (value == null) throw new IllegalStateException("System property " + name + " is not set");
        return value;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = property("stub.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(property("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            served.add(exchange.getRequestURI().toString());
            if (down) {
                send(exchange, 503, TEXT, "Service unavailable".getBytes(UTF_8));
                return;
            }
            String lower = path.toLowerCase(Locale.ROOT);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String stype = String.valueOf(query.get("stype"));
            if (path.startsWith("/medialibraryservice/category/app/")) {
                json(exchange, catalogue.getJSONArray("categories"));
            } else if (path.startsWith("/medialibraryservice/programs/app/")) {
                json(exchange, catalogue.getJSONArray("programs"));
            } else if (path.startsWith("/medialibraryservice/appcategory/")) {
                json(exchange, media(query, "categoryId", query.get("catids")));
            } else if (path.startsWith("/medialibraryservice/programsmedia/")) {
                json(exchange, media(query, "programId", query.get("programId")));
            } else if (path.startsWith("/medialibraryservice/allmedia/")) {
                json(exchange, stype.equals("cat") ? media(query, "categoryId", query.get("catids"))
                        : stype.equals("pro") ? media(query, "programId", query.get("proids"))
                        : media(query, "categoryId", null));
            } else if (path.equals("/wsbookslibrary/reqbooks")) {
                json(exchange, books(query));
            } else if (path.endsWith("/getspiritualinfo")) {
                json(exchange, catalogue.getJSONArray("spiritual"));
            } else if (lower.endsWith("/version.txt")) {
                send(exchange, 200, TEXT, catalogue.getString("version").getBytes(UTF_8));
            } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                send(exchange, 200, "image/png", GeneratedFiles.png(path));
            } else if (lower.endsWith(".mp3") || lower.endsWith(".mp4")) {
                send(exchange, 200, lower.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", ("stand-in " + path).getBytes(UTF_8));
            } else if (lower.endsWith(".pdf")) {
                send(exchange, 200, "application/pdf", GeneratedFiles.pdf());
            } else {
                send(exchange, 404, TEXT, ("Not found: " + path).getBytes(UTF_8));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, TEXT, ("Bad number: " + e.getMessage()).getBytes(UTF_8));
        } catch (Exception e) {
            send(exchange, 500, TEXT, String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The query parameters, URL-decoded as UTF-8; a blank value counts as absent. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8).trim();
            if (!value.isEmpty()) params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), value);
        }
        return params;
    }

    /** One page of the media whose idField is in ids (a comma list; null for all) that match lang and search. */
    private static JSONArray media(Map<String, String> query, String idField, String ids) throws JSONException {
        Set<Integer> wanted = new HashSet<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) wanted.add(Integer.parseInt(id.trim()));
        }
        JSONArray all = catalogue.getJSONArray("media"), hits = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (ids != null && !wanted.contains(m.getInt(idField))) continue;
            if (matches(m, query, "lang", "title", "description")) hits.put(mediaItem(m));
        }
        return page(hits, query);
    }

    /** A media item as the app reads it: urls by fileType, the category's name unless the catalogue nulls it. */
    private static JSONObject mediaItem(JSONObject m) throws JSONException {
        int id = m.getInt("id");
        String type = m.getString("fileType");
        return new JSONObject()
                .put("id", id)
                .put("title", m.getString("title"))
                .put("thumbnailUrl", THUMBS + id + ".jpg")
                .put("category", m.has("category") ? m.get("category") : categoryNames.get(m.getInt("categoryId")))
                .put("duration", m.getString("duration"))
                .put("fileType", type)
                .put("url", type.equals("Audio") ? JSONObject.NULL : MEDIA + "video/" + id + ".mp4")
                .put("audioUrl", type.equals("Video") ? JSONObject.NULL : MEDIA + "audio/" + id + ".mp3")
                .put("description", m.getString("description"))
                .put("fileSize", m.getString("fileSize"));
    }

    private static JSONArray books(Map<String, String> query) throws JSONException {
        JSONArray all = catalogue.getJSONArray("books"), hits = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), query, "language", "title", "titleInNative")) hits.put(all.getJSONObject(i));
        }
        return page(hits, query);
    }

    /** True when the item is in the query's lang (if any) and a text field holds its search (if any), ignoring case. */
    private static boolean matches(JSONObject item, Map<String, String> query, String langField, String... textFields)
            throws JSONException {
        String lang = query.get("lang"), search = query.get("search");
        if (lang != null && !lang.equals(item.getString(langField))) return false;
        if (search == null) return true;
        for (String field : textFields) {
            if (item.getString(field).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** Page pn (1-based; below 1 counts as 1) of ps items (20 when absent or below 1). */
    private static JSONArray page(JSONArray items, Map<String, String> query) throws JSONException {
        long pn = Math.max(1, Long.parseLong(query.getOrDefault("pn", "1")));
        long ps = Long.parseLong(query.getOrDefault("ps", "20"));
        if (ps < 1) ps = 20;
        JSONArray page = new JSONArray();
        for (long i = (pn - 1) * ps; i < Math.min(pn * ps, items.length()); i++) page.put(items.get((int) i));
        return page;
    }

    private static void json(HttpExchange exchange, JSONArray data) throws IOException, JSONException {
        String body = new JSONObject().put("status", 200).put("data", data).toString();
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) exchange.getResponseBody().write(body);
    }
}
