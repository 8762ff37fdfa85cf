/*
 * Screen for a tenant's credit-inquiry authorization. initData reads order and tenant details from
 * the injected bundle and three face-capture strings from SpUtils, then asks CreditVideoPresenter
 * for the authorization document path. Tapping the protocol text opens that path, without its
 * query string, in the PDF viewer. Submitting needs the agreement toggled on and all three face
 * strings non-empty; it calls creditVideoAuth, and on success clears the stored face strings and
 * calls submit with the order number. A successful submit sets result code 15 and closes after 1.5
 * seconds, while an authorization failure closes the screen at once.
 */
package com.example.ts.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ts.R;
import com.example.ts.presenter.CreditVideoPresenter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.utils.LogUtils2;

import com.calratec.foundation.router.RouterUtils;

import view.CreditAuthView;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/hshc_ts/ts_credit_auth_activity")
public class TSCreditAuthActivity extends BaseNavigationActivity implements CreditAuthView {

    /**
     * Set by the injector from the "bundle" Intent extra; when it stays null, every order and
     * tenant field stays null.
     */
    @Autowired
    Bundle bundle;

    private TextView tvOrderNo;
    private TextView tvTenantName;
    private TextView tvPhone;
    private TextView tvIdNumber;
    private String tenantName;
    private String idNumber;
    private String phone;
    private String orderNo;
    private TextView tvAgree;
    private TextView tvProtocol;
    private Button btnSubmit;
    private boolean agreed = false;
    private CreditVideoPresenter creditAuthPresenter;
    private String orderId;
    /**
     * Handed to setResult in submitSuccess, so the calling screen receives 15 when signing
     * succeeds.
     */
    private final int resultCode = 15;
    /**
     * Set by getContractListSuccess; until then it is null and taps on the protocol text do
     * nothing.
     */
    private String contractPath;
    /**
     * The three face-capture strings are loaded in initData with "" as the default and reset to ""
     * in SpUtils after a successful authorization.
     */
    private String bestImageBase64;
    private String nextImageBase64;
    private String faceInfo;
    /**
     * Read from the bundle and passed unchanged to creditVideoAuth.
     */
    private String creditVideoAuthNo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ts_credit_auth;
    }

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            tenantName = bundle.getString("name");
            // The value under the "userId" key is shown and sent as the ID number.
            idNumber = bundle.getString("userId");
            phone = bundle.getString("phone");
            orderNo = bundle.getString("orderNo");
            orderId = bundle.getString("orderId");
            creditVideoAuthNo = bundle.getString("creditVideoAuthNo");
        }
        // An empty value here is what submitAuth treats as missing face data.
        bestImageBase64 = SpUtils.getStringData("imgBestBase64","");
        nextImageBase64 = SpUtils.getStringData("imgNextBase64","");
        faceInfo = SpUtils.getStringData("strFaceInfo","");

        creditAuthPresenter = new CreditVideoPresenter(this,this);
        // The document is requested by orderNo, whereas creditVideoAuth uses orderId.
        creditAuthPresenter.getContractList(orderNo);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("资方征信授权");
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvOrderNo.setText("订单号："+orderNo);
        tvTenantName = findViewById(R.id.tv_cus_name);
        tvTenantName.setText("承租人："+tenantName);
        tvPhone = findViewById(R.id.tv_cus_phone);
        tvPhone.setText("手机号："+phone);
        tvIdNumber = findViewById(R.id.tv_idnumber);
        tvIdNumber.setText("身份证号："+idNumber);
        tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocol.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        // Submit starts disabled and is enabled only by ticking the agreement.
        setSubmitEnabled(false);

        tvProtocol = findViewById(R.id.tv_protocol);


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.tv_agree) {
            this.toggleAgreement();
        } else if (id == R.id.tv_protocol) {
            //合同列表尚未返回时不处理
            if (contractPath == null) {
                return;
            }
            LogUtils2.i("----contractPath",contractPath);
            int queryStart = contractPath.indexOf("?");
            // For example, ".../auth.pdf?t=1" becomes ".../auth.pdf"; a path with no "?" is used
            // as is.
            String substringPath = queryStart >= 0 ? contractPath.substring(0, queryStart) : contractPath;
            LogUtils2.i("----substringPath",substringPath);
            Bundle bundle = new Bundle();
            bundle.putString("title", "信息查询和报送授权书");
            bundle.putString("url", substringPath);
            RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
        } else if (id == R.id.btn_submit) {
            this.submitAuth();
        }
    }


    /**
     * 切换是否同意协议
     */
    private void toggleAgreement() {
        // Each tap swaps the left icon and sets agreed and the submit button's state together, so
        // the button always matches the checkbox.
        if (agreed) {   //已同意——》修改成未同意
            Drawable drawable = getResources().getDrawable(R.drawable.icon_disagree);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgree.setCompoundDrawables(drawable, null, null, null);
            agreed = false;
            setSubmitEnabled(false);
        } else {  //未同意——》修改成已同意
            Drawable drawable = getResources().getDrawable(R.drawable.icon_agree);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgree.setCompoundDrawables(drawable, null, null, null);
            agreed = true;
            setSubmitEnabled(true);
        }
    }

    /**
     * 设置是否可以提交
     */
    private void setSubmitEnabled(boolean isEnable) {
        // Guards against calls made before initWidget has looked up the button.
        if (btnSubmit == null) {
            return;
        }
        if (isEnable) {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.border_login_btn_enable));
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.border_login_btn_disable));
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * 提交征信授权
     */
    private void submitAuth() {
        if (!agreed) {
            ToastUtils.showShortToast("您必须同意服务协议才能提交");
            return;
        }
        //判断人脸数据是否齐全
        if(bestImageBase64.equals("")||nextImageBase64.equals("")||faceInfo.equals("")){

        }else{
            //请求征信授权接口
            creditAuthPresenter.creditVideoAuth(orderId,idNumber, tenantName,bestImageBase64,nextImageBase64,faceInfo,creditVideoAuthNo);
        }
    }


    @Override
    public void creditVideoAuthFail(String data) {
        LogUtils2.i("creditVideoAuth","失败-->"+data);
        ToastUtils.showShortToast(data);
        // The screen closes without setting a result code, so the caller does not receive 15.
        finish();
    }

    @Override
    public void creditVideoAuthSuccess(String data) {
        LogUtils2.i("creditVideoAuth","成功-->"+data);
        // Clearing the stored face data means a later visit reads "" and cannot submit until new
        // face data is saved.
        SpUtils.saveStringData("imgBestBase64","");
        SpUtils.saveStringData("imgNextBase64","");
        SpUtils.saveStringData("strFaceInfo","");
        //签署资方征信授权合同
        creditAuthPresenter.submit(orderNo);
    }

    /**
     * 签署资方征信授权合同成功
     */
    @Override
    public void submitSuccess() {
        ToastUtils.showShortToast("签署成功");
        // The 1500 ms delay lets the toast show before closing; the task runs on the Timer's
        // thread and cancels that Timer after finishing.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                setResult(resultCode);
                finish();
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 1500);
    }

    /**
     * 签约合同列表
     */
    @Override
    public void getContractListSuccess(String contractFilePath) {
        LogUtils2.i("-----contractFilePath",contractFilePath);
        // Only stored for later protocol taps; no view changes here.
        contractPath = contractFilePath;

    }

    @Override
    public void getContractListFail(String data) {
        ToastUtils.showShortToast(data);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("ContractSigningActivity_showErrorMsg" + msg );
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
