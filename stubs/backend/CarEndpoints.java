// Stand-in for the app's backend (not in the tree): the car module: recommend, car lists, filters, details, brands, search endpoints.
package backend;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** Home recommend and entries, new/lease/sale and used car lists with filters and paging, brands, used-car detail pages, coupons, search. */
class CarEndpoints implements BackendServer.Module {

    /** Users whose credit check has passed (the detail page then offers "去用车"). */
    static final Set<String> CREDIT_PASSED = ConcurrentHashMap.newKeySet();
    /** Coupons taken: mobile -> coupon ids. */
    static final Map<String, Set<Integer>> RECEIVED_COUPONS = new ConcurrentHashMap<>();
    /** Appointments made on used-car detail pages. */
    static final List<JSONObject> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();

    private static JSONObject seed;
    private static String imageBase;

    @Override
    public void register(BackendServer server) {
        seed = BackendServer.seed("car.json");
        imageBase = server.baseUrl + "car_image?id=";
        CREDIT_PASSED.addAll(seed.getJSONArray("creditPassedUsers").toJavaList(String.class));
        server.on(ApiUrls.HOME_RECOMMEND, CarEndpoints::recommend);
        server.on(ApiUrls.CAR_LIST_ENTRY, request -> new BackendServer.JsonValue(entries()));
        server.on(ApiUrls.AGENT_PHOTO, request -> new JSONObject().fluentPut("url", image("agent")));
        server.on(ApiUrls.HOME_NEW_CAR_LIST, CarEndpoints::newCarList);
        server.on(ApiUrls.BRAND_LIST, request -> brandsByLetter());
        server.on(ApiUrls.CITY_BRAND_LIST, request -> cityBrands(request.string("carCityId")));
        server.on(ApiUrls.SECOND_HAND_CAR_LIST, CarEndpoints::usedCarList);
        server.on(ApiUrls.SH_BANNER, request -> new BackendServer.JsonValue(banner(usedCar(request.string("vin")))));
        server.on(ApiUrls.SH_DETAIL, request -> detail(usedCar(request.string("vinNo"))));
        server.on(ApiUrls.SH_EVAL_INFO, request -> evalInfo(server, usedCar(request.string("vin"))));
        server.on(ApiUrls.SH_SCHEME, request -> schemes(usedCar(request.string("vin")), request.string("provinceCode")));
        server.on(ApiUrls.SH_NEAR_STORE, request -> nearStore(request.string("cityCode")));
        server.on(ApiUrls.QUERY_COUPON, request -> new BackendServer.JsonValue(coupons(request.string("carCode"), request.params.getString("mobile"))));
        server.on(ApiUrls.GET_COUPON, request -> getCoupon(server, request));
        server.on(ApiUrls.SH_SUBSCRIBE, CarEndpoints::subscribe);
        server.on(ApiUrls.CHECK_CREDIT_STATE, request -> {
            String userId = request.token == null ? null : server.sessions.get(request.token);
            return userId != null && CREDIT_PASSED.contains(userId) ? "1" : "0";
        });
        server.on(ApiUrls.GET_HOT, request -> hotWords(request.intParam("type", 1)));
        server.on(ApiUrls.SEARCH_HOT_HISTORY, request -> suggestions(request.string("key"), request.intParam("type", 1), request.params.getString("cityCode")));
        server.onRaw("car_image", CarEndpoints::carImage);
        server.onRaw("car_report.pdf", CarEndpoints::report);
    }

    private static List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    /** A copy to answer with: the seed's objects stay as they are. */
    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static String image(String key) {
        return imageBase + key;
    }

    private static JSONObject city(String cityCode) {
        return list("cities").stream().filter(c -> c.getString("cityCode").equals(cityCode)).findFirst()
                .orElseThrow(() -> new BackendServer.ApiError(0, "暂不支持该城市"));
    }

