/*
 * Sends the module's NoHttp requests through one shared queue and hands out one shared download
 * queue. add ties the optional loading dialog to the request's lifecycle. The dialog is shown on
 * start and dismissed on finish before the callback's onFinish. Success reaches the callback as a
 * Result flagged by the HTTP status.
 */
package com.ellezo.sign.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ellezo.sign.dialog.DialogUtils;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * One request queue and one download queue for the module. A request may show a loading dialog
 * (cancelling it cancels the request); a failure is shown as a toast before the listener hears of it.
 */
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
                        boolean canCancel, boolean isLoading, boolean allowCache, String loadingText) {
        // The dialog is only built for an Activity context, because onStart later casts the
        // context to Activity. Other contexts run without a dialog.
        final Dialog dialog = isLoading && context instanceof Activity ? DialogUtils.createLoadingDialog(context, loadingText) : null;
        if (dialog != null) {
            dialog.setCancelable(canCancel);
            dialog.setOnCancelListener(d -> request.cancel());
        }
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
                // Skips showing when the activity is already finishing, so no dialog appears over
                // a closing screen.
                if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                int code = response.responseCode();
                // The flag is true for codes 200 to 299: 204 gives true and 304 gives false. The
                // parsed body is passed either way.
                callback.onSucceed(what, new Result<>(code >= 200 && code < 300, response.get()));
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                Toast.custom("网络请求失败");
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
