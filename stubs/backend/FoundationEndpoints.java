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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** App update, ads, push registration and message sync, H5 back addresses, dictionaries, liveness, interview. */
class FoundationEndpoints implements BackendServer.Module {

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
        server.on(ApiUrls.SYNC_MESSAGE_STATUS, request -> {
            JSONArray msgIds = request.params.getJSONArray("msgIds");
            if (msgIds == null) {
                throw new BackendServer.ApiError(0, "缺少参数msgIds");
            }
            for (Object id : msgIds) {
                READ_MESSAGES.add(request.params.getString("userId") + "/" + id);
            }
            return null;
        });
    }

    /** Push devices: device token -> the user it is bound to. */
    static final Map<String, String> PUSH_DEVICES = new ConcurrentHashMap<>();
    /** Pushed messages the app reported as opened: "userId/msgId". */
    static final Set<String> READ_MESSAGES = ConcurrentHashMap.newKeySet();
    private static JSONArray ads;
    private static JSONArray patchedVersions;

    /** Whether dotted version a is above b ("1.2.10" > "1.2.9"). */
    private static boolean newer(String a, String b) {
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