    private static String brandName(String code) {
        return list("brands").stream().filter(b -> b.getString("code").equals(code)).map(b -> b.getString("name")).findFirst().orElse("");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /* ---------- home page ---------- */

    /** The city asked for, else the seeded city nearest to lat/lng, else the first one. */
    private static JSONObject resolveCity(BackendServer.Request request) {
        String cityCode = request.params.getString("cityCode");
        if (!isEmpty(cityCode)) {
            return city(cityCode);
        }
        try {
            double lat = Double.parseDouble(request.params.getString("lat"));
            double lng = Double.parseDouble(request.params.getString("lng"));
            return list("cities").stream().min(Comparator.comparingDouble(c ->
                    Math.hypot(c.getDoubleValue("lat") - lat, c.getDoubleValue("lng") - lng))).get();
        } catch (RuntimeException noLocation) {
            return list("cities").get(0);
        }
    }

    private static JSONObject ad(JSONObject seedAd, String positionCode) {
        return copy(seedAd).fluentPut("imgUrl", image("ad" + seedAd.getIntValue("id"))).fluentPut("positionCode", positionCode);
    }

    private static Object recommend(BackendServer.Request request) {
        if (!"AD_POS_104".equals(request.string("positionCode"))) {
            throw new BackendServer.ApiError(0, "广告位不存在");
        }
        JSONObject city = resolveCity(request);
        String cityCode = city.getString("cityCode");
        JSONObject rec = seed.getJSONObject("recommend");
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("cityCode", cityCode);
        reply.put("cityName", city.getString("cityName"));
        reply.put("citySpell", city.getString("citySpell"));
        reply.put("provinceCode", city.getString("provinceCode"));
        reply.put("indexGrayFilter", false);
        reply.put("adContentDTOList", rec.getJSONArray("banners").toJavaList(JSONObject.class).stream().map(a -> ad(a, "AD_POS_104")).collect(Collectors.toList()));
        reply.put("promotionActivityAdList", rec.getJSONArray("promotions").toJavaList(JSONObject.class).stream().map(a -> ad(a, "AD_POS_104")).collect(Collectors.toList()));
        reply.put("popoutAdList", rec.getJSONArray("popouts").toJavaList(JSONObject.class).stream().map(a -> ad(a, "AD_POS_104")).collect(Collectors.toList()));
        List<JSONObject> carsHere = list("newCars").stream().filter(inCity(cityCode)).collect(Collectors.toList());
        reply.put("brandNavigationList", list("brands").stream()
                .filter(b -> carsHere.stream().anyMatch(c -> c.getString("brandCode").equals(b.getString("code"))))
                .limit(9)
                .map(b -> new JSONObject().fluentPut("brandCode", b.getString("code")).fluentPut("brandName", b.getString("name"))
                        .fluentPut("brandImageUrl", image("brand" + b.getString("code"))))
                .collect(Collectors.toList()));
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : rec.getJSONArray("subjects").toJavaList(JSONObject.class)) {
            List<Integer> ids = subject.getJSONArray("carIds").toJavaList(Integer.class);
            subjects.add(new JSONObject().fluentPut("specialId", subject.get("specialId")).fluentPut("specialName", subject.get("specialName"))
                    .fluentPut("headImgUrl", image("subject" + subject.get("specialId")))
                    .fluentPut("vehicleList", carsHere.stream().filter(c -> ids.contains(c.getInteger("id"))).map(CarEndpoints::newCarReply).collect(Collectors.toList())));
        }
        reply.put("specialContentVehicleDTOList", subjects);
        return reply;
    }

    private static List<JSONObject> entries() {
        return list("carListEntries").stream().map(e -> copy(e)
                .fluentPut("iconUrl", image("entry" + e.getString("tabTitle").hashCode()))
                .fluentPut("jumpExtraParams", e.getJSONObject("jumpExtraParams").toJSONString())).collect(Collectors.toList());
    }

    /* ---------- new / lease / sale cars ---------- */

    private static Predicate<JSONObject> inCity(String cityCode) {
        return car -> isEmpty(cityCode) || car.getJSONArray("cities").isEmpty() || car.getJSONArray("cities").contains(cityCode);
    }

    private static double yuan(JSONObject car, String field, String unitField, String defaultUnit) {
        String unit = car.getString(unitField) == null ? defaultUnit : car.getString(unitField);
        return car.getDoubleValue(field) * ("万".equals(unit) ? 10000 : 1);
    }

