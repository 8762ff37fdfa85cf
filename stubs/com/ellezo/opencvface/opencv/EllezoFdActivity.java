// Stand-in for the face-capture screen (not served): no camera here, the face is the image file named by the system
// property "liveness.image", copied to the cache and returned with result code 157 and extra "facepath"; no face: result 0.
// "FDCameraIndex" (98 front, 99 back) only chose the camera.
package com.ellezo.opencvface.opencv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EllezoFdActivity extends Activity {

    public static final int RESULT_FACE = 157;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = System.getProperty("liveness.image");
        if (image != null && new File(image).isFile()) {
            try {
                File face = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
                Files.copy(new File(image).toPath(), face.toPath(), StandardCopyOption.REPLACE_EXISTING);
                setResult(RESULT_FACE, new Intent().putExtra("facepath", face.getAbsolutePath()));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
