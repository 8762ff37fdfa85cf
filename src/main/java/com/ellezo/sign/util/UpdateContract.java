/*
 * Handles the contract step of electronic signing. signSubmit posts the order's signing data as
 * JSON, and the response listener parses the returned contract list, stores its size in total and
 * signals cardSelectListener. deelWithProtocolView writes contract names after a resource prefix
 * in a TextView and makes each name clickable. A tap either calls the same listener again, when
 * any contract lacks a PDF URL, or opens LookPdfActivity on the whole list. Clickable colours link
 * text by a type code.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.activity.LookPdfActivity;
import com.ellezo.sign.callback.CardSelectListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateContract {
    public Activity context;
    public static final int REQUST_SIGN_SUBMIT = 1;
    StringRequest request;
    /**
     * Count of contracts from the last successful submit; it keeps its old value when data parses
     * to null.
     */
    int total;
    String data = "";
    ElectronSignBean electronSignBean;
    CardSelectListener cardSelectListener;

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
        }

        @Override
        public void onSucceed(int what, Result<String> response) {
            String s = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only code "0" with id REQUST_SIGN_SUBMIT reaches the listener. Other codes show
                // msg as a toast, while a JSON error or onFailed ends without any callback.
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_SIGN_SUBMIT:
                            Gson gson = new Gson();
                            // getString yields the array's JSON text, which Gson then decodes into
                            // a list of ContractBean.
                            List<ContractBean> contractLists = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<ContractBean>>() {
                            }.getType());
                            if (null != contractLists) {
                                total = contractLists.size();
                            }
                            cardSelectListener.onUploadSuccess("", "");
                            break;
                    }

                } else {
                    Toast.custom(jsonObject.getString("msg"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSucceed(what, response);
        }
    };


    public UpdateContract(Activity context, ElectronSignBean electronSignBean, CardSelectListener cardSelectListener) {
        this.context = context;
        this.cardSelectListener = cardSelectListener;
        this.electronSignBean = electronSignBean;
    }


    /**
     * Builds "《name》," for each contract and drops the final comma, so contracts A and BC give
     * 《A》,《BC》 after the prefix. Span positions start at offset 12 and advance by the name length
     * plus 3 (two brackets and a comma). The context must be an Activity, because a click casts it
     * to one.
     */
    public void deelWithProtocolView(Context context, TextView textView, List<ContractBean> contractBeanList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (ContractBean contractBean : contractBeanList) {
            stringBuilder.append("《" + contractBean.getTempName());
            stringBuilder.append("》,");
        }
        String agreement = stringBuilder.length() > 1 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        textView.setText(context.getString(R.string.ellezo_estage_pass_button) + agreement);

        // Setting a movement method makes TextView hold its text as a Spannable, which the
        // instanceof check below depends on; it also lets the ClickableSpans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start = 12;
        if (textView.getText() instanceof Spannable) {
            for (int i = 0; i < contractBeanList.size(); i++) {
                ContractBean contractBean = contractBeanList.get(i);
                int length = contractBean.getTempName().length() + 3;
                int end = 0;
                // The last name has no trailing comma, so its span is one shorter. Example with A
                // and BC: the first span runs from 12 to 16 and covers 《A》, ; the second starts at
                // 16 with length 5 and ends at 20, covering 《BC》.
                if (i == contractBeanList.size() - 1) {
                    end = start + length - 1;
                } else {
                    end = start + length;
                }

                int finalEnd = end;
                Spannable spannableString = (Spannable) textView.getText();
                // If any contract has an empty PDF URL, a tap on any name calls cardSelectListener
                // instead of opening the viewer. Otherwise LookPdfActivity opens with the first
                // template name and the full list, whichever name was tapped.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        boolean borrowibg = false;
                        for (ContractBean contractBean : contractBeanList) {
                            if (TextUtils.isEmpty(contractBean.getContractPdfUrl())) {
                                borrowibg = true;
                                break;
                            }
                        }


                        //在此处执行点击事件
                        if (borrowibg) {
                            cardSelectListener.onUploadSuccess("", "");
                        } else {
                            LookPdfActivity.launch((Activity) context, contractBeanList.get(0).getTempName(), contractBeanList);
                        }

                    }
                }, start, finalEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Utils.Clickable clickSpan = null;
                // A second span is laid over the same range, with type "3" when this contract has
                // no PDF URL and "0" otherwise.
                if (TextUtils.isEmpty(contractBeanList.get(i).getContractPdfUrl())) {
                    clickSpan = new Utils.Clickable(context, contractBeanList, "3");
                } else {
                    clickSpan = new Utils.Clickable(context, contractBeanList, "0");
                }
                spannableString.setSpan(clickSpan/*通过自定义ClickableSpan类实现状态的改变*/,

                        start/*起始位置*/,

                        finalEnd/*结束位置*/,

                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Advance by the full length, comma included, so the next span starts after it.
                start = length + start;
            }


        }


    }

    /**
     * 链接文字
     */
    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        Context context;
        List<ContractBean> contractBeanList;
        String type;

        public Clickable(Context context, List<ContractBean> contractBeanList, String type) {
            this.context = context;
            this.contractBeanList = contractBeanList;
            this.type = type;
        }

        @Override
        public void onClick(View v) {


        }

        /*
        *设置文字的颜色
        * */

        @Override

        public void updateDrawState(TextPaint ds) {


            // The superclass sets the link colour and underline first; the lines below override
            // both.
            super.updateDrawState(ds);

            int colorValue = 0;
            // Type "1" uses a literal colour; "3" uses hrfaxcolorline2, and every other value,
            // including "0", uses hrfaxbg_title.
            if ("1".equals(type)) {
                colorValue = Color.parseColor("#001DF5");
            } else {
                Resources resources;
                int colorRes;
                if ("3".equals(type)) {
                    resources = context.getResources();
                    colorRes = R.color.hrfaxcolorline2;
                } else {
                    resources = context.getResources();
                    colorRes = R.color.hrfaxbg_title;
                }
                colorValue = resources.getColor(colorRes);
            }


            ds.setColor(colorValue);

            //去掉下划线

            ds.setUnderlineText(false);

        }

    }

    /**
     * 电子签签收
     */
    public void signSubmit() {

        // Posts to the sign endpoint with a JSON body; serviceId is fixed, and the other fields
        // come from electronSignBean.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("serviceId", "H020");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.toString();
            // If any put throws, the body is never set, and the request is still sent without it.
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // REQUST_SIGN_SUBMIT is the request id that routes the response to the matching switch
        // case in httpListener.
        CallServer.getInstance().add(context, REQUST_SIGN_SUBMIT, request, httpListener, true, false, true, Config.LoadWiat);
    }


}