    /** A seeded new car in the shape of HomeNewCar.Car (the seed's list keys left out). */
    private static JSONObject newCarReply(JSONObject car) {
        JSONObject reply = copy(car);
        reply.remove("lines");
        reply.remove("cities");
        String brand = brandName(car.getString("brandCode"));
        reply.put("brandName", brand);
        reply.put("name", car.getString("seriesName"));
        reply.put("fullName", brand + " " + car.getString("seriesName") + " " + car.getString("modelName"));
        reply.putIfAbsent("priceUnit", "万");
        reply.putIfAbsent("firstPaymentUnit", "万");
        reply.putIfAbsent("monthlyRepaymentUnit", "元");
        reply.put("focusImage", image("car" + car.getIntValue("id")));
        reply.put("publishId", car.getIntValue("id"));
        return reply;
    }

    private static boolean inRange(double value, Double min, Double max) {
        return (min == null || value >= min) && (max == null || value <= max);
    }

    private static Object newCarList(BackendServer.Request request) {
        JSONObject p = request.params;
        int pageNum = request.intParam("pageNum", 1);
        int pageSize = request.intParam("pageSize", 20);
        if (pageNum < 1 || pageSize < 1) {
            throw new BackendServer.ApiError(0, "分页参数错误");
        }
        String line = p.getString("serviceLine") + "-" + p.getString("queryType") + "-" + p.getString("saleType");
        String keyword = p.getString("keyWords");
        String brandCode = p.getString("brandCode");
        List<JSONObject> cars = list("newCars").stream()
                .filter(c -> c.getJSONArray("lines").contains(line))
                .filter(inCity(p.getString("cityCode")))
                .filter(c -> isEmpty(brandCode) || brandCode.equals(c.getString("brandCode")))
                .map(CarEndpoints::newCarReply)
                .filter(c -> isEmpty(keyword) || c.getString("fullName").toLowerCase().contains(keyword.toLowerCase()))
                .filter(c -> inRange(yuan(c, "firstPayment", "firstPaymentUnit", "万"), p.getDouble("minFirstPay"), p.getDouble("maxFirstPay")))
                .filter(c -> inRange(c.getDoubleValue("monthlyRepayments"), p.getDouble("minMonthlyRepayments"), p.getDouble("maxMonthlyRepayments")))
                .collect(Collectors.toList());
        Comparator<JSONObject> order;
        switch (request.intParam("orderType", 7)) {
            case 1: order = Comparator.comparingDouble(c -> yuan(c, "firstPayment", "firstPaymentUnit", "万")); break;
            case 2: order = Comparator.comparingDouble(c -> c.getDoubleValue("monthlyRepayments")); break;
            case 3: order = Comparator.comparingDouble(c -> yuan(c, "price", "priceUnit", "万")); break;
            case 4: order = Comparator.comparingDouble((JSONObject c) -> yuan(c, "price", "priceUnit", "万")).reversed(); break;
            default: order = Comparator.comparingInt(c -> c.getIntValue("id"));
        }
        cars.sort(order);
        boolean hasNext = pageNum * pageSize < cars.size();
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("carList", BackendServer.page(cars, pageNum, pageSize));
        reply.put("hasNext", hasNext ? 1 : 0);
        reply.put("nextPage", pageNum + 1);
        reply.put("pageNum", pageNum);
        reply.put("totalCount", cars.size());
        return reply;
    }

    /* ---------- brands ---------- */

    private static JSONObject brand(JSONObject b) {
        return new JSONObject().fluentPut("code", b.getString("code")).fluentPut("name", b.getString("name"));
    }

    /** All brands grouped under their initial letter, letters in order. */
    private static Object brandsByLetter() {
        Map<String, List<JSONObject>> byLetter = new TreeMap<>();
        for (JSONObject b : list("brands")) {
            byLetter.computeIfAbsent(b.getString("letter"), k -> new ArrayList<>()).add(brand(b));
        }
        return new JSONObject(new LinkedHashMap<>(byLetter));
    }

