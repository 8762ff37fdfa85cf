/*
 * Opens the screen of a signer's next check: bank card, three elements and face comparison on the dispatch
 * screen, SMS code and contract signing on the signing screen, liveness on the liveness screen.
 */
package com.ellezo.signvisa.util;

import android.app.Activity;

import com.ellezo.sign.util.Toast;
import com.ellezo.signvisa.activity.AuthenticationSignActivity;
import com.ellezo.signvisa.activity.BodyActivity;
import com.ellezo.signvisa.activity.DispatchActivity;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public class AuthNavigator {

    public static void navigate(Activity activity, String authType, List<String> authlist, ElectronSignBean electronSignBean) {
        switch (authType) {
            case "bankCardAuth":
            case "threeElementAuth":
            case "faceContrastAuth":
                DispatchActivity.launch(activity, authlist, electronSignBean);
                break;
            case "mobileAuth":
            case "contractSign":
                AuthenticationSignActivity.launch(activity, authlist, electronSignBean);
                break;
            case "bodyAuth":
                BodyActivity.launch(activity, authlist, electronSignBean);
                break;
            default:
                Toast.custom("暂不支持该认证方式");
        }
    }
}
