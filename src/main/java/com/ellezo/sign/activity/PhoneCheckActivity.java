/*
 * Checks an SMS code before signing can continue. A 60-second countdown starts when the screen
 * opens and locks the resend button. Resending (service S008) restarts that countdown on success.
 * Submitting a non-empty code posts service S016, and on success the screen returns
 * BackSuccessResultCode to its caller and closes. Both requests share httpListener and are told
 * apart by their request ids.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckActivity extends BaseActivity implements View.OnClickListener {
    TextView mNameEt;
    TextView mNoteCodeTv;
    TextView mSubmitTv;
    private TimeCount time;
    EditText mCodeEt;
    /**
     * phoneend stays "" unless the passed phone is longer than 10 characters, so the title then
     * shows no digits.
     */
    String phone = "", phoneend = "";
    String Verification;
    ElectronSignBean electronSignBean;
    /**
     * Result code that the launching activity receives after a successful check.
     */
    public final static int BackSuccessResultCode = 909;
    private StringRequest request;
    public static void launch(Activity activity, ElectronSignBean electronSignBean, String phone, String verification) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putString("phone", phone);
        bundle.putString("Verification", verification);
        IntentUtil.startActivtyForResult(activity, PhoneCheckActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {

        // The countdown starts before any resend here, so the resend button is locked for the
        // first 60 seconds.
        time = new TimeCount(60000, 1000);
        time.start();
        initToolbar("授权认证");
        // The "phone" extra must be non-null, because its length is read below.
        phone = getIntent().getStringExtra("phone");
        Verification = getIntent().getStringExtra("Verification");
        electronSignBean = (ElectronSignBean)getIntent().getSerializableExtra("data");

        mNameEt = (TextView) findView(R.id.tv_name);
        mNoteCodeTv = (TextView) findView(R.id.tv_note_code);
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mCodeEt = (EditText) findView(R.id.et_code);

        if(phone.length()>10){
            // For an 11-character number ending in 5678, phoneend becomes "5678".
            phoneend = phone.substring(phone.length()-4,phone.length());
        }

        mNameEt.setText(getString(R.string.ellezo_estage_phone_check_title, phoneend));
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {
        mNoteCodeTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // This local "phone" is the entered code and shadows the field, so this.phone below is the
        // mobile number.
        String phone = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            com.ellezo.sign.util.Toast.custom(getString(R.string.ellezo_please_input) + getString(R.string.ellezo_estage_verification_code));
            return;
        }
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject sign = new JSONObject();
        try {
            sign.put("serviceId", "S016");
            sign.put("messageCode", phone);
            sign.put("orderNo", electronSignBean.getOrderNo());
            sign.put("authTaskId", electronSignBean.getAuthTaskId());
            // The mobile number here comes from the launch extra, while Sendsms takes it from
            // electronSignBean.
            sign.put("mobileNo", this.phone);
            sign.put("assurerNo", electronSignBean.getAssurerNo());
            sign.put("signTaskId", electronSignBean.getSignTaskId());
            sign.put("taskCode", electronSignBean.getTaskCode());

            request.setDefineRequestBodyForJson(sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_note_code) {
            Sendsms();
        } else if (view.getId() == R.id.tv_submit) {
            loadData();
        }

    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {

        @Override
        public void onSucceed(int what, Result<String> response) {

            String datastr = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(datastr);
                String msg;
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_SENDSMS:
                            // The old timer is cancelled first so that two countdowns never update
                            // the button at once.
                            if (time != null) {
                                time.cancel();
                            }
                            time = new TimeCount(60000, 1000);
                            time.start();
                            break;
                        case REQUST_Auth:
                            com.ellezo.sign.util.Toast.custom("验证成功");
                            // The result is set before finish so the caller sees code 909.
                            setResult(BackSuccessResultCode);
                            finish();
                            break;


                        default:
                            break;
                    }
                } else {
                    msg = jsonObject.getString("msg");
                    com.ellezo.sign.util.Toast.custom(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };
    private static final int REQUST_SENDSMS = 1, REQUST_Auth = 94;

    /**
     * An inner, non-static class so it can reach mNoteCodeTv. Ticks keep the button disabled and
     * grey, and the end re-enables it with the retry label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mNoteCodeTv.setText("重新验证");
            mNoteCodeTv.setBackgroundColor(getResources().getColor(R.color.hrfaxblue_dan));
            mNoteCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mNoteCodeTv.setClickable(false);
            mNoteCodeTv.setBackgroundColor(getResources().getColor(R.color.ellezo_login_phone_code_gray));
            // Integer division truncates, so 59400 ms remaining shows as 59s.
            mNoteCodeTv.setText("已发送" + millisUntilFinished / 1000 + "s");
        }
    }

    public void Sendsms() {
        // Builds the S008 resend request from the bean plus account, branch and zone values taken
        // from SessionUtils.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject sign = new JSONObject();
        try {
            sign.put("userId", electronSignBean.getUserId());
            sign.put("userType", electronSignBean.getUserType());
            sign.put("orderNo", electronSignBean.getOrderNo());
            sign.put("uniformAuthNum", SessionUtils.getAccount());
            sign.put("dotNum", SessionUtils.getBrno());
            sign.put("areaCode", SessionUtils.getZoneno());
            sign.put("serviceId", "S008");
            sign.put("taskCode", electronSignBean.getTaskCode());
            sign.put("sceneCode", electronSignBean.getSceneCode());
            sign.put("mobileNo", electronSignBean.getPhone());
            sign.put("authTaskId", electronSignBean.getAuthTaskId());
            sign.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SENDSMS, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.activity_phone_check);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot update the button after the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
