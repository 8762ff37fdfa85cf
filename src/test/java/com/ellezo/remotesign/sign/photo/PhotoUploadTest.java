/*
 * Checks the photo screens against the server that host() starts. PreviewPicActivity's confirm
 * uploads an ID photo to the object store, using the key the splash fetched;
 * ICBCPreviewPicActivity's confirm uploads a material photo to the sign server. Both must return a
 * photo_url whose download matches the file byte for byte. A real touch on the retake word cancels
 * the preview. BigPhotoActivity and ICBCCheckPicActivity hand back, on discard, the side or index
 * they were opened with. setUp copies one image into the cache directory, and every test uses that
 * copy.
 */
package com.ellezo.remotesign.sign.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calratec.foundation.FoundationTestSupport;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.RemoteSignTestSupport;
import com.ellezo.remotesign.SplashActivity;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCCheckPicActivity;
import com.ellezo.remotesign.sign.launch.multiple.ICBC.ICBCPreviewPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID photo to the object store (key from the start), material photo to the sign server, and the photo viewers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * The image every screen is opened with; setUp copies it into the application's cache
     * directory before each test.
     */
    private File photo;

    @Before
    public void setUp() throws IOException {
        RemoteSignTestSupport.host();
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        // The file is a PNG copied under a .jpg name; the tests compare raw bytes only, so its
        // format is never checked.
        Files.copy(new File("src/main/res/mipmap/allimage_personshape.png").toPath(), photo.toPath());
    }

    /**
     * Taps confirm, waits for the preview to finish, and requires RESULT_OK. The returned result
     * intent carries the uploaded photo_url.
     */
    private static Intent upload(Activity preview) throws Exception {
        preview.findViewById(R.id.iv_preview_confirm).performClick();
        FoundationTestSupport.await(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        return shadowOf(preview).getResultIntent();
    }

    @Test
    public void idPhotoGoesToTheObjectStore() throws Exception {
        // the first start (no sign server kept yet) fetches the object-store key (RSA-encrypted) and keeps it
        SplashActivity splash = RemoteSignTestSupport.splash(RemoteSignTestSupport.parameter("ICBC01", "RSO20240001").build());
        // The splash starting its next screen is taken as the point where the start has finished
        // and the key is kept, so the preview is built only after that.
        FoundationTestSupport.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPicActivity.class).putExtra("photo_path", photo.getPath());
        Intent result = upload(Robolectric.buildActivity(PreviewPicActivity.class, intent).setup().get());
        // The bytes read back from the returned URL must equal the file's, so the stored object is
        // exactly what was uploaded.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(result.getStringExtra("photo_url")).openStream().readAllBytes());
    }

    @Test
    public void materialPhotoGoesToTheSignServer() throws Exception {
        // Passes material index 2; no splash runs first, since this upload goes to the sign
        // server, not the object store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICBCPreviewPicActivity.class)
                .putExtra("photo_path", photo.getPath()).putExtra("icbc_pic_index", 2);
        Intent result = upload(Robolectric.buildActivity(ICBCPreviewPicActivity.class, intent).setup().get());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(result.getStringExtra("photo_url")).openStream().readAllBytes());
    }

    @Test
    public void aTapOnTheWordRetakeRetakes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICBCPreviewPicActivity.class)
                .putExtra("photo_path", photo.getPath()).putExtra("icbc_pic_index", 2);
        ICBCPreviewPicActivity preview = Robolectric.buildActivity(ICBCPreviewPicActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the word; the first match is
        // the one tapped.
        preview.getWindow().getDecorView().findViewsWithText(found, "重拍", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // The tap point is the centre of that view in window coordinates. The events go through
        // the activity's dispatch, so the touch lands wherever hit-testing puts it rather than
        // calling the view's click directly.
        float x = at[0] + found.get(0).getWidth() / 2f, y = at[1] + found.get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click work queued on the main looper before the preview's state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        // Retaking ends the preview with RESULT_CANCELED, so no photo_url is returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }

    @Test
    public void viewersDiscardWithTheirSide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPhotoActivity.class)
                .putExtra("big_pic_path", photo.getPath()).putExtra("big_pic_direction", true);
        BigPhotoActivity big = Robolectric.buildActivity(BigPhotoActivity.class, intent).setup().get();
        big.findViewById(R.id.fl_bigphoto_cancle).performClick();
        // The big photo viewer returns the big_pic_direction it was opened with, true here. The
        // default false on the read means a missing extra would fail.
        assertTrue(shadowOf(big).getResultIntent().getBooleanExtra("big_pic_direction", false));
        Intent check = new Intent(RuntimeEnvironment.getApplication(), ICBCCheckPicActivity.class)
                .putExtra("big_pic_path", photo.getPath()).putExtra("icbc_pic_index", 1);
        ICBCCheckPicActivity material = Robolectric.buildActivity(ICBCCheckPicActivity.class, check).setup().get();
        material.findViewById(R.id.fl_bigphoto_cancle).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(material).getResultCode());
        // The material viewer returns RESULT_OK with the index it was given, 1. A missing extra
        // would read as the default 0 and fail.
        assertEquals(1, shadowOf(material).getResultIntent().getIntExtra("icbc_pic_index", 0));
    }
}
