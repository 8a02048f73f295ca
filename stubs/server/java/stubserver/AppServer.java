// A stand-in for the app's server (call.action and the files its answers link), for tests and the start command.
package stubserver;

import com.callarex.qx.util.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers POSTs to /qwz/minfo/call.action (form fields opttype and jdata) from stubs/server/data.json and
 * serves stubs/server/files/ at /files/. "{base}" in the data becomes https://localhost:PORT, the port
 * taken from the qx.domain property (localhost:PORT).
 */
public class AppServer {

    /** One call received: its opttype and jdata, as sent. */
    public static class Request {
        public final String opttype;
        public final String jdata;

        Request(String opttype, String jdata) {
            this.opttype = opttype;
            this.jdata = jdata;
        }

        @Override
        public String toString() {
            return opttype + " " + jdata;
        }
    }

    private static final File DIR = new File("stubs/server");
    private static AppServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Request> requests = new ArrayList<>();
    private final String base;
    private volatile JsonObject data;

    /** Starts the server once per JVM on the qx.domain port with the default data file; returns it. */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (Exception e) {
                throw new IllegalStateException("app server stand-in did not start", e);
            }
        }
        return instance;
    }

    private AppServer() throws Exception {
        String domain = System.getProperty("qx.domain");
        int port = Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
        base = "https://localhost:" + port;
        resetData();

        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/qwz/minfo/call.action", this::call);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** https://localhost:PORT, what "{base}" stands for in the data. */
    public String getBase() {
        return base;
    }

    /** Replaces the data file's content for the following answers. */
    public void setData(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** Goes back to stubs/server/data.json. */
    public void resetData() {
        try {
            setData(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The calls received since the start or the last clearRequests(), in order. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The opttypes received, in order. */
    public List<String> getOpttypes() {
        List<String> list = new ArrayList<>();
        for (Request r : getRequests()) {
            list.add(r.opttype);
        }
        return list;
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    private void call(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = form(ex);
            String opttype = form.get("opttype");
            String jdata = form.get("jdata");
            synchronized (requests) {
                requests.add(new Request(opttype, jdata));
            }
            String reply = gson.toJson(answer(String.valueOf(opttype), parse(jdata))).replace("{base}", base);
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String opttype, JsonObject jdata) throws Exception {
        JsonObject d = data;
        JsonObject pars = jdata.has("pars") && jdata.get("pars").isJsonObject() ? jdata.getAsJsonObject("pars") : jdata;
        switch (opttype) {
            case "INF_QQ": {
                JsonObject datas = new JsonObject();
                datas.add("kfqq", d.get("kfqq"));
                datas.add("loginTopPic", d.get("loginTopPic"));
                return ok(datas);
            }
            case "LOGIN_MB": {
                String pwd;
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CryptoUtils.PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                    pwd = new String(cipher.doFinal(Base64.getDecoder().decode(str(pars, "pwd"))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    pwd = null;
                }
                for (JsonElement u : d.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (str(user, "mobile").equals(str(pars, "mobile")) && str(user, "password").equals(pwd)) {
                        return login(user);
                    }
                }
                return failed("手机号或密码错误");
            }
            case "LOGIN_WX": {
                for (JsonElement u : d.getAsJsonArray("users")) {
                    JsonObject user = u.getAsJsonObject();
                    if (user.has("wxcodes") && user.getAsJsonArray("wxcodes").contains(pars.get("wxcode"))) {
                        return login(user);
                    }
                }
                return failed("微信授权无效");
            }
            case "APP_TYPE": {
                String auth = "0";
                for (JsonElement r : d.getAsJsonArray("review")) {
                    JsonObject listed = r.getAsJsonObject();
                    if (str(listed, "channel").equals(str(pars, "channel")) && str(listed, "version").equals(str(pars, "version"))) {
                        auth = "1";
                    }
                }
                JsonObject datas = new JsonObject();
                datas.addProperty("auth", auth);
                return ok(datas);
            }
            case "INF_AD":
                return d.has("ad") && d.get("ad").isJsonObject() ? ok(d.get("ad")) : failed("暂无广告");
            case "ART_ACT":
                return ok(d.get("task"));
            case "APP_UPDATE":
                return ok(d.get("update"));
            case "BAR_BOTTOM": {
                JsonObject menu = d.getAsJsonObject("menu");
                JsonArray buttons = menu.getAsJsonArray("buttoninc").deepCopy();
                String openid = URLEncoder.encode(str(pars, "openid"), "UTF-8");
                for (JsonElement b : buttons) {
                    JsonObject button = b.getAsJsonObject();
                    button.addProperty("url", str(button, "url").replace("{openid}", openid));
                }
                JsonObject datas = new JsonObject();
                datas.add("buttoninc", buttons);
                JsonObject reply = ok(datas);
                reply.add("version", menu.get("version"));
                reply.add("isShowFXZQText", menu.get("isShowFXZQText"));
                return reply;
            }
            case "INF_SHARE":
                return ok(d.get("share"));
            case "ART_LIST": {
                JsonArray articles = d.getAsJsonArray("articles");
                int page = Integer.parseInt(str(pars, "page"));
                int size = Integer.parseInt(str(pars, "pagesize"));
                JsonArray datas = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < page * size && i < articles.size(); i++) {
                    datas.add(articles.get(i));
                }
                JsonObject reply = ok(datas);
                reply.addProperty("version", "1");
                return reply;
            }
            case "REVIEW_LIST": {
                JsonElement items = d.getAsJsonObject("reviewItems").get(str(pars, "type"));
                return ok(items != null ? items : new JsonArray());
            }
            default:
                return failed("unknown opttype");
        }
    }

    private JsonObject login(JsonObject user) {
        JsonObject datas = new JsonObject();
        datas.add("openid", user.get("openid"));
        datas.add("usercode", user.get("usercode"));
        datas.add("umengShareId", user.get("umengShareId"));
        return ok(datas);
    }

    private static JsonObject ok(JsonElement datas) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "ok");
        reply.addProperty("return_msg", "");
        reply.add("datas", datas);
        return reply;
    }

    private static JsonObject failed(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "failed");
        reply.addProperty("return_msg", msg);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** jdata as an object; one that is not JSON counts as empty. */
    private static JsonObject parse(String jdata) {
        try {
            return JsonParser.parseString(jdata).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The form fields of an x-www-form-urlencoded or multipart/form-data body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            String raw = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String value = part.substring(head + 4, part.lastIndexOf("\r\n"));
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private void file(HttpExchange ex) throws IOException {
        File f = new File(new File(DIR, "files"), ex.getRequestURI().getPath().substring("/files/".length()));
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
