// Stand-in for update-app (not served): update settings built by the app, and the APK download entry point.
package com.vector.update_app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {

    /** The settings it was built with (the version check they describe is not run by callers). */
    private final Builder settings;

    private UpdateAppManager(Builder settings) {
        this.settings = settings;
    }

    /** Downloads the bean's APK into its target path (else the app's files dir), reporting to callback. */
    public static void download(Context context, UpdateAppBean bean, DownloadService.DownloadCallback callback) {
        if (bean == null || TextUtils.isEmpty(bean.apkFileUrl)) {
            callback.onError("no download url");
            return;
        }
        File dir = TextUtils.isEmpty(bean.targetPath) ? context.getExternalFilesDir(null) : new File(bean.targetPath);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = Uri.parse(bean.apkFileUrl).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = "update_" + (bean.newVersion == null ? "" : bean.newVersion) + ".apk";
        }
        DownloadService.download(context, bean.apkFileUrl, new File(dir, name), callback);
    }

    public static class Builder {

        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** Version-check URL. */
        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
