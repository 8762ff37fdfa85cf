/*
 * Shows the signer's name and phone for an SMS verification step, with a consent checkbox and
 * links to agreement pages. Pressing submit while the box is ticked posts the sign data as JSON
 * with service S008. A reply whose code is "0" opens PhoneCheckActivity; any other code shows the
 * reply's msg as a toast. When that screen comes back with
 * PhoneCheckActivity.BackSuccessResultCode, the same code is passed back to this screen's caller
 * and this screen closes. The read flag is the state shared by the checkbox listener,
 * initComponent and the submit handler.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.dialog.ExitConfirmDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {


    TextView mSubmitTv;
    EditText mPhoneEt;
    TextView mNmaePhoneTv;

    List<String> authlist =new ArrayList<>();
    private static final int REQUST_Auth = 94;
    TextView mReadContractTv;
    TextView mTwoTv;
    TextView mThreeTv;
    TextView mFourTv;
    ElectronSignBean electronSignBean;

    private StringRequest request;
    LinearLayout mReadLin;
    /**
     * Gates submit; initComponent sets it to true, and after that it follows the checkbox.
     */
    boolean read;
    AppCompatCheckBox ContractCb;

    /**
     * authType must be an ArrayList at runtime, because it is cast before going into the bundle;
     * any other List type throws ClassCastException here. The screen is started for a result with
     * request code 123.
     */
    public static void launch(Activity activity, List<String> authType, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authType);
        IntentUtil.startActivtyForResult(activity, PhoneVerifyActivity.class, bundle, 123);
    }

    @Override
    protected void findWidgets() {
        initToolbar("短信验证");
        // The list was stored with putStringArrayList and is read back as a Serializable, which
        // works because ArrayList is serializable.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");

        mNmaePhoneTv = findView(R.id.tv_name_phone);
        mPhoneEt = findView(R.id.et_phone);
        mSubmitTv = findView(R.id.tv_submit);
        mPhoneEt.setEnabled(false);
        mReadContractTv = findView(R.id.tv_read_contract);
        mTwoTv = findView(R.id.tv_two);
        mThreeTv = findView(R.id.tv_three);
        mFourTv = findView(R.id.tv_four);
        mReadLin = findView(R.id.lin_read);
        ContractCb = findView(R.id.cb_contract);

        // electronSignBean must be present in the intent, since it is dereferenced here and again
        // in initComponent and loadData.
        mNmaePhoneTv.setText(Utils.InitName(electronSignBean.getName())+getString(R.string.ellezo_estage_phone_number));
    }

    @Override
    protected void initComponent() {
        // read is set before the consent row may be hidden for the creditMaterialsUpload scene, so
        // submit is still allowed when the row is not shown.
        read = true;
        mReadLin.setVisibility("creditMaterialsUpload".equals(electronSignBean.getSceneCode())?View.GONE:View.VISIBLE);
        mPhoneEt.setText(Utils.InitPhone(electronSignBean.getPhone()));
        mReadContractTv.setText(Html.fromHtml("<font color='#282828'>已阅读并同意</font><font color='#377D22''>《中国工商银行牡丹信用卡章程》</font>"));

    }

    @Override
    protected void initListener() {
        mReadContractTv.setOnClickListener(this);
        mTwoTv.setOnClickListener(this);
        mThreeTv.setOnClickListener(this);
        mFourTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);

        // The box is checked before its listener is attached, so this first change does not call
        // the listener; read is already true to match.
        ContractCb .setChecked(true);
        ContractCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                read = isChecked;
            }
        });

    }

    @Override
    public void loadData() {
        // A new request is built on every submit. Each field comes from the passed bean or the
        // session, and serviceId is fixed to S008.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonparam = new JSONObject();
        try {
            jsonparam.put("userId",electronSignBean.getUserId());
            jsonparam.put("userType",electronSignBean.getUserType());
            jsonparam.put("orderNo",electronSignBean.getOrderNo());
            jsonparam.put("uniformAuthNum", SessionUtils.getAccount());
            jsonparam.put("dotNum", SessionUtils.getBrno());
            jsonparam.put("areaCode", SessionUtils.getZoneno());
            jsonparam.put("serviceId","S008");
            jsonparam.put("taskCode",electronSignBean.getTaskCode());
            jsonparam.put("sceneCode",electronSignBean.getSceneCode());
            jsonparam.put("mobileNo",electronSignBean.getPhone());
            jsonparam.put("authTaskId",electronSignBean.getAuthTaskId());
            jsonparam.put("signTaskId",electronSignBean.getSignTaskId());
            jsonparam.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonparam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // REQUST_Auth is the what code that onSucceed switches on to choose the follow-up screen.
        request(REQUST_Auth, request,httpListener, true,true,true, Config.LoadWiat);

    }



    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {

            String result = response.getResult();

            try {
                JSONObject jsonObject = new JSONObject(result);
                // org.json's getString turns a numeric code into its text, so 0 and "0" both count
                // as success. A missing code or msg, or a reply that is not JSON, throws
                // JSONException; that exception is only printed, so the user sees nothing.
                if("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_Auth:
                            // Opens the code-entry screen with the bean and its phone; that
                            // screen's result comes back through onActivityResult.
                            PhoneCheckActivity.launch(PhoneVerifyActivity.this,electronSignBean, electronSignBean.getPhone(), "");
                            break;
                    }
                }else{
                    Toast.custom(jsonObject.getString("msg"));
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



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode, so any child screen that returns this code
        // closes this one and forwards the success to the launcher.
        if (resultCode == PhoneCheckActivity.BackSuccessResultCode) {
            setResult(PhoneCheckActivity.BackSuccessResultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.activity_phone_verify);
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the screen directly; leaving goes through ExitConfirmDialog.
        new ExitConfirmDialog(PhoneVerifyActivity.this).show();
    }

    @Override
    public void onClick(View v) {
        // Submit sends the request only while read is true; otherwise a toast asks the user to
        // confirm reading.
        if(v.getId()==R.id.tv_submit){
            if(read) {
                loadData();
            }else{
                Toast.custom("请选择已阅读");
            }
        }else if(v.getId()==R.id.tv_read_contract) {
            // Each link opens WebViewActivity with a sourcetype code (4, 5, 3 or 2) that
            // WebViewActivity maps to a page and toolbar title.
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "4");
        }else if(v.getId()==R.id.tv_two) {
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "5");
        }else if(v.getId()==R.id.tv_three) {
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "3");
        }else if(v.getId()==R.id.tv_four) {
            WebViewActivity.launch(PhoneVerifyActivity.this, "", "2");
        }
    }
}
