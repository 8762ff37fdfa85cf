/*
 * The module's request queue over NoHttp: shows a loading dialog while a request runs, tells the caller's
 * listener the outcome on the main thread and, when asked, shows a failure message. One download queue for files.
 */
package com.ellezo.signvisa.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ellezo.sign.util.Toast;
import com.ellezo.signvisa.dialog.DialogUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

public class CallServer {

    private static CallServer callServer;
    private static DownloadQueue downloadQueue;
    private final RequestQueue requestQueue = NoHttp.newRequestQueue();

    public static synchronized CallServer getInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public static synchronized DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    public <T> void add(Context context, int what, final AbstractRequest<T> request, final HttpListener<T> callback,
                        boolean canCancel, final boolean isLoading, final boolean showFailedMsg, String loadingText) {
        final Dialog dialog = isLoading && context instanceof Activity ? DialogUtil.createLoadingDialog(context, loadingText) : null;
        if (dialog != null) {
            dialog.setCancelable(canCancel);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    request.cancel();
                }
            });
        }
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                callback.onSucceed(what, new Result<T>(true, response.get()));
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                if (showFailedMsg) {
                    Toast.custom("网络请求失败，请稍后重试");
                }
                callback.onFailed(what);
            }

            @Override
            public void onFinish(int what) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onFinish(what);
            }
        });
    }
}
