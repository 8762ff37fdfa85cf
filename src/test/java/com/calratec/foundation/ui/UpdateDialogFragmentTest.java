/*
 * Shows UpdateDialogFragment over a test activity with an UpdateAppBean and exercises its buttons,
 * its back key and its download. The show helper builds the bean, passes it in a Bundle under
 * "update_dialog_values" and idles the main looper, so the dialog exists before view looks up its
 * widgets. The download test plays the system's part: it writes the file the DownloadManager
 * request named, marks the request successful and broadcasts completion. After that the OK button
 * turns into the install button. The other tests cover the close listener, the forced variant that
 * has no close button and an empty APK address.
 */
package com.calratec.foundation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calratec.base.R;
import com.calratec.foundation.FoundationTestSupport;
import com.vector.update_app.UpdateAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/** The update dialog as the home and settings screens show it: the log, download through the system, install, forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {

    /**
     * The download address used by all tests except the empty-address one.
     */
    private static final String APK = "https://download.example/app-9.9.9.apk";

    private FragmentActivity host;

    @Before
    public void setUp() {
        // A fresh host activity is created for each test, and media-read permissions are granted
        // before any dialog is shown.
        host = FoundationTestSupport.activity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    /** Shows the dialog for an update as HomeActivity.showUpdateDialog does. */
    private UpdateDialogFragment show(String apk, boolean forced) {
        // The log holds a literal backslash-n, which the dialog is expected to show as a real line
        // break. The target path is the host's external files dir under appPackage.
        UpdateAppBean bean = new UpdateAppBean().setUpdate("Yes").setNewVersion("9.9.9").setApkFileUrl(apk)
                .setUpdateLog("1. 修复已知问题\\n2. 优化体验").setConstraint(forced)
                .setTargetPath(host.getExternalFilesDir("appPackage").getAbsolutePath());
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_dialog_values", bean);
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(bundle);
        dialog.show(host.getSupportFragmentManager(), null);
        // show commits the fragment through the main looper, so idling is needed before getDialog
        // returns a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static View view(UpdateDialogFragment dialog, int id) {
        // The widgets live in the dialog's own window, not in the host activity, so they are
        // looked up through getDialog.
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void optionalUpdateShowsTheLogAndDownloadsThroughTheSystem() throws Exception {
        UpdateDialogFragment dialog = show(APK, false);
        // The escaped "\n" between the two log items must come out as System.lineSeparator().
        assertEquals("1. 修复已知问题" + System.lineSeparator() + "2. 优化体验",
                ((TextView) view(dialog, R.id.tv_update_info)).getText().toString());
        // An optional update leaves the close area visible.
        assertEquals(View.VISIBLE, view(dialog, R.id.ll_close).getVisibility());

        Button ok = (Button) view(dialog, R.id.btn_ok);
        ok.performClick();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager system = shadowOf(downloads);
        // A single click enqueues exactly one request, for the APK URL, and shows the progress
        // bar.
        assertEquals(1, system.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(system.getRequest(0));
        assertEquals(APK, request.getUri().toString());
        assertEquals(View.VISIBLE, view(dialog, R.id.npb).getVisibility());

        // the system finishes the download: a 2 MB file where the dialog asked for it
        File apk = new File(request.getDestination().getPath());
        // The file is created at the destination the dialog chose, and setLength makes it 2 * 1024
        // * 1024 = 2097152 bytes.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(2 * 1024 * 1024);
        }
        // Marks the request successful and then broadcasts completion with download id 0.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Advances the main looper by 2 seconds, so work the dialog delays after the broadcast
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("安装", ok.getText().toString());
        assertEquals(View.VISIBLE, ok.getVisibility());

    }

    @Test
    public void optionalUpdateClosesAndTellsItsListener() {
        UpdateDialogFragment dialog = show(APK, false);
        // A one-element array lets the listener lambda set a flag the test can read.
        boolean[] dismissed = {false};
        dialog.setDismissDialogFragmentListener(() -> dismissed[0] = true);
        view(dialog, R.id.iv_close).performClick();
        // Idles so the dismissal completes; the listener must have run and the fragment must no
        // longer be added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void forcedUpdateHasNoCloseAndBackLeavesForTheHomeScreen() {
        UpdateDialogFragment dialog = show(APK, true);
        // A forced update hides the close area as INVISIBLE, which still keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, view(dialog, R.id.ll_close).getVisibility());
        // Cleared so that the next started activity is the one caused by back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Both DOWN and UP are dispatched, because a back press arrives as that pair.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog stays showing, and back instead starts a HOME-category intent, which moves
        // the app to the background.
        assertTrue(dialog.getDialog().isShowing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateWithoutAnApkAddressDownloadsNothing() {
        // An empty address: the click shows an invalid-address toast, and the DownloadManager gets
        // no request.
        UpdateDialogFragment dialog = show("", false);
        view(dialog, R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载地址无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
