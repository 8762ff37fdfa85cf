/*
 * Shows a list of contract PDFs one at a time. The list arrives through the intent, and each
 * contract's file is downloaded into the external cache and shown in a PDFView. The bottom button
 * steps to the next contract, or closes the screen after the last one. The index current is the
 * shared state: the button advances it, loadData uses it as the download id, and onFinish shows a
 * file only while that id still equals current.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 合同查看：逐份下载合同 PDF 并显示，“下一份”翻到下一份合同，看完最后一份关闭页面。
 */
public class LookPdfActivity extends BaseActivity implements DownloadListener {

    private PDFView pdfView;
    private TextView mSubmitTv;
    private List<ContractBean> contracts;
    private int current;

    /**
     * The list is cast to Serializable for the bundle, so a List class that is not serializable
     * throws ClassCastException here.
     */
    public static void launch(Activity activity, String title, List<ContractBean> contractBeanList) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("contract_data", (Serializable) contractBeanList);
        IntentUtil.start_activity(activity, LookPdfActivity.class, bundle);
    }

    /**
     * Wraps a single PDF URL in a one-item list; the title serves as both screen title and
     * contract name.
     */
    public static void start(Activity activity, String type, String title, String pdfUrl) {
        ContractBean bean = new ContractBean(type, title);
        bean.setContractPdfUrl(pdfUrl);
        List<ContractBean> list = new ArrayList<>();
        list.add(bean);
        launch(activity, title, list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_lookpdf);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void findWidgets() {
        initToolbar(getIntent().getStringExtra("title"));
        // Unchecked cast of the extra; it is null when launched without one.
        contracts = (List<ContractBean>) getIntent().getSerializableExtra("contract_data");
        pdfView = findView(R.id.pdfView);
        mSubmitTv = findView(R.id.tv_submit);
    }

    @Override
    protected void initComponent() {
        // An empty or missing list shows a notice and closes the screen.
        if (contracts == null || contracts.isEmpty()) {
            Toast.custom("暂无合同");
            finishActivity();
        }
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(v -> {
            // Example with three contracts: taps move current 0 to 1 to 2, and the tap at index 2
            // closes the screen.
            if (current < contracts.size() - 1) {
                current++;
                loadData();
            } else {
                finishActivity();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // Guards against a missing list or an index past the end.
        if (contracts == null || current >= contracts.size()) {
            return;
        }
        ContractBean bean = contracts.get(current);
        mTitleTv.setText(bean.getTempName());
        // The label reads "next" for every contract but the last, and "OK" on the last.
        mSubmitTv.setText(current < contracts.size() - 1 ? "下一份" : "确定");
        // Without a URL only a notice appears, and the button keeps whatever visibility it had.
        if (TextUtils.isEmpty(bean.getContractPdfUrl())) {
            Toast.custom("合同未生成");
            return;
        }
        // The last path segment with the millisecond time appended, so each view downloads to a
        // new file name.
        String name = bean.getContractPdfUrl().substring(bean.getContractPdfUrl().lastIndexOf("/") + 1) + System.currentTimeMillis();
        // current is passed as the request id so that onFinish can tell which contract a finished
        // download belongs to.
        CallServer.getDownloadInstance().add(current, NoHttp.createDownloadRequest(Utils.PicChange(bean.getContractPdfUrl()),
                getExternalCacheDir().getPath() + "/pdfFiles", name, true, false), this);
    }

    @Override
    public void onFinish(int what, String filePath) {
        // A download of a contract the user has already moved past, or one ending after the screen
        // is closing, is not shown.
        if (what == current && !isFinishing()) {
            pdfView.fromFile(new File(filePath)).defaultPage(0).scrollHandle(new DefaultScrollHandle(this))
                    .enableAnnotationRendering(true).load();
            // The button is made visible once a file has been loaded.
            mSubmitTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        // Shown for whichever request failed; current and the button stay unchanged.
        Toast.custom("合同下载失败");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
    }

    @Override
    public void onCancel(int what) {
    }
}
