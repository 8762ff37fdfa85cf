/*
 * Splash screen that first asks for runtime permissions and, only once they are granted, reads a
 * SignParameter from the launching intent and checks its required fields. It then starts two
 * requests at once: one fetches RSA-encrypted access keys and saves them through SpUtils, and the
 * other fetches the org configuration from the caller-supplied ESB address. If that configuration
 * allows signing, the activity points RetrofitHelper at the returned sign URL, fetches the sign
 * fields, and passes the parameter values plus the field matching the business type to
 * LaunchSignActivity. Every failure on that chain ends in showErrorInfo.
 */
package com.ellezo.remotesign;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.bean.parameter.SignEnvironment;
import com.ellezo.remotesign.bean.parameter.SignParameter;
import com.ellezo.remotesign.bean.result.ALiOssResult;
import com.ellezo.remotesign.bean.result.EsbOrgResult;
import com.ellezo.remotesign.bean.result.SignFieldResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.permission.PermissionHelper;
import com.ellezo.remotesign.permission.PermissionInterface;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;
import com.ellezo.remotesign.utils.RSAUtils;
import com.ellezo.remotesign.utils.SpUtils;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements PermissionInterface {

    /**
     * Created in checkPermissions from onCreate. onRequestPermissionsResult dereferences it, so it
     * must exist before any permission result arrives.
     */
    private PermissionHelper mPermissionHelper;

    // 需要获取的权限
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    private static final int BASIC_PERMISSIONS_REQUESTCODE = 102;

    /**
     * Taken from the "parameter_signlaunch" extra. It is read by every later step, including
     * network callbacks that run long after initData has returned.
     */
    private SignParameter mSignParameter;

    /**
     * Holds only a response whose code was "0"; handleOrgResult reads it right after it is set.
     */
    private EsbOrgResult mOrgResult;

    /**
     * Filled as a side effect of getSignFiledByType rather than assigned directly, so it is only
     * meaningful after that method has run.
     */
    private String businessName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // Nothing is loaded here. Data loading starts only from requestPermissionsSuccess, so a
        // denied permission stops the flow before any request is made.
        checkPermissions();
    }

    private void checkPermissions() {
        // This activity fills both arguments. The PermissionInterface methods at the end of the
        // class supply the permission list and request code and receive the outcome.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    private void initData() {
        // With no extras at all, nothing happens and no error is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // The cast sits inside the try, so an extra of the wrong type ends in the generic
                // parameter error. So does any exception thrown synchronously while
                // handleParameter sets up the requests.
                mSignParameter = (SignParameter) bundle.get("parameter_signlaunch");
                handleParameter();
            } catch (Exception e) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_error), true);
            }
        }

    }

    private void handleParameter() {
        if (mSignParameter != null) {
            // The checks run in a fixed order and the first empty field decides the message. For
            // example, if both idCard and bankCode are missing, only the idCard message is shown.
            // isEmpty treats null and "" alike.
            if (TextUtils.isEmpty(mSignParameter.getUserName())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_username), true);
                return;
            }

            if (TextUtils.isEmpty(mSignParameter.getIdCard())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_idcard), true);
                return;
            }

            if (TextUtils.isEmpty(mSignParameter.getBankCode())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_bankcode), true);
                return;
            }
            if (TextUtils.isEmpty(mSignParameter.getAssurerNo())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_assureno), true);
                return;
            }
            if (TextUtils.isEmpty(mSignParameter.getRegFrom())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_regfrom), true);
                return;
            }
            if (TextUtils.isEmpty(mSignParameter.getBaseEsb())) {
                showErrorInfo(getResources().getString(R.string.sign_parameter_need_esburl), true);
                return;
            }

            // These are stored on the shared RetrofitHelper singleton before either request below
            // is created.
            RetrofitHelper.getInstance().setAssurerNo(mSignParameter.getAssurerNo());
            RetrofitHelper.getInstance().setOrderNo(mSignParameter.getOrderNo());

            // Both requests are enqueued together and run independently. Navigation depends only
            // on the org and sign-field chain and never waits for the key result.
            getEsbOrg();
            getALiKey();
        } else {
            showErrorInfo(getResources().getString(R.string.sign_parameter_error), true);
        }
    }

    private void getALiKey() {
        // The key fetch has no error path. A failed call, a non-"0" code, empty data, an empty
        // decryption or unparsable JSON all leave the stored values as they were and show nothing.
        RetrofitHelper.getInstance().create(RequestService.class).getAliOss().enqueue(new Callback<ALiOssResult>() {
            @Override
            public void onResponse(Call<ALiOssResult> call, Response<ALiOssResult> response) {
                ALiOssResult result = response.body();
                if (response.isSuccessful() && result != null) {
                    if ("0".equals(result.getCode())) {
                        if (result.getData() != null) {
                            String value = result.getData();
                            if (!TextUtils.isEmpty(value)) {
                                String temp = RSAUtils.decryptWithRSA(value);
                                if (!TextUtils.isEmpty(temp)) {
                                    JSONObject jsonObject = JSONObject.parseObject(temp);
                                    if (jsonObject != null) {
                                        // The JSON field is read as "accessKeyID" but saved under
                                        // the preference key "accessKeyId"; readers must use the
                                        // stored spelling.
                                        SpUtils.getInstance().setStringValue("accessKeyId", jsonObject.getString("accessKeyID"));
                                        SpUtils.getInstance().setStringValue("accessKeySecret", jsonObject.getString("accessKeySecret"));
                                    }

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ALiOssResult> call, Throwable t) {
            }
        });
    }

    private void getEsbOrg() {
        if (mSignParameter != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bankCode", mSignParameter.getBankCode());
            String baseUrl = mSignParameter.getBaseEsb();
            // handleParameter already rejects an empty BaseEsb, so through the shown call path
            // this default is never reached.
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "http://signesb.example";
            }
            // The path is appended as-is, so the caller's base address must not end with a slash
            // or the URL will contain "//".
            String url = baseUrl + "/sign/getOrg";
            RetrofitHelper.getInstance().create(RequestService.class).getOrg(url, jsonObject).enqueue(new Callback<EsbOrgResult>() {
                @Override
                public void onResponse(Call<EsbOrgResult> call, Response<EsbOrgResult> response) {
                    EsbOrgResult result = response.body();
                    if (response.isSuccessful() && result != null) {
                        // Code "0" means success. Any other code shows the server's own msg text.
                        if ("0".equals(result.getCode())) {
                            mOrgResult = result;
                            handleOrgResult();
                        } else {
                            showErrorInfo(result != null ? result.getMsg() : "获取基本配置失败，请稍后再试", true);
                        }
                    } else {
                        showErrorInfo("获取基本配置失败，请稍后再试", true);
                    }
                }


                @Override
                public void onFailure(Call<EsbOrgResult> call, Throwable t) {
                    // A timeout gets a separate message asking the user to check the network;
                    // every other failure gets the generic message.
                    if (t instanceof SocketTimeoutException) {
                        showErrorInfo("获取基本配置超时，请检查网络后再试", true);
                    } else {
                        showErrorInfo("获取基本配置失败，请稍后再试", true);
                    }
                }
            });
        } else {
            showErrorInfo(getResources().getString(R.string.sign_parameter_error), true);
        }
    }

    /**
     * Maps an environment to a base address. null, and any value other than TEST, fall through to
     * the final default.
     */
    private String getBaseEsb(SignEnvironment environment) {
        if (environment != null) {
            if (environment == SignEnvironment.TEST) {
                //测试环境
                return "http://203.0.113.41:8998";
            } else if (environment == SignEnvironment.PRODUCTION) {
                //生产环境
            }
        }
        return "http://signesb.example";
    }

    private void handleOrgResult() {
        // If the response has no data, this returns silently and the splash stays on screen with
        // no error.
        if (mOrgResult != null && mOrgResult.getData() != null) {
            // Only "1" allows signing. setURL must run before getSignField, because that request
            // is built from RetrofitHelper without an explicit address, unlike getOrg.
            if ("1".equals(mOrgResult.getData().getIsNeedSign())) {
                RetrofitHelper.getInstance().setURL(mOrgResult.getData().getSignUrl());
                getSignField(mSignParameter.getBankCode(), mSignParameter.getBusinessType());
            } else {
                showErrorInfo(getResources().getString(R.string.sign_error_cannot), true);
            }
        }
    }

    /**
     * businessType is final so the callback can forward it to handleRuleResult.
     */
    private void getSignField(String bankCode, final int businessType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bankCode", bankCode);
        jsonObject.put("businessType", businessType);
        RetrofitHelper.getInstance().create(RequestService.class).getSignField(jsonObject).enqueue(new Callback<SignFieldResult>() {
            @Override
            public void onResponse(Call<SignFieldResult> call, Response<SignFieldResult> response) {
                SignFieldResult result = response.body();
                if (response.isSuccessful() && result != null) {
                    if ("0".equals(result.getCode())) {
                        handleRuleResult(result, businessType);
                    } else {
                        showErrorInfo(result != null ? result.getMsg() : "获取面签配置失败，请稍后再试", true);
                    }
                } else {
                    showErrorInfo("获取面签配置失败，请稍后再试", true);
                }
            }


            @Override
            public void onFailure(Call<SignFieldResult> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    showErrorInfo("获取面签配置超时，请检查网络后再试", true);
                } else {
                    showErrorInfo("获取面签配置失败，请稍后再试", true);
                }
            }
        });
    }

    private void handleRuleResult(SignFieldResult result, int businessType) {
        // A code of "0" with a null or empty list is still treated as a failure.
        if (result.getData() != null && !result.getData().isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(this, LaunchSignActivity.class);
            intent.putExtra("launch_idcard", mSignParameter.getIdCard());
            intent.putExtra("launch_username", mSignParameter.getUserName());
            intent.putExtra("assurerNo", mSignParameter.getAssurerNo());
            intent.putExtra("launch_bank", mSignParameter.getBankCode());
            intent.putExtra("launch_orderno", mSignParameter.getOrderNo());
            intent.putExtra("launch_regfrom", mSignParameter.getRegFrom());
            intent.putExtra("launch_cartype", mSignParameter.getCarType());
            intent.putExtra("launch_loanamount", mSignParameter.getLoanAmount());

            intent.putExtra("launch_actualloanamount", mSignParameter.getActualLoanAmount());
            intent.putExtra("launch_instalmentnum", mSignParameter.getInstalmentNum());
            intent.putExtra("launch_businesstype", businessType);
            intent.putExtra("launch_usertype", mSignParameter.getUserType());

            intent.putExtra("launch_firstMoney", mSignParameter.getFirstMoney());
            intent.putExtra("launch_installmentMoney", mSignParameter.getInstallmentMoney());
            intent.putExtra("launch_serviceFee", mSignParameter.getServiceFee());
            intent.putExtra("launch_carPrice", mSignParameter.getCarPrice());
            // Java evaluates arguments in order, so this call sets businessName before the next
            // line reads it. With no matching type, the extra is null and businessName keeps its
            // earlier value, initially null.
            intent.putExtra("launch_sign_field", getSignFiledByType(result, businessType));
            intent.putExtra("launch_businessname", businessName);

            intent.putExtra("launch_isfromimagesign", mSignParameter.isFromImageSign());
            intent.putExtra("launch_authtaskid", mSignParameter.getAuthTaskId());
            intent.putExtra("launch_manifestpack", mSignParameter.getManifestPack());
            // finish removes the splash, so pressing back from the sign screen does not return
            // here.
            startActivity(intent);
            finish();
        } else {
            showErrorInfo("获取面签配置失败，请稍后再试", true);
        }
    }

    /**
     * Returns the first entry whose businessType matches. For example, with entries of types 1, 2,
     * 2 and businessType 2, the second entry wins and the third is never looked at.
     */
    private String getSignFiledByType(SignFieldResult result, int businessType){
        if(result != null && result.getData() != null) {
            for (SignFieldResult.SignField signFiled : result.getData()) {
                if(signFiled.getBusinessType() == businessType){
                    businessName = signFiled.getBusinessName();
                    return signFiled.getFieldType();
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when the result belongs to its own request and has been handled;
        // anything else goes to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess() {
        initData();
    }

    @Override
    public void requestPermissionsFail() {
        // Offers two choices: open the system settings to grant the permissions, or cancel. Both
        // choices finish the splash.
        new AlertDialog.Builder(this).setTitle("提示").
                setMessage("请开启必要的权限").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app-details settings page. Because the splash then
                        // finishes, returning from settings does not resume the flow, and the
                        // screen has to be launched again.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户选择不进行权限设置，直接关闭当前页面
                        finish();
                    }
                }).create().show();
    }

    @Override
    public int getPermissionsRequestCode() {
        // This value, not BASIC_PERMISSIONS_REQUESTCODE, is the request code handed to the helper.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // Returns the field's own array, so a caller that writes into it changes the permissions
        // asked for on later calls.
        return BASIC_PERMISSIONS;
    }
}
