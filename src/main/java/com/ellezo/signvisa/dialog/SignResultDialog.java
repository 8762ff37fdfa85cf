/*
 * Tells how many of the contracts are signed; "完成" goes on to the signer's next check, or back with the
 * result that the signing is complete when none is left.
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.signvisa.util.AuthNavigator;

import java.util.List;

public class SignResultDialog {

    private final Activity activity;

    public SignResultDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String total, String signed, final List<String> authlist, final ElectronSignBean electronSignBean) {
        new AlertDialog.Builder(activity)
                .setMessage("本次签约共" + total + "份协议，已签署" + signed + "份")
                .setCancelable(false)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        authlist.remove("contractSign");
                        if (authlist.isEmpty()) {
                            activity.setResult(Config.SIGN_COMPLETE_RESULT);
                            activity.finish();
                        } else {
                            AuthNavigator.navigate(activity, authlist.get(0), authlist, electronSignBean);
                        }
                    }
                })
                .show();
    }
}
