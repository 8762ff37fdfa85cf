/*
 * Stateless static helpers that build request payloads and convert between the sign beans. A
 * LaunchSignParameter becomes a LoginParameter or an OkHttp multipart part map, a report becomes a
 * LaunchSignParameter, and a SignParameter becomes a route request JSON. When given a null input,
 * each of these conversions returns a new unfilled object or an empty map rather than null. The
 * other two helpers return a fixed list of instalment counts and join a string list with commas;
 * the part map uses the join for file URLs.
 */
package com.ellezo.remotesign.bean.parameter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.result.ReportResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ParameterUtils {

    // 获取登录参数
    public static LoginParameter getLoginParameter(LaunchSignParameter parameter) {
        // Maps clientName to name, the ID card to account, assurerBankNo to assurerno and regFrom
        // to regFrom, then fixes the account type at 3. A null input returns the bean with none of
        // these set.
        LoginParameter loginParameter = new LoginParameter();
        if (parameter != null) {
            loginParameter.setName(parameter.getClientName());
            loginParameter.setAccount(parameter.getClientIdCard());
            loginParameter.setRegFrom(parameter.getRegFrom());
            loginParameter.setAssurerno(parameter.getAssurerBankNo());
            loginParameter.setPassword(parameter.getClientIdCard());
            loginParameter.setAccountType(3);
        }
        return loginParameter;
    }

    // 获取上传图片参数
    public static Map<String, RequestBody> getUploadSignImgParameter1(LaunchSignParameter signParameter, String site, String clientId, String facePic, String bizToken) {
        // Each value is sent as a text/plain part keyed by the server field name. Empty or null
        // strings are replaced, not dropped: most become "", loanAmount and actualLoanAmount
        // become "0", and site and signOn become a single space. For example, a null loanAmount is
        // sent as "0". Ints are converted with + "", so an unset instalmentNum is sent as "0".
        Map<String, RequestBody> map = new HashMap<>();
        if (signParameter != null) {
            map.put("clientName", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getClientName()) ? "" : signParameter.getClientName()));
            map.put("clientIdCard", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getClientIdCard()) ? "" : signParameter.getClientIdCard()));
            map.put("bankCode", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getBankCode()) ? "" : signParameter.getBankCode()));
            map.put("assurerBankNo", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getAssurerBankNo()) ? "" : signParameter.getAssurerBankNo()));
            map.put("regFrom", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getRegFrom()) ? "" : signParameter.getRegFrom()));
            map.put("assurerName", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getRegFrom()) ? "" : signParameter.getRegFrom()));
            map.put("orderNo", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getOrderNo()) ? "" : signParameter.getOrderNo()));
            map.put("carType", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getCarType()) ? "" : signParameter.getCarType()));
            map.put("loanAmount", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getLoanAmount()) ? "0" : signParameter.getLoanAmount()));
            map.put("lat", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getLat()) ? "" : signParameter.getLat()));
            map.put("lng", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getLng()) ? "" : signParameter.getLng()));
            map.put("idCardFront", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getIdCardFront()) ? "" : signParameter.getIdCardFront()));
            map.put("idCardVerso", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getIdCardVerso()) ? "" : signParameter.getIdCardVerso()));
            map.put("instalmentNum", RequestBody.create(MediaType.parse("text/plain"), signParameter.getInstalmentNum() + ""));
            // Uses the site argument, not signParameter.getSite(), so the bean's own site value
            // plays no part here.
            map.put("site", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(site) ? " " : site));
            map.put("signOn", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getSignOn()) ? " " : signParameter.getSignOn()));
            map.put("actualLoanAmount", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getActualLoanAmount()) ? "0" : signParameter.getActualLoanAmount()));
            map.put("clientId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(clientId) ? "" : clientId));
            // The file list goes out as one comma-joined part, so ["a.jpg","b.jpg"] becomes
            // "a.jpg,b.jpg"; the key is absent when the list is null or empty.
            if (signParameter.getFileListUrl() != null && !signParameter.getFileListUrl().isEmpty()) {
                map.put("fileListUrl", RequestBody.create(MediaType.parse("text/plain"), listToString(signParameter.getFileListUrl())));
            }
            // The bean's businessType is sent under the key newBusinessType.
            map.put("newBusinessType", RequestBody.create(MediaType.parse("text/plain"), signParameter.getBusinessType() + ""));
            map.put("userType", RequestBody.create(MediaType.parse("text/plain"), signParameter.getUserType() + ""));
            // facePic and bizToken are left out of the map when null or empty, unlike the fields
            // above, which fall back to defaults.
            if (facePic != null && !TextUtils.isEmpty(facePic)) {
                map.put("facePic", RequestBody.create(MediaType.parse("text/plain"), facePic));
            }
            if (bizToken != null && !TextUtils.isEmpty(bizToken)) {
                map.put("bizToken", RequestBody.create(MediaType.parse("text/plain"), bizToken));
            }
            // The report extras go under keys prefixed with reportOther., with "" for empty
            // values; questionTypeId is an int and is sent as "0" when never set.
            map.put("reportOther.firstMoney", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getFirstMoney()) ? "" : signParameter.getFirstMoney()));
            map.put("reportOther.installmentMoney", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getInstallmentMoney()) ? "" : signParameter.getInstallmentMoney()));
            map.put("reportOther.serviceFee", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getServiceFee()) ? "" : signParameter.getServiceFee()));
            map.put("reportOther.carPrice", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getCarPrice()) ? "" : signParameter.getCarPrice()));
            map.put("reportOther.questionTypeId", RequestBody.create(MediaType.parse("text/plain"), signParameter.getQuestionTypeId()+""));
            map.put("reportOther.authTaskId", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getAuthTaskId()) ? "" : signParameter.getAuthTaskId()));
            map.put("property", RequestBody.create(MediaType.parse("text/plain"), TextUtils.isEmpty(signParameter.getProperty()) ? "" : signParameter.getProperty()));
        }
        return map;
    }

    /**
     * Copies fourteen report fields one to one; every other field, such as instalmentNum,
     * businessType and the money values, keeps its default of null, 0 or false. A null report
     * gives a bean with every field at its default.
     */
    public static LaunchSignParameter getLaunchSignParameter(ReportResult.Report report) {
        LaunchSignParameter signParameter = new LaunchSignParameter();
        if (report != null) {
            signParameter.setClientName(report.getClientName());
            signParameter.setClientIdCard(report.getClientIdCard());
            signParameter.setBankCode(report.getBankCode());
            signParameter.setAssurerBankNo(report.getAssurerBankNo());
            signParameter.setRegFrom(report.getRegFrom());
            signParameter.setOrderNo(report.getOrderNo());
            signParameter.setCarType(report.getCarType());
            signParameter.setLoanAmount(report.getLoanAmount());
            signParameter.setLat(report.getLat());
            signParameter.setLng(report.getLng());
            signParameter.setIdCardFront(report.getIdCardFront());
            signParameter.setIdCardVerso(report.getIdCardVerso());
            signParameter.setSite(report.getSite());
            signParameter.setSignOn(report.getSignOn());
        }
        return signParameter;
    }

    // 获取获取签约路线参数
    public static JSONObject getEbsRouteParameter(SignParameter signParameter) {
        // Builds the route request with a pub block (bank code, assurer number, a fixed platform
        // code and the order number), a req block holding the order number, and fixed busiCode and
        // bankType constants. An empty order number becomes "0" in both blocks, and a null input
        // yields an empty object.
        JSONObject jsonObject = new JSONObject();
        if (signParameter != null) {
            JSONObject pub = new JSONObject();
            pub.put("bankCode", signParameter.getBankCode());
            pub.put("assurerNo", signParameter.getAssurerNo());
            pub.put("platNo", "hrkj");
            pub.put("orderNo", TextUtils.isEmpty(signParameter.getOrderNo()) ? "0" : signParameter.getOrderNo());
            jsonObject.put("pub", pub);

            JSONObject req = new JSONObject();
            req.put("orderNo", TextUtils.isEmpty(signParameter.getOrderNo()) ? "0" : signParameter.getOrderNo());
            jsonObject.put("req", req);

            jsonObject.put("busiCode", "1007");
            jsonObject.put("bankType", "ICBC");
            // The assurer number is repeated at the top level as well as inside pub.
            jsonObject.put("assurerNo", signParameter.getAssurerNo());
        }
        return jsonObject;
    }

    // 获取分期方案列表
    public static List<Integer> getInstallmentList() {
        // Builds a new mutable list of 14 ascending values on each call, so a caller may change
        // its copy without affecting later calls.
        List<Integer> list = new ArrayList<>();
        list.add(3);
        list.add(6);
        list.add(9);
        list.add(12);
        list.add(18);
        list.add(24);
        list.add(36);
        list.add(48);
        list.add(60);
        list.add(120);
        list.add(180);
        list.add(240);
        list.add(300);
        list.add(360);
        return list;
    }


    /**
     * Joins the items with commas and no trailing separator, so ["x","y","z"] gives "x,y,z"; a
     * null or empty list gives "". String concatenation turns a null item into the text null.
     */
    public static String listToString(List<String> list) {
        String imgStr = "";
        if (list != null && list.size() > 0) {
            // Working over an array lets the loop spot the last index, the only item that gets no
            // comma.
            String[] images = list.toArray(new String[list.size()]);
            for (int i = 0; i < images.length; i++) {
                if (i < (images.length - 1)) {
                    imgStr += images[i] + ",";
                } else {
                    imgStr += images[i];
                }
            }
        }
        return imgStr;
    }


}
