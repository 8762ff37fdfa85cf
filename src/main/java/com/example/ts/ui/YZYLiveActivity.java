/*
 * Asks the system camera, hinting at the front lens, for a photo, keeps each one as JPEG bytes,
 * and waits until two exist. It then sends the presenter the order, account and phone from the
 * routed bundle, a JSON digest of both photos and the first photo in Base64. The answer comes back
 * through authSuccess, authFail or showErrorMsg. Success saves the photos and the digest to shared
 * preferences and routes on with selected bundle keys. Failure clears the photos so that capture
 * starts over.
 */
package com.example.ts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.router.RouterUtils;
import com.example.ts.R;
import com.example.ts.presenter.IdentAuthPresenter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import view.IdentAuthView;

/**
 * 开户后的活体检测：拍两张正脸照（最佳一张、下一张），联网核查通过后保存人脸结果，进入云证书申请
 */
@Route(path = "/hshc_ts/yzy_live_activity")
public class YZYLiveActivity extends BaseNavigationActivity implements IdentAuthView {

    /**
     * Request code that ties the camera result to onActivityResult; any other result is ignored.
     */
    private static final int REQUEST_FACE = 1;

    /**
     * Injected from the routed intent. While it is null the start button does nothing.
     */
    @Autowired
    Bundle bundle;

    /**
     * Photos in the order they were taken: index 0 is the best shot, sent for checking, and index
     * 1 is the next shot. The list is cleared after a failed check.
     */
    private final List<byte[]> faces = new ArrayList<>();
    private String faceInfo;
    private IdentAuthPresenter presenter;
    private TextView tvTips;
    private ImageView ivFace;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_yzy_live;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new IdentAuthPresenter(this, this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("活体检测");
        tvTips = findViewById(R.id.tv_live_tips);
        ivFace = findViewById(R.id.iv_face);
        findViewById(R.id.btn_start_live).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_start_live && bundle != null) {
            PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Hints at the front lens. The capture intent has no standard extra for this,
                    // so the camera app decides which lens to use.
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    startActivityForResult(intent, REQUEST_FACE);
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShortToast("请允许使用相机");
                }
            }).request();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no output URI, the camera returns only a small thumbnail Bitmap in the "data"
        // extra. A cancelled capture gives null data and is ignored.
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (requestCode != REQUEST_FACE || resultCode != RESULT_OK || photo == null) {
            return;
        }
        ivFace.setImageBitmap(photo);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The same JPEG bytes are both hashed and Base64-encoded, so the digest and the sent photo
        // describe one image.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        faces.add(out.toByteArray());
        // The first photo only updates the tip. Any capture from the second onward builds the
        // digest from the first two photos and sends the check.
        if (faces.size() < 2) {
            tvTips.setText("请保持正脸，再拍一张");
            return;
        }
        faceInfo = buildFaceInfo();
        // Any key missing from the bundle is passed as null.
        presenter.identAuth(bundle.getString("orderId"), bundle.getString("acctNo"), bundle.getString("phone"),
                faceInfo, base64(faces.get(0)));
    }

    /** 活体数据包：两张照片的 SHA-256 与拍摄时间，后台据此核对照片 */
    private String buildFaceInfo() {
        // Holds the hex SHA-256 of each JPEG and the current time in milliseconds. faceInfo keeps
        // this exact string, so the copy that is stored matches the one that was sent.
        JSONObject info = new JSONObject();
        info.put("best", EncryptUtils.encryptSHA256ToString(faces.get(0)));
        info.put("next", EncryptUtils.encryptSHA256ToString(faces.get(1)));
        info.put("time", System.currentTimeMillis());
        return info.toJSONString();
    }

    private static String base64(byte[] bytes) {
        // NO_WRAP gives one line with no newlines, so the text can go into a request field or a
        // preference as it is.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override
    public void authSuccess(String msg) {
        ToastUtils.showShortToast(msg);
        SpUtils.saveStringData("imgBestBase64", base64(faces.get(0)));
        SpUtils.saveStringData("imgNextBase64", base64(faces.get(1)));
        SpUtils.saveStringData("strFaceInfo", faceInfo);
        Bundle next = new Bundle();
        // Forwards only these five keys; absent keys go forward as null. The account key here is
        // bankAcctNo, while the check read acctNo.
        for (String key : new String[]{"orderId", "name", "userId", "phone", "bankAcctNo"}) {
            next.putString(key, bundle.getString(key));
        }
        RouterUtils.route2Activity("/hshc_ts/cloud_certificate_activity", next);
        // Finishing means Back from the certificate screen does not return to this check.
        finish();
    }

    @Override
    public void authFail(String msg) {
        ToastUtils.showShortToast(msg);
        // Clearing lets the next two captures form a new pair.
        faces.clear();
        tvTips.setText("核查未通过，请重新拍摄");
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        faces.clear();
    }

    @Override
    public void showProgress() {
        // loadingDialog comes from the base class and may be null, in which case the progress
        // calls are skipped.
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
