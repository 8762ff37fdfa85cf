/*
 * Walks the user through ID card verification: each side of the card is photographed, uploaded and
 * sent for OCR, and the recognized fields decide whether the final submission may be sent. A tap
 * on an empty card slot checks permissions and opens the capture screen tagged 272 for the front
 * or 273 for the back. A tap on a filled slot opens a preview instead. onActivityResult either
 * uploads a captured picture and then calls requestOcr, or clears one side after the preview
 * deletes it. One shared listener tells the responses apart by request id: 1 for submit and 2 for
 * OCR.
 */
package com.ellezo.sign.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellezo.sign.R;
import com.ellezo.sign.dialog.ExitConfirmDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.UploadListener;
import com.ellezo.sign.cameracard.SampleIdcardCaptorActivity;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.SignOcrBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.PermissionDialog;
import com.ellezo.sign.util.SignBase64;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutonymActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_front;
    ImageView iv_back;
    TextView tv_submit;
    /**
     * Comes from the intent extras put by start. It supplies the order, user, task and assurer
     * fields used by submit, requestOcr and the upload.
     */
    ElectronSignBean signBean;
    /**
     * Set from the capture result and read later inside the upload callback. A value of 272 marks
     * the front, and any other value, including the default 0, is treated as the back.
     */
    int card_type;
    /**
     * Local picture paths from the capture screen. requestOcr encodes one of them, chosen by
     * cardType.
     */
    String frontPath;
    String backPath;
    /**
     * Server-side file names returned by the upload. An empty name means that side is not uploaded
     * yet, which decides the tap behaviour, the placeholder visibility and the first two submit
     * checks.
     */
    String frontFileName;
    String backFileName;
    /**
     * Recorded only when a preview opens, so that the deletion result knows which side to clear.
     * Any value other than 272 clears the back.
     */
    int click_which;
    TextView tv_front_name;
    TextView tv_back_name;
    ImageView iv_front_carmer;
    ImageView iv_back_carmer;
    /**
     * 0 for the front and 1 for the back. It is kept as a field so that openCardCamera, called
     * again after a permission grant, still knows which side was tapped.
     */
    int which;
    List<String> authTypes = new ArrayList<>();
    /**
     * Filled by a front OCR response (type "2") and emptied when the front picture is deleted.
     * submit refuses to send while either field is empty.
     */
    String ocrName = "";
    String idNumber = "";
    private String LABEL_FRONT = "身份证正面";
    private String LABEL_BACK = "身份证反面";
    /**
     * issueDate and issueAuthority come from a back OCR response (type "3"). cardType holds the
     * typeId of the next OCR request and is set just before requestOcr runs.
     */
    String issueDate="";
    String issueAuthority="";
    String cardType="";

    /**
     * The cast means the caller must pass an ArrayList; any other List type throws
     * ClassCastException. The screen is opened for result with code 124, and a successful
     * submission reports result code 909.
     */
    public static void start(Activity activity, List<String> authtype, ElectronSignBean signBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", signBean);
        bundle.putStringArrayList("authType", (ArrayList<String>) authtype);
        IntentUtil.startActivtyForResult(activity, AutonymActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("实名认证");
        iv_front = (ImageView) findView(R.id.iv_front);
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_submit = (TextView) findView(R.id.tv_submit);
        tv_front_name = (TextView) findView(R.id.tv_front_name);
        tv_back_name = (TextView) findView(R.id.tv_back_name);
        iv_front_carmer = (ImageView) findView(R.id.iv_front_carmer);
        iv_back_carmer = (ImageView) findView(R.id.iv_back_carmer);
        // Reads back the two extras that start put into the bundle.
        authTypes = (List<String>) this.getIntent().getSerializableExtra("authType");
        signBean = (ElectronSignBean) this.getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initListener() {
        iv_front.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initComponent() {
        tv_submit.setOnClickListener(this);
    }

    /**
     * An empty file name shows the placeholder label and camera icon. A non-empty name hides them
     * so that the loaded picture is visible. The back variant below follows the same rule.
     */
    private void updateFrontNameVisibility(String fileName){
        if (TextUtils.isEmpty(fileName)){
            tv_front_name.setVisibility(View.VISIBLE);
            iv_front_carmer.setVisibility(View.VISIBLE);
        }else {
            tv_front_name.setVisibility(View.GONE);
            iv_front_carmer.setVisibility(View.GONE);
        }
    }

    private void updateBackNameVisibility(String fileName){
        if (TextUtils.isEmpty(fileName)){
            tv_back_name.setVisibility(View.VISIBLE);
            iv_back_carmer.setVisibility(View.VISIBLE);
        }else {
            tv_back_name.setVisibility(View.GONE);
            iv_back_carmer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both requests. A top-level code other than "0" shows the server's msg. A
     * JSONException is only logged, which leaves every field unchanged.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String responseStr = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String code = jsonObject.getString("code");
                if ("0".equals(code)){
                    switch (what){
                        case 1:
                            // The data value is read as a string and parsed again. Only a busiCode
                            // of "0" sets result 909 and closes the screen, but busiMsg is toasted
                            // in either case.
                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            if(object.has("busiCode")){
                                if("0".equals(object.getString("busiCode"))){
                                    AutonymActivity.this.setResult(909);
                                    AutonymActivity.this.finish();
                                }
                                Toast.custom(object.getString("busiMsg"));
                            }
                            break;
                        case 2:
                            // Type "3" fills the back fields and type "2" fills the front fields;
                            // any other type changes nothing. Empty OCR values later make submit
                            // ask for a new upload of that side.
                            SignOcrBean signOcrBean = new Gson().fromJson(jsonObject.getString("data"),SignOcrBean.class);
                            String  type = signOcrBean.getType();
                            if("3".equals(type)){
                                issueAuthority = signOcrBean.getIssue_authority();
                                issueDate=signOcrBean.getIssue_date();
                            } else if("2".equals(type)){
                                AutonymActivity.this.ocrName = signOcrBean.getName();
                                AutonymActivity.this.idNumber = signOcrBean.getId_number();
                            }
                            break;
                    }
                }else {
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
    /**
     * Shared by submit and requestOcr; each call replaces it with a new request.
     */
    private StringRequest request;

    /**
     * The checks run in order, and the first one that fails shows its toast and sends nothing. For
     * example, with both sides uploaded but ocrName empty because the front OCR failed, the third
     * branch fires and no request is made.
     */
    public void submit() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject data = new JSONObject();
        if (TextUtils.isEmpty(this.frontFileName)){
            Toast.custom("请上传身份证正面");
        }else if (TextUtils.isEmpty(this.backFileName)){
            Toast.custom("请上传身份证反面");
        } else if (TextUtils.isEmpty(ocrName)){
            Toast.custom("身份证正面解析失败，请重新上传身份证正面");
        } else if (TextUtils.isEmpty(idNumber)){
            Toast.custom("身份证正面解析失败，请重新上传身份证正面");
        } else if(TextUtils.isEmpty(issueDate)){
            Toast.custom("身份证反面解析失败,请重新上传身份证反面");
        } else if(TextUtils.isEmpty(issueAuthority)){
            Toast.custom("身份证反面解析失败,请重新上传身份证反面");
        } else {
            try {
                data.put("userId", signBean.getUserId());
                data.put("userType", signBean.getUserType());
                data.put("orderNo", signBean.getOrderNo());
                data.put("uniformAuthNum", SessionUtils.getAccount());
                data.put("dotNum", SessionUtils.getBrno());
                data.put("areaCode", SessionUtils.getZoneno());
                data.put("serviceId", "S007");
                data.put("processDefKey", signBean.getProductCode());
                data.put("taskCode", signBean.getTaskCode());
                data.put("authCount","3");
                data.put("authTaskId", signBean.getAuthTaskId());
                data.put("name", signBean.getName());
                data.put("idCard", signBean.getIdcard());
                // JSONObject.put replaces an existing key, so the name and idCard sent are the OCR
                // values, not the ones taken from signBean two lines earlier.
                data.put("name",this.ocrName);
                data.put("idCard",this.idNumber);
                data.put("frontIdCard", frontFileName);
                data.put("backIdCard", backFileName);
                data.put("assurerNo",signBean.getAssurerNo());
                request.setDefineRequestBodyForJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Id 1 sends the response to the submission branch of httpListener.
            request(1,request,httpListener, true, true, true, Config.LoadWiat);

        }
    }

    /**
     * cardType must already be set. "2" encodes frontPath and any other value encodes backPath,
     * and the picture is sent as a Base64 form field. Id 2 sends the response to the OCR branch.
     */
    private void requestOcr() {
        request = new StringRequest( "https://api.signservice.example/identityCheck/idCardOCRBase64New.html", RequestMethod.POST);
        request.add("orderNo",signBean.getOrderNo());
        request.add("typeId",cardType);
        if("2".equals(cardType)){
            request.add("idCardBase64", SignBase64.getImgStr(frontPath));
        }else{
            request.add("idCardBase64", SignBase64.getImgStr(backPath));
        }
        request.add("assurerNo",signBean.getAssurerNo());
        request(2,request,httpListener, true, true, true, Config.LoadWiat);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_front) {
            if (TextUtils.isEmpty(frontFileName)){
                which = 0;
                checkCameraPermission();
            }else {
                // 272 and 273 match the card_type tags, so the deletion result can tell the front
                // preview from the back one.
                click_which = 272;
                LargerImageActivity.launch(this, frontFileName, LABEL_FRONT);
            }
        } else if(v.getId() == R.id.iv_back){
            if (TextUtils.isEmpty(backFileName)){
                which = 1;
                checkCameraPermission();
            }else {
                click_which = 273;
                LargerImageActivity.launch(this, backFileName, LABEL_BACK);
            }
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    /**
     * From API 23 on, both camera and storage permissions are needed. If either is missing, both
     * are requested, with the missing one placed first, so grantResults[0] in
     * handlePermissionResult belongs to that missing permission. Below API 23 the camera opens
     * directly.
     */
    public void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23){
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (check != PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},1);
            }else {
                openCardCamera();
            }
        }else {
            openCardCamera();
        }

    }

    /**
     * Both sides use request code 1. The capture screen is expected to return result 167 with a
     * "path" and the "mCardType" tag given here.
     */
    private void openCardCamera() {
        if (which == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("card_type", 272);
            IntentUtil.startActivtyForResult(AutonymActivity.this, SampleIdcardCaptorActivity.class, bundle, 1);
        } else if (which == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("card_type", 273);
            IntentUtil.startActivtyForResult(AutonymActivity.this, SampleIdcardCaptorActivity.class, bundle, 1);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only request code 1 is handled, and only the first grant result is checked. On a denial a
     * hint dialog appears and the camera stays closed.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openCardCamera();
            } else {
                new PermissionDialog(this, getString(R.string.ellezo_icbc_carmera_permission_hint)).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 901: the preview deleted the picture, 167: a card picture was captured
        if (resultCode == LargerImageActivity.RESULT_LARGER_CODE){
            // Deleting a side also empties its OCR fields, so submit then requires a new upload
            // rather than sending stale recognition data. The placeholder image is loaded back
            // into the slot.
            if (click_which == 272){
                frontFileName = "";
                ocrName = "";
                idNumber = "";
                updateFrontNameVisibility(frontFileName);
                Picasso.get().load(R.mipmap.ellezo_card_front_bg).into(iv_front);
            }else {
                backFileName = "";
                issueDate = "";
                issueAuthority = "";
                updateBackNameVisibility(backFileName);
                Picasso.get().load(R.mipmap.ellezo_card_back_bg).into(iv_back);
            }
        }else if (resultCode == 167) {
            // Assumes that data and its extras are present. Without the "mCardType" tag the
            // default 0 routes the picture to the back.
            Bundle bundle = data.getExtras();
            String picPath = bundle.getString("path");
            this.card_type = bundle.getInt("mCardType", 0);
            if (card_type == 272) {
                frontPath = picPath;
            } else {
                backPath = picPath;
            }
            // Nothing happens on failure, so the slot stays empty and can be tapped again.
            SignFileUpload uploader = new SignFileUpload(this, new UploadListener() {
                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onUploadSuccess(String filePath) {
                    UploadPicBean result = new Gson().fromJson(filePath, UploadPicBean.class);
                    // The file name, thumbnail and placeholder are updated first. cardType is then
                    // set before requestOcr, because requestOcr reads it to choose both the typeId
                    // and the picture path.
                    if (card_type == 272) {
                        frontFileName = result.getFileName();
                        Picasso.get().load(Utils.PicChange(frontFileName)).into(iv_front);
                        updateFrontNameVisibility(frontFileName);
                        cardType = "2";
                        requestOcr();
                    } else {
                        backFileName = result.getFileName();
                        Picasso.get().load(Utils.PicChange(backFileName)).into(iv_back);
                        updateBackNameVisibility(backFileName);
                        cardType = "3";
                        requestOcr();
                    }
                }
            });

            uploader.OssUpload(picPath, signBean);
        }
    }

    /**
     * Pressing back shows a confirmation dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        new ExitConfirmDialog(this).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_autonym);
    }

    @Override
    public void loadData() {
    }
}
