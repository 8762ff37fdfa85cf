// Stand-in for the ICBC BAS liveness SDK (vendor, not served): starts the capture screen for a result and keeps the app's callback for it.
package com.icbc.bas.face.utils;

import android.app.Activity;
import android.content.Intent;

import com.icbc.bas.face.defines.ILiveCheckCallback;
import com.icbc.bas.face.main.BASFaceConfig;

public class BASFaceHelper {

    private static final BASFaceHelper instance = new BASFaceHelper();
    private ILiveCheckCallback callback;

    public static BASFaceHelper getInstance() {
        return instance;
    }

    public ILiveCheckCallback getCallback() {
        return callback;
    }

    public void startLiveCheckService(Activity activity, Class<?> faceActivity, BASFaceConfig config, int requestCode,
                                      ILiveCheckCallback callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, faceActivity).putExtra("config", config.getJson()), requestCode);
    }
}
