// Stand-in for the bank's liveness screen (not served): no camera here, the captured face is the image file named by the
// system property "liveness.image". Each motion in "extra_sequences" must be one the SDK knows (0 blink, 1 mouth, 2 yaw,
// 3 nod); the detection passes (RESULT_OK, face kept in LibLiveDetect) only with a readable face image, else RESULT_CANCELED.
package com.detect.ui;

import android.app.Activity;
import android.os.Bundle;

import com.libface.bh.library.LibLiveDetect;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AliveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibLiveDetect.getInstance().setDetectImageData(null);
        int[] sequences = getIntent().getIntArrayExtra("extra_sequences");
        boolean known = sequences != null && sequences.length > 0;
        for (int i = 0; known && i < sequences.length; i++) {
            known = sequences[i] >= 0 && sequences[i] <= 3;
        }
        String image = System.getProperty("liveness.image");
        if (known && image != null && new File(image).isFile()) {
            try {
                LibLiveDetect.getInstance().setDetectImageData(Files.readAllBytes(new File(image).toPath()));
                setResult(RESULT_OK);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
