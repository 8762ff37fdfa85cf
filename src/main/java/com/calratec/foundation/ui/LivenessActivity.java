/*
 * Captures one face photo with the system camera and returns it as this screen's result. onCreate
 * starts the capture once, and onActivityResult reads the photo bytes either from the returned URI
 * or from the thumbnail bitmap. finishWith packs a result JSON, a map holding the image, and a
 * Base64 SHA-256 digest of those bytes. The result code is RESULT_OK in every case, so callers
 * must read "resultcode" to tell success from failure.
 */
package com.calratec.foundation.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.calratec.foundation.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 活体检测：拍摄一张人脸照片作为检测结果返回。
 * 结果：extra "result" = {result, resultcode(字符串资源 id)}，"delta" = 最佳照片的 SHA-256（Base64），
 * "images" = {image_best: 照片字节}
 */
public class LivenessActivity extends Activity {
    private static final int CAPTURE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start launches the camera; a recreated screen waits for the capture already
        // in flight.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra("android.intent.extras.CAMERA_FACING", 1), CAPTURE_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // With no camera app installed, the screen finishes at once with the failure code.
                finishWith(R.string.liveness_detection_failed, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation, missing data and an empty read all map to the failure string.
        byte[] face = resultCode == RESULT_OK && data != null ? readCapture(data) : null;
        finishWith(face == null ? R.string.liveness_detection_failed : R.string.verify_success, face);
    }

    private byte[] readCapture(Intent data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Uri uri = data.getData();
        try {
            // A returned URI is preferred. Otherwise the "data" extra bitmap, a thumbnail, is
            // compressed to JPEG at quality 95.
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 or 0.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        } catch (Exception e) {
            // Any read or decode error counts as no photo.
            return null;
        }
        return out.size() == 0 ? null : out.toByteArray();
    }

    private void finishWith(int resultCode, byte[] face) {
        JSONObject result = new JSONObject();
        result.put("result", getString(resultCode));
        // resultcode holds the string resource id itself, and result holds its text.
        result.put("resultcode", resultCode);
        Intent intent = new Intent().putExtra("result", result.toJSONString());
        if (face != null) {
            HashMap<String, byte[]> images = new HashMap<>();
            images.put("image_best", face);
            intent.putExtra("images", images);
            try {
                // The digest covers exactly the bytes stored under image_best, so a receiver can
                // check the image against it.
                intent.putExtra("delta", Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(face), Base64.NO_WRAP));
            } catch (Exception e) {
                // If the digest cannot be made, delta is sent as null while the image is still
                // returned.
                intent.putExtra("delta", (String) null);
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
