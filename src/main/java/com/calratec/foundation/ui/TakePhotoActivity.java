/*
 * Launches the system camera to write a full-size photo into the app's external files directory
 * through a FileProvider URI, then returns that file's path. The chosen path is saved across
 * recreation, so a restarted screen neither launches a second capture nor loses the file the
 * camera is writing to. Any outcome other than a successful capture closes the screen without
 * setting a result, which the caller sees as RESULT_CANCELED.
 */
package com.calratec.foundation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.foundation.R;

import java.io.File;

/**
 * 用系统相机拍一张照片，成功时以结果 "path" 返回照片文件路径，取消时直接关闭
 */
@Route(path = "/hshc_foundation/take_photo_activity")
public class TakePhotoActivity extends CommonBaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private static final String KEY_PHOTO_PATH = "photo_path";

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // photoFile is restored before super.onCreate, so it is already set when the base class
        // runs its setup.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, photoFile.getAbsolutePath());
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_photo);
    }

    @Override
    public void initData() {
        super.initData();
        // A restored file means a capture is already under way, so the camera is not launched
        // again.
        if (photoFile != null) {
            return;
        }
        // The file is named after the current time in milliseconds, as "<millis>.jpg".
        photoFile = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.calratec.shop.fileprovider", photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Only a successful capture sets a result; the camera writes the file, so data is not
            // read.
            setResult(RESULT_OK, new Intent().putExtra("path", photoFile.getAbsolutePath()));
        }
        finish();
    }
}
