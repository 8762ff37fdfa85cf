// Stand-in for the app's backend (not in the tree): the foundation module's endpoints.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.http.ApiUrls;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * App update, ads, push registration and message sync, H5 back addresses, dictionaries, liveness upload, interview and
 * video rooms, contract, bank number and photo uploads of the user's orders (seeded in foundation.json).
 */
public class FoundationEndpoints implements BackendServer.Module {

    @Override
    public void register(BackendServer server) {
        JSONObject seed = BackendServer.seed("foundation.json");
        server.on(ApiUrls.CHECK_UPDATE, request -> {
            JSONObject update = new JSONObject(seed.getJSONObject("update"));
            String current = request.params.getString("versionCode");
            if (current != null) {
                update.put("update", newer(update.getString("versionNumber"), current));
            }
            return update;
        });
        ads = seed.getJSONArray("ads");
        patchedVersions = seed.getJSONArray("patchedVersions");
        server.on(ApiUrls.AD_POSITION_CONTENT, request -> ads(server, request.string("positionCode")));
        server.onRaw("ad_image", FoundationEndpoints::adImage);
        server.on(ApiUrls.SOPHIX_LOAD_FLAG, request ->
                patchedVersions.contains(JSON.parseObject(request.string("deviceInfo")).getString("appVersionCode")) ? "1" : "0");
        server.on(ApiUrls.REGISTER_PUSH_INFO, request -> {
            String deviceToken = request.string("deviceToken");
            if (request.intParam("isAssociated", 0) == 1) {
                PUSH_DEVICES.put(deviceToken, String.valueOf(request.params.getString("userId")));
            } else {
                PUSH_DEVICES.remove(deviceToken);
            }
            return null;
        });
        server.on(ApiUrls.SYNC_MESSAGE_STATUS, request -> markRead(request.params.getString("userId"), request));
        server.on(ApiUrls.SET_HAVE_READ, request -> markRead(request.string("userId"), request));
        server.on(ApiUrls.FETCH_H5_BACK_ADDRESS, request -> seed.getJSONArray("h5BackAddresses"));
        server.on(ApiUrls.GET_OTHER_DIC, request -> new JSONObject().fluentPut("bankList", seed.getJSONArray("banks")));
        orders = seed.getJSONObject("orders");
        orders.forEach((orderNo, order) -> {
            ((JSONObject) order).put("orderNo", orderNo);
            server.onRaw("contract_file/" + orderNo + ".pdf", exchange -> SigningEndpoints.sendPdf(exchange, "Contract of order " + orderNo));
        });
        server.on(ApiUrls.ENTER_INTERVIEW_ROOM, request -> {
            JSONObject order = order(server.userOf(request), "leaseCode", request.string("leaseCode"));
            same(order, "roomNum", request.string("roomNum"), "面签房间号不正确");
            same(order, "viewIdCard", request.string("viewIdCard"), "面签人身份信息不一致");
            order.put("interviewStatus", request.intParam("clickStatus", 0));
            return null;
        });
        server.on(ApiUrls.ENTER_VIDEO_ROOM, request -> {
            JSONObject order = order(server.userOf(request), "orderNo", request.string("orderNo"));
            same(order, "roomNumber", request.string("roomNumber"), "视频房间号不正确");
            order.put(request.intParam("type", 0) == 1 ? "secondReviewEntered" : "videoEntered", true);
            return null;
        });
        server.on(ApiUrls.GET_CONTRACT, request ->
                server.baseUrl + "contract_file/" + order(server.userOf(request), "orderNo", request.string("orderNo")).getString("orderNo") + ".pdf");
        server.on(ApiUrls.SAVE_BANK_NUMBER, request -> {
            JSONObject order = order(server.userOf(request), "orderNo", request.string("orderNo"));
            String card = request.string("bankCardNumber").replace(" ", "");
            if (!card.matches("\\d{12,19}")) {
                throw new BackendServer.ApiError(0, "银行卡号格式不正确");
            }
            if (!seed.getJSONArray("banks").contains(request.string("bankCodeName"))) {
                throw new BackendServer.ApiError(0, "暂不支持该银行");
            }
            order.fluentPut("bankCardNumber", card).fluentPut("bankCode", request.string("bankCode"))
                    .put("bankCodeName", request.string("bankCodeName"));
            return null;
        });
        server.on(ApiUrls.ICBC_NOTIFY, request -> {
            order(server.userOf(request), "orderNo", request.string("orderNo")).put("icbcSigned", true);
            return null;
        });
        server.on(ApiUrls.UPLOAD_PHOTO, request -> upload(server, request, false));
        server.on(ApiUrls.UPLOAD_DRIVER_LICENSE, request -> upload(server, request, true));
        server.on(ApiUrls.UPLOAD_LIVENESS_DATA, request -> liveness(server, request, seed.getDoubleValue("faceConfidence")));
        server.onRaw("upload_file", FoundationEndpoints::uploadedFile);
    }

