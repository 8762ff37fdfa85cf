/*
 * Shows a PDF bundled in the app's assets whose file name is the name extra plus .pdf; the same
 * name becomes the toolbar title, and the submit view is hidden.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.sign.util.IntentUtil;

public class BankPDFActivity extends BaseActivity {
    String type;
    private PDFView pdfView;
    TextView mSubmitTv;
    String pdfname;

    /**
     * The name must match an asset file without its .pdf suffix, since initComponent appends it.
     */
    public static void launch(Activity activity, String name, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putSerializable("type", type);
        IntentUtil.start_activity(activity, BankPDFActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_lookpdf);
    }

    @Override
    protected void findWidgets() {
        pdfname = getIntent().getStringExtra("name");
        initToolbar(pdfname);
        pdfView = (PDFView) findView(R.id.pdfView);
        mSubmitTv = (TextView)findView(R.id.tv_submit);
        mSubmitTv.setVisibility(View.GONE);
    }
    @Override
    protected void initComponent() {
            // Opens at the first page with a scroll handle and drawn annotations; pdfname comes
            // from findWidgets, which has to run before this.
            pdfView.fromAsset(pdfname+".pdf")
                    .defaultPage(0)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .enableAnnotationRendering(true)
                    .load();

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void loadData() {

    }
}
