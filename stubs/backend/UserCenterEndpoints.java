// Stand-in for the app's backend (not in the tree): the user module, centre part: mine info, messages, coupons, repayment, loans, cities, orders endpoints.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.http.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Data per user id (usercenter.json "users"); a user without an entry has no car, order, message or coupon, and sees
 * the recommendations. Province and city lists are shared. Messages marked read and feedback stay in memory.
 */
class UserCenterEndpoints implements BackendServer.Module {

    private static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    /** Feedback received, in order: details, phone, source, and the user id when logged in. */
    static final List<JSONObject> FEEDBACK = new ArrayList<>();
    private static JSONObject seed;

    @Override
    public void register(BackendServer server) {
        seed = BackendServer.seed("usercenter.json");
        USERS.clear();
        FEEDBACK.clear();
        JSONObject users = seed.getJSONObject("users");
        for (String id : users.keySet()) {
            USERS.put(id, expandCoupons(users.getJSONObject(id)));
        }
        server.on(ApiUrls.MINE_INFO, request -> mineInfo(data(server, request)));
        server.on(ApiUrls.PENDING_PAYMENT, request ->
                new JSONObject().fluentPut("messageBo", data(server, request).getBooleanValue("pendingPayment")));
        server.on(ApiUrls.ORDER_BANNER, request -> list(data(server, request), "orderBanners"));
        server.on(ApiUrls.OWNER_SERVICE, request -> list(data(server, request), "ownerService"));
        server.on(ApiUrls.USER_HAS_UNREAD_MSG, request -> messages(data(server, request)).stream()
                .anyMatch(m -> "2".equals(((JSONObject) m).getString("state"))));
        server.on(ApiUrls.MSG_CENTER_LIST, request -> messagePage(data(server, request),
                request.intParam("pageNumber", 1), request.intParam("pageSize", 10)));
        server.on(ApiUrls.MARK_MSG_STATUS, request -> markRead(data(server, request), request.string("msgIds")));
        server.on(ApiUrls.COUPON_LIST_URL, request -> couponPage(data(server, request), request.intParam("status", 0),
                request.intParam("pageNumber", 1), request.intParam("pageSize", 20)));
        server.on(ApiUrls.PROVINCE_LIST, request -> seed.getJSONArray("provinces"));
        server.on(ApiUrls.CITY_LIST, request -> cities(request.intParam("provinceId", -1)));
        server.on(ApiUrls.LOCATION_CITY, UserCenterEndpoints::locationCity);
        server.on(ApiUrls.CAR_LIST, request -> list(data(server, request), "cars"));
        server.on(ApiUrls.CURRENT_TERM_LOAN_DATA, request -> loan(data(server, request),
                request.string("licenseNo"), request.string("finOrderNo")));
        server.on(ApiUrls.APPOINTMENT_LIST, request -> appointments(data(server, request), request.params.getString("cityCode")));
        server.on(ApiUrls.ORDER_LIST, request -> list(data(server, request), "orders"));
        server.on(ApiUrls.FEEDBACK, request -> feedback(server, request));
    }

    /** The logged-in user's data (login expired, -2, without a session). */
    private static JSONObject data(BackendServer server, BackendServer.Request request) {
        return USERS.computeIfAbsent(server.userOf(request), id -> new JSONObject());
    }

    /** A coupon the user took elsewhere (a car's detail): added as usable, with the next receiveId. */
    static synchronized void receiveCoupon(String userId, JSONObject coupon) {
        JSONArray coupons = (JSONArray) USERS.computeIfAbsent(userId, id -> new JSONObject()).computeIfAbsent("coupons", k -> new JSONArray());
        JSONObject mine = (JSONObject) coupon.clone();
        mine.remove("activityCodes");
        mine.remove("carCodes");
        mine.put("infoId", mine.remove("id"));
        mine.put("status", 1);
        mine.put("receiveId", coupons.size() + 1);
        coupons.add(mine);
    }

    /** Seeded coupons carry "copies": each copy becomes one coupon with its own receiveId. */
    private static JSONObject expandCoupons(JSONObject user) {
        JSONArray coupons = new JSONArray();
        for (Object o : user.getJSONArray("coupons") == null ? new JSONArray() : user.getJSONArray("coupons")) {
            JSONObject template = (JSONObject) o;
            for (int i = 0; i < template.getIntValue("copies"); i++) {
                JSONObject coupon = (JSONObject) template.clone();
                coupon.remove("copies");
                coupon.put("receiveId", coupons.size() + 1);
                coupons.add(coupon);
            }
        }
        user.put("coupons", coupons);
        return user;
    }

    private static JSONArray list(JSONObject user, String key) {
        return user.getJSONArray(key) == null ? new JSONArray() : user.getJSONArray(key);
    }

    private static JSONArray messages(JSONObject user) {
        return list(user, "messages");
    }

    /** Mine tab: the seeded info with the count of usable coupons; no order and the recommendations without one. */
    private static JSONObject mineInfo(JSONObject user) {
        JSONObject info = user.getJSONObject("mineInfo") == null
                ? new JSONObject().fluentPut("myState", "1_0").fluentPut("loveCarList", new JSONArray())
                : (JSONObject) user.getJSONObject("mineInfo").clone();
        info.put("couponCount", list(user, "coupons").stream().filter(c -> ((JSONObject) c).getIntValue("status") == 1).count());
        if (info.get("recommendList") == null) {
            info.put("recommendList", seed.getJSONArray("recommendList"));
        }
        return info;
    }

