// Stand-in for the remote video-signing servers (not in the tree): the ESB's sign/getOrg and the sign server's
// remotesign/* calls (RequestService), plain JSON replies {"code":"0"|..., "msg", "data"}; an object store at "oss".
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Logic: clients log in with their ID card (account = password = a valid 18-digit ID, accountType 3), managers with
 * account and password; calls after login carry "Authorization: Bearer token" (else code "401"). An uploaded sign gets a
 * sign number and waits; the first call-status poll assigns it an agent of its bank: called (2) when one is free, busy
 * (1) when all are busy, no agent (3) when none is online. Uploads are kept and answered with the URL they are read at.
 */
public class RemoteSignEndpoints implements BackendServer.Module {

    /** One parsed request: JSON (or JSON text) body fields, multipart text fields and files. */
    static final class Call {
        final JSONObject body = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        String token;
        String query;
        byte[] raw;

        String need(String key) {
            String value = body.getString(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused("1", "缺少参数" + key);
            }
            return value.trim();
        }
    }

    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private JSONObject seed;
    private BackendServer server;
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();   // token -> {role, id, ...}
    private final Map<String, JSONObject> signs = new ConcurrentHashMap<>();      // signOn -> sign
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();         // object key / file name -> bytes
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextSign = new AtomicInteger(1);
    private final Random random = new Random();

    @Override
    public void register(BackendServer server) {
        this.server = server;
        seed = BackendServer.seed("remotesign.json");
        on("sign/getOrg", this::getOrg);
        on("remotesign/getAliOss", this::getAliOss);
        on("remotesign/getSignField", c -> listOf("signFields", c.need("bankCode")));
        on("remotesign/doLogin", this::doLogin);
        on("remotesign/getSignRule", this::getSignRule);
        on("remotesign/getSignInfo", this::getSignInfo);
        on("remotesign/getQuestionList", c -> listOf("questions", c.need("bankCode")));
        on("remotesign/getBankInfo", c -> listOf("banks", c.need("assurerno")));
        on("remotesign/uploadSignImg", this::uploadSignImg);
        on("remotesign/getNimToken", this::getNimToken);
        on("remotesign/getWaitMsg", c -> new JSONObject().fluentPut("msg", "坐席正在接入，请稍候"));
        on("remotesign/getCallInfo", this::getCallInfo);
        on("remotesign/updateOtherImg", c -> new JSONObject().fluentPut("imgUrl", keep(c)));
        on("remotesign/uploadUserLog", c -> {
            keep(c);
            return null;
        });
        on("remotesign/getCarBands", c -> seed.getJSONArray("brands"));
        on("remotesign/getCarSeries", c -> filter("series", "brandId", c.need("brandId")));
        on("remotesign/getCarTypes", c -> filter("types", "carSerieId", c.need("serieId")));
        on("remotesign/searchCarTypes", this::searchCarTypes);
        on("remotesign/getSignReportList", this::getSignReportList);
        on("remotesign/getSignClientList", c -> filter("members", "managerId", manager(c).getString("id")));
        on("remotesign/addSignClient", this::addSignClient);
        on("remotesign/updateSignClient", this::updateSignClient);
        on("remotesign/updatePassword", this::updatePassword);
        on("remotesign/getAuthCode", this::getAuthCode);
        on("remotesign/forgetPassword", this::forgetPassword);
        server.onRaw("oss", this::objectStore);
        server.onRaw("remotesign/file", ex -> send(ex, 200, stored.get(decode(ex.getRequestURI().getRawQuery()).get("name"))));
        for (Object o : seed.getJSONArray("signInfos")) {   // the ID photos the seed names: a plain picture each
            for (String photo : new String[]{"idCardFront", "idCardVerso"}) {
                String name = ((JSONObject) o).getString(photo);
                if (name != null) {
                    stored.computeIfAbsent(name, n -> placeholder("idCardFront".equals(photo) ? new Color(0xEF6C00) : new Color(0x2E7D32)));
                }
            }
        }
    }

