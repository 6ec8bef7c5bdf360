// Replacement for the app's own REST server (ApiService) and log server (LogApiService), run on loopback.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend, which can't be had: the REST server behind
 * com.jalnonex.net.api.ApiService (base ConstApp.AppBaseUrl.BASE_API_URL), the KS3 object storage
 * the app uploads post and avatar files to, and the log server behind LogApiService
 * (BASE_LOG_URL). It keeps its state in memory ({@link Store}) and answers in the app's HttpBean
 * envelope.
 * <ul>
 * <li>API on one loopback port: the app's paths under "api/", the static "app/*.html" pages,
 * files PUT to and served from "ks3/&lt;bucket&gt;/&lt;key&gt;".</li>
 * <li>Log server on a second port: POST "app_log".</li>
 * <li>Login token: header "token" or query/form parameter "token".</li>
 * </ul>
 * Run: {@code java -cp <classes:jars> -Djalnonex.port=8080 -Djalnonex.log.port=8081 backend.BackendServer}.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        ApiError(String msg) {
            this(1001, msg);
        }
    }

    /** One request: its parameters (query + form), JSON body, caller and base URL. */
    static class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        Store.User user;
        String token;
        String impressionId;

        String str(String name) {
            String v = params.get(name);
            if (v == null && json != null && json.has(name) && json.get(name).isJsonPrimitive()) {
                v = json.get(name).getAsString();
            }
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, num("page", 1));
        }

        Store.User login() {
            if (user == null) {
                throw new ApiError(3001, "登录已过期，请重新登录");
            }
            return user;
        }

        String fileUrl(String key) {
            return key == null ? "" : base + "ks3/" + Store.BUCKET + "/" + key;
        }
    }

    private static class Route {
        String method;
        Handler handler;
        boolean unlocked;
    }

    private final Store mStore = new Store();
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, Map<String, String>> mLastQuery = new HashMap<>();
    private HttpServer mApi;
    private HttpServer mLog;
    private ExecutorService mExecutor;

    public static BackendServer start(int port) throws IOException {
        return start(port, 0);
    }

    public static BackendServer start(int apiPort, int logPort) throws IOException {
        BackendServer s = new BackendServer();
        s.mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        s.mApi = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        s.mApi.createContext("/", s::serveApi);
        s.mApi.setExecutor(s.mExecutor);
        s.mLog = HttpServer.create(new InetSocketAddress("127.0.0.1", logPort), 0);
        s.mLog.createContext("/", s::serveLog);
        s.mLog.setExecutor(s.mExecutor);
        s.mApi.start();
        s.mLog.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.getInteger("jalnonex.port", 8080), Integer.getInteger("jalnonex.log.port", 8081));
        System.out.println("backend api " + s.apiUrl() + " log " + s.logUrl());
    }

    private BackendServer() {
        new UserApi(mStore).register(this);
        new PostApi(mStore).register(this);
        new CommentApi(mStore).register(this);
    }

    void route(String method, String path, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.handler = handler;
        mRoutes.put(path, r);
    }

    /** A route that runs outside the store lock (it does slow work of its own, then locks). */
    void routeUnlocked(String method, String path, Handler handler) {
        route(method, path, handler);
        mRoutes.get(path).unlocked = true;
    }

    public int port() {
        return mApi.getAddress().getPort();
    }

    public int logPort() {
        return mLog.getAddress().getPort();
    }

    /** The value for jalnonex.api (ConstApp BASE_API_URL). */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The value for jalnonex.log (ConstApp BASE_LOG_URL). */
    public String logUrl() {
        return "http://127.0.0.1:" + logPort() + "/";
    }

    public Store store() {
        return mStore;
    }

    /** The last SMS code made for this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (mStore) {
            Store.SmsCode c = mStore.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** The query parameters of the last call to this API path (e.g. "api/version"), or null. */
    public Map<String, String> lastQuery(String path) {
        synchronized (mLastQuery) {
            return mLastQuery.get(path);
        }
    }

    public void stop() {
        mApi.stop(0);
        mLog.stop(0);
        mExecutor.shutdownNow();
    }

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").trim();
            String method = ex.getRequestMethod();
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") == null
                    ? "127.0.0.1:" + port() : ex.getRequestHeaders().getFirst("Host")) + "/";
            if (path.startsWith("ks3/")) {
                serveFile(ex, method, path.substring(4));
            } else if (path.startsWith("app/")) {
                servePage(ex, path.substring(4), base);
            } else {
                serveCall(ex, method, path, base);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveCall(HttpExchange ex, String method, String path, String base) throws IOException {
        Route route = mRoutes.get(path);
        if (route == null) {
            sendJson(ex, 404, envelope(404, 0, "接口不存在", null, null));
            return;
        }
        if (!route.method.equals(method)) {
            sendJson(ex, 405, envelope(405, 0, "请求方式错误", null, null));
            return;
        }
        Req r = new Req();
        r.method = method;
        r.path = path;
        r.base = base;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        synchronized (mLastQuery) {
            mLastQuery.put(path, new HashMap<>(r.params));
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") || text.startsWith("{")) {
            if (!text.isEmpty()) {
                JsonElement e = JsonParser.parseString(text);
                r.json = e.isJsonObject() ? e.getAsJsonObject() : null;
            }
        } else {
            parseForm(text, r.params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            token = r.params.get("token");
        }
        r.token = token;
        Map<String, Object> answer;
        try {
            Object data;
            if (route.unlocked) {
                r.user = caller(token);
                data = route.handler.handle(r);
            } else {
                synchronized (mStore) {
                    r.user = caller(token);
                    data = route.handler.handle(r);
                }
            }
            answer = envelope(0, 1, "success", r.impressionId, data == null ? new HashMap<>() : data);
        } catch (ApiError e) {
            answer = envelope(e.code, 0, e.getMessage(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(500, 0, "服务器错误", null, null);
        }
        sendJson(ex, 200, answer);
    }

    private Store.User caller(String token) {
        synchronized (mStore) {
            return token == null ? null : mStore.user(mStore.tokens.get(token));
        }
    }

    /** KS3 stand-in: PUT stores an object whose key was handed out, GET serves it back. */
    private void serveFile(HttpExchange ex, String method, String rest) throws IOException {
        String prefix = Store.BUCKET + "/";
        String key = rest.startsWith(prefix) ? rest.substring(prefix.length()) : null;
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            synchronized (mStore) {
                if (key == null || !mStore.uploadSlots.containsKey(key)) {
                    send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                mStore.files.put(key, bytes);
            }
            // The ETag here is a name-based UUID made from the bytes, not the quoted hex MD5
            // digest that S3-style storage returns for a simple PUT.
            ex.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(bytes) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes;
        synchronized (mStore) {
            bytes = key == null ? null : mStore.files.get(key);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(key), "HEAD".equals(method) ? null : bytes);
        }
    }

    private static final String[][] PAGES = {
            {"user_agree.html", "用户协议", "欢迎使用本应用。注册或登录即表示你同意本协议：请遵守法律法规，不发布违法、侵权、色情、暴力及恶意广告内容；你发布的内容由你负责，平台有权删除违规内容并限制违规账号。"},
            {"secret_state.html", "隐私政策", "我们仅收集提供服务所必需的信息（手机号、设备信息、你发布的内容），用于登录、内容展示与安全保障，不会出售你的个人信息。你可以在设置中管理通知与隐私选项。"},
            {"knowledge_state.html", "知识产权声明", "用户发布的图片、视频与文字，其权利归原作者所有。如认为内容侵犯了你的权利，请通过意见反馈联系我们，我们核实后将及时处理。"},
            {"free_state.html", "免责声明", "平台展示的商品信息与链接由用户提供，价格与库存以商品页面为准。因第三方网站造成的损失，平台不承担责任。"},
            {"how_find_goods_url.html", "如何获取商品链接", "1. 打开购物App中的商品页面；2. 点击“分享”；3. 选择“复制链接”；4. 回到发布页，粘贴到商品链接输入框即可。"},
    };

    private void servePage(HttpExchange ex, String name, String base) throws IOException {
        name = name.trim();
        if (name.equals("jalnonex.apk")) {
            // the package the build makes, unless the property names another
            File apk = new File(System.getProperty("jalnonex.apk", "target/app.ap_"));
            if (apk.isFile()) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
                return;
            }
        }
        for (String[] page : PAGES) {
            if (page[0].equals(name)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                        + "<title>" + page[1] + "</title></head><body><h3>" + page[1] + "</h3><p>" + page[2]
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (name.equals("share.html")) {
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            Req r = new Req();
            r.base = base;
            String html;
            synchronized (mStore) {
                Store.Post p = mStore.posts.get(q.get("post_id"));
                html = p == null || !p.published ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + esc(p.title) + "</title></head><body><h3>" + esc(p.title) + "</h3><img style=\"max-width:100%\" src=\""
                        + r.fileUrl(p.pics.isEmpty() ? null : p.pics.get(0).key) + "\"><p>" + esc(p.content) + "</p></body></html>";
            }
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** Log server: POST app_log {sign, data}, data being the JSON text of the common properties and event[]. */
    private void serveLog(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (!path.equals("app_log") || !"POST".equals(ex.getRequestMethod())) {
                sendJson(ex, 404, envelope(404, 0, "接口不存在", null, null));
                return;
            }
            Map<String, Object> answer;
            try {
                JsonObject body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject data = JsonParser.parseString(body.get("data").getAsString()).getAsJsonObject();
                synchronized (mStore) {
                    JsonObject log = new JsonObject();
                    log.addProperty("sign", body.has("sign") && !body.get("sign").isJsonNull() ? body.get("sign").getAsString() : "");
                    log.add("data", data);
                    mStore.logs.add(log);
                    if (data.has("event") && data.get("event").isJsonArray()) {
                        for (JsonElement e : data.getAsJsonArray("event")) {
                            JsonObject event = e.getAsJsonObject().deepCopy();
                            for (Map.Entry<String, JsonElement> common : data.entrySet()) {
                                if (!common.getKey().equals("event") && !event.has(common.getKey())) {
                                    event.add(common.getKey(), common.getValue());
                                }
                            }
                            mStore.logEvents.add(event);
                        }
                    }
                }
                answer = envelope(0, 1, "success", null, new HashMap<>());
            } catch (RuntimeException e) {
                answer = envelope(1001, 0, "日志格式错误", null, null);
            }
            sendJson(ex, 200, answer);
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> envelope(int code, int ret, String msg, String impressionId, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("ret", ret);
        m.put("msg", msg);
        m.put("impression_id", impressionId);
        m.put("data", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        } else if (k.endsWith(".gif")) {
            return "image/gif";
        } else if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        return k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
