/*
 * Walks the user through two passes over a batch of contracts passed in the launch intent. In the
 * excerpt pass, each contract that needs hand copying is shown as a downloaded PDF, the copied
 * text is drawn on a pad, and the images are uploaded one by one and submitted with service J033.
 * In the signing pass, every contract gets a drawn signature submitted with J046. signmodle picks
 * the pass ("0" is excerpt), currentpos indexes the contract in the active list, and the submit
 * button's label doubles as state that onClick reads to pick the next dialog. Pad dialogs fill
 * listpic, Submit drains it through FileUploader into netpic, and the HTTP listener advances
 * currentpos, then loads the next PDF or hands off to ContractUtil when the pass ends.
 */
package com.ellezo.signvisa.activity;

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
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.dialog.ExitConfirmDialog;
import com.ellezo.signvisa.dialog.SignMethodDialog;
import com.ellezo.signvisa.dialog.SignPadDialog;
import com.ellezo.signvisa.dialog.SignResultDialog;
import com.ellezo.signvisa.dialog.DialogUtil;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.callback.PicUploadListener;
import com.ellezo.signvisa.callback.UploadListener;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.signvisa.util.FileUploader;
import com.ellezo.sign.util.Tool;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.sign.util.Toast;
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

public class MakeSignActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    /**
     * The "what" code passed with every PDF download; the download callbacks do not branch on it.
     */
    private static final int NOHTTP_STATE = 1;
    /**
     * Request codes that httpListener switches on: 4 for an excerpt submission (J033), 5 for a
     * signature submission (J046).
     */
    private static final int REQUST_MAKE_SIGN = 4;
    private static final int REQUST_HAND = 5;
    private PDFView pdfView;
    private DownloadRequest downloadRequest;
    /**
     * total is the size of the whole contract list and signed counts signatures accepted by the
     * server; both are shown by ContractCount. tempsigned is added to currentpos as an offset
     * whenever the end of a pass is checked.
     */
    private int total = 0;
    private int signed = 0;
    private int tempsigned = 0;
    /**
     * Passed to the excerpt pad, and onClick opens that pad only while this is "1".
     */
    private String isNeedHand = "1";
    int currentpos = 0;
    /**
     * listpic queues the local images from a pad, and each upload removes its head; netpic
     * collects the returned server file names in the same order.
     */
    List<String> listpic = new ArrayList<>();
    List<String> netpic = new ArrayList<>();
    FileUploader signFileUpload;
    TextView mSubmitTv, mCountTv, mContractNameTv;
    /**
     * Button labels that also act as state, since onClick compares the button text against them.
     * MAKE_SEND_DIALOG carries surrounding spaces, so it never equals MAKE_SIGN.
     */
    public String MAKE_SIGN = "已阅读并摘抄";
    public String MAKE_SEND_DIALOG = " 已阅读并摘抄 ";
    public String MAKE_HAND = "已阅读并签名";
    public BottomSheetDialog mBottomSheetDialog;
    /**
     * Contracts still needing an excerpt, filtered from contractBeanList by initData; currentpos
     * indexes this list in the excerpt pass and contractBeanList in the signing pass.
     */
    List<ContractBean> makeContractList = new ArrayList<>();
    List<ContractBean> contractBeanList;
    List<String> authlist = new ArrayList<>();
    Dialog mDialog;
    SignPadDialog signDialog, handDialog;
    ElectronSignBean electronSignBean;
    String signmodle;
    String contractBatchNo;
    String tempcontractBatchNo;
    private StringRequest request;
    /**
     * Mark keys of the contract open in the excerpt pad, kept so that SubmitSign can pair each key
     * with an uploaded file name.
     */
    private List<String> markList;
    private String contentHand;
    int totalSize;
    /**
     * Number of contracts in the excerpt pass; when currentpos plus tempsigned reaches it, the
     * excerpt pass ends.
     */
    int makeCount;
    private boolean isfirstsign;
    private boolean isfirstcount;

    /**
     * Starts the activity for a result with request code 124. authlist must be an ArrayList and
     * contractList must be Serializable at runtime, or the casts throw ClassCastException.
     */
    public static void launch(Activity activity, List<String> authlist, ElectronSignBean electronSignBean, List<ContractBean> contractList, String signMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putSerializable("contract_data", (Serializable) contractList);
        bundle.putStringArrayList("authType", (ArrayList<String>) authlist);
        bundle.putString("sign_modle", signMode);
        IntentUtil.startActivtyForResult(activity, MakeSignActivity.class, bundle, 124);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_contractsign);
    }

    @Override
    protected void findWidgets() {
        // Extras are read before initData because initData needs contractBeanList and signmodle.
        // The external cache is cleared first, so PDFs left from earlier runs are removed before
        // new ones are downloaded.
        initToolbar("内容摘抄");
        mSubmitTv = (TextView) findView(R.id.tv_submit);
        mCountTv = (TextView) findView(R.id.tv_count);
        mContractNameTv = (TextView) findView(R.id.tv_contract_name);
        pdfView = (PDFView) findView(R.id.pdfView);
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        contractBeanList = (List<ContractBean>) getIntent().getSerializableExtra("contract_data");
        authlist = (List<String>) getIntent().getSerializableExtra("authType");
        signmodle = getIntent().getStringExtra("sign_modle");
        if (new File(getExternalCacheDir().getPath()).exists()) {
            Tool.delAllFile(getExternalCacheDir().getPath());
        }
        initData();
    }

    /**
     * 初始化合同个数
     */
    private void ContractCount() {
        // Renders the agreement count sentence with total and signed in red, so it must be called
        // again after either value changes.
        mCountTv.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签署</font><font color='#FF0000'>" + total + "</font><font color='#282828'>份协议,已签署</font><font color='#FF0000'>" + signed + "</font><font color='#282828'>份</font>"));
    }

    private void LoadPdf(String url, String title) {
        mContractNameTv.setText(title);
        if (!TextUtils.isEmpty(url)) {
            // The last URL segment gets the current milliseconds and a random number from 0 to 999
            // appended. For a URL ending in "/c.pdf", the name is "c.pdf" followed by those
            // digits, so reloading the same contract never reuses an old file name.
            String fileName = url.substring(url.lastIndexOf("/") + 1) + System.currentTimeMillis() + (int) (Math.random() * 1000);
            downloadRequest = NoHttp.createDownloadRequest(ContractUtil.formatUrl(url), getExternalCacheDir().getPath() + "/pdfFiles", fileName, true, false);
            // Each call replaces downloadRequest, and onFinish reads the file location from that
            // field, so the most recent request decides which file is shown.
            CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);
        }
    }

    @Override
    protected void initComponent() {
        mDialog = DialogUtil.createLoadingDialog(this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending download keeps the download callbacks from touching views after
        // destruction, and dismissing the dialog avoids leaking its window.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back is routed through a confirmation dialog instead of closing the screen directly.
        ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(this);
        exitConfirmDialog.show();
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // The loading dialog is shown when a download starts and dismissed in onFinish or
        // onDownloadError.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onFinish(int what, String filePath) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The path is rebuilt from the stored request rather than from filePath, and the PDF opens
        // on its first page with a scroll handle and annotations rendered.
        final String fileDir = downloadRequest.getFileDir();
        String fileName = downloadRequest.getFileName();
        final File file = new File(fileDir, fileName);
        pdfView.fromFile(file).defaultPage(0).scrollHandle(new DefaultScrollHandle(this)).enableAnnotationRendering(true).load();
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Toast.custom("合同加载失败");
    }

    @Override
    public void onCancel(int what) {
        //下载取消
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Both image queues are emptied before any pad opens, so a new upload run starts from
            // an empty list.
            listpic.clear();
            netpic.clear();
            if (mSubmitTv.getText().toString().equals(MAKE_SIGN)) {
                if ("1".equals(isNeedHand)) {
                    SignDialog();
                }
            } else if (!mSubmitTv.getText().toString().equals(MAKE_HAND) && !MAKE_SEND_DIALOG.equals(mSubmitTv.getText().toString())) {
                handDialog();
            } else if ("2".equals(electronSignBean.getSignMethod()) || "0".equals(electronSignBean.getSignMethod())){
                ContractUtil.startSign(this, ContractUtil.getContractInfo(contractBeanList), total, electronSignBean, authlist, contractBeanList);
            } else {
                handDialog();
            }
        }
    }

    private void SignDialog() {
        signDialog = new SignPadDialog(this, new PicUploadListener() {
            @Override
            public void onUploadSuccess(String url, List<String> maplist) {
                signDialog.dismiss();
                // The pad's images join the upload queue, and Submit then uploads them one at a
                // time.
                listpic.addAll(maplist);
                Submit();
            }

            public void onDownloadFailed() {

            }
        });
        listpic.clear();
        netpic.clear();
        // The pad is set up from the contract at currentpos in the excerpt list, so the PDF on
        // screen and the content to copy refer to the same contract.
        markList = makeContractList.get(currentpos).getMarkList();
        contentHand = makeContractList.get(currentpos).getContentHand();
        signDialog.setNeedHand(isNeedHand);
        signDialog.setContentHand(contentHand);
        signDialog.setMarkList(markList);
        signDialog.show();
    }

    /**
     * 手写图片转接口
     *
     */

    private void Submit() {
        // Each success pops the uploaded image from listpic and records the server file name. In
        // excerpt mode the next image is uploaded until the queue is empty, and then J033 is sent
        // once. In signing mode each file name is sent straight to handSign.
        signFileUpload = new FileUploader(this, new UploadListener() {
            @Override
            public void onUploadSuccess(String jsonmsg) {
                Gson gson = new Gson();
                UploadPicBean upBean = gson.fromJson(jsonmsg, UploadPicBean.class);
                String filename = upBean.getFileName();
                listpic.remove(0);
                netpic.add(filename);
                if ("0".equals(signmodle)) {
                    if (listpic.size() == 0) {
                        SubmitSign();
                    } else {
                        ossUpload();
                    }
                } else {
                    handSign(filename);
                }

            }

            @Override
            public void onDownloadFailed() {

            }
        });
        // Starts the chain with the first queued image; every further upload is triggered from the
        // success callback above.
        ossUpload();
    }

    /**
     * 调用借口
     * 提交合同
     */
    private void SubmitSign() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "J033");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            // signUserId takes the id of the current excerpt contract.
            jsonObject.put("signUserId", makeContractList.get(currentpos).getId());
            JSONObject jsonObject1 = new JSONObject();
            // Mark keys and file names are paired by index, so markList needs at least as many
            // entries as netpic. For example, keys [m1, m2] with files [f1, f2] give
            // {"m1":"f1","m2":"f2"}.
            if (netpic.size() != 0) {
                for (int i = 0; i < netpic.size(); i++) {
                    jsonObject1.put(markList.get(i), netpic.get(i));
                }
            }
            jsonObject.put("markPic", jsonObject1);
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_MAKE_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.custom("签署异常，json上送有误");
        }
    }

    /**
     * 客户签名
     */

    private void contractNameDefine() {
        SignMethodDialog signMethodDialog = new SignMethodDialog(this, electronSignBean, new ContractCallback() {
            @Override
            public void onUploadSuccess(String url, String id) {
                if ("1".equals(electronSignBean.getSignMethod())) {
                    handDialog();
                }
            }

            public void onDownloadFailed() {

            }
        });
        // Switches the screen to the signing pass, resetting the position, mode and label, before
        // the sign method dialog appears. Its callback opens the signature pad only when the sign
        // method is "1".
        mSubmitTv.setText(MAKE_HAND);
        currentpos = 0;
        signmodle = "1";
        initData();
        signMethodDialog.show(ContractUtil.getContractInfo(contractBeanList), "确定", true, electronSignBean, authlist, contractBeanList);
    }


    private void handDialog() {
        handDialog = new SignPadDialog(this, new PicUploadListener() {
            @Override
            public void onUploadSuccess(String url, List<String> maplist) {
                handDialog.dismiss();
                listpic.addAll(maplist);
                Submit();
            }

            public void onDownloadFailed() {

            }
        });
        // A plain signature pad: no copying required, no mark keys and no content to copy.
        handDialog.setNeedHand("0");
        handDialog.setMarkList(null);
        handDialog.setContentHand("");
        handDialog.show();

    }

    /**
     * 客户签名接口
     *
     * @param ossurl
     */
    private void handSign(String ossurl) {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "J046");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("location", electronSignBean.getImageAddr());
            jsonObject.put("reserveMobile", electronSignBean.getPhone());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            jsonObject.put("userName", electronSignBean.getName());
            jsonObject.put("signImagePath", ossurl);
            // The batch number comes from the full contract list at currentpos, which in the
            // signing pass is also the contract on screen.
            jsonObject.put("contractBatchNo", contractBeanList.get(currentpos).getEcontractBatchNo());
            jsonObject.put("signMethod", "1");
            jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent after the try block, so it goes out even when building the JSON body
        // threw.
        request(REQUST_HAND, request, httpListener, true, false, true, Config.LoadWiat);
    }


    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String resultStr = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // Only code "0" counts as success and is dispatched by request code; any other
                // code shows the server's msg, and an unparsable body is only logged.
                if ("0".equals(jsonObject.getString("code"))) {
                    String contractUrl;
                    String title;
                    switch (what) {
                        case REQUST_MAKE_SIGN:
                            currentpos++;
                            // For example, with makeCount 2 and tempsigned 0, the first success
                            // moves currentpos to 1 and loads the second excerpt, and the second
                            // moves it to 2 and ends the excerpt pass.
                            if (currentpos + tempsigned >= makeCount) {
                                // At the end of the excerpt pass, sign method "0" hands off to
                                // ContractUtil and sets the signing label so the next click does
                                // the same. Method "1" switches to the signing pass here, and
                                // method "2" switches and then hands off.
                                if ("0".equals(electronSignBean.getSignMethod())) {
                                    ContractUtil.startSign(MakeSignActivity.this, ContractUtil.getContractInfo(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                                    mSubmitTv.setText(MAKE_HAND);
                                } else if ("1".equals(electronSignBean.getSignMethod())) {
                                    contractNameDefine();
                                } else if ("2".equals(electronSignBean.getSignMethod())) {
                                    currentpos = 0;
                                    signmodle = "1";
                                    initData();
                                    ContractUtil.startSign(MakeSignActivity.this, ContractUtil.getContractInfo(contractBeanList), total, electronSignBean, authlist, contractBeanList);
                                }
                                return;
                            }
                            contractUrl = makeContractList.get(currentpos).getContractPdfUrl();
                            title = makeContractList.get(currentpos).getTempName();
                            LoadPdf(contractUrl, title);
                            break;
                        case REQUST_HAND:
                            signed++;
                            currentpos++;
                            // For example, with total 3 the third accepted signature makes
                            // currentpos 3. The button is hidden, the sign flow is finished when
                            // only one auth type exists, and the result dialog shows total as both
                            // counts.
                            if (currentpos + tempsigned >= total) {
                                mSubmitTv.setVisibility(View.GONE);
                                if (authlist.size() == 1) {
                                    ContractUtil.finishSign(MakeSignActivity.this);
                                }
                                new SignResultDialog(MakeSignActivity.this).show(total + "", total + "", authlist, electronSignBean);
                                return;
                            }
                            // Otherwise the count text is refreshed and the next contract from the
                            // full list is downloaded.
                            ContractCount();
                            contractUrl = contractBeanList.get(currentpos).getContractPdfUrl();
                            title = contractBeanList.get(currentpos).getTempName();
                            LoadPdf(contractUrl, title);
                            break;
                    }

                } else {
                    Toast.custom(jsonObject.getString("msg"));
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

    private void initData() {
        mSubmitTv.setVisibility(View.VISIBLE);
        // total always counts every contract, whatever the mode.
        total = contractBeanList.size();
        if ("0".equals(signmodle)) {
            for (ContractBean contractBean : contractBeanList) {
                // A contract joins the excerpt pass only if it needs hand copying and its abstract
                // status is not "1". The list is appended to, not cleared, but this branch runs
                // only in excerpt mode.
                if ("1".equals(contractBean.getIsNeedHand()) && !"1".equals(contractBean.getAbstractStatus())) {
                    makeContractList.add(contractBean);
                }
            }
            makeCount = makeContractList.size();
            // With no contract left to excerpt, nothing loads and the button label stays
            // unchanged.
            if (makeContractList.size() != 0) {
                LoadPdf(makeContractList.get(0).getContractPdfUrl(), makeContractList.get(0).getTempName());
                mSubmitTv.setText(MAKE_SIGN);
            }
        } else {
            // The signing pass starts on the first contract, retitles the toolbar and shows the
            // count line; an empty list only shows a toast.
            if (contractBeanList.size() != 0) {
                SetToolbar("客户签约");
                mSubmitTv.setText(MAKE_HAND);
                mCountTv.setVisibility(View.VISIBLE);
                LoadPdf(contractBeanList.get(0).getContractPdfUrl(), contractBeanList.get(0).getTempName());
                ContractCount();
            } else {
                Toast.custom("暂无合同");
            }
        }
    }

    /**
     * 上传队列中的第一张图片
     */
    private void ossUpload() {
        // An empty queue shows a toast and uploads nothing. signFileUpload must already exist,
        // which Submit ensures before its first call.
        if (listpic.size() <= 0) {
            Toast.custom("无图片上传");
            return;
        }
        signFileUpload.upload(listpic.get(0), electronSignBean);
    }
}
