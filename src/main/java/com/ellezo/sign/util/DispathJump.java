/*
 * Routes an authentication type string to a screen. The private lookup maps each known type name
 * to a small code, and the public method switches on that code. The result is either launching the
 * dispatch screen or the body screen, or showing a toast for the real-name type.
 */
package com.ellezo.sign.util;

import android.app.Activity;

import com.ellezo.sign.activity.BodyActivity;
import com.ellezo.sign.activity.DispatchActivity;
import com.ellezo.sign.entity.ElectronSignBean;

import java.util.List;

public class DispathJump
{
    public static void jump_activity(Activity activity, String authType, List<String> taskIdList,
            ElectronSignBean electronSignBean)
    {

        // An unrecognised type yields -1, which matches no case, so nothing is launched and no
        // message is shown.
        int key = isExist(authType);

        switch (key)
        {
            case 0:
            case 1:
                DispatchActivity.launch(activity, taskIdList, electronSignBean);
                break;

            case 2:
                Toast.custom("实名认证暂时不支持");
                break;

            // The body and face-comparison types both lead to the same screen with the same
            // arguments.
            case 3:
                BodyActivity.launch(activity, taskIdList, electronSignBean);
                break;
            case 4:
                BodyActivity.launch(activity, taskIdList, electronSignBean);
                break;

        }

    }



    private static int isExist(String authType)
    {
        int key = -1;
        // A switch on a String throws NullPointerException when authType is null, so callers must
        // pass a non-null value.
        switch (authType)
        {
            case "bankCardAuth":
                //银行卡
                key = 0;
                break;
            case "mobileAuth":
                //手机验证

                key = 1;
                break;
            case "realAuth":
                //实名认证
                key = 2;
                break;

            case "bodyAuth":
                key = 3;

                break;

            case "faceContrastAuth":
                //人脸比对
                key = 4;
                break;
        }
        return key;
    }
}
