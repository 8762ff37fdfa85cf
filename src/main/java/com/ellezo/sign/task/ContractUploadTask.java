package com.ellezo.sign.task;

import android.app.Activity;

import com.ellezo.sign.callback.UploadListener;
import com.ellezo.sign.util.Tool;

import java.io.File;

/**
 * Before a re-sign: clears the contract files cached from the earlier signing (the external cache
 * that MakeSign/ContractSign download into), so the new signing fetches fresh ones, then reports the
 * cleared folder to the listener.
 */
public class ContractUploadTask {

    private final Activity activity;
    private final UploadListener listener;

    public ContractUploadTask(Activity activity, UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void upload() {
        File cache = activity.getExternalCacheDir();
        if (cache != null) {
            Tool.delAllFile(cache.getPath());
        }
        listener.onUploadSuccess(cache == null ? "" : cache.getPath());
    }

    public void start() {
        upload();
    }
}
