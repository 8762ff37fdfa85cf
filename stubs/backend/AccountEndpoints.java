// Stand-in for the app's backend (not in the tree): the user module, account part: captcha, SMS, login, register, password, settings endpoints.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.http.ApiUrls;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Owns the users (seeded from account.json) and fills BackendServer.sessions (token -> user id) on login and register.
 * An SMS code is kept until it is used; a phone that asks again while it holds an unused code must pass the picture
 * captcha first (code 2). Issued codes are printed to the log and readable through smsCode / lastCaptcha.
 */
public class AccountEndpoints implements BackendServer.Module {

    /** Users by id; fields as in account.json, plus closeApplyDate (ms) while a close application is pending. */
    static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    /** Push registrations by device token, as PUSH_INFO sent them. */
    static final Map<String, JSONObject> PUSH_INFO = new ConcurrentHashMap<>();
    private static final Random RANDOM = new SecureRandom();
    private static volatile String lastCaptcha;
    private static JSONArray managers;
    private static JSONObject appVersion;

    /** The SMS code last issued to the phone and not yet used, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The text of the picture captcha served last. */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    public static JSONObject user(String id) {
        return USERS.get(id);
    }

    public static JSONObject userByPhone(String phone) {
        return USERS.values().stream().filter(u -> phone.equals(u.getString("phone"))).findFirst().orElse(null);
    }

    @Override
    public void register(BackendServer server) {
        JSONObject seed = BackendServer.seed("account.json");
        USERS.clear();
        for (Object user : seed.getJSONArray("users")) {
            USERS.put(((JSONObject) user).getString("id"), (JSONObject) user);
        }
        managers = seed.getJSONArray("managers");
        appVersion = seed.getJSONObject("appVersion");

        server.onRaw(ApiUrls.VERIFY_PICTURE, AccountEndpoints::captchaImage);
        server.onRaw("user_avatar", AccountEndpoints::avatarImage);
        server.on(ApiUrls.SMS_CODE, this::smsCode);
        server.on(ApiUrls.ENCRYPT_MOBILE, request ->
                Base64.getEncoder().encodeToString(phone(request, "mobile").getBytes(StandardCharsets.UTF_8)));
        server.on(ApiUrls.LOGIN, request -> login(server, request));
        server.on(ApiUrls.REGISTER, request -> registerUser(server, request));
        server.on(ApiUrls.RESET_PASSWORD, request -> resetPassword(server, request));
        server.on(ApiUrls.LOGOUT, request -> {
            if (request.token != null) {
                server.sessions.remove(request.token);
            }
            return null;
        });
        server.on(ApiUrls.PUSH_INFO, request -> {
            PUSH_INFO.put(String.valueOf(request.params.getString("deviceToken")), request.params);
            return null;
        });
        server.on(ApiUrls.APP_VERSION, request -> appVersion(server, request));
        server.on(ApiUrls.UPDATE_USER_INFO, request -> updateUserInfo(server, request));
        server.on(ApiUrls.SEND_SMS, request -> {
            JSONObject user = loggedIn(server, request);
            issueCode(user.getString("phone"));
            return null;
        });
        server.on(ApiUrls.ACCOUNT_CLOSE_STATE, request -> closeState(loggedIn(server, request)));
        server.on(ApiUrls.USER_CENTER, request -> {
            JSONObject user = loggedIn(server, request);
            JSONObject center = new JSONObject();
            center.put("customerName", user.getString("customerName"));
            center.put("certificateNo", user.getString("certificateNo"));
            center.put("isVerify", user.getIntValue("isVerify"));
            return center;
        });
        server.on(ApiUrls.ACCOUNT_CLOSE, request -> {
            JSONObject user = loggedIn(server, request);
            if (user.getString("closeBlockReason") != null) {
                throw new BackendServer.ApiError(0, user.getString("closeBlockReason"));
            }
            useCode(user.getString("phone"), request.string("code"));
            user.put("closeApplyDate", System.currentTimeMillis());
            return null;
        });
        server.on(ApiUrls.CANCEL_ACCOUNT_CLOSE, request -> {
            JSONObject user = loggedIn(server, request);
            if (user.remove("closeApplyDate") == null) {
                throw new BackendServer.ApiError(0, "没有进行中的注销申请");
            }
            return null;
        });
    }

