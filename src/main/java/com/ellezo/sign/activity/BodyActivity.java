/*
 * Runs a face liveness check for an electronic signing step and reports the outcome to the signing
 * service. Tapping the submit view checks camera and storage permissions, starts the liveness SDK,
 * and lets the user accept or reject the captured image in a dialog. When the SDK activity returns
 * success, the image is uploaded with SignFileUpload, and the returned file name is stored in
 * picnetpath. loadData then posts that name to the session's sign endpoint, and a successful reply
 * sets result 909 and closes the screen. The permission request, the liveness launch and the
 * result branch all use request code 1, and this shared value is what links those steps.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.callback.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.PermissionPageUtils;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.icbc.bas.face.acitivity.BASFaceActivity;
import com.icbc.bas.face.defines.ILiveCheckCallback;
import com.icbc.bas.face.main.BASFaceConfig;
import com.icbc.bas.face.utils.BASFaceHelper;
import com.google.gson.Gson;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the "what" tag for the S014 request in loadData, so httpListener can tell its reply
     * apart from the S010 reply.
     */
    private static final int REQUST_Auth = 94;
    /**
     * Tags the S010 request from faceSign in httpListener, and onActivityResult also compares the
     * activity request code against it. Because it equals REQUEST_LIVENESS, the liveness SDK's
     * result enters that branch.
     */
    private static final int REQUST_FACESIGN = 1;

    TextView mSubmitTv;
    LinearLayout mErrorLin;

    List<String> authlist = new ArrayList<>();
    ElectronSignBean electronSignBean;

    private StringRequest request;

    /**
     * Server-side file name from the upload reply. It stays null until onUploadSuccess sets it,
     * and both request bodies send it.
     */
    String picnetpath;
    String piclocalitypath;
    String videopath;

    /**
     * Shared reply handler for both requests, told apart by the "what" value passed to request().
     * Only a top-level code of "0" leads to a success action.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> result) {
            String resultstr = result.getResult();
            try {
                JSONObject jsonObject = new JSONObject(resultstr);
                // A reply whose code is not the string "0" falls through to show its msg. A
                // missing code or msg key throws JSONException and shows the parse-failure toast
                // instead.
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_FACESIGN:
                            // The data field is parsed again as JSON text. With busiCode "0" the
                            // screen reports 909 and finishes, and the busiMsg toast shows in
                            // either case. A reply without busiCode returns silently.
                            JSONObject objectData = new JSONObject(jsonObject.getString("data"));
                            if (objectData.has("busiCode")) {
                                if ("0".equals(objectData.getString("busiCode"))) {
                                    BodyActivity.this.setResult(909);
                                    BodyActivity.this.finish();
                                }
                                Toast.custom(objectData.getString("busiMsg"));
                                return;
                            }
                            return;
                        case REQUST_Auth:
                            // For S014 a top-level code of "0" alone counts as success. It shows a
                            // completion toast and hands 909 back to the caller.
                            Toast.custom("活体完成");
                            BodyActivity.this.setResult(909);
                            BodyActivity.this.finish();
                            return;
                        default:
                            return;
                    }
                }
                Toast.custom(jsonObject.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.custom("数据解析失败");
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };

    private static final int REQUEST_LIVENESS = 1;
    private void StartBody() {
        startLiveness();
    }
    /**
     * Only the first entry of grantResults is checked. That is CAMERA for the first request in
     * SelectCamera and WRITE_EXTERNAL_STORAGE for the second. A denial opens the permission
     * settings page and shows a hint. Other request codes, or an empty result array, do nothing.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LIVENESS && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StartBody();
            } else {
                new PermissionPageUtils(this, Utils.getpackagename(this)).jumpPermissionPage();
                Toast.custom(getString(R.string.ellezo_icbc_carmera_permission_hint));
            }
        }
    }

    /**
     * Builds the S010 body from the bean, the session account, branch and zone, and the uploaded
     * file name. A JSONException is only printed, and the request is still sent with whatever
     * fields were set.
     */
    private void faceSign() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S010");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("filePath", picnetpath);
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_FACESIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Starts this screen for result with request code 124, passing the bean as "data" and the auth
     * types as "authType". authType must be an ArrayList, or the cast throws ClassCastException.
     */
    public static void launch(Activity activity, List<String> authType, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType",(ArrayList<String>) authType);
        IntentUtil.startActivtyForResult(activity, BodyActivity.class, bundle, 124);
    }

    private void startLiveness() {
        // The config JSON asks for three motions with recording and sound and tip prompts on.
        // REQUEST_LIVENESS is passed as the request code, so the SDK activity's result returns to
        // onActivityResult with value 1.
        BASFaceHelper.getInstance().startLiveCheckService(this, BASFaceActivity.class, new BASFaceConfig("{\"motionCount\":3, \"motionWeight\": [1, 2, 3], \"motionTimeout\":20,\"isRecording\":1,\"recordDuration\":24,\"tipsEnable\":1,\"soundEnable\":1}"), REQUEST_LIVENESS, new ILiveCheckCallback() {
            @Override
            public boolean onCaptureSuccess(Context context, final com.icbc.bas.face.base.Result result) {
                // Show the captured image and let the user confirm or reject it
                Bitmap bitmap = BitmapFactory.decodeFile(result.getImagePath());
                ImageView view = new ImageView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setImageBitmap(bitmap);
                DialogInterface.OnClickListener onSuccessListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.success();
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener onFailedListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.fail();
                        dialog.dismiss();
                    }
                };
                // The dialog cannot be dismissed by back or outside touch, so the user must choose
                // a button. OK calls result.success and cancel calls result.fail before the dialog
                // closes.
                new AlertDialog.Builder(context).setTitle("采集结果").setView(view).setCancelable(false).setPositiveButton(android.R.string.ok, onSuccessListener).setNegativeButton(android.R.string.cancel, onFailedListener).show();
                return true;
            }
        });
    }

    public void SelectCamera() {
        // Below API 23 permissions are granted at install, so the check is skipped. From 23 on,
        // CAMERA is checked first, then storage. Either one missing requests both with code 1, and
        // the flow resumes in doNext instead of here.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 1;
            String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
            //验证是否许可了权限
            int hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限，则向用户申请
                requestPermissions(permissions, REQUEST_CODE_CONTACT);
            } else {
                hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    //没有权限，则向用户申请
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, REQUEST_CODE_CONTACT);
                } else {
                    StartBody();
                }
            }
        } else {
            StartBody();
        }
    }

    @Override
    protected void findWidgets() {
        initToolbar("活体检测");
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mErrorLin = (LinearLayout) findView(R.id.lin_error);

        // Both extras are read back under the keys launch writes. A bean missing from the intent
        // makes the later request builders throw NullPointerException.
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Builds the S014 body, which reports the liveness result to the server with the uploaded
        // image name as htImagePath. The only call shown comes after a successful upload, so
        // picnetpath is set by then.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S014");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            // Result "0" and the success message are sent as fixed values rather than taken from
            // the SDK result.
            jsonObject.put("result", "0");
            jsonObject.put("msg", "认证成功");
            jsonObject.put("htImagePath", picnetpath);
            jsonObject.put("signTaskId", electronSignBean.getSignTaskId());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The button is relabelled for a retry on every return, before the outcome is known.
        mSubmitTv.setText("重新验证");
        // RESULT_OK together with a true bas_result_success starts the upload. Any other outcome,
        // including a cancel, shows the error layout. An OK result under any request code other
        // than 1 does nothing.
        if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("bas_result_success", false)) {
            if (requestCode == REQUST_FACESIGN) {
                piclocalitypath = data.getStringExtra("result_image_path");
                new SignFileUpload(this, new UploadListener() {
                    @Override
                    public void onDownloadFailed() {

                    }

                    @Override
                    public void onUploadSuccess(String response) {
                        // The upload reply is parsed with Gson into UploadPicBean. Its file name
                        // must be stored in picnetpath before loadData runs, because loadData
                        // reads that field to build its body.
                        picnetpath = new Gson().fromJson(response, UploadPicBean.class).getFileName();
                        loadData();
                    }
                }).OssUpload(piclocalitypath, electronSignBean);
            }
        } else {
            mErrorLin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // Each tap restarts the whole chain, from the permission check through the upload and
            // report.
            SelectCamera();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_body);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded, and doNext keeps only request code 1.
        doNext(requestCode, grantResults);
    }


}