    /** The brands of the used cars on sale in one city. */
    private static Object cityBrands(String carCityId) {
        Set<String> codes = list("usedCars").stream().filter(c -> carCityId.equals(c.getString("carCityId")))
                .map(c -> c.getString("brandCode")).collect(Collectors.toSet());
        return list("brands").stream().filter(b -> codes.contains(b.getString("code"))).map(CarEndpoints::brand).collect(Collectors.toList());
    }

    /* ---------- used cars ---------- */

    private static JSONObject usedCar(String vin) {
        return list("usedCars").stream().filter(c -> c.getString("vinNo").equals(vin)).findFirst()
                .orElseThrow(() -> new BackendServer.ApiError(0, "车辆不存在或已下架"));
    }

    /** Litres of a displacement like "1.5T"; an electric car has none. */
    private static double litres(JSONObject car) {
        String number = car.getString("displacement").replaceAll("[^0-9.]", "");
        return number.isEmpty() ? 0 : Double.parseDouble(number);
    }

    /** A seeded used car in the shape of NewSHCarList.ListBean / SHDetailBean. */
    private static JSONObject usedCarReply(JSONObject car) {
        JSONObject city = city(car.getString("carCityId"));
        JSONObject reply = copy(car);
        reply.remove("images");
        reply.remove("report");
        reply.put("brandName", brandName(car.getString("brandCode")));
        reply.put("brandId", Integer.parseInt(car.getString("brandCode").substring(1)));
        reply.put("carCity", city.getString("cityName"));
        reply.put("citySpell", city.getString("citySpell"));
        reply.put("carProvince", city.getString("provinceName"));
        reply.put("carProvinceId", city.getIntValue("provinceCode"));
        reply.put("carId", car.getIntValue("id"));
        reply.put("displacementValue", (int) Math.round(litres(car) * 10));
        reply.put("dowPaymentRatio", 0.3);
        reply.put("firstPayment", Math.round(car.getIntValue("salePrice") * 0.3));
        reply.put("monthlyRent", monthPayment(car.getIntValue("salePrice"), 0.3, 36));
        reply.put("hshcUrl", image(car.getString("vinNo") + "-0"));
        return reply;
    }

    private static Double number(JSONObject p, String key) {
        String value = p.getString(key);
        return isEmpty(value) ? null : Double.valueOf(value);
    }

    private static Object usedCarList(BackendServer.Request request) {
        JSONObject p = request.params;
        int pageNum = request.intParam("pageNum", 1);
        int pageSize = request.intParam("pageSize", 20);
        if (pageNum < 1 || pageSize < 1) {
            throw new BackendServer.ApiError(0, "分页参数错误");
        }
        String cityId = p.getString("carCityId");
        String keyword = p.getString("keyword");
        Integer periods = p.getInteger("periods");
        List<JSONObject> cars = list("usedCars").stream()
                .filter(c -> isEmpty(cityId) || cityId.equals(c.getString("carCityId")))
                .map(CarEndpoints::usedCarReply)
                .filter(c -> isEmpty(keyword) || (c.getString("brandName") + c.getString("carSeriesName") + c.getString("vehicleModelName")).contains(keyword))
                .filter(c -> isEmpty(p.getString("brandCode")) || p.getString("brandCode").equals(c.getString("brandCode")))
                .filter(c -> inRange(c.getDoubleValue("km"), number(p, "kmStart"), number(p, "kmEnd")))
                .filter(c -> inRange(c.getDoubleValue("carAge"), number(p, "carAgeStart"), number(p, "carAgeEnd")))
                .filter(c -> inRange(c.getDoubleValue("salePrice"), p.getDouble("minSalePrice"), p.getDouble("maxSalePrice")))
                .filter(c -> periods == null || periods.equals(c.getInteger("periods")))
                .filter(c -> isEmpty(p.getString("gearbox")) || p.getString("gearbox").equals(c.getString("gearbox")))
                .filter(c -> isEmpty(p.getString("color")) || p.getString("color").equals(c.getString("color")))
                .filter(c -> number(p, "displacementStart") == null
                        || (litres(c) >= number(p, "displacementStart") && litres(c) < number(p, "displacementEnd")))
                .collect(Collectors.toList());
        Comparator<JSONObject> order;
        switch (request.intParam("orderType", 0)) {
            case 1: order = Comparator.comparingLong(c -> c.getLongValue("firstPayment")); break;
            case 2: order = Comparator.comparingInt(c -> c.getIntValue("carAge")); break;
            case 3: order = Comparator.comparingInt(c -> c.getIntValue("km")); break;
            default: order = Comparator.comparingInt(c -> c.getIntValue("id"));
        }
        cars.sort(order);
        return new JSONObject(new LinkedHashMap<>()).fluentPut("total", cars.size()).fluentPut("list", BackendServer.page(cars, pageNum, pageSize));
    }