    private static String phone(BackendServer.Request request, String key) {
        String phone = request.string(key);
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.ApiError(0, "手机号格式不正确");
        }
        return phone;
    }

    private static void checkPassword(String password) {
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new BackendServer.ApiError(0, "密码须为6-16位字母或数字");
        }
    }

    private static void issueCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS_CODES.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    /** Checks and uses up the phone's SMS code. */
    private static void useCode(String phone, String code) {
        if (!code.equals(SMS_CODES.get(phone))) {
            throw new BackendServer.ApiError(0, "短信验证码错误");
        }
        SMS_CODES.remove(phone);
    }

    private Object smsCode(BackendServer.Request request) {
        String phone = phone(request, "phone");
        if (SMS_CODES.containsKey(phone)) {
            String picture = request.params.getString("picCode");
            if (picture == null || picture.isEmpty()) {
                throw new BackendServer.ApiError(2, "请输入图片验证码");
            }
            String expected = CAPTCHAS.remove(String.valueOf(request.params.getString("captcha")));
            if (!picture.equalsIgnoreCase(expected)) {
                throw new BackendServer.ApiError(2, "图片验证码错误");
            }
        }
        issueCode(phone);
        return null;
    }

    /** Opens a session for the user: the reply is the app's User bean. */
    private static JSONObject session(BackendServer server, JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, user.getString("id"));
        JSONObject reply = new JSONObject();
        reply.put("id", user.getIntValue("uid"));
        reply.put("uid", user.getLongValue("uid"));
        reply.put("token", token);
        reply.put("phone", user.getString("phone"));
        reply.put("nickname", user.getString("nickname"));
        reply.put("avatar", user.getString("avatar"));
        return reply;
    }

    private static JSONObject loggedIn(BackendServer server, BackendServer.Request request) {
        return USERS.get(server.userOf(request));
    }

    private Object login(BackendServer server, BackendServer.Request request) {
        String phone = phone(request, "phone");
        JSONObject user = userByPhone(phone);
        if (user == null) {
            throw new BackendServer.ApiError(3, "该手机号尚未注册");
        }
        String sms = request.params.getString("smsCode");
        if (sms != null && !sms.isEmpty()) {
            useCode(phone, sms);
        } else if (!request.string("password").equals(user.getString("password"))) {
            throw new BackendServer.ApiError(0, "手机号或密码错误");
        }
        return session(server, user);
    }

    private Object registerUser(BackendServer server, BackendServer.Request request) {
        String phone = phone(request, "phone");
        if (userByPhone(phone) != null) {
            throw new BackendServer.ApiError(3, "该手机号已注册");
        }
        String invite = request.params.getString("inviteCode");
        if (invite != null && !invite.isEmpty() && !managers.contains(invite)) {
            throw new BackendServer.ApiError(0, "邀请码无效");
        }
        String password = request.string("password");
        checkPassword(password);
        useCode(phone, request.string("smsCode"));
        synchronized (USERS) {
            int uid = USERS.values().stream().mapToInt(u -> u.getIntValue("uid")).max().orElse(0) + 1;
            JSONObject user = new JSONObject();
            user.put("id", "u" + uid);
            user.put("uid", uid);
            user.put("phone", phone);
            user.put("password", password);
            user.put("nickname", "");
            user.put("avatar", "");
            user.put("inviteCode", invite);
            user.put("isVerify", 0);
            USERS.put(user.getString("id"), user);
            return session(server, user);
        }
    }

    private Object resetPassword(BackendServer server, BackendServer.Request request) {
        String phone = phone(request, "phone");
        JSONObject user = userByPhone(phone);
        if (user == null) {
            throw new BackendServer.ApiError(0, "该手机号尚未注册");
        }
        String password = request.string("password");
        checkPassword(password);
        useCode(phone, request.string("smsCode"));
        user.put("password", password);
        server.sessions.values().removeIf(user.getString("id")::equals);
        return null;
    }

    private Object appVersion(BackendServer server, BackendServer.Request request) {
        JSONObject info = new JSONObject(appVersion);
        info.put("update", compareVersions(appVersion.getString("versionNumber"), request.params.getString("versionCode")) > 0);
        info.put("link", server.baseUrl + appVersion.getString("link"));
        return info;
    }

    /** Compares dotted version numbers part by part; what is not a number counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An avatar upload (multipart "file") answers the new avatar address; otherwise the nickname changes. */
    private Object updateUserInfo(BackendServer server, BackendServer.Request request) {
        JSONObject user = loggedIn(server, request);
        if (!request.files.isEmpty()) {
            byte[] image = request.files.values().iterator().next();
            String id = user.getString("id");
            AVATARS.put(id, image);
            String url = server.baseUrl + "user_avatar?id=" + id + "&v=" + System.nanoTime();
            user.put("avatar", url);
            return url;
        }
        String nickname = request.string("nickName").trim();
        if (nickname.isEmpty() || nickname.length() > 12) {
            throw new BackendServer.ApiError(0, "昵称须为1-12个字");
        }
        user.put("nickname", nickname);
        return null;
    }

    private static JSONObject closeState(JSONObject user) {
        JSONObject state = new JSONObject();
        if (user.containsKey("closeApplyDate")) {
            state.put("applyState", 1);
            state.put("applyDate", String.valueOf(user.getLongValue("closeApplyDate")));
        } else if (user.getString("closeBlockReason") != null) {
            state.put("applyState", 2);
            state.put("reason", user.getString("closeBlockReason"));
        } else {
            state.put("applyState", 0);
        }
        return state;
    }

    /** A PNG of four characters; the token to send back with them is in the "captcha" header. */
    private static void captchaImage(HttpExchange exchange) throws IOException {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        String token = UUID.randomUUID().toString();
        CAPTCHAS.put(token, text.toString());
        lastCaptcha = text.toString();
        System.out.println("[backend] picture captcha " + token + ": " + text);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text.toString(), 12, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("captcha", token);
        reply(exchange, "image/png", png.toByteArray());
    }

    private static void avatarImage(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String id = query.replaceAll("^(?:.*&)?id=([^&]*).*$", "$1");
        byte[] image = AVATARS.get(id);
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        reply(exchange, "image/jpeg", image);
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
