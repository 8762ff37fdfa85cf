// Stand-in for the app's backend (not in the tree): a plain JDK HTTP server on 127.0.0.1 that speaks the app's envelope.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's requests come in three forms, answered in the same form:
 * - encrypted form posts / gets (HttpApi.assembleRequestMap): fields u (token), q (AES/ECB/PKCS5 of the JSON params,
 *   Base64), c, v; multipart uploads carry the same fields as parts plus "file" parts. The reply is the Base64 AES
 *   ciphertext of {"code","msg","content"} where content is the JSON text of {"code","msg","data"} (DataWrapper);
 * - JSON posts / gets (HttpApi.startPostJson, startGetJson): a JSON body or the query, the token in the "token" header;
 *   the reply is plain JSON {"code","msg","data","success"} (BaseResponse);
 * - plain form posts (api.DefaultHttpApi, the signing modules): fields as they are; the reply is plain JSON.
 * Settings (port and AES key) come from the app's own settings file, src/main/assets/api_env.properties.
 * Endpoints are registered by the module classes in MODULES; their data is seeded from JSON files beside this class.
 */
public class BackendServer {

    /** A failed call: the code and message the app's error path shows. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Endpoint {
        Object handle(Request request);
    }

    /** An endpoint whose reply is not the envelope (e.g. an image): it answers the exchange itself. */
    public interface RawEndpoint {
        void serve(HttpExchange exchange) throws IOException;
    }

    /** Reply data sent as a JSON value rather than as JSON text, for beans whose "data" is a list or an object. */
    public static final class JsonValue {
        final Object value;

        public JsonValue(Object value) {
            this.value = value;
        }
    }

    /** One module's endpoints. */
    public interface Module {
        void register(BackendServer server);
    }

    public static final class Request {
        public final String path;
        public final JSONObject params;
        public final String token;
        public final Map<String, byte[]> files;
        final Mode mode;

        Request(String path, JSONObject params, String token, Map<String, byte[]> files, Mode mode) {
            this.path = path;
            this.params = params;
            this.token = token;
            this.files = files;
            this.mode = mode;
        }

        public String string(String key) {
            String value = params.getString(key);
            if (value == null || value.isEmpty()) {
                throw new ApiError(0, "缺少参数" + key);
            }
            return value;
        }

        public int intParam(String key, int defaultValue) {
            Integer value = params.getInteger(key);
            return value == null ? defaultValue : value;
        }
    }

    enum Mode { ENCRYPTED, JSON, PLAIN }

    static final Module[] MODULES = {new FoundationEndpoints(), new AccountEndpoints(), new UserCenterEndpoints(),
            new CarEndpoints(), new VerificationEndpoints(), new SigningEndpoints(),
            new RemoteSignEndpoints(), new BocSignEndpoints()};

    private static BackendServer running;

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
    /** The address the app reaches this server at (settings' base_url). */
    public final String baseUrl;
    private final byte[] key;
    private final int port;
    private HttpServer http;

    BackendServer(Properties settings) {
        key = settings.getProperty("aes_key", "").getBytes(StandardCharsets.UTF_8);
        port = URI.create(settings.getProperty("base_url")).getPort();
        baseUrl = settings.getProperty("base_url");
    }

    /** Starts the server once per process, as the settings file says. */
    public static synchronized BackendServer start() {
        if (running == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("api.env", "src/main/assets/api_env.properties"))) {
                settings.load(in);
                BackendServer server = new BackendServer(settings);
                for (Module module : MODULES) {
                    module.register(server);
                }
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", server.port), 0);
                server.http.createContext("/", server::serve);
                server.http.start();
                running = server;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return running;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void onRaw(String path, RawEndpoint endpoint) {
        rawEndpoints.put(path, endpoint);
    }

    /** Reads a seed file that lies beside this class in stubs/backend. */
    public static JSONObject seed(String name) {
        try (InputStream in = new FileInputStream("stubs/backend/" + name)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("missing seed " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (rawEndpoints.containsKey(path)) {
            rawEndpoints.get(path).serve(exchange);
            return;
        }
        byte[] reply;
        Request request = null;
        try {
            request = parse(exchange, path);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            reply = answer(request.mode, 1, "成功", endpoint.handle(request));
        } catch (ApiError e) {
            reply = answer(request == null ? Mode.PLAIN : request.mode, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply = answer(request == null ? Mode.PLAIN : request.mode, 0, "参数错误", null);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private byte[] answer(Mode mode, int code, String msg, Object data) {
        Object dataJson = data == null ? null : data instanceof JsonValue ? ((JsonValue) data).value
                : (data instanceof String ? (String) data : JSON.toJSONString(data));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (mode == Mode.ENCRYPTED) {
            Map<String, Object> content = new LinkedHashMap<>(body);
            content.put("data", dataJson);
            body.put("content", JSON.toJSONString(content));
            return crypt(Cipher.ENCRYPT_MODE, JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        }
        body.put("data", dataJson);
        if (mode == Mode.JSON) {
            body.put("re", dataJson); // BaseResponse.getRe(): some JSON-form screens read their payload there
        }
        body.put("success", code == 1);
        body.put("error", code != 1);
        return JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
    }

    private Request parse(HttpExchange exchange, String path) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), fields);
        if (contentType.startsWith("application/json")) {
            JSONObject params = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            return new Request(path, params, exchange.getRequestHeaders().getFirst("token"), files, Mode.JSON);
        }
        if (contentType.startsWith("multipart/form-data")) {
            decodeMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields, files);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        if (fields.containsKey("q")) {
            String json = new String(crypt(Cipher.DECRYPT_MODE, fields.get("q").getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            return new Request(path, JSON.parseObject(json), fields.get("u"), files, Mode.ENCRYPTED);
        }
        String headerToken = exchange.getRequestHeaders().getFirst("token");
        Mode mode = headerToken != null ? Mode.JSON : Mode.PLAIN;
        return new Request(path, new JSONObject(new HashMap<>(fields)), headerToken != null ? headerToken : fields.get("token"), files, mode);
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void decodeMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(fileName, bytes);
            } else if (name != null) {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf(end, from + start.length()));
    }

    /** AES/ECB/PKCS5Padding with Base64 text, as the app's AesUtil does it. */
    private byte[] crypt(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encode(cipher.doFinal(input));
            }
            return cipher.doFinal(Base64.getMimeDecoder().decode(input));
        } catch (Exception e) {
            throw new ApiError(0, "报文解密失败");
        }
    }

    /** Tokens of logged-in users: token -> user id. Modules share it. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** The user id behind the request's token, or the app's "login expired" error (-2). */
    public String userOf(Request request) {
        String userId = request.token == null ? null : sessions.get(request.token);
        if (userId == null) {
            throw new ApiError(-2, "登录信息过期，请重新登录");
        }
        return userId;
    }

    /** A page of a list: pageNum from 1, pageSize items. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
