// Stand-in for the app's backend (not in the tree): the user module, verification part: face, ID card, bank card (ICBC), credit authorization endpoints.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.http.ApiUrls;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Per user (BackendServer.userOf): biz tokens for face detection, ID-card recognition, liveness uploads, the customer info
 * recorded for the bank card, the electronic account (cards, balance in fen, trades), consults, adviser, credit authorizations.
 * ID-card "OCR": the card image carries its printed fields as a QR code (JSON: side, name, gender, race, birthday,
 * address, id_card_number / issued_by, valid_date), read with zxing. SMS codes are printed and readable through smsCode.
 */
public class VerificationEndpoints implements BackendServer.Module {

    private static final Map<String, JSONObject> BIZ_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> CUSTOMERS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();
    static final List<JSONObject> LOGS = new ArrayList<>();
    static final List<JSONObject> CREDIT_AUTHS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static JSONObject seed;

    /** The SMS code last issued to the phone for a bank-card step and not yet used, or null. */
    public static String smsCode(String phone) {
        JSONObject pending = PENDING.get(phone);
        return pending == null ? null : pending.getString("smsCode");
    }

    /** Back to the seeded state (no tokens, accounts, uploads or pending codes). */
    public static synchronized void reset() {
        seed = BackendServer.seed("verification.json");
        for (Map<String, ?> map : List.of(BIZ_TOKENS, CUSTOMERS, ACCOUNTS, PENDING, FILES)) {
            map.clear();
        }
        LOGS.clear();
        CREDIT_AUTHS.clear();
        seed.getJSONObject("customers").forEach((user, info) -> CUSTOMERS.put(user, (JSONObject) info));
    }

    @Override
    public void register(BackendServer server) {
        reset();
        server.on(ApiUrls.GET_BIZ_TOKEN, request -> bizToken(server.userOf(request), request));
        server.on(ApiUrls.NEW_UPLOAD_LIVENESS_DATA, request -> livenessResult(server.userOf(request), request));
        server.on(ApiUrls.UPLOAD_LOG, request -> log(request));
        server.on(ApiUrls.UPLOAD_ID_2_VERIFY, request -> recognizeIdCard(server.userOf(request), request));
        server.on(ApiUrls.UPLOAD_LIVENESS_FILES, request -> livenessFiles(server.userOf(request), request));
        server.on(ApiUrls.RECORD_CUSTOMER_INFO, request -> recordCustomer(server.userOf(request), request));
        server.on(ApiUrls.HANDLE_BANK_CARD, request -> applyCard(server.userOf(request), request));
        server.on(ApiUrls.PROVING_BANK_CARD, request -> proveCard(server.userOf(request), request));
        server.on(ApiUrls.AGAIN_PROVING_BANK_CARD, request -> resendCode(server.userOf(request), request));
        server.on(ApiUrls.GET_BANK_CARD_INFO, request -> cardInfo(server.userOf(request)));
        server.on(ApiUrls.ICBC_ACCOUNT_RECHARGE, request -> transfer(server.userOf(request), request, true));
        server.on(ApiUrls.ICBC_ACCOUNT_WITHDRAW, request -> transfer(server.userOf(request), request, false));
        server.on(ApiUrls.QUERY_TRADE_RECORD, request -> trades(server.userOf(request), request));
        server.on(ApiUrls.ADD_ICBC_BANK_CARD, request -> addCard(server.userOf(request), request));
        server.on(ApiUrls.ADD_ICBC_BANK_CARD_SMS, request -> proveAddCard(server.userOf(request), request));
        server.on(ApiUrls.UNBOUND_ICBC_BANK_CARD, request -> unbindCard(server.userOf(request), request));
        server.on(ApiUrls.MY_CONSULT_LIST, request -> consults(server.userOf(request)));
        server.on(ApiUrls.MY_ADVISER_DATA, request -> seed.getJSONObject("advisers").getJSONObject(server.userOf(request)));
        server.on(ApiUrls.CREDIT_AUTH_SUBMIT, request -> creditAuth(server.userOf(request), request));
        server.on(ApiUrls.FEEDBACK_URL, request -> {
            String details = request.string("details");
            if (details.trim().length() < 2) {
                throw new BackendServer.ApiError(0, "请填写您的意见");
            }
            return log(request);
        });
    }

    // ---- face: biz token, detection result, SDK log

