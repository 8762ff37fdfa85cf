/*
 * Cloud certificate application step: it takes order and customer details from the routed bundle
 * and face-recognition results from shared preferences. It then validates a six-character password
 * entered twice and passes everything to TranPasswordPresenter. On success the stored face results
 * are cleared and the screen routes to contract signing; on failure the screen closes.
 */
package com.example.ts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ts.R;
import com.example.ts.presenter.TranPasswordPresenter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.widgets.form.OneLineEditText;

import view.TranPasswordView;
import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_ts/cloud_certificate_activity")
public class CloudCertificateActivity extends BaseNavigationActivity implements TranPasswordView {

    private OneLineEditText itemName;
    private OneLineEditText itemPassword;
    private OneLineEditText itemAgainPassword;
    private Button btnNext;

    private TranPasswordPresenter presenter;
    private String orderId;
    private String name;
    private String userId;
    private String phone;
    private String bankAcctNo;
    private String bestImageBase64;//人脸识别返回图片最佳照片
    private String nextImageBase64;//人脸识别返回图片下一张照片
    private String faceInfo;//人脸识别返回数据

    /**
     * Set by the injector from the intent's "bundle" extra; it is package-private so that class
     * can assign it directly.
     */
    @Autowired
    Bundle bundle;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cloud_certificate;
    }

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            name = bundle.getString("name");
            userId = bundle.getString("userId");
            phone = bundle.getString("phone");
            bankAcctNo = bundle.getString("bankAcctNo");
        }
        // Reads face results saved under these keys; the "" default marks a missing value, which
        // submitPassword checks for.
        bestImageBase64 = SpUtils.getStringData("imgBestBase64", "");
        nextImageBase64 = SpUtils.getStringData("imgNextBase64", "");
        faceInfo = SpUtils.getStringData("strFaceInfo", "");

        // The activity is both context and callback for the presenter.
        presenter = new TranPasswordPresenter(this, this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("云证书申请");
        itemName = findViewById(R.id.item_name);
        itemName.setOneEditTextEnabled(false);
        // The name comes from initData and this row is read-only, while the two password rows stay
        // editable.
        itemName.setOneEditText(name);
        itemPassword = findViewById(R.id.item_password);
        itemPassword.setIsPassword(false);
        itemAgainPassword = findViewById(R.id.item_again_password);
        itemAgainPassword.setIsPassword(false);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);


    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_next) {
            submitPassword();
        }
    }

    /**
     * Validation stops at the first failure with a toast: password present, password length 6,
     * confirmation present, confirmation length 6, the two trimmed values equal, then face data
     * present.
     */
    private void submitPassword() {
        if (TextUtils.isEmpty(itemPassword.getOneLineEditText().trim())) {

            ToastUtils.showShortToast("请设置6位数密码");
            return;
        }
        if (itemPassword.getOneLineEditText().length() != 6) {

            ToastUtils.showShortToast("请输入6位数密码");
            return;
        }
        if (TextUtils.isEmpty(itemAgainPassword.getOneLineEditText().trim())) {

            ToastUtils.showShortToast("请输入6位数确认密码");
            return;
        }
        if (itemAgainPassword.getOneLineEditText().length() != 6) {

            ToastUtils.showShortToast("请输入6位数确认密码");
            return;
        }
        if (!itemPassword.getOneLineEditText().trim().equals(itemAgainPassword.getOneLineEditText().trim())) {
            ToastUtils.showShortToast("两次密码输入不一致");
            return;
        }
        // The presenter is called only when all three face values are non-empty, and it receives
        // both the trimmed password and the trimmed confirmation.
        if (!bestImageBase64.equals("") && !nextImageBase64.equals("") && !faceInfo.equals("")) {
            presenter.next(orderId, itemPassword.getOneLineEditText().trim(), itemAgainPassword.getOneLineEditText().trim(), userId, name, bestImageBase64, nextImageBase64, faceInfo);
        } else {
            ToastUtils.showShortToast("人脸识别信息缺失，请先完成人脸识别");
        }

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

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("CloudCertificateActivity_showErrorMsg" + msg);
    }

    @Override
    public void submitFail(String msg) {
        LogUtils2.i("submit", "失败-->" + msg);
        ToastUtils.showShortToast(msg);
        // Failure closes the screen, and the stored face results remain, because only
        // submitSuccess clears them.
        finish();
    }

    @Override
    public void submitSuccess(String msg) {

        LogUtils2.i("submit", "成功-->" + msg);
        // 清除人脸结果
        SpUtils.saveStringData("imgBestBase64", "");
        SpUtils.saveStringData("imgNextBase64", "");
        SpUtils.saveStringData("strFaceInfo", "");
        ToastUtils.showShortToast(msg);
        // Only orderId, phone and bankAcctNo go forward; name and userId are not passed to the
        // signing screen.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("phone", phone);
        bundle.putString("bankAcctNo", bankAcctNo);
        RouterUtils.route2Activity("/hshc_ts/contract_signing_activity", bundle);
        finish();
    }
}
