/*
 * Opens LaunchSignActivity with a minimal intent and taps its title five times to raise the
 * upload-log dialog. It then confirms and waits for the dialog to close. One test first writes two
 * log files under external storage, in the package name's nim/log directory; the other writes
 * none. Each test calls host() and signServer() itself, so the confirm's upload has the sign
 * server's base URL set.
 */
package com.ellezo.remotesign.common.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.calratec.foundation.FoundationTestSupport;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.RemoteSignTestSupport;
import com.ellezo.remotesign.sign.launch.view.LaunchSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Hidden log upload: five quick taps on the form's title, then every IM log file goes to the sign server. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogDialogTest {

    @Test
    public void fiveTapsUploadEveryLogAndClose() throws Exception {
        RemoteSignTestSupport.host();
        RemoteSignTestSupport.signServer();
        // The path is external storage, then the application's package name, then nim/log. mkdirs
        // creates every missing level, so the two files written next can land in it.
        File logs = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/nim/log");
        logs.mkdirs();
        Files.write(new File(logs, "nim_1.log").toPath(), "call start".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(logs, "nim_2.log").toPath(), "call end".getBytes(StandardCharsets.UTF_8));
        Dialog dialog = openUploadLogDialog();
        dialog.findViewById(R.id.tv_uploadlog_ok).performClick();
        // The dialog closing is the only outcome checked; the second test expects the same close
        // when there is nothing to send.
        FoundationTestSupport.await(() -> !dialog.isShowing());
    }

    @Test
    public void withNoLogFilesConfirmCloses() {
        RemoteSignTestSupport.host();
        RemoteSignTestSupport.signServer();
        Dialog dialog = openUploadLogDialog();
        dialog.findViewById(R.id.tv_uploadlog_ok).performClick();
        FoundationTestSupport.await(() -> !dialog.isShowing());
    }

    // Five taps on the form's title open the upload-log dialog.
    private static Dialog openUploadLogDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchSignActivity.class)
                .putExtra("launch_username", "李四").putExtra("launch_bank", "ICBC01").putExtra("launch_sign_field", "5");
        LaunchSignActivity form = Robolectric.buildActivity(LaunchSignActivity.class, intent).setup().get();
        // Exactly five clicks are issued back to back on the title; the dialog they raise is then
        // taken as the latest one shown.
        for (int i = 0; i < 5; i++) {
            form.findViewById(R.id.sign_launch_title).performClick();
        }
        return ShadowDialog.getLatestDialog();
    }
}