    private static List<JSONObject> banner(JSONObject car) {
        List<JSONObject> images = new ArrayList<>();
        for (int i = 0; i < car.getIntValue("images"); i++) {
            images.add(new JSONObject().fluentPut("imgUrl", image(car.getString("vinNo") + "-" + i)));
        }
        return images;
    }

    private static Object detail(JSONObject car) {
        return usedCarReply(car);
    }

    private static Object evalInfo(BackendServer server, JSONObject car) {
        String vin = car.getString("vinNo");
        String url = "pdf".equals(car.getString("report")) ? server.baseUrl + "car_report.pdf?vin=" + vin
                : "https://m.autoshop.example/report?vin=" + vin;
        return new JSONObject().fluentPut("evalUrl", url);
    }

    /** Equal monthly payments of the financed part, at 6% a year flat. */
    private static int monthPayment(int price, double downRate, int term) {
        double loan = price - Math.round(price * downRate);
        return (int) Math.round(loan * (1 + 0.06 * term / 12) / term);
    }

    private static Object schemes(JSONObject car, String provinceCode) {
        JSONObject city = city(car.getString("carCityId"));
        if (!city.getString("provinceCode").equals(provinceCode)) {
            throw new BackendServer.ApiError(0, "该地区暂无金融方案");
        }
        int price = car.getIntValue("salePrice");
        List<JSONObject> plans = new ArrayList<>();
        for (double rate : new double[]{0.1, 0.2, 0.3}) {
            for (int term : new int[]{12, 24, 36}) {
                plans.add(new JSONObject(new LinkedHashMap<>()).fluentPut("downPayRate", rate).fluentPut("downPayment", Math.round(price * rate))
                        .fluentPut("monthPayment", monthPayment(price, rate, term)).fluentPut("term", term)
                        .fluentPut("carVin", car.getString("vinNo")).fluentPut("modelCode", car.getString("modelsCode"))
                        .fluentPut("projectName", (int) (rate * 100) + "%首付" + term + "期"));
            }
        }
        plans.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("downPayment")).thenComparingInt(s -> s.getIntValue("monthPayment")));
        // copies: the reply must not hold one object twice (it would go out as a "$ref")
        return new JSONObject(new LinkedHashMap<>()).fluentPut("downPaymentScheme", copy(plans.get(0)))
                .fluentPut("monthScheme", copy(plans.stream().min(Comparator.comparingInt(s -> s.getIntValue("monthPayment"))).get()))
                .fluentPut("listSchemes", plans);
    }

    private static Object nearStore(String cityCode) {
        JSONObject store = list("stores").stream().filter(s -> s.getString("cityCode").equals(cityCode))
                .min(Comparator.comparingDouble(s -> s.getDoubleValue("distance")))
                .orElseThrow(() -> new BackendServer.ApiError(0, "该城市暂无门店"));
        return copy(store).fluentPut("city", city(cityCode).getString("cityName"))
                .fluentPut("distanceStr", store.getDoubleValue("distance") + "km");
    }

    /* ---------- coupons, appointment ---------- */

    /** The coupons a car offers, each marked received for this mobile. */
    private static List<JSONObject> coupons(String carCode, String mobile) {
        Set<Integer> received = mobile == null ? Set.of() : RECEIVED_COUPONS.getOrDefault(mobile, Set.of());
        return list("coupons").stream()
                .filter(c -> c.getJSONArray("carCodes").isEmpty() || c.getJSONArray("carCodes").contains(carCode))
                .map(c -> {
                    JSONObject reply = copy(c);
                    reply.remove("carCodes");
                    reply.remove("activityCodes");
                    reply.put("activityList", c.getJSONArray("activityCodes").stream()
                            .map(code -> new JSONObject().fluentPut("activityCode", code)).collect(Collectors.toList()));
                    reply.put("receive", received.contains(c.getInteger("id")));
                    return reply;
                }).collect(Collectors.toList());
    }

    private static Object getCoupon(BackendServer server, BackendServer.Request request) {
        String userId = server.userOf(request);
        int couponId = request.intParam("couponId", 0);
        JSONObject coupon = list("coupons").stream().filter(c -> c.getIntValue("id") == couponId).findFirst()
                .orElseThrow(() -> new BackendServer.ApiError(0, "优惠券不存在"));
        JSONArray codes = request.params.getJSONArray("activityCode");
        if (codes == null || !coupon.getJSONArray("activityCodes").containsAll(codes) || codes.isEmpty()) {
            throw new BackendServer.ApiError(0, "活动已结束");
        }
        if (!RECEIVED_COUPONS.computeIfAbsent(request.string("mobile"), m -> ConcurrentHashMap.newKeySet()).add(couponId)) {
            throw new BackendServer.ApiError(0, "您已领取过该优惠券");
        }
        UserCenterEndpoints.receiveCoupon(userId, coupon);
        return "领取成功";
    }

    private static Object subscribe(BackendServer.Request request) {
        if (!request.string("phone").matches("^1[3-9]\\d{9}$")) {
            throw new BackendServer.ApiError(0, "请输入正确的手机号");
        }
        JSONObject subscription = new JSONObject();
        for (String key : new String[]{"phone", "brandCode", "brandName", "seriesCode", "seriesName", "modelsCode"}) {
            subscription.put(key, request.params.getString(key));
        }
        SUBSCRIPTIONS.add(subscription);
        return null;
    }

    /* ---------- search ---------- */

    private static Object hotWords(int type) {
        JSONArray words = seed.getJSONObject("hotWords").getJSONArray(String.valueOf(type));
        if (words == null) {
            throw new BackendServer.ApiError(0, "搜索类型错误");
        }
        return words;
    }

    /** Brand, series and model names containing the key: new cars (type 1) or the city's used cars (type 2). */
    private static Object suggestions(String key, int type, String cityCode) {
        List<String> names = new ArrayList<>();
        if (type == 2) {
            for (JSONObject car : list("usedCars")) {
                if (isEmpty(cityCode) || cityCode.equals(car.getString("carCityId"))) {
                    String brand = brandName(car.getString("brandCode"));
                    names.add(brand);
                    names.add(brand + " " + car.getString("carSeriesName"));
                }
            }
        } else {
            for (JSONObject car : list("newCars")) {
                String brand = brandName(car.getString("brandCode"));
                names.add(brand);
                names.add(brand + " " + car.getString("seriesName"));
                names.add(brand + " " + car.getString("seriesName") + " " + car.getString("modelName"));
            }
        }
        return names.stream().distinct().filter(n -> n.toLowerCase().contains(key.toLowerCase())).limit(10)
                .map(n -> new JSONObject().fluentPut("code", Integer.toHexString(n.hashCode())).fluentPut("name", n)
                        .fluentPut("firstLetter", list("brands").stream().filter(b -> n.startsWith(b.getString("name")))
                                .map(b -> b.getString("letter")).findFirst().orElse("#")))
                .collect(Collectors.toList());
    }

    /* ---------- images and reports ---------- */

    private static String query(HttpExchange exchange, String key) {
        return String.valueOf(exchange.getRequestURI().getQuery()).replaceAll("^(?:.*&)?" + key + "=([^&]*).*$", "$1");
    }

    /** A plain PNG whose colour follows the picture's id. */
    private static void carImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((query(exchange, "id").hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    /** A one-page PDF inspection report naming the car. */
    private static void report(HttpExchange exchange) throws IOException {
        SigningEndpoints.sendPdf(exchange, "Inspection report " + query(exchange, "vin"));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
