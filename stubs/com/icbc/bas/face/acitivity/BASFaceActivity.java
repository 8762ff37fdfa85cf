// Stand-in for the ICBC BAS liveness SDK (vendor, not served): no camera here; the captured frame is a plain
// image (the file named by the system property bas.face.image, else a grey frame). The app's callback
// accepts or rejects it, and the screen returns the SDK's result extras.
package com.icbc.bas.face.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.icbc.bas.face.base.Result;
import com.icbc.bas.face.utils.BASFaceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BASFaceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("bas.face.image");
        if (path == null) {
            File frame = new File(getCacheDir(), "bas_face_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(frame)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                finishWith(false, null);
                return;
            }
            path = frame.getPath();
        }
        Result result = new Result(path, (r, accepted) -> finishWith(accepted, r.getImagePath()));
        if (!BASFaceHelper.getInstance().getCallback().onCaptureSuccess(this, result)) {
            result.success();
        }
    }

    private void finishWith(boolean success, String imagePath) {
        Intent data = new Intent().putExtra("bas_result_success", success);
        if (success) {
            data.putExtra("result_image_path", imagePath).putExtra("result_video_data", "");
        } else {
            data.putExtra("bas_result_error_code", 1001).putExtra("bas_result_error_message", "采集结果未通过");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
