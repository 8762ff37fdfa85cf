// Stand-in for the OliveApp ID-card captor SDK's sample capture screen (vendor, not served): there is no camera,
// so on resume the "captured" card is a plain card-sized picture (front blue, back orange), handed to onIDCardCaptured.
package com.ellezo.sign.cameracard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.oliveapp.face.idcardcaptorsdk.a.a_2;

import java.io.ByteArrayOutputStream;

public class SampleIdcardCaptorMainActivity extends Activity {

    protected int mCardType;
    private boolean captured;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardType = getIntent().getIntExtra("card_type", 272);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!captured) {
            captured = true;
            onFrameResult(0);
            Bitmap card = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
            card.eraseColor(mCardType == 272 ? Color.rgb(144, 202, 249) : Color.rgb(255, 204, 128));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            card.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            onIDCardCaptured(new a_2(jpeg.toByteArray()));
        }
    }

    public void onFrameResult(int status_code) {
    }

    public void onIDCardCaptured(a_2 result) {
    }
}
