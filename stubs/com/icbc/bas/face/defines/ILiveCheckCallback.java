// Stand-in for the ICBC BAS liveness SDK (vendor, not served): asks the app to accept or reject a captured face.
package com.icbc.bas.face.defines;

import android.content.Context;

import com.icbc.bas.face.base.Result;

public interface ILiveCheckCallback {

    boolean onCaptureSuccess(Context context, Result result);
}