    private static JSONObject messagePage(JSONObject user, int pageNumber, int pageSize) {
        JSONArray all = messages(user);
        return new JSONObject().fluentPut("list", BackendServer.page(all, pageNumber, pageSize))
                .fluentPut("pageNumber", pageNumber).fluentPut("pageSize", pageSize).fluentPut("totalCount", all.size())
                .fluentPut("hasNext", pageNumber * pageSize < all.size());
    }

    /** msgIds: one id or several joined by commas; state 1 = read, 2 = unread. */
    private static JSONObject markRead(JSONObject user, String msgIds) {
        List<String> ids = Arrays.asList(msgIds.split(","));
        List<JSONObject> marked = messages(user).stream().map(m -> (JSONObject) m)
                .filter(m -> ids.contains(m.getString("id"))).collect(Collectors.toList());
        if (marked.isEmpty()) {
            throw new BackendServer.ApiError(0, "消息不存在");
        }
        marked.forEach(m -> m.put("state", "1"));
        return new JSONObject().fluentPut("count", marked.size());
    }

    /** status 1 usable, 2 used, 3 expired. */
    private static JSONObject couponPage(JSONObject user, int status, int pageNumber, int pageSize) {
        if (status < 1 || status > 3) {
            throw new BackendServer.ApiError(0, "优惠券状态错误");
        }
        List<Object> matching = list(user, "coupons").stream()
                .filter(c -> ((JSONObject) c).getIntValue("status") == status).collect(Collectors.toList());
        return new JSONObject().fluentPut("list", BackendServer.page(matching, pageNumber, pageSize))
                .fluentPut("pageNumber", pageNumber).fluentPut("hasNext", pageNumber * pageSize < matching.size());
    }

    private static JSONArray cities(int provinceId) {
        boolean known = seed.getJSONArray("provinces").stream().anyMatch(p -> ((JSONObject) p).getIntValue("id") == provinceId);
        if (!known) {
            throw new BackendServer.ApiError(0, "省份不存在");
        }
        return seed.getJSONArray("cities").stream().map(c -> (JSONObject) c)
                .filter(c -> c.getIntValue("provinceId") == provinceId).collect(Collectors.toCollection(JSONArray::new));
    }

    /** The seeded city nearest to lat/lng; without coordinates the city of cityCode. */
    private static JSONObject locationCity(BackendServer.Request request) {
        Double lat = number(request.params.getString("lat"));
        Double lng = number(request.params.getString("lng"));
        JSONObject city = null;
        double best = Double.MAX_VALUE;
        for (Object o : seed.getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            if (lat == null || lng == null) {
                if (c.getString("code").equals(request.params.getString("cityCode"))) {
                    city = c;
                }
                continue;
            }
            double d = Math.pow(c.getDoubleValue("lat") - lat, 2) + Math.pow(c.getDoubleValue("lng") - lng, 2);
            if (d < best) {
                best = d;
                city = c;
            }
        }
        if (city == null) {
            throw new BackendServer.ApiError(0, "定位失败");
        }
        return new JSONObject().fluentPut("cityCode", city.getString("code")).fluentPut("cityName", city.getString("name"))
                .fluentPut("citySpell", city.getString("spell"));
    }

    private static Double number(String text) {
        try {
            return text == null || text.isEmpty() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject loan(JSONObject user, String licenseNo, String finOrderNo) {
        return list(user, "loans").stream().map(l -> (JSONObject) l)
                .filter(l -> licenseNo.equals(l.getString("licenseNo")) && finOrderNo.equals(l.getString("finOrderNo")))
                .findFirst().orElseThrow(() -> new BackendServer.ApiError(0, "未查询到该车辆的贷款信息"));
    }

    /** A user's appointments, those in cityCode when one is given. */
    private static JSONArray appointments(JSONObject user, String cityCode) {
        return list(user, "appointments").stream().map(a -> (JSONObject) a)
                .filter(a -> cityCode == null || cityCode.isEmpty() || cityCode.equals(a.getString("cityCode")))
                .collect(Collectors.toCollection(JSONArray::new));
    }

    /** Feedback needs no login: details and an 11-digit mobile number are required. */
    private static JSONObject feedback(BackendServer server, BackendServer.Request request) {
        String details = request.string("details").trim();
        String phone = request.string("phone");
        if (details.length() < 2) {
            throw new BackendServer.ApiError(0, "请输入反馈内容");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new BackendServer.ApiError(0, "手机号码格式错误");
        }
        String userId = request.token == null ? null : server.sessions.get(request.token);
        JSONObject entry = new JSONObject().fluentPut("details", details).fluentPut("phone", phone)
                .fluentPut("source", request.params.getString("source")).fluentPut("userId", userId);
        synchronized (FEEDBACK) {
            FEEDBACK.add(entry);
        }
        return JSON.parseObject(entry.toJSONString());
    }
}
