// Stand-in for the game's and the SDK's servers: one JDK HttpServer on a loopback port that answers every address
// the app and the channel SDK call, from the request. start() points the settings at it: the app's
// Constants.URL_* and the channel SDK's CSGameSDKMasterAsyTask.server. A test may override one answer.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import rendavik.cs.com.rendavik.common.Constants;

/**
 * Merges each request's query and form body into one parameter map, with body values winning on a
 * shared name, and keys it by the last path segment plus "#" and the a parameter, or show_position
 * when a is absent. That map is stored in received under the key before the reply is chosen: a
 * test's override first, else the built-in answer, else a 404 with no body. For login.php the data
 * parameter is RSA-decrypted in 128-byte blocks and parsed as a form. A password matching ACCOUNTS
 * gets a fresh sessionId, also sent as a cs_auth cookie.
 */
public class GameServer {
    /** The accounts that can sign in, name to password. */
    public static final Map<String, String> ACCOUNTS = Map.of("player1", "secret1", "player2", "secret2");
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgHUSkCQEDfUac9xg7MTbt70swkUs2SW2comybfe28iajZus5pBKQIaPWO9l/AK8rjFpYGAtHxPh6errkvNdsCua6UAd/g8Zpq5kjaBYww89WrxIVkAkVaZtd20jV5kuI928kWD82aB8KrxHmKk4Q6K+aDw3WSB7hkWY5wTkkzfx/OvHQuIzScPVQYHHtVLJpVMKL+E0r5Rw0OpsMu+LjREYn3at7dTuXc79peHJAr+eNOE+P8KMmdGBKffmfXHdbfT5tx0j5ERuutc5Y6zztjPhh1iShln2kLJYA2YQ8hKDKGVKbSBPqLFGoVGpmkD0lYUmjWVgRGLnkW20uEcbMAkpTQQSpkKuMR7qVJnWKGDNEH5U2uyXN2LQbDijTiVmLrpuG+JJAAvIGZ175OYi9eTctGL5EqDyHHkJ8RFGeGGNtqfsc57Kphz7+QQpthbem9XZCORN0nVkq68oEPuFMxZOJc+gJRjBCh1Vty8OdPxHeOYCTXeZGrZh7Q2qyId4FCR0NcKC7VXdFUH3BSSZDg6pduu/ThG5EwwEjj/B76d3gzrgwEVW1WW5VKXeXs4yySq1e3MpEJzb4EIHHP8UZOW3eHgGBIlKmlSBX+tnFXrMrsbbQYSQRhXAxZAAKNpJsmucuhtt+BV/DshHY6Vom6NEtdwZoaYhTSJUJIDnRX63fwqVdxvnEDbVB2HzeFnvY6Pu39PtJeT9FiKXGUKm7KsJPuvMPVxxxfdMqi0cemKCaJgcyq3t0/BJCPIJOUHhHeGR7kUwUsebv9GQ2fGUgQy6n6ftmJYG9PZGBz1=";
    private final HttpServer server;
    public final String base;
    /** Answers a test set, by endpoint ("login.php", "api.php#detail", "login_marquee.php#loginHint"...). */
    public final Map<String, String> overrides = new ConcurrentHashMap<>();
    /** The parameters each endpoint last received. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        Constants.URL_GET_GAMEURL = gameServer.base + "/h5/api/sdk.php?";
        Constants.URL_GET_QQMEMBER = gameServer.base + "/h5/api/combine_sdk/gift/qqvip.php?";
        CSGameSDKMasterAsyTask.server = gameServer.base;
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        params.putAll(parse(body.toString(StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String action = params.containsKey("a") ? params.get("a") : params.get("show_position");
        String key = action == null ? endpoint : endpoint + "#" + action;
        received.put(key, params);
        Object answer = overrides.containsKey(key) ? overrides.get(key) : answer(key, params, exchange);
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object answer(String key, Map<String, String> p, HttpExchange exchange) {
        switch (key) {
            case "sdk.php":
                String title = p.getOrDefault("map[title]", "");
                return title.isEmpty() ? "[]" : "[" + json("ext4", base + "/h5/play.php?title=" + title) + "]";
            case "qqvip.php":
                return base + "/h5/qqvip_page.php?gid=" + p.get("gid") + "&sid=" + p.get("sid") + "&openid=" + p.get("openid");
            case "login.php":
                return login(parse(decrypt(p.get("data"))), exchange);
            case "login_marquee.php#loginBox":
            case "login_marquee.php#loginHint":
                return json("status", "1", "data", new JSONObject().fluentPut("message", p.get("show_position") + ": 游戏"
                        + p.get("game_id") + "欢迎你").fluentPut("fontColor", "red").fluentPut("link", base).fluentPut("id", "1"));
            case "api.php#index":
                return json("status", "0", "data", json("redbagSwitch", "1", "shareSwitch", "0", "codeSwitch", "1"));
            case "api.php#create":
                return json("status", "0", "msg", "ok");
            case "api.php#detail":
                return json("status", "0", "data", json("code", "INV-" + p.get("username"), "referee_code", ""));
            case "api.php#androidAuthBind":
                boolean bound = !p.getOrDefault("wechat_code", "").isEmpty() && !p.getOrDefault("username", "").isEmpty();
                return bound ? json("status", "1", "msg", "绑定成功") : json("status", "0", "msg", "绑定失败");
            case "dialog_pop_rule.php":
                return json("status", "1", "data", json(
                        "launchNotice", json("is_on", "1", "show_times", -1),
                        "bindPhone", json("is_on", "1", "show_times", -1),
                        "realname", json("is_on", "1", "is_force_open", 0)));
            case "notice.php":
                return json("status", "1", "data", json("title", "启动公告", "content", "游戏" + p.get("game_id") + "今日开服"));
            case "kefu_report.php":
                return json("status", "1");
            default:
                return null;
        }
    }

    private Object login(Map<String, String> form, HttpExchange exchange) {
        String userName = form.getOrDefault("username", "");
        if (userName.isEmpty()) {
            return json("status", "1", "msg", "用户名不能为空");
        }
        if (!form.getOrDefault("password", "").equals(ACCOUNTS.get(userName))) {
            return json("status", "2", "msg", "账号或密码错误");
        }
        String sessionId = "sess-" + userName + "-" + Long.toHexString(System.nanoTime());
        exchange.getResponseHeaders().add("Set-Cookie", "cs_auth=" + sessionId + "; Path=/");
        return new JSONObject().fluentPut("status", "0").fluentPut("msg", "ok").fluentPut("sessionId", sessionId)
                .fluentPut("referer", form.get("referer")).fluentPut("jwt_token", "jwt." + sessionId)
                .fluentPut("register_time", "1700000000").fluentPut("bind_cellphone", "0").fluentPut("id_card", "");
    }

    private static String decrypt(String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] bytes = Base64.getDecoder().decode(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += 128) {
                out.write(cipher.doFinal(bytes, i, 128));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }
}
