/*
 * Runs a hand-copy step over a batch of contracts: it shows each contract's PDF, collects the
 * drawn marks, uploads them and reports them to the server one contract at a time. findWidgets
 * keeps only the contracts that need handwriting and are not yet abstracted, and initComponent
 * loads the first PDF. The submit button opens SignDrawDialog, whose image paths Submit uploads
 * one by one through ossUpload, ending in SubmitSign. On a success reply, httpListener moves
 * currentpos to the next contract, or after the last one hands off to Utils.signContract. PDF
 * downloads report back through this activity's DownloadListener callbacks, which drive the
 * progress dialog and pdfView.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.gson.Gson;
import com.ellezo.sign.R;
import com.ellezo.sign.dialog.DialogUtils;
import com.ellezo.sign.dialog.ExitConfirmDialog;
import com.ellezo.sign.dialog.SignDrawDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.SignDialogListener;
import com.ellezo.sign.listener.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Tool;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeSignActivity extends BaseActivity implements View.OnClickListener,DownloadListener {
    private PDFView pdfView;
    TextView mSubmitTv;
    private StringRequest request;
    public final int REQUST_SAVEINFO = 239;
    Dialog mDialog;
    public BottomSheetDialog mBottomSheetDialog;
    private boolean isfirstcount;
    private boolean isfirstsign;
    /**
     * total is the size of the full contract list and is shown by ContractCount; tempsigned is
     * added to currentpos when deciding whether the batch is finished.
     */
    private int total = 0, signed = 0, tempsigned = 0;
    /**
     * Index into makeContractList of the contract being shown and signed; reset to 0 when the flow
     * switches to sign method "1".
     */
    int currentpos = 0;
    public String MAKE_SIGN = "已阅读并摘抄", MAKE_HAND = "已阅读并签名";
    ElectronSignBean electronSignBean;
    private String contentHand;
    TextView mCountTv;
    String tempcontractBatchNo, contractBatchNo;
    TextView mContractNameTv;
    /**
     * "0" selects the hand-copy branch of initData and "1" the branch that signs every contract.
     */
    String signmodle = "0";
    int makeCount, totalSize;
    List<ContractBean> contractBeanList;
    List<ContractBean> makeContractList = new ArrayList<>();
    /**
     * Local image paths waiting for upload, consumed from the front, so uploads run in list order.
     */
    List<String> listpic = new ArrayList<>();
    /**
     * Server file names in upload order; entry i is paired with markList entry i in SubmitSign.
     */
    List<String> netpic = new ArrayList<>();
    private SimpleHttpListener<String> httpListener;
    private static final int REQUST_MAKE_SIGN = 4;
    SignDrawDialog signDialog;
    SignFileUpload signFileUpload;
    private List<String> markList;

    private DownloadRequest downloadRequest;
    private static final int NOHTTP_STATE = 1;

    /**
     * The extras "data" and "contract_data" are read back in findWidgets, and the caller gets
     * results under request code 124.
     */
    public static void launch(Activity activity, ElectronSignBean electronSignBean, List<ContractBean> contractBeanList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putSerializable("contract_data", (Serializable) contractBeanList);
        IntentUtil.startActivtyForResult(activity, MakeSignActivity.class, bundle, 124);
    }

    /**
     * Builds an HTML line in which the total and signed counts are set in red between dark text
     * segments.
     */
    private void ContractCount(){
        mCountTv.setText(Html.fromHtml("<font color='#282828'>" + "本次签约，需要签署" + "</font>" + "<font color='#FF0000'>" +
                total + "</font>" + "<font color='#282828'>" + "份协议,已签署" + "</font>" + "<font color='#FF0000'>" +
                signed + "</font>" + "<font color='#282828'>" + "份" + "</font>"));
    }


    /**
     * The contract name is set before the URL check, so the title still updates when there is no
     * PDF to fetch.
     */
    private void LoadPdf(String facadeImg, String tempname) {
        mContractNameTv.setText(tempname);
        if (facadeImg == null || TextUtils.isEmpty(facadeImg))
            return;
        String urlfilegetname = facadeImg.substring(facadeImg.lastIndexOf("/") + 1);
        // The last URL segment gets the current millis and a random 0–999 appended, so "a.pdf"
        // might become "a.pdf" + millis + "417" and repeated downloads of one URL land in separate
        // files.
        String filename = urlfilegetname + System.currentTimeMillis() + ((int) (Math.random() * 1000));
        downloadRequest = NoHttp.createDownloadRequest(Utils.PicChange(facadeImg), getExternalCacheDir().getPath() + "/pdfFiles", filename, true, false);
        // Download id NOHTTP_STATE routes onStart, onFinish and onDownloadError back to this
        // activity; the field keeps only the latest request, which onFinish reads.
        CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
    }

    /**
     * Shows the drawing dialog for the current contract; when the dialog succeeds, its image paths
     * are appended to listpic and the upload chain starts.
     */
    private void SignDialog() {
        signDialog = new SignDrawDialog(this, new SignDialogListener() {
            @Override
            public void onUploadSuccess(String key, List<String> list) {
                signDialog.dismiss();
                listpic.addAll(list);
                Submit();
            }

            public void onDownloadFailed() {

            }
        });
        // Clears leftovers from an earlier contract so its images are not uploaded or paired
        // again.
        listpic.clear();
        netpic.clear();
        // Stored in a field because SubmitSign later uses these mark keys to label the uploaded
        // images by index.
        markList = makeContractList.get(currentpos).getMarkList();
        contentHand = makeContractList.get(currentpos).getContentHand();
        signDialog.setNeedHand(isNeedHand);
        signDialog.setContentHand(contentHand);
        signDialog.setMarkList(markList);
        signDialog.show();
    }

    /**
     * Uploads run one at a time: each success drops the head of listpic and records the returned
     * name, then either uploads the next path or submits. With two paths, netpic holds two names
     * once listpic reaches size 0.
     */
    private void Submit() {
        signFileUpload = new SignFileUpload(this, new UploadListener() {
            @Override
            public void onUploadSuccess(String jsonString) {
                Gson gson = new Gson();
                UploadPicBean uploadPicBean = gson.fromJson(jsonString, UploadPicBean.class);
                String mpath = uploadPicBean.getFileName();
                // The head is removed only after its upload returns, because ossUpload always
                // sends listpic.get(0).
                listpic.remove(0);
                netpic.add(mpath);
                if (listpic.size() == 0) {
                    SubmitSign();
                } else {
                    ossUpload();
                }
            }

            @Override
            public void onDownloadFailed() {

            }
        });
        ossUpload();
    }

    /**
     * Posts service H018 for the current contract with markPic, an object that maps each markList
     * key to the server file name at the same index. markList must have at least as many entries
     * as netpic.
     */
    private void SubmitSign() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject sign = new JSONObject();
        try {
            sign.put("serviceId", "H018");
            sign.put("orderNo", electronSignBean.getOrderNo());
            sign.put("taskCode",  electronSignBean.getTaskCode());
            sign.put("processDefKey",  electronSignBean.getProductCode());
            sign.put("signUserId", makeContractList.get(currentpos).getId());

            JSONObject markobj = new JSONObject();
            if (netpic.size() != 0) {
                for (int i = 0; i < netpic.size(); i++) {
                    markobj.put(markList.get(i), netpic.get(i));
                }
            }
            sign.put("markPic", markobj);

            request.setDefineRequestBodyForJson(sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in httpListener under REQUST_MAKE_SIGN, where currentpos is advanced.
        request(REQUST_MAKE_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
    }

    @Override
    protected void findWidgets() {
        initToolbar("内容摘抄");
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mCountTv = (TextView) findView(R.id.tv_count);
        mContractNameTv = (TextView) findView(R.id.tv_contract_name);
        pdfView = (PDFView) findView(R.id.pdfView);
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        contractBeanList = (List<ContractBean>) getIntent().getSerializableExtra("contract_data");
        total = contractBeanList.size();
        for (ContractBean bean : contractBeanList) {
            if ("1".equals(bean.getIsNeedHand())) {
                if (!"1".equals(bean.getAbstractStatus())) {
                    makeContractList.add(bean);
                }
            }
        }
        makeCount = makeContractList.size();
    }

    @Override
    protected void initComponent() {
        mDialog = DialogUtils.createProgressDialog(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
        // With nothing to copy, no PDF is loaded and the submit button text is not set here.
        if (makeContractList.size() != 0) {
            LoadPdf(makeContractList.get(0).getContractPdfUrl(), makeContractList.get(0).getTempName());
            mSubmitTv.setText(MAKE_SIGN);
            mSubmitTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);

        // Deletes the external cache directory's contents, which includes the pdfFiles folder that
        // LoadPdf writes to.
        File mfile = new File(getExternalCacheDir().getPath());
        if (mfile.exists())
            Tool.delAllFile(getExternalCacheDir().getPath());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBackPressed() {
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(this);
        exitConfirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpListener = new SimpleHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                try {
                    String datastr = response.getResult();
                    JSONObject jsonObject = new JSONObject(datastr);
                    String msg;
                    // Server code "0" means success; any other code shows the server's "msg" text
                    // as a toast.
                    if ("0".equals(jsonObject.getString("code"))) {
                        switch (what) {
                            case REQUST_MAKE_SIGN:
                                currentpos++;
                                // With makeCount 3 and tempsigned 0, the third successful submit
                                // makes currentpos 3, which ends the batch instead of loading
                                // another PDF.
                                if (currentpos + tempsigned < makeCount) {
                                    LoadPdf(makeContractList.get(currentpos).getContractPdfUrl(), makeContractList.get(currentpos).getTempName());
                                } else {
                                    mSubmitTv.setVisibility(View.GONE);
                                    if ("0".equals(electronSignBean.getSignMethod())) {
                                        String contractstr = Utils.addContractText(contractBeanList);
                                        Utils.signContract(MakeSignActivity.this, contractstr, total, electronSignBean);
                                    } else if ("1".equals(electronSignBean.getSignMethod())) {
                                        currentpos = 0;
                                        signmodle = "1";
                                        initData();
                                        String contractstr = Utils.addContractText(contractBeanList);
                                        Utils.signContract(MakeSignActivity.this, contractstr, total, electronSignBean);
                                    } else {
                                        // Any sign method other than "0" or "1" only shows a hint,
                                        // and the submit button stays hidden.
                                        msg = getResources().getString(R.string.ellezo_sgnmethod_hint);
                                        com.ellezo.sign.util.Toast.custom(msg);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        msg = jsonObject.getString("msg");
                        com.ellezo.sign.util.Toast.custom(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }
        };
        onCreateView(R.layout.ellezo_icbc_activity_contractsign);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            listpic.clear();
            netpic.clear();
            // Acts only while the label is MAKE_SIGN and handwriting is needed; with the MAKE_HAND
            // label, a tap does nothing here.
            if (mSubmitTv.getText().toString().equals(MAKE_SIGN)) {
                if ("1".equals(isNeedHand)) {
                    SignDialog();
                }
            }
        }
    }

    @Override
    public void onCancel(int what) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending download keeps its callbacks from reaching this activity after it
        // is destroyed, and dismissing the dialog avoids a leaked window.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * In mode "0" this rebuilds the hand-copy list from the full contract list. Otherwise it
     * retitles the screen, shows the count line and loads the first of all contracts with the
     * MAKE_HAND label.
     */
    private void initData() {
        mSubmitTv.setVisibility(View.VISIBLE);
        total = contractBeanList.size();
        if ("0".equals(signmodle)) {
            for (ContractBean bean : contractBeanList) {
                if ("1".equals(bean.getIsNeedHand())) {
                    if (!"1".equals(bean.getAbstractStatus())) {
                        // Beans are appended to the existing makeContractList, and makeCount is
                        // taken from its size afterwards.
                        makeContractList.add(bean);
                    }
                }
            }
            makeCount = makeContractList.size();
            if (makeContractList.size() != 0) {
                LoadPdf(makeContractList.get(0).getContractPdfUrl(), makeContractList.get(0).getTempName());
                mSubmitTv.setText(MAKE_SIGN);
            }
        } else {
            if (contractBeanList.size() != 0) {
                SetToolbar("客户签约");
                mSubmitTv.setText(MAKE_HAND);
                mCountTv.setVisibility(View.VISIBLE);
                LoadPdf(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(0).getTempName());
                ContractCount();
            } else {
                com.ellezo.sign.util.Toast.custom("暂无合同");
            }
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        com.ellezo.sign.util.Toast.custom("合同加载失败");
    }

    @Override
    public void onFinish(int what, String filePath) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        String path = downloadRequest.getFileDir();
        String name = downloadRequest.getFileName();
        File file = new File(path, name);
        pdfView.fromFile(file)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(this))
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // Shows the progress dialog when a download starts; onFinish and onDownloadError dismiss
        // it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private String isNeedHand = "1";

    /**
     * An empty listpic only produces a toast, so SubmitSign is not reached and the contract is not
     * advanced.
     */
    private void ossUpload() {
        if (listpic.size() > 0) {
            signFileUpload.OssUpload(listpic.get(0), electronSignBean);
        } else {
            com.ellezo.sign.util.Toast.custom("无图片上传");
        }
    }
}
