/*
 * Liveness: the signer takes a photo of the face with the camera; it is uploaded for the order and the screen
 * answers 909 with the stored picture's name under "face".
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.UploadListener;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.signvisa.util.FileUploader;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tapping the submit view starts the camera. The returned thumbnail is saved as a JPEG, shown, and
 * uploaded with the bean, and a successful upload sets the result and closes the screen.
 */
public class BodyActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUST_CAMERA = 1;
    ImageView mFaceIv;
    TextView mSubmitTv;
    ElectronSignBean electronSignBean;

    /**
     * putStringArrayList needs an ArrayList, so authlist is copied, and it must not be null.
     */
    public static void launch(Activity activity, List<String> authlist, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putStringArrayList("authType", new ArrayList<>(authlist));
        IntentUtil.startActivtyForResult(activity, BodyActivity.class, bundle, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_boc_activity_body);
    }

    @Override
    protected void findWidgets() {
        initToolbar("人像采集");
        // The bean arrives as the serialized "data" extra that launch put in, and it is sent along
        // with the upload later.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        mFaceIv = findView(R.id.iv_face);
        mSubmitTv = findView(R.id.tv_submit);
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
    }

    @Override
    public void onClick(View view) {
        // No output URI is given, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled capture and a reply without extras.
        if (requestCode != REQUST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap face = (Bitmap) data.getExtras().get("data");
        File file = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, saved in the app's internal cache and named by the capture time.
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.custom("照片保存失败");
            // After a failed save nothing is shown or uploaded, and the user can tap submit again.
            return;
        }
        // The preview is set before the upload, so it stays visible even if the upload fails.
        mFaceIv.setImageBitmap(face);
        new FileUploader(this, new UploadListener() {
            @Override
            public void onUploadSuccess(String data) {
                Intent intent = new Intent();
                // The upload reply is parsed as JSON into UploadPicBean, and only its file name is
                // returned.
                intent.putExtra("face", new Gson().fromJson(data, UploadPicBean.class).getFileName());
                setResult(Config.BackSuccessResultCode, intent);
                // The result is set before finishing so that the caller receives
                // BackSuccessResultCode. A failed upload only shows a toast and keeps the screen
                // open for another try.
                finishActivity();
            }

            @Override
            public void onDownloadFailed() {
                Toast.custom("照片上传失败，请重试");
            }
        }).upload(file.getAbsolutePath(), electronSignBean);
    }
}
