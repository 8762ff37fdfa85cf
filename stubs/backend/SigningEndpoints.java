// Stand-in for the app's backend (not in the tree): the contract signing (com.example.ts), video interview and the signing modules endpoints.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.http.ApiUrls;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loan orders of signing.json, per logged-in user: bank account opening (SMS), identity check, cloud-certificate
 * password, contracts (list, PDF, SMS and sign), funder credit authorization and the interview hang-up.
 * A loan order is named by loanOrderNo (the screens' orderId) or by orderNo. SMS codes are random, single use,
 * printed to the log and readable through smsCode. Face data is checked against its liveness package
 * (JSON {best, next}: SHA-256 hex of the two JPEG images).
 */
public class SigningEndpoints implements BackendServer.Module {

    /** Orders by loanOrderNo; fields as in signing.json, plus the state the flow sets. */
    static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new SecureRandom();

    /** The unused SMS code last sent for the order ("bind:" or "sign:" + loanOrderNo), or null. */
    public static String smsCode(String purposeAndOrder) {
        return SMS_CODES.get(purposeAndOrder);
    }

    /** The order's current state, for checks. */
    public static JSONObject loanOrder(String loanOrderNo) {
        return ORDERS.get(loanOrderNo);
    }

    @Override
    public void register(BackendServer server) {
        ORDERS.clear();
        SMS_CODES.clear();
        for (Object o : BackendServer.seed("signing.json").getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            ORDERS.put(order.getString("loanOrderNo"), order);
            for (Object t : order.getJSONArray("templates")) {
                String id = ((JSONObject) t).getString("id");
                server.onRaw(contractPath(order, id), exchange -> sendPdf(exchange, "Contract " + id + " of loan order " + order.getString("loanOrderNo")));
            }
            server.onRaw(contractPath(order, "credit"), exchange -> sendPdf(exchange, "Credit authorization of order " + order.getString("orderNo")));
        }

        server.on(ApiUrls.MOBILE_BIND_SMS_CODE, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            expect(order, "mobileNo", request.string("mobileNo"), "手机号与银行预留手机号不一致");
            return sendSms("bind:" + order.getString("loanOrderNo"), order.getString("mobileNo"));
        });
        server.on(ApiUrls.MOBILE_BIND_SUBMIT, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            expect(order, "mobileNo", request.string("mobileNo"), "手机号与银行预留手机号不一致");
            expect(order, "acctNo", request.string("acctNo"), "银行卡号不一致");
            checkSms("bind:" + order.getString("loanOrderNo"), request.string("msgToken"));
            order.put("accountOpened", true);
            return message("message", "开户成功");
        });
        server.on(ApiUrls.IDENT_AUTH, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            require(order, "accountOpened", "请先完成银行开户");
            expect(order, "acctNo", request.string("acctNo"), "银行卡号不一致");
            expect(order, "mobileNo", request.string("mobileNo"), "手机号与银行预留手机号不一致");
            checkFace(request.string("imgLivePackage"), request.string("imgLive"), null);
            order.put("identChecked", true);
            return message("message", "联网核查通过");
        });
        server.on(ApiUrls.TRAN_PASSWORD_SUBMIT, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            require(order, "identChecked", "请先完成联网核查");
            String password = request.string("tranPassword");
            if (!password.matches("\\d{6}") || !password.equals(request.string("confirmPassword"))) {
                throw new BackendServer.ApiError(0, "两次输入的6位数密码不一致");
            }
            checkPerson(order, request);
            checkFace(request.string("livenessData"), request.string("fileDataone"), request.string("fileDatatwo"));
            order.put("tranPassword", password);
            return message("retMsg", "云证书申请成功");
        });
        server.on(ApiUrls.CONTRACT_LIST, request -> {
            JSONObject templates = new JSONObject();
            templates.put("templates", order(server, request, "loanOrderNo").getJSONArray("templates"));
            return templates;
        });
        server.on(ApiUrls.CONTRACT_DETAIL, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            String id = request.string("templateId");
            if (order.getJSONArray("templates").stream().noneMatch(t -> id.equals(((JSONObject) t).getString("id")))) {
                throw new BackendServer.ApiError(0, "合同不存在");
            }
            return message("contractFilePath", server.baseUrl + contractPath(order, id) + "?t=" + System.currentTimeMillis());
        });
        server.on(ApiUrls.BANK_CARD_SMS_CODE, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            return sendSms("sign:" + order.getString("loanOrderNo"), order.getString("mobileNo"));
        });
        server.on(ApiUrls.BANK_CARD_SUBMIT, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            if (order.getString("tranPassword") == null) {
                throw new BackendServer.ApiError(0, "请先申请云证书");
            }
            expect(order, "bankAcctNo", request.string("bankAcctNo"), "电子账户不一致");
            expect(order, "tranPassword", request.string("password"), "云证书密码错误");
            checkSms("sign:" + order.getString("loanOrderNo"), request.string("checkCode"));
            order.put("contractsSigned", true);
            return message("retMsg", "合同签署成功");
        });
        server.on(ApiUrls.CREDIT_CONTRACT_LIST, request ->
                server.baseUrl + contractPath(order(server, request, "orderNo"), "credit") + "?t=" + System.currentTimeMillis());
        server.on(ApiUrls.CREDIT_VIDEO_AUTH, request -> {
            JSONObject order = order(server, request, "loanOrderNo");
            expect(order, "creditVideoAuthNo", request.string("creditVideoAuthNo"), "授权编号不一致");
            checkPerson(order, request);
            checkFace(request.string("livenessData"), request.string("fileDataone"), request.string("fileDatatwo"));
            order.put("creditVideoAuthed", true);
            return message("retMsg", "征信视频授权通过");
        });
        server.on(ApiUrls.CREDIT_SUBMIT, request -> {
            JSONObject order = order(server, request, "orderNo");
            require(order, "creditVideoAuthed", "请先完成征信授权");
            order.put("creditSigned", true);
            return null;
        });
        server.on(ApiUrls.INTERVIEW_HANG_UP, request -> {
            JSONObject order = order(server, request, "orderNo");
            expect(order, "roomNumber", request.string("roomNumber"), "面签房间不存在");
            order.put("interviewHungUp", true);
            return null;
        });
    }

    /** The logged-in user's order named by the request's field (loanOrderNo or orderNo). */
    private static JSONObject order(BackendServer server, BackendServer.Request request, String field) {
        String userId = server.userOf(request);
        String value = request.string(field);
        return ORDERS.values().stream()
                .filter(o -> value.equals(o.getString(field)) && userId.equals(o.getString("userId")))
                .findFirst().orElseThrow(() -> new BackendServer.ApiError(0, "订单不存在"));
    }

    private static void expect(JSONObject order, String field, String value, String error) {
        if (!value.equals(order.getString(field))) {
            throw new BackendServer.ApiError(0, error);
        }
    }

    private static void require(JSONObject order, String step, String error) {
        if (!order.getBooleanValue(step)) {
            throw new BackendServer.ApiError(0, error);
        }
    }

    private static void checkPerson(JSONObject order, BackendServer.Request request) {
        expect(order, "idNumber", request.string("ctfno"), "证件信息与订单不一致");
        expect(order, "name", request.string("ctfname"), "证件信息与订单不一致");
    }

    private static JSONObject message(String key, String value) {
        JSONObject reply = new JSONObject();
        reply.put(key, value);
        return reply;
    }

    private static JSONObject sendSms(String key, String mobileNo) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS_CODES.put(key, code);
        System.out.println("[backend] SMS code for " + key + " (" + mobileNo + "): " + code);
        return new JSONObject();
    }

    private static void checkSms(String key, String code) {
        if (!code.equals(SMS_CODES.get(key))) {
            throw new BackendServer.ApiError(0, "短信验证码错误");
        }
        SMS_CODES.remove(key);
    }

    /** The liveness package must name the SHA-256 of the best (and, when given, the next) face image. */
    private static void checkFace(String livenessPackage, String bestBase64, String nextBase64) {
        JSONObject info;
        try {
            info = JSON.parseObject(livenessPackage);
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null || !sha256(bestBase64).equalsIgnoreCase(info.getString("best"))
                || (nextBase64 != null && !sha256(nextBase64).equalsIgnoreCase(info.getString("next")))) {
            throw new BackendServer.ApiError(0, "活体校验未通过");
        }
    }

    private static String sha256(String base64) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Base64.getMimeDecoder().decode(base64));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String contractPath(JSONObject order, String id) {
        return "contract_file/" + order.getString("loanOrderNo") + "_" + id + ".pdf";
    }

    /** A one-page PDF with one line of text (ASCII, Helvetica). */
    static void sendPdf(HttpExchange exchange, String line) throws IOException {
        String stream = "BT /F1 14 Tf 72 770 Td (" + line + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefStart = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefStart).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
