/*
 * Stores a captured ID-card image as a JPEG file and returns its path to the caller. When the
 * capture library delivers a result, onIDCardCaptured decodes its bytes into a bitmap and
 * saveBitmap writes it to a fresh random path. The path and mCardType then go back in the result
 * intent; if writing fails, the activity finishes as cancelled.
 */
package com.ellezo.sign.cameracard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ellezo.sign.util.Utils;
import com.oliveapp.face.idcardcaptorsdk.a.a_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SampleIdcardCaptorActivity extends SampleIdcardCaptorMainActivity {

    String imagePath;

    /**
     * Writes at full JPEG quality; on a compress or write failure the partial file is deleted and
     * imagePath becomes null, which is the signal onIDCardCaptured checks.
     */
    public void saveBitmap(Bitmap b) {
        imagePath = Utils.randomJPGPath(this);
        File f = new File(imagePath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                if (!b.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                    throw new IOException("compress failed");
                }
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            f.delete();
            imagePath = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onFrameResult(int status_code) {
        super.onFrameResult(status_code);
    }

    @Override
    public void onIDCardCaptured(a_2 idcard_capture_result) {

        super.onIDCardCaptured(idcard_capture_result);

        Bitmap img = BitmapFactory.decodeByteArray(idcard_capture_result.a, 0, idcard_capture_result.a.length);

        saveBitmap(img);

        // A null path means saving failed, so the caller gets RESULT_CANCELED with no data.
        if (imagePath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent intent = new Intent();

        //把返回数据存入Intent

        Bundle bundle = new Bundle();

        bundle.putString("path", imagePath);

        bundle.putInt("mCardType", mCardType);

        // The caller reads the saved file from "path"; the data goes back with result code 167
        // rather than RESULT_OK.
        intent.putExtras(bundle);

        //设置返回数据

        setResult(167, intent);
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