    /** A plain JPEG in one colour (front orange, reverse side green: apart from the form's light blue tile). */
    private static byte[] placeholder(Color color) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", jpeg);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return jpeg.toByteArray();
    }

    private void on(String path, Handler handler) {
        server.onRaw(path, exchange -> {
            JSONObject reply = new JSONObject(true);
            try {
                Object data = handler.handle(parse(exchange));
                reply.put("code", "0");
                reply.put("msg", "成功");
                reply.put("data", data);
            } catch (Refused e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            } catch (Exception e) {
                reply.put("code", "1");
                reply.put("msg", "参数错误");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(exchange, 200, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object getOrg(Call c) {
        String bankCode = c.need("bankCode");
        for (Object o : seed.getJSONArray("orgs")) {
            JSONObject org = (JSONObject) o;
            if (bankCode.equals(org.getString("orgCode"))) {
                return new JSONObject(org).fluentPut("signUrl", server.baseUrl);
            }
        }
        throw new Refused("1", "未找到该银行的面签配置");
    }

    /** The object-store key, encrypted in 117-byte blocks with the server's private key. */
    private Object getAliOss(Call c) throws Exception {
        byte[] key = Base64.getDecoder().decode(seed.getString("rsaPrivateKey"));
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] plain = seed.getJSONObject("oss").toJSONString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += 117) {
            out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private Object doLogin(Call c) {
        String account = c.need("account");
        String password = c.need("password");
        JSONObject session;
        if (c.body.getIntValue("accountType") == 3) {
            if (!validIdCard(account) || !account.equals(password) || c.body.getString("name") == null || c.body.getString("name").isEmpty()) {
                throw new Refused("1", "身份证号码不正确，登录失败");
            }
            session = new JSONObject().fluentPut("role", "client").fluentPut("id", 1000 + Math.abs(account.hashCode() % 9000))
                    .fluentPut("account", account);
        } else {
            JSONObject manager = find("managers", "account", account);
            if (manager == null || !password.equals(manager.getString("password"))) {
                throw new Refused("1", "账号或密码错误");
            }
            session = new JSONObject().fluentPut("role", "manager").fluentPut("id", manager.getString("id")).fluentPut("account", account);
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, session);
        return new JSONObject().fluentPut("token", token).fluentPut("id", session.get("id"));
    }

    private Object getSignRule(Call c) {
        user(c);
        JSONObject rule = seed.getJSONObject("rules").getJSONObject(c.need("bankCode"));
        if (rule == null) {
            throw new Refused("1", "该银行未配置面签规则");
        }
        return rule;
    }

    private Object getSignInfo(Call c) {
        String orderNo = c.body.getString("orderNo");
        JSONObject info = orderNo == null ? null : find("signInfos", "orderNo", orderNo);
        if (info == null) {
            throw new Refused("2", "无面签信息");
        }
        JSONObject reply = (JSONObject) info.clone();   // the seed keeps its file names
        for (String photo : new String[]{"idCardFront", "idCardVerso"}) {   // kept ID photos, by the URL they are read at
            if (info.getString(photo) != null) {
                reply.put(photo, server.baseUrl + "remotesign/file?name=" + info.getString(photo));
            }
        }
        return reply;
    }

    private Object uploadSignImg(Call c) {
        JSONObject user = user(c);
        JSONObject sign = new JSONObject();
        for (String key : new String[]{"clientName", "clientIdCard", "bankCode"}) {
            sign.put(key, c.need(key));
        }
        sign.putAll(c.body);
        if (!c.files.isEmpty()) {
            sign.put("img", keep(c));
        }
        String signOn = String.format("RS%06d", nextSign.getAndIncrement());
        sign.put("signOn", signOn);
        sign.put("signStatus", 0);
        sign.put("clientId", user.get("id"));
        sign.put("createDate", System.currentTimeMillis());
        signs.put(signOn, sign);
        return new JSONObject().fluentPut("signOn", signOn);
    }

    private Object getNimToken(Call c) {
        JSONObject user = user(c);
        return new JSONObject().fluentPut("account", "rs_client_" + user.get("id"))
                .fluentPut("token", Long.toHexString(random.nextLong())).fluentPut("appkey", seed.getString("nimAppKey"));
    }

    /** signStatus in: 0 poll, 1 cancel. Out: 0 waiting, 1 agent busy, 2 called, 3 no agent. */
    private synchronized Object getCallInfo(Call c) {
        user(c);
        JSONObject sign = signs.get(c.need("signOn"));
        if (sign == null) {
            throw new Refused("1", "面签不存在");
        }
        if (c.body.getIntValue("signStatus") == 1) {
            sign.put("signStatus", 4);
            return new JSONObject().fluentPut("signStatus", 0).fluentPut("msg", "已取消");
        }
        int status = sign.getIntValue("signStatus");
        if (status == 0 && sign.getBooleanValue("polled")) {
            JSONObject rule = seed.getJSONObject("rules").getJSONObject(sign.getString("bankCode"));
            int online = rule == null ? 0 : rule.getIntValue("agentsOnline");
            int busy = rule == null ? 0 : rule.getIntValue("agentsBusy");
            status = online == 0 ? 3 : busy >= online ? 1 : 2;
            sign.put("signStatus", status);
        }
        sign.put("polled", true);
        String[] messages = {"系统正在为您分配坐席，请稍后", "当前客户经理繁忙，请稍后发起面签！", "正在呼叫", "当前客户经理无坐席，请稍后发起面签！"};
        return new JSONObject().fluentPut("signStatus", status).fluentPut("msg", status < 4 ? messages[status] : "已取消");
    }

    private Object searchCarTypes(Call c) {
        String keyword = c.need("keyword");
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray("types")) {
            if (((JSONObject) o).getString("carName").contains(keyword)) {
                found.add(new JSONObject().fluentPut("name", ((JSONObject) o).getString("carName")));
            }
        }
        int size = 20;
        int from = Math.min(found.size(), Math.max(0, (c.body.getIntValue("currenSize") - 1) * size));
        return new JSONObject().fluentPut("data", found.subList(from, Math.min(found.size(), from + size)))
                .fluentPut("pageSize", Math.max(1, (found.size() + size - 1) / size));
    }

    private Object getSignReportList(Call c) {
        JSONObject manager = manager(c);
        JSONArray all = filter("reports", "managerId", manager.getString("id"));
        int pageSize = Math.max(1, c.body.getIntValue("pageSize"));
        return new JSONArray(BackendServer.page(all, Math.max(1, c.body.getIntValue("pageNum")), pageSize));
    }

    private Object addSignClient(Call c) {
        JSONObject manager = manager(c);
        String account = c.need("account");
        if (!account.matches("1\\d{10}")) {
            throw new Refused("1", "请输入正确的手机号");
        }
        if (find("members", "account", account) != null) {
            throw new Refused("1", "该成员已存在");
        }
        seed.getJSONArray("members").add(new JSONObject().fluentPut("id", "c" + (seed.getJSONArray("members").size() + 1))
                .fluentPut("managerId", manager.getString("id")).fluentPut("account", account).fluentPut("name", c.need("name"))
                .fluentPut("reportNum", 0));
        return null;
    }

    private Object updateSignClient(Call c) {
        JSONObject manager = manager(c);
        JSONObject member = find("members", "id", c.need("id"));
        if (member == null || !manager.getString("id").equals(member.getString("managerId"))) {
            throw new Refused("1", "成员不存在");
        }
        if ("1".equals(c.body.getString("isDel"))) {
            seed.getJSONArray("members").remove(member);
        } else {
            member.put("account", c.need("account"));
            if (c.body.getString("name") != null) {
                member.put("name", c.body.getString("name"));
            }
        }
        return null;
    }

    private Object updatePassword(Call c) {
        JSONObject manager = manager(c);
        if (!c.need("oldPassword").equals(manager.getString("password"))) {
            throw new Refused("1", "原密码错误");
        }
        manager.put("password", c.need("newPassword"));
        return null;
    }

    private Object getAuthCode(Call c) {
        String mobile = c.need("mobile");
        if (find("managers", "mobile", mobile) == null) {
            throw new Refused("1", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[remotesign sms] " + mobile + " code " + code);
        return null;
    }

    private Object forgetPassword(Call c) {
        String account = c.need("account");
        JSONObject manager = find("managers", "account", account);
        if (manager == null || !c.need("authCode").equals(smsCodes.get(manager.getString("mobile")))) {
            throw new Refused("1", "验证码错误");
        }
        smsCodes.remove(manager.getString("mobile"));
        manager.put("password", c.need("password"));
        return null;
    }

    /**
     * PUT oss?key=K signed "OSS keyId:base64(HmacSHA1(secret, "PUT\n" + Content-MD5 + "\n" + Content-Type + "\n" + Date
     * + "\n/" + bucket + "/" + K))" stores; GET oss?key=K reads.
     */
    private void objectStore(HttpExchange exchange) throws IOException {
        // The object is named by a "key" query parameter here, whereas Alibaba Cloud OSS takes the
        // object name from the request path and the bucket from the host or path.
        String key = decode(exchange.getRequestURI().getRawQuery()).get("key");
        if ("PUT".equals(exchange.getRequestMethod())) {
            JSONObject oss = seed.getJSONObject("oss");
            String expected;
            try {
                // The string to sign has no canonicalized x-oss-* headers between Date and the
                // resource, unlike Alibaba Cloud OSS, which signs them there, so a client that
                // sends such headers gets 403 here though OSS would accept its signature.
                String toSign = "PUT\n" + header(exchange, "Content-MD5") + "\n" + header(exchange, "Content-Type") + "\n"
                        + header(exchange, "Date") + "\n/" + seed.getString("ossBucket") + "/" + key;
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(oss.getString("accessKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                expected = "OSS " + oss.getString("accessKeyID") + ":"
                        + Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (key == null || !expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 403, null);
                return;
            }
            stored.put(key, body);
            // A successful PUT answers 200 with no body and no ETag header, whereas OSS returns
            // the stored object's ETag.
            send(exchange, 200, new byte[0]);
            return;
        }
        // A missing key or object answers 404 with an empty body, where OSS answers 404 with an
        // XML NoSuchKey error document.
        send(exchange, 200, key == null ? null : stored.get(key));
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private JSONObject user(Call c) {
        JSONObject session = c.token == null ? null : sessions.get(c.token);
        if (session == null) {
            throw new Refused("401", "登录已过期，请重新登录");
        }
        return session;
    }

    private JSONObject manager(Call c) {
        JSONObject session = user(c);
        if (!"manager".equals(session.getString("role"))) {
            throw new Refused("401", "请使用管理账号登录");
        }
        return find("managers", "id", session.getString("id"));
    }

    /** Keeps the request's file and answers the URL it is read at. */
    private String keep(Call c) {
        if (c.files.isEmpty()) {
            throw new Refused("1", "缺少文件");
        }
        Map.Entry<String, byte[]> file = c.files.entrySet().iterator().next();
        String name = System.currentTimeMillis() + "_" + file.getKey();
        stored.put(name, file.getValue());
        return server.baseUrl + "remotesign/file?name=" + name;
    }

    private JSONArray listOf(String table, String key) {
        JSONArray list = seed.getJSONObject(table).getJSONArray(key);
        if (list == null) {
            throw new Refused("1", "无数据");
        }
        return list;
    }

    private JSONArray filter(String table, String field, String value) {
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                found.add(o);
            }
        }
        return found;
    }

    private JSONObject find(String table, String field, String value) {
        JSONArray found = filter(table, field, value);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** An 18-digit mainland ID card number with its check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Call parse(HttpExchange exchange) throws IOException {
        Call c = new Call();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        c.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        c.raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(c, type.substring(type.indexOf("boundary=") + 9));
        } else if (c.raw.length > 0) {
            Object json = JSON.parse(new String(c.raw, StandardCharsets.UTF_8));
            if (json instanceof String) {   // a String body is sent as JSON text
                json = JSON.parse((String) json);
            }
            c.body.putAll((JSONObject) json);
        }
        return c;
    }

    private static void multipart(Call c, String boundary) {
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            byte[] value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            String name = between(headers, "name=\"");
            String fileName = between(headers, "filename=\"");
            if (fileName != null) {
                c.files.put(fileName, value);
            } else if (name != null) {
                c.body.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start);
        return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
    }

    private static Map<String, String> decode(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status == 200 ? 404 : status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
