/*
 * Displays a PDF from a URL. initWidget takes "url" and "title" from the injected bundle, starts a
 * NoHttp download into a pdfFiles folder in the cache directory and registers the same download as
 * the state view's retry action. The activity is its own DownloadListener: onStart shows loading,
 * onDownloadError shows retry and onFinish opens the saved file in the PDFView. On destroy the
 * queue is cancelled and stopped, and the pdfFiles folder is emptied.
 */
package com.calratec.foundation.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.foundation.R;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

import com.calratec.base.tracker.PageTracker;
import com.calratec.base.crash.CrashReporter;

@Route(path = "/hshc_foundation/pdf_viewer_activity")
public class PdfViewerActivity extends BaseNavigationActivity implements DownloadListener {

    private PDFView pdfView;

    @Autowired
    Bundle bundle;

    private DownloadRequest downloadRequest;

    private DownloadQueue downloadQueue;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pdf_viewer;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        pdfView = (PDFView) findViewById(R.id.pdfView);

        // A missing bundle closes the screen with a toast, while a bundle without a URL stays open
        // with only a title set.
        if (null != bundle) {
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
                startDownload(bundle.getString("url"));
                stateView.setOnRetryClickListener(() -> startDownload(bundle.getString("url")));
                PageTracker.writePageActivity("查看合同:"+bundle.getString("url"));
            }

            if (!TextUtils.isEmpty(bundle.getString("title"))) {
                setToolBarTitle(bundle.getString("title"));
            } else {
                setToolBarTitle("查看合同");
            }
        } else {
            ToastUtils.showShortToast("PDF文件无效");
            PageTracker.writePageActivity("PDF文件url为空");
            finish();
        }
    }


    private void startDownload(String url) {
        // Appending the current time in milliseconds and a random 0 to 999 gives each attempt a
        // new file name; for .../doc.pdf at time 1234 with random 56 the file is doc.pdf123456.
        String fileName = url.substring(url.lastIndexOf("/") + 1) + System.currentTimeMillis() + (int) (Math.random() * 1000);
        boolean isDeleteOld = true;
        boolean isBreakPointDownload = false;
        String targetFilePath = getCacheDir().getPath() + "/pdfFiles";
        downloadRequest = NoHttp.createDownloadRequest(url,
                targetFilePath,
                fileName, isDeleteOld, isBreakPointDownload);
        // One queue is created lazily and reused, so a retry adds to the same queue that onDestroy
        // cancels.
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        // Every request uses what 0, so the listener callbacks do not tell requests apart.
        downloadQueue.add(0, downloadRequest, this);
    }


    @Override
    public void onDownloadError(int what, Exception exception) {
        // Only exceptions with a non-empty message are logged and reported, but the retry view is
        // shown in every case.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            LogUtils2.e(exception.getMessage());
            CrashReporter.post(exception);
        }
        if (stateView != null) {
            stateView.showRetry("PDF文件加载失败");
        }
    }

    @Override
    public void onFinish(int what, String filePath) {
        if (pdfView != null) {
            if (stateView != null) {
                stateView.showContent();
            }
            // The file is located from the request's own folder and name rather than from the
            // filePath argument.
            String fileDir = downloadRequest.getFileDir();
            String fileName = downloadRequest.getFileName();
            File pdfFile = new File(fileDir, fileName);
            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .scrollHandle(new DefaultScrollHandle(this))
                    // 注释的渲染
                    .enableAnnotationRendering(true)

                    .load();
        }
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onCancel(int what) {
    }

    @Override
    protected void onDestroy() {
        // Pending and running downloads are cancelled before the queue is stopped.
        if (downloadQueue != null) {
            downloadQueue.cancelAll();
            downloadQueue.stop();
        }
        // Removes every downloaded copy, since each attempt writes a differently named file; a
        // failure here is only reported.
        try {
            FileUtils.deleteAllInDir(new File(getCacheDir().getPath() + "/pdfFiles"));
        } catch (Exception e) {
            CrashReporter.post(e);
        }
        super.onDestroy();
    }
}
