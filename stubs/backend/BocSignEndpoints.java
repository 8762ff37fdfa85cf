// Stand-in for the second bank's signing server (com.ellezo.signvisa; not in the tree): one JSON service on <base>/boc.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every call is a JSON post {serviceId, ...} to boc/service/, answered {code, msg, data} with code "0" on success,
 * "-1" when the order or the signer is unknown, "1" for a refused input. Orders come from bocsign.json; the state a
 * flow sets (card saved, SMS codes, copied and signed contracts, signers' status) lives on the seeded objects.
 * Uploads go to boc/upload/fileUpload, contract PDFs are served at boc/pdf/<batch>.pdf. SMS codes are random, single
 * use, printed to the log and readable through smsCode.
 */
public class BocSignEndpoints implements BackendServer.Module {

    static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new SecureRandom();
    private String base;

    /** The unused SMS code last sent for the auth record, or null. */
    public static String smsCode(String authTaskId) {
        return SMS_CODES.get(authTaskId);
    }

    /** The signer (task) of the order, for checks. */
    public static JSONObject task(String orderNo, String taskId) {
        for (Object b : ORDERS.get(orderNo).getJSONArray("batches")) {
            for (Object t : ((JSONObject) b).getJSONArray("taskList")) {
                if (taskId.equals(((JSONObject) t).getString("id"))) {
                    return (JSONObject) t;
                }
            }
        }
        return null;
    }

    @Override
    public void register(BackendServer server) {
        base = server.baseUrl.replaceAll("/+$", "") + "/boc/";
        ORDERS.clear();
        SMS_CODES.clear();
        UPLOADS.clear();
        for (Object o : BackendServer.seed("bocsign.json").getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            for (Object b : order.getJSONArray("batches")) {
                for (Object t : ((JSONObject) b).getJSONArray("taskList")) {
                    ((JSONObject) t).put("status", "0");
                    ((JSONObject) t).put("statusName", "待签约");
                    ((JSONObject) t).put("contracts", new JSONObject());
                }
            }
            ORDERS.put(order.getString("orderNo"), order);
            for (Object c : order.getJSONArray("contracts")) {
                String path = "boc/pdf/" + batchNo(order, (JSONObject) c) + ".pdf";
                server.onRaw(path, exchange -> SigningEndpoints.sendPdf(exchange, "Contract " + path.substring(path.lastIndexOf('/') + 1)));
            }
        }
        server.onRaw("boc/service/", this::service);
        server.onRaw("boc/upload/fileUpload", this::upload);
    }

    /** A refused call: its code and message. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void service(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        try {
            JSONObject p = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object data = handle(p.getString("serviceId"), p);
            reply.put("code", "0");
            reply.put("msg", "成功");
            reply.put("data", data);
        } catch (Refused e) {
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", "1");
            reply.put("msg", "参数错误");
        }
        send(exchange, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private Object handle(String serviceId, JSONObject p) {
        switch (serviceId) {
            case "J015":
                return map("imageserver", base, "storetype", "1");
            case "J030": {
                JSONObject order = order(p);
                JSONArray tasks = new JSONArray();
                for (Object b : order.getJSONArray("batches")) {
                    JSONObject batch = (JSONObject) b;
                    JSONArray list = new JSONArray();
                    for (Object t : batch.getJSONArray("taskList")) {
                        JSONObject task = new JSONObject(new LinkedHashMap<>((JSONObject) t));
                        task.remove("contracts");
                        list.add(task);
                    }
                    tasks.add(map("tempName", batch.getString("tempName"), "econtractBatchno", batch.getString("econtractBatchno"), "taskList", list));
                }
                return map("basicData", order.getJSONObject("basicData"), "istimeOut", "0", "contractTasks", tasks);
            }
            case "J063": {
                JSONArray again = order(p).getJSONArray("againTasks");
                return again == null || again.isEmpty() ? map("checkCode", "1") : map("checkCode", "0", "checkData", again);
            }
            case "J064": {
                JSONObject order = order(p);
                order.remove("againTasks");
                for (String userType : p.getString("userTypes").split(",")) {
                    for (Object b : order.getJSONArray("batches")) {
                        for (Object t : ((JSONObject) b).getJSONArray("taskList")) {
                            if (userType.equals(((JSONObject) t).getString("userType"))) {
                                reset((JSONObject) t);
                            }
                        }
                    }
                }
                return null;
            }
            case "J029":
                return task(p, "signTaskId").getString("authTypes");
            case "J016": {
                String userId = p.getString("userId");
                return new Object[]{map("materialsCode", "sfzzm", "materialsPic", "idcard_front_" + userId + ".jpg"),
                        map("materialsCode", "sfzfm", "materialsPic", "idcard_back_" + userId + ".jpg")};
            }
            case "J028": {
                JSONObject task = user(p);
                String authTaskId = "AT-" + task.getString("id");
                task.put("authTaskId", authTaskId);
                return map("id", authTaskId, "isComplete", "0", "authId", task.getString("authId"), "apiKey", "bankCardAuth",
                        "cardNo", task.getString("bankCardNo"), "facePath", task.getString("facePath"));
            }
            case "J021": {
                JSONObject task = user(p);
                boolean same = task.getString("name").equals(p.getString("name")) && task.getString("idCard").equals(p.getString("idCard"));
                return same ? map("busiCode", "0", "busiMsg", "实名认证通过") : map("busiCode", "1", "busiMsg", "姓名与身份证号不一致");
            }
            case "J022": {
                JSONObject task = authTask(p);
                required(p, "cardNo", "请输入银行卡号");
                required(p, "reserveMobile", "请输入手机号");
                task.put("savedCardNo", p.getString("cardNo"));
                task.put("savedMobile", p.getString("reserveMobile"));
                return null;
            }
            case "J023": {
                JSONObject task = authTask(p);
                boolean three = "threeElementAuth".equals(p.getString("apiKey"));
                boolean same = task.getString("name").equals(p.getString("name")) && task.getString("idCard").equals(p.getString("idCard"))
                        && task.getString("mobile").equals(p.getString("reserveMobile"))
                        && (three || task.getString("bankCardNo").equals(p.getString("cardNo")));
                return same ? map("busiCode", "0", "busiMsg", "验证通过") : map("busiCode", "1", "busiMsg", "银行卡信息验证失败");
            }
            case "J025": {
                JSONObject task = authTask(p);
                if (!task.getString("mobile").equals(p.getString("mobileNo"))) {
                    throw new Refused("1", "手机号与预留手机号不一致");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                SMS_CODES.put(task.getString("authTaskId"), code);
                System.out.println("[boc stand-in] SMS code " + code + " to " + p.getString("mobileNo"));
                return null;
            }
            case "J024": {
                JSONObject task = authTask(p);
                String code = SMS_CODES.get(task.getString("authTaskId"));
                if (code == null || !code.equals(p.getString("messageCode"))) {
                    throw new Refused("1", "短信验证码错误");
                }
                SMS_CODES.remove(task.getString("authTaskId"));
                return null;
            }
            case "J035":
                return contracts(p, false);
            case "J034":
                return contracts(p, true);
            case "J041":
                return new Object[]{map("name", "分期金额", "value", "100000.00元"), map("name", "分期期数", "value", "36期")};
            case "J033": {
                JSONObject order = order(p);
                JSONObject contract = contract(order, p.getString("signUserId"));
                JSONObject markPic = p.getJSONObject("markPic");
                for (Object mark : contract.getJSONArray("markList")) {
                    if (markPic == null || !UPLOADS.containsKey(String.valueOf(markPic.get(mark)))) {
                        throw new Refused("1", "请完成摘抄内容");
                    }
                }
                contract.put("abstractStatus", "1");
                return null;
            }
            case "J046": {
                JSONObject task = authTask(p);
                if (!UPLOADS.containsKey(String.valueOf(p.getString("signImagePath")))) {
                    throw new Refused("1", "签名图片不存在");
                }
                JSONObject order = order(p);
                String batchNo = p.getString("contractBatchNo");
                JSONObject signed = task.getJSONObject("contracts");
                boolean known = false;
                for (Object c : order.getJSONArray("contracts")) {
                    known |= batchNo(order, (JSONObject) c).equals(batchNo);
                }
                if (!known) {
                    throw new Refused("1", "合同不存在");
                }
                signed.put(batchNo, p.getString("signImagePath"));
                if (signed.size() == order.getJSONArray("contracts").size()) {
                    task.put("status", "1");
                    task.put("statusName", "已签约");
                }
                return null;
            }
            case "J017": {
                JSONObject task = authTask(p);
                task.put("status", "1");
                task.put("statusName", "已签约");
                task.put("signOn", p.getString("signOn"));
                return null;
            }
            case "J031": {
                JSONObject order = order(p);
                JSONArray records = new JSONArray();
                for (Object b : order.getJSONArray("batches")) {
                    for (Object t : ((JSONObject) b).getJSONArray("taskList")) {
                        JSONObject task = (JSONObject) t;
                        if ("1".equals(task.getString("status"))) {
                            records.add(map("id", task.getString("id"), "econtractBatchNo", ((JSONObject) b).getString("econtractBatchno"),
                                    "tempName", ((JSONObject) b).getString("tempName"), "name", task.getString("name"),
                                    "userId", task.getString("userId"), "userType", task.getString("userType"),
                                    "status", "1", "statusName", "已签约"));
                        }
                    }
                }
                return records;
            }
            case "J032": {
                JSONObject task = user(p);
                if (!"1".equals(task.getString("status"))) {
                    throw new Refused("1", "该签约尚未完成，无需重签");
                }
                reset(task);
                return null;
            }
            case "J042":
                return map();
            default:
                throw new Refused("1", "未知服务" + serviceId);
        }
    }

    private static void reset(JSONObject task) {
        task.put("status", "0");
        task.put("statusName", "待签约");
        task.put("contracts", new JSONObject());
    }

    private JSONArray contracts(JSONObject p, boolean make) {
        JSONObject order = order(p);
        JSONObject task = user(p);
        JSONArray list = new JSONArray();
        for (Object c : order.getJSONArray("contracts")) {
            JSONObject contract = (JSONObject) c;
            String batchNo = batchNo(order, contract);
            if (make) {
                contract.put("contractPdfUrl", base + "pdf/" + batchNo + ".pdf");
            }
            JSONObject row = new JSONObject(new LinkedHashMap<>(contract));
            row.put("econtractBatchNo", batchNo);
            row.put("signStatus", task.getJSONObject("contracts").containsKey(batchNo) ? "1" : "0");
            list.add(row);
        }
        return list;
    }

    private static String batchNo(JSONObject order, JSONObject contract) {
        return order.getString("orderNo") + "-" + contract.getString("id");
    }

    private static JSONObject contract(JSONObject order, String id) {
        for (Object c : order.getJSONArray("contracts")) {
            if (((JSONObject) c).getString("id").equals(id)) {
                return (JSONObject) c;
            }
        }
        throw new Refused("1", "合同不存在");
    }

    private static JSONObject order(JSONObject p) {
        JSONObject order = p.getString("orderNo") == null ? null : ORDERS.get(p.getString("orderNo"));
        if (order == null) {
            throw new Refused("-1", "订单不存在");
        }
        return order;
    }

    private static JSONObject find(JSONObject p, String field, String value) {
        for (Object b : order(p).getJSONArray("batches")) {
            for (Object t : ((JSONObject) b).getJSONArray("taskList")) {
                if (value != null && value.equals(((JSONObject) t).getString(field))) {
                    return (JSONObject) t;
                }
            }
        }
        throw new Refused("-1", "签约对象不存在");
    }

    private static JSONObject task(JSONObject p, String key) {
        return find(p, "id", p.getString(key));
    }

    private static JSONObject user(JSONObject p) {
        return find(p, "userId", p.getString("userId"));
    }

    private static JSONObject authTask(JSONObject p) {
        return find(p, "authTaskId", p.getString("authTaskId"));
    }

    private static void required(JSONObject p, String key, String msg) {
        if (p.getString(key) == null || p.getString(key).isEmpty()) {
            throw new Refused("1", msg);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=\"");
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        if (type == null || !type.startsWith("multipart/form-data") || at < 0) {
            reply.put("code", "1");
            reply.put("msg", "未收到文件");
        } else {
            String name = text.substring(at + 10, text.indexOf('"', at + 10));
            int start = text.indexOf("\r\n\r\n", at) + 4;
            int end = text.indexOf("\r\n--", start);
            String stored = "boc_" + UPLOADS.size() + "_" + name;
            UPLOADS.put(stored, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
            reply.put("code", "0");
            reply.put("msg", "上传成功");
            reply.put("data", map("fileName", stored));
        }
        send(exchange, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