    /** Records the request's msgIds as read by the user. */
    private static Object markRead(String userId, BackendServer.Request request) {
        JSONArray msgIds = request.params.getJSONArray("msgIds");
        if (msgIds == null) {
            throw new BackendServer.ApiError(0, "缺少参数msgIds");
        }
        for (Object id : msgIds) {
            READ_MESSAGES.add(userId + "/" + id);
        }
        return null;
    }

    /** The user's order whose field key has the value. */
    private static JSONObject order(String user, String key, String value) {
        return orders.values().stream().map(JSONObject.class::cast)
                .filter(o -> value.equals(o.getString(key)) && user.equals(o.getString("user")))
                .findFirst().orElseThrow(() -> new BackendServer.ApiError(0, "订单不存在"));
    }

    private static void same(JSONObject order, String key, String value, String error) {
        if (!value.equals(order.getString(key))) {
            throw new BackendServer.ApiError(0, error);
        }
    }

    /** Keeps an uploaded file; its address on this server. */
    private static String store(BackendServer server, Map.Entry<String, byte[]> file) {
        String name = UUID.randomUUID().toString().replace("-", "") + file.getKey().replaceAll("^.*?(\\.\\w+)?$", "$1");
        UPLOADS.put(name, file.getValue());
        return server.baseUrl + "upload_file?name=" + name;
    }

    private static boolean isImage(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** A photo or document (driver licence: an image) for an order or the H5 page's id. */
    private static Object upload(BackendServer server, BackendServer.Request request, boolean image) {
        server.userOf(request);
        request.string("orderNo");
        if (request.files.isEmpty()) {
            throw new BackendServer.ApiError(0, "请选择要上传的文件");
        }
        Map.Entry<String, byte[]> file = request.files.entrySet().iterator().next();
        if (image && !isImage(file.getValue())) {
            throw new BackendServer.ApiError(0, "未识别到驾驶证，请重新拍摄");
        }
        return new JSONObject().fluentPut("url", store(server, file)).fluentPut("type", request.intParam("type", 0)).fluentPut("fileName", file.getKey());
    }

    /** Liveness photos for the user's lease: the largest image is kept as the best shot. */
    private static Object liveness(BackendServer server, BackendServer.Request request, double confidence) {
        JSONObject order = order(server.userOf(request), "leaseCode", request.string("leaseCode"));
        same(order, "viewIdCard", request.string("viewIdCard"), "身份信息与订单不一致");
        request.string("name");
        if (request.params.getString("delta") == null && request.params.getString("bizToken") == null) {
            throw new BackendServer.ApiError(0, "缺少参数bizToken");
        }
        Map.Entry<String, byte[]> best = request.files.entrySet().stream().filter(f -> isImage(f.getValue()))
                .max(Comparator.comparingInt(f -> f.getValue().length))
                .orElseThrow(() -> new BackendServer.ApiError(0, "活体照片无效，请重新认证"));
        String url = store(server, best);
        JSONObject idcard = new JSONObject().fluentPut("confidence", confidence);
        return new JSONObject().fluentPut("imageBestUrl", url)
                .fluentPut("result", new JSONObject().fluentPut("verification", new JSONObject().fluentPut("idcard", idcard)));
    }

    private static void uploadedFile(HttpExchange exchange) throws IOException {
        String name = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll("^(?:.*&)?name=([^&]*).*$", "$1");
        byte[] bytes = UPLOADS.get(name);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** Push devices: device token -> the user it is bound to. */
    public static final Map<String, String> PUSH_DEVICES = new ConcurrentHashMap<>();
    /** Pushed messages the app reported as opened: "userId/msgId". */
    public static final Set<String> READ_MESSAGES = ConcurrentHashMap.newKeySet();
    /** Uploaded files by stored name; the user's orders by order number (seeded). */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static JSONObject orders;
    private static JSONArray ads;
    private static JSONArray patchedVersions;

    /** Whether dotted version a is above b ("1.2.10" > "1.2.9"); b may come digits only, as the app sends it ("100"). */
    private static boolean newer(String a, String b) {
        if (!b.contains(".")) {
            return Long.parseLong(a.replaceAll("\\D", "")) > Long.parseLong(b);
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /** The ads of one position, in their sort order; image addresses point at this server. */
    private static List<JSONObject> ads(BackendServer server, String positionCode) {
        return ads.toJavaList(JSONObject.class).stream()
                .filter(ad -> positionCode.equals(ad.getString("positionCode")))
                .sorted(Comparator.comparingInt(ad -> ad.getIntValue("sort")))
                .map(ad -> {
                    JSONObject reply = new JSONObject(ad);
                    reply.put("imgUrl", server.baseUrl + "ad_image?id=" + ad.getIntValue("id"));
                    return reply;
                })
                .collect(Collectors.toList());
    }

    /** A PNG in the ad's colour. */
    private static void adImage(HttpExchange exchange) throws IOException {
        String id = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll("^(?:.*&)?id=([^&]*).*$", "$1");
        JSONObject ad = ads.toJavaList(JSONObject.class).stream().filter(a -> id.equals(a.getString("id"))).findFirst().orElse(null);
        if (ad == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(ad.getString("color")));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