    private static Object bizToken(String user, BackendServer.Request request) {
        String name = request.string("idCardName");
        String idNumber = idNumber(request.string("idCardNumber"));
        JSONObject owner = AccountEndpoints.user(user);
        String certNo = owner == null ? null : owner.getString("certificateNo");
        if (certNo != null && !certNo.isEmpty() && !certNo.equalsIgnoreCase(idNumber)) {
            throw new BackendServer.ApiError(0, "身份信息与实名信息不一致");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        BIZ_TOKENS.put(token, new JSONObject().fluentPut("user", user).fluentPut("name", name).fluentPut("idNumber", idNumber));
        return new JSONObject().fluentPut("biz_token", token);
    }

    private static Object livenessResult(String user, BackendServer.Request request) {
        JSONObject token = BIZ_TOKENS.get(request.string("bizToken"));
        if (token == null || !user.equals(token.getString("user"))) {
            throw new BackendServer.ApiError(0, "人脸识别凭证无效，请重新认证");
        }
        BIZ_TOKENS.remove(request.string("bizToken"));
        if (!token.getString("name").equals(request.string("idCardName"))
                || !token.getString("idNumber").equalsIgnoreCase(request.string("idCardNumber"))) {
            throw new BackendServer.ApiError(0, "身份信息与认证信息不一致");
        }
        JSONObject idcard = new JSONObject().fluentPut("confidence", seed.getDoubleValue("faceConfidence"));
        return new JSONObject().fluentPut("result", new JSONObject().fluentPut("verification", new JSONObject().fluentPut("idcard", idcard)));
    }

    private static Object log(BackendServer.Request request) {
        synchronized (LOGS) {
            LOGS.add(request.params);
        }
        return null;
    }

    // ---- ID card and liveness uploads

    private static Object recognizeIdCard(String user, BackendServer.Request request) {
        if (request.files.isEmpty()) {
            throw new BackendServer.ApiError(0, "请上传身份证照片");
        }
        Map.Entry<String, byte[]> image = request.files.entrySet().iterator().next();
        JSONObject card = readCard(image.getValue());
        String side = card == null ? null : card.getString("side");
        if (!"front".equals(side) && !"back".equals(side)) {
            throw new BackendServer.ApiError(0, "未识别到身份证，请重新拍摄");
        }
        if ("front".equals(side)) {
            card.put("id_card_number", idNumber(card.getString("id_card_number")));
            Object birthday = card.get("birthday");
            if (birthday instanceof String) {
                LocalDate day = LocalDate.parse((String) birthday, DAY);
                card.put("birthday", new JSONObject().fluentPut("year", day.getYear())
                        .fluentPut("month", day.getMonthValue()).fluentPut("day", day.getDayOfMonth()));
            }
        } else if (card.getString("valid_date") == null) {
            throw new BackendServer.ApiError(0, "未识别到有效期，请重新拍摄");
        }
        card.put("pictures", new JSONArray().fluentAdd(new JSONObject()
                .fluentPut("newFileName", store(user, "idcard")).fluentPut("originalFilename", image.getKey())));
        return card;
    }

    /** The card's fields from the QR code on the image, or null when there is none. */
    private static JSONObject readCard(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            String text = new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object livenessFiles(String user, BackendServer.Request request) {
        String delta = request.string("delta");
        String face = null;
        for (byte[] image : request.files.values()) {
            if (delta.equals(sha256(image))) {
                face = store(user, "liveness");
            }
        }
        if (face == null) {
            throw new BackendServer.ApiError(0, "活体数据校验失败，请重新认证");
        }
        JSONObject faceid = new JSONObject().fluentPut("confidence", String.valueOf(seed.getDoubleValue("faceConfidence")));
        return new JSONObject()
                .fluentPut("pictures", new JSONArray().fluentAdd(new JSONObject().fluentPut("newFileName", face)))
                .fluentPut("result", new JSONObject().fluentPut("hsa_status", 1).fluentPut("result_faceid", faceid));
    }

    private static String store(String user, String folder) {
        String name = folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        FILES.put(name, user);
        return name;
    }

    // ---- customer info and the electronic account

    private static Object recordCustomer(String user, BackendServer.Request request) {
        JSONObject info = new JSONObject(request.params);
        for (String key : new String[]{"realName", "faceImg", "idFrontImg", "idBackImg"}) {
            request.string(key);
        }
        if (!user.equals(FILES.get(info.getString("faceImg")))) {
            throw new BackendServer.ApiError(0, "请先完成活体认证");
        }
        info.put("idNum", idNumber(request.string("idNum")));
        CUSTOMERS.put(user, info);
        return null;
    }

    private static JSONObject customer(String user) {
        JSONObject info = CUSTOMERS.get(user);
        if (info == null) {
            throw new BackendServer.ApiError(0, "请先完成身份认证");
        }
        return info;
    }

    private static Object applyCard(String user, BackendServer.Request request) {
        JSONObject info = customer(user);
        if (ACCOUNTS.containsKey(user)) {
            throw new BackendServer.ApiError(0, "您已开通电子账户");
        }
        String card = cardNumber(request.string("bankCardNo"));
        String phone = phone(request.string("bankCardPhone"));
        int occupation = Integer.parseInt(request.string("occupation"));
        if (occupation < 1 || occupation > 11) {
            throw new BackendServer.ApiError(0, "请选择职业");
        }
        String validEnd = request.params.getString("certValid") != null ? request.string("certValid") : info.getString("validEndDate");
        if (info.getIntValue("isLongValid") != 1 && validEnd != null && LocalDate.parse(validEnd, DAY).isBefore(LocalDate.now())) {
            return new JSONObject().fluentPut("code", 1).fluentPut("msg", "身份证已过期，请修改证件信息后重新申请");
        }
        issueCode(phone, new JSONObject().fluentPut("op", "apply").fluentPut("user", user).fluentPut("card", card)
                .fluentPut("occupation", occupation));
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "验证码已发送");
    }

    private static Object proveCard(String user, BackendServer.Request request) {
        String phone = phone(request.string("bankCardPhone"));
        JSONObject pending = useCode(phone, "apply", user, request.string("smsCode"));
        if (!pending.getString("card").equals(request.string("bankCardNo"))) {
            throw new BackendServer.ApiError(0, "银行卡号与申请时不一致");
        }
        JSONObject info = customer(user);
        String account = "6212" + String.format("%015d", Math.abs(RANDOM.nextLong()) % 1_000_000_000_000_000L);
        JSONObject first = card(pending.getString("card"), 1, phone, info);
        ACCOUNTS.put(user, new JSONObject().fluentPut("bankCardNum", account).fluentPut("bankCardNo1", first.getString("bankCardNum"))
                .fluentPut("mobile", phone).fluentPut("idNum", info.getString("idNum")).fluentPut("realName", info.getString("realName"))
                .fluentPut("status", "05").fluentPut("accountBalance", "0")
                .fluentPut("bankList", new JSONArray().fluentAdd(first)).fluentPut("creditBankList", new JSONArray())
                .fluentPut("trades", new JSONArray()));
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", "开户成功");
    }

    private static Object resendCode(String user, BackendServer.Request request) {
        String phone = phone(request.string("bankCardPhone"));
        JSONObject pending = PENDING.get(phone);
        if (pending == null || !user.equals(pending.getString("user"))) {
            throw new BackendServer.ApiError(0, "请先提交申请");
        }
        issueCode(phone, pending);
        return null;
    }

    private static Object cardInfo(String user) {
        JSONObject account = ACCOUNTS.get(user);
        if (account == null) {
            JSONObject info = CUSTOMERS.getOrDefault(user, new JSONObject());
            return new JSONObject().fluentPut("status", "99").fluentPut("realName", info.getString("realName"))
                    .fluentPut("idNum", info.getString("idNum"));
        }
        JSONObject reply = (JSONObject) account.clone();
        reply.remove("trades");
        return reply;
    }

    private static JSONObject account(String user, BackendServer.Request request, String accountKey) {
        JSONObject account = ACCOUNTS.get(user);
        if (account == null) {
            throw new BackendServer.ApiError(0, "您还未开通电子账户");
        }
        if (!account.getString("bankCardNum").equals(request.string(accountKey))
                || !account.getString("idNum").equalsIgnoreCase(request.string("certNo"))
                || !account.getString("realName").equals(request.string("custName"))) {
            throw new BackendServer.ApiError(0, "账户信息不一致");
        }
        return account;
    }

    private static synchronized Object transfer(String user, BackendServer.Request request, boolean recharge) {
        JSONObject account = account(user, request, "bankCardNo2");
        String card = request.string("bankCardNo1");
        if (findCard(account, card) == null) {
            throw new BackendServer.ApiError(0, "该银行卡未绑定");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.string("amount"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(0, "转账金额格式错误");
        }
        if (amount.compareTo(new BigDecimal("0.01")) < 0 || amount.scale() > 2) {
            throw new BackendServer.ApiError(0, "转账金额格式错误");
        }
        long fen = amount.movePointRight(2).longValueExact();
        long balance = account.getLongValue("accountBalance") + (recharge ? fen : -fen);
        if (balance < 0) {
            throw new BackendServer.ApiError(0, "账户余额不足");
        }
        JSONArray trades = account.getJSONArray("trades");
        LocalDateTime now = LocalDateTime.now();
        account.put("accountBalance", String.valueOf(balance));
        trades.add(new JSONObject().fluentPut("rowRecord", String.valueOf(trades.size() + 1))
                .fluentPut("busidate", now.format(DAY)).fluentPut("busitime", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
                .fluentPut("amount", amount.setScale(2).toPlainString()).fluentPut("trxAmount", amount.setScale(2).toPlainString())
                .fluentPut("drcrf", recharge ? "2" : "1").fluentPut("mediumId", card).fluentPut("ccy", "CNY")
                .fluentPut("balance", BigDecimal.valueOf(balance, 2).toPlainString()).fluentPut("remarks", recharge ? "转入" : "转出"));
        return null;
    }

    private static Object trades(String user, BackendServer.Request request) {
        JSONObject account = account(user, request, "bankCardNo2");
        LocalDate begin = LocalDate.parse(request.string("beginDate"), DAY);
        LocalDate end = LocalDate.parse(request.string("endDate"), DAY);
        List<JSONObject> list = new ArrayList<>();
        for (Object trade : account.getJSONArray("trades")) {
            LocalDate day = LocalDate.parse(((JSONObject) trade).getString("busidate"), DAY);
            if (!day.isBefore(begin) && !day.isAfter(end)) {
                list.add((JSONObject) trade);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("rowRecord")).reversed());
        int from = 0;
        if (request.intParam("queryMode", 1) == 3) {
            String after = request.string("pnRowRecord");
            while (from < list.size() && !after.equals(list.get(from).getString("rowRecord"))) {
                from++;
            }
            from++;
        }
        int pageSize = 10;
        List<JSONObject> page = list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size()));
        return new JSONObject().fluentPut("success", true).fluentPut("returnCode", 0).fluentPut("page", request.intParam("page", 1))
                .fluentPut("recordNum", page.size()).fluentPut("nextpageFlag", from + pageSize < list.size() ? 1 : 0)
                .fluentPut("orderDetail", page);
    }

    private static Object addCard(String user, BackendServer.Request request) {
        JSONObject account = account(user, request, "bankCardNo");
        String card = cardNumber(request.string("bindbankCardNo"));
        String phone = phone(request.string("cellPhone"));
        int type = request.intParam("cardType", 1);
        if (findCard(account, card) != null) {
            throw new BackendServer.ApiError(0, "该银行卡已绑定");
        }
        if (type == 1 ? account.getJSONArray("bankList").size() >= 5 : !account.getJSONArray("creditBankList").isEmpty()) {
            throw new BackendServer.ApiError(0, "绑定银行卡数量已达上限");
        }
        issueCode(phone, new JSONObject().fluentPut("op", "add").fluentPut("user", user).fluentPut("card", card).fluentPut("cardType", type));
        return null;
    }

    private static Object proveAddCard(String user, BackendServer.Request request) {
        String phone = phone(request.string("cellPhone"));
        JSONObject pending = useCode(phone, "add", user, request.string("smsCode"));
        if (!pending.getString("card").equals(request.string("bindbankCardNo"))) {
            throw new BackendServer.ApiError(0, "银行卡号与获取验证码时不一致");
        }
        JSONObject account = ACCOUNTS.get(user);
        boolean credit = pending.getIntValue("cardType") == 2;
        account.getJSONArray(credit ? "creditBankList" : "bankList").add(card(pending.getString("card"), credit ? 2 : 1, phone, customer(user)));
        return null;
    }

    private static Object unbindCard(String user, BackendServer.Request request) {
        JSONObject account = account(user, request, "bankCardNo");
        JSONObject card = findCard(account, request.string("bindbankCardNo"));
        if (card == null || !card.getString("mobile").equals(request.string("cellPhone"))) {
            throw new BackendServer.ApiError(0, "该银行卡未绑定");
        }
        JSONArray firstCards = account.getJSONArray("bankList");
        if (firstCards.contains(card) && firstCards.size() == 1) {
            throw new BackendServer.ApiError(0, "请至少保留一张一类卡");
        }
        firstCards.remove(card);
        account.getJSONArray("creditBankList").remove(card);
        if (card.getString("bankCardNum").equals(account.getString("bankCardNo1"))) {
            account.put("bankCardNo1", firstCards.getJSONObject(0).getString("bankCardNum"));
        }
        return null;
    }

    private static JSONObject findCard(JSONObject account, String number) {
        for (String list : new String[]{"bankList", "creditBankList"}) {
            for (Object card : account.getJSONArray(list)) {
                if (((JSONObject) card).getString("bankCardNum").equals(number)) {
                    return (JSONObject) card;
                }
            }
        }
        return null;
    }

    private static JSONObject card(String number, int level, String phone, JSONObject info) {
        return new JSONObject().fluentPut("bankCardNum", number).fluentPut("cardLevel", level).fluentPut("mobile", phone)
                .fluentPut("idNum", info.getString("idNum")).fluentPut("realName", info.getString("realName"));
    }

    private static void issueCode(String phone, JSONObject pending) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < seed.getIntValue("smsLength"); i++) {
            code.append(RANDOM.nextInt(10));
        }
        pending.put("smsCode", code.toString());
        PENDING.put(phone, pending);
        System.out.println("[backend] bank-card SMS code for " + phone + ": " + code);
    }

    private static JSONObject useCode(String phone, String op, String user, String code) {
        JSONObject pending = PENDING.get(phone);
        if (pending == null || !op.equals(pending.getString("op")) || !user.equals(pending.getString("user"))) {
            throw new BackendServer.ApiError(0, "请先获取验证码");
        }
        if (!pending.getString("smsCode").equals(code)) {
            throw new BackendServer.ApiError(0, "验证码错误");
        }
        PENDING.remove(phone);
        return pending;
    }

    // ---- consults, credit authorization

    private static Object consults(String user) {
        JSONObject consults = seed.getJSONObject("consults").getJSONObject(user);
        if (consults == null) {
            return new JSONObject().fluentPut("showSale", false).fluentPut("focusList", new JSONArray());
        }
        List<Object> focus = new ArrayList<>(consults.getJSONArray("focusList"));
        focus.sort(Comparator.comparing((Object f) -> ((JSONObject) f).getString("createTime")).reversed());
        return new JSONObject().fluentPut("showSale", consults.getBooleanValue("showSale")).fluentPut("focusList", focus);
    }

    private static Object creditAuth(String user, BackendServer.Request request) {
        JSONObject owner = AccountEndpoints.user(user);
        if (owner != null && !request.string("phone").equals(owner.getString("phone"))) {
            throw new BackendServer.ApiError(0, "手机号与登录账号不一致");
        }
        request.string("name");
        String idNumber = idNumber(request.string("idNumber"));
        for (String side : new String[]{"frontImage", "backImage"}) {
            String image = request.params.getString(side);
            if (image == null || !user.equals(FILES.get(image))) {
                throw new BackendServer.ApiError(0, "请先扫描身份证正反面");
            }
        }
        if (LocalDate.parse(request.string("validEnd"), DAY).isBefore(LocalDate.now())) {
            throw new BackendServer.ApiError(0, "身份证已过期");
        }
        JSONObject auth = new JSONObject(request.params).fluentPut("user", user).fluentPut("idNumber", idNumber);
        synchronized (CREDIT_AUTHS) {
            CREDIT_AUTHS.add(auth);
        }
        return null;
    }

    // ---- input checks

    private static String idNumber(String value) {
        String id = value.trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            throw new BackendServer.ApiError(0, "身份证号码格式错误");
        }
        return id;
    }

    private static String cardNumber(String value) {
        if (!value.matches("\\d{16,19}")) {
            throw new BackendServer.ApiError(0, "银行卡号格式错误");
        }
        return value;
    }

    private static String phone(String value) {
        if (!value.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(0, "手机号码格式错误");
        }
        return value;
    }

    private static String sha256(byte[] bytes) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
