/*
 * Walks a customer through signing a batch of electronic contracts. It registers the signing task
 * with the server, asks how many contracts exist and which are still unsigned, then opens the
 * unsigned ones one at a time. Every server call posts JSON to one endpoint with its own serviceId
 * and what code, and the shared httpListener chains the replies: task creation triggers the status
 * query, the status query opens the first contract, and a successful submit fetches the updated
 * PDF. For each contract the user reads the downloaded PDF, may draw handwritten marks, then
 * signs. Those images are uploaded in turn and their server paths go into the submit request.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ellezo.sign.dialog.SignCompleteDialog;
import com.ellezo.sign.dialog.SignDrawDialog;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.SignDialogListener;
import com.ellezo.sign.listener.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractSignBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.LookSignBean;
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
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the NoHttp download listener, so the download callbacks below show and hide the
 * loading dialog and hand the finished file to the PDF viewer.
 */
public class ContractSignActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    TextView mSubmitTv, mCountTv, mContractNameTv;
    private PDFView pdfView;
    /**
     * Kept so that onDestroy can cancel a download that is still running.
     */
    private DownloadRequest downloadRequest;
    /**
     * Every request-building method reassigns this, so it holds only the most recent request.
     */
    private StringRequest request;
    private SimpleHttpListener<String> httpListener;
    /**
     * The what code passed for PDF downloads; the download callbacks below do not check it.
     */
    private static final int NOHTTP_STATE = 1;
    private static final int REQUST_CHECK_SIGN = 0x2;            //是否签约
    private static final int REQUST_CREDITTASK = 0x3;            //创建流程
    private static final int REQUST_LOOKSIGN = 0x4;            //阅读，上传手绘
    private static final int REQUST_Auth = 94;            //查询当前是否签约
    private static final int REQUST_SUBMIT_SIGN = 0x5;            //提交签约
    private static final int REQUST_NEWPDF = 0x6;            //获取新合同
    public final int REQUST_SAVEINFO = 239;
    Dialog mDialog;
    /**
     * URL of the contract PDF to show. While it is empty, LoadPdf does nothing. NextStep, the
     * submit reply and the U004 reply all set it.
     */
    String pdfUrl = "";
    /**
     * Status from the U003 query; its notSignList is indexed by currentpos.
     */
    ContractSignBean contractSignBean;
    /**
     * Batch number of the contract now open, sent by LookSign, SubmitSign and getNewSignPDF.
     */
    String contractBatchNo;
    ElectronSignBean electronSignBean;
    SignFileUpload signFileUpload;
    /**
     * total is the number of contracts in the batch. signed is the count shown on screen and grows
     * after each successful submit. tempsigned keeps the server's signed count from the status
     * query, so local increments do not affect the completion test currentpos + tempsigned >=
     * total.
     */
    private int total, signed, tempsigned;
    /**
     * "1" means a handwriting step comes before the signature. The LookSign reply overwrites it,
     * and NextStep sets "0" for user types other than "0".
     */
    private String isNeedHand = "1";
    private boolean isfirstsign, isfirstcount;
    /**
     * How many entries of notSignList have been opened in this session, and also the index of the
     * next one to open.
     */
    int currentpos = 0;
    String tempcontractBatchNo;
    /**
     * Keys for the handwritten images in the submit request's markPic, matched to netpic by
     * position.
     */
    private List<String> markList;
    private String contentHand;
    /**
     * Local image files waiting for upload; Submit consumes them from the front.
     */
    List<String> listpic = new ArrayList<>();
    /**
     * Server paths of uploaded images, in the same order as listpic was filled.
     */
    List<String> netpic = new ArrayList<>();
    /**
     * drawDialog captures the handwritten content and signDialog the signature.
     */
    SignDrawDialog drawDialog, signDialog;
    public BottomSheetDialog mBottomSheetDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_contractsign);
    }
    @Override
    protected void findWidgets() {
        initToolbar("客户签名");
        mSubmitTv = findView(R.id.tv_submit);
        mCountTv = findView(R.id.tv_count);
        mContractNameTv = findView(R.id.tv_contract_name);
        pdfView = findView(R.id.pdfView);
        // The bean passed in by launch under the "data" key. Every request below reads from it, so
        // it must be present.
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
    }
    @Override
    protected void initComponent() {
        // One loading dialog shared by all downloads; onStart shows it and onFinish or
        // onDownloadError hides it.
        mDialog = DialogUtils.createLoadingDialog(ContractSignActivity.this, Config.ContractSign);
        mDialog.setCanceledOnTouchOutside(false);
        // Starts the request chain: the U002 reply triggers loadData, and its reply opens the
        // first unsigned contract.
        credittask();

    }
    @Override
    protected void initListener() {
        mSubmitTv.setOnClickListener(this);
        // Passes the external cache path, the parent of the pdfFiles folder that LoadPdf downloads
        // into, to Tool.delAllFile, but only when that directory exists.
        if (new File(getExternalCacheDir().getPath()).exists()){
            Tool.delAllFile(getExternalCacheDir().getPath());
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            listpic.clear();
            netpic.clear();
            // The button text also acts as state. After a successful submit it holds the next-step
            // string; otherwise it holds the read-and-sign string. Comparing the text therefore
            // chooses between moving on and starting a signature.
            if (mSubmitTv.getText().toString().equals(getString(R.string.ellezo_estage_next_step_sign))) {
                // Example: total 3 and tempsigned 1. After the second unsigned contract is opened,
                // currentpos is 2, the sum reaches 3, and the dialog shows "3" and "3".
                if (currentpos+tempsigned >= total) {
                    new SignCompleteDialog(ContractSignActivity.this).showDialog("" + total, "" + total);
                } else {
                    // NextStep sets pdfUrl before returning, so LoadPdf downloads the new contract
                    // straight away. For user type "0", the button text changes only when the
                    // LookSign reply arrives.
                    NextStep();
                    LoadPdf();
                }
            } else {
                drawDialog = new SignDrawDialog(ContractSignActivity.this, new SignDialogListener() {
                    @Override
                    public void onUploadSuccess(String imageAddr, List<String> pic) {
                        drawDialog.close();
                        listpic.addAll(pic);
                        SignDialog();
                        if ("0".equals(imageAddr)) {

                        }

                    }

                    public void onDownloadFailed() {

                    }
                });

                // The handwriting dialog gets the prompt text and the marks from the latest
                // LookSign reply.
                if ("1".equals(isNeedHand)) {
                    listpic.clear();
                    netpic.clear();
                    drawDialog.setNeedHand(isNeedHand);
                    drawDialog.setContentHand(contentHand);
                    drawDialog.setMarkList(markList);
                    drawDialog.showDialog();
                } else {
                    // With no handwriting required, the flow goes straight to the signature.
                    SignDialog();
                }
            }
        }
    }


    /**
     * The bean is put under "data", the same key findWidgets reads back; 0x7c is the request code.
     */
    public static void launch(Activity activity, ElectronSignBean electronSignBean) {
        Bundle extras = new Bundle();
        extras.putSerializable("data", electronSignBean);
        IntentUtil.startActivtyForResult(activity, ContractSignActivity.class, extras, 0x7c);
    }
    private void SendSignStatus() {
        // Sent once the whole batch is signed. It carries no extras, so receivers learn only that
        // the event happened.
        Intent intent = new Intent("MESSAGE_UPLOAD_PIC");
        sendBroadcast(intent);
    }

    private void NextStep() {
        // When nothing is left unsigned, this returns with pdfUrl, the button text and currentpos
        // unchanged.
        if (contractSignBean.getNotSignList() == null || contractSignBean.getNotSignList().size() == 0) {
            return;
        }
        // currentpos selects the entry. Example: with tempsigned 1 and one contract opened so far,
        // currentpos 1 picks the second unsigned contract.
        pdfUrl = contractSignBean.getNotSignList().get(currentpos).getContractPdfUrl();
        contractBatchNo = contractSignBean.getNotSignList().get(currentpos).getEcontractBatchno();
        mContractNameTv.setText(contractSignBean.getNotSignList().get(currentpos).getTempName());
        ContractCount();
        // User type "0" asks the server (S017) what to hand-write, and currentpos advances only
        // when that reply comes back. Other user types skip handwriting and advance at once.
        if ("0".equals(electronSignBean.getUserType())) {
            LookSign();
        } else {
            isNeedHand = "0";
            mSubmitTv.setText(getString(R.string.ellezo_estage_read_sign));
            currentpos++;
            isfirstcount = true;
        }
    }

    private void LoadPdf() {

        if (TextUtils.isEmpty(pdfUrl)) return;
        int index = pdfUrl.lastIndexOf("/");
        // The current time in milliseconds and a random number from 0 to 999 are appended, so each
        // download gets a new file name. Example: a URL ending in "/a.pdf" gives a name that
        // starts with "a.pdf" followed by those two numbers.
        String name = pdfUrl.substring(index + 1) + System.currentTimeMillis() + ((int) (Math.random() * 1000));
        downloadRequest = NoHttp.createDownloadRequest(Utils.PicChange(pdfUrl) , getExternalCacheDir().getPath() + "/pdfFiles", name, true, false);
        // Progress and the result arrive in onStart, onFinish and onDownloadError below.
        CallServer.getDownloadInstance().add(NOHTTP_STATE, downloadRequest, this);

    }

    private void ContractCount() {
        // Shows total and signed in red inside fixed gray text; it is called again whenever either
        // count changes.
        mCountTv.setText(Html.fromHtml("<font color='#282828'>本次签约，需要签署</font>" +
                "<font color='#FF0000'>" + total + "</font>" +
                "<font color='#282828'>份协议,已签署</font>" +
                "<font color='#FF0000'>" + signed + "</font>" +
                "<font color='#282828'>份</font>"));
    }

    private void SignDialog() {
        signDialog = new SignDrawDialog(ContractSignActivity.this, new SignDialogListener() {
            @Override
            public void onUploadSuccess(String imageAddr, List<String> pic) {
                signDialog.close();
                listpic.addAll(pic);
                // Submit runs only after the signature image has been appended, so listpic always
                // ends with the signature.
                Submit();
            }

            public void onDownloadFailed() {

            }
        });
        // needHand "0" and an empty mark list make this dialog capture only the signature.
        signDialog.setNeedHand("0");
        signDialog.setMarkList(null);
        signDialog.setContentHand("");
        signDialog.showDialog();
    }

    @Override
    public void loadData() {

        //查询当前的签约状态
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        // The U003 reply is handled in the REQUST_Auth branch, which fills the counters and opens
        // the first unsigned contract. If a put throws, the stack trace is printed and the request
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operator", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "U003");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    private void checkSign() {

        //查询客户是否签约
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        // A successful U001 reply leads to credittask in the listener.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "U001");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CHECK_SIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    private void credittask() {

        // Without a bank code no request is sent, so the chain never starts and no contract is
        // shown.
        if (TextUtils.isEmpty(electronSignBean.getBankCode())) {
            Toast.custom("bankcode为空");
            return;
        }
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("bankCode", electronSignBean.getBankCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "U002");
            jsonObject.put("clientName", electronSignBean.getName());
            jsonObject.put("credentialType", "0");
            jsonObject.put("credentialNumber", electronSignBean.getIdcard());
            jsonObject.put("phoneNumber", electronSignBean.getPhone());
            jsonObject.put("location", electronSignBean.getImageAddr());

            // One entry for each item in the bean's result list, giving the contract number and
            // its signers. SubmitSign builds the same array again.
            JSONArray jsonArray = new JSONArray();
            for (ElectronSignBean.ResultBean e : electronSignBean.getResult()) {
                JSONObject obj = new JSONObject();
                obj.put("econtractBatchno", e.getContractNo());
                obj.put("userTypes", e.getSignObjs());
                jsonArray.put(obj);
            }
            jsonObject.put("paramJson", jsonArray);
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_CREDITTASK, request, httpListener, true, true, true, Config.LoadWiat);
    }

    private void LookSign() {

        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            // The S017 reply supplies isNeedHand, contentHand and markList for contractBatchNo.
            jsonObject.put("serviceId", "S017");
            jsonObject.put("contractBatchNo", contractBatchNo);
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_LOOKSIGN, request, httpListener, true, true, true, Config.LoadWiat);
    }

    private void SubmitSign() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "S018");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());


            // JSONObject.put replaces the value of a key that is already present, so keys that
            // appear twice in this body keep the later value, which is the same getter result.
            jsonObject.put("taskCode", electronSignBean.getTaskCode());          //流程编号
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("bankCode", electronSignBean.getBankCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("reserveMobile", electronSignBean.getPhone());
             jsonObject.put("location", electronSignBean.getImageAddr());

            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("econtractBatchno", contractBatchNo);
            jsonObject.put("isBack", electronSignBean.getIsBack());


            JSONArray jsonArray = new JSONArray();
            for (ElectronSignBean.ResultBean e : electronSignBean.getResult()) {
                JSONObject obj = new JSONObject();
                obj.put("econtractBatchno", e.getContractNo());
                obj.put("userTypes", e.getSignObjs());
                jsonArray.put(obj);
            }
            jsonObject.put("paramJson", jsonArray);
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());

            JSONObject picObj = new JSONObject();
            // Example: markList ["m1","m2"] and netpic [p0,p1,p2] give m1:p0, m2:p1 and
            // clientSignImg:p2. A single path becomes only clientSignImg. markList must hold at
            // least netpic.size() - 1 entries; with no paths, markPic is sent empty.
            if (netpic.size() != 0) {
                for (int i = 0; i < netpic.size(); i++) {
                    if (netpic.size() - 1 == i) {
                        picObj.put("clientSignImg", netpic.get(i));
                    } else {
                        picObj.put(markList.get(i), netpic.get(i));
                    }
                }
            }
            jsonObject.put("markPic", picObj);

            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SUBMIT_SIGN, request, httpListener, true, false, true, Config.LoadWiat);
    }

    private void Submit() {
        // Uploads run one after another. Each success removes the head of listpic, records its
        // server path and starts the next upload. SubmitSign runs only after the last one, so
        // netpic keeps listpic's order.
        signFileUpload = new SignFileUpload(ContractSignActivity.this, new UploadListener() {
            @Override
            public void onUploadSuccess(String json) {
                Gson gson = new Gson();
                UploadPicBean bean = gson.fromJson(json, UploadPicBean.class);
                String path = bean.getFileName();
                // The removal must follow the finished upload, because ossUpload always sends
                // listpic.get(0).
                listpic.remove(0);
                netpic.add(path);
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

    private void ossUpload() {

        // Reached only when Submit starts with an empty list; then nothing is uploaded and no
        // submit is sent.
        if (listpic.size() <= 0) {
            Toast.custom("无图片上传");
        } else {
            signFileUpload.OssUpload(listpic.get(0),electronSignBean);
        }
    }

    /**
     * The U004 reply carries the new PDF URL in data, and the REQUST_NEWPDF branch reloads the
     * viewer with it.
     */
    private void getNewSignPDF() {

        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceId", "U004");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("econtractBatchno", contractBatchNo);
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_NEWPDF, request, httpListener, true, false, true, Config.LoadWiat);

    }

    {
        // Created in an instance initializer, so it exists before onCreate calls any request
        // method. Replies are dispatched by their what code.
        httpListener = new SimpleHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                final String result = response.getResult();
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    String msg = "";
                    // Any code other than "0" toasts the server's msg field. Most success branches
                    // return before the toast at the end.
                    if ("0".equals(code)) {
                        if (what == REQUST_CHECK_SIGN) {
                            credittask();
                            return;
                        } else if (what == REQUST_CREDITTASK) {
                            loadData();
                            return;
                        } else if (what == REQUST_LOOKSIGN) {
                            Gson gson = new Gson();
                            // Stores the handwriting requirements that the next tap on the submit
                            // button passes to drawDialog.
                            LookSignBean bean = gson.fromJson(object.getString("data"), LookSignBean.class);
                            isNeedHand = bean.getIsNeedHand();
                            contentHand = bean.getContentHand();
                            markList = bean.getMarkList();
                            mSubmitTv.setText(getString(R.string.ellezo_estage_read_sign));
                            // For user type "0", this is where currentpos advances and the
                            // contract counts as opened.
                            currentpos++;
                            isfirstcount = true;
                            return;
                        } else if (what == REQUST_SUBMIT_SIGN) {
                            JSONObject object1 = new JSONObject(object.getString("data"));
                            // A reply without busiCode ends here with no toast.
                            if (!object1.has("busiCode")) {
                                return;
                            }
                            // busiCode "0" switches the button to the next-step state and requests
                            // the updated PDF. If the reply also includes contractPdfUrl, that
                            // file loads at once, so LoadPdf can run twice for one submit.
                            if ("0".equals(object1.getString("busiCode"))) {
                                mSubmitTv.setText(getString(R.string.ellezo_estage_next_step_sign));
                                if (!isfirstsign) {

                                    isfirstsign = true;
                                }
                                getNewSignPDF();
                                if (object1.has("contractPdfUrl")) {
                                    pdfUrl = object1.getString("contractPdfUrl");
                                    LoadPdf();
                                }
                                signed++;
                                ContractCount();
                                // Uses the same completion test as onClick, so the broadcast fires
                                // on the submit that signs the last contract.
                                if ((currentpos + tempsigned) >= total) {
                                    SendSignStatus();
                                }

                            }
                            // busiMsg is toasted whether or not busiCode was "0".
                            msg = object1.getString("busiMsg");
                        } else if (what == REQUST_NEWPDF) {
                            pdfUrl = object.getString("data");
                            LoadPdf();
                            return;
                        } else if (what == REQUST_Auth) {

                            Gson gson = new Gson();
                            contractSignBean = gson.fromJson(object.getString("data"), ContractSignBean.class);
                            if (contractSignBean != null) {
                                total = contractSignBean.getTotal();
                                signed = contractSignBean.getSigned();
                                // tempsigned is captured only here, as the baseline for the
                                // completion test.
                                tempsigned = contractSignBean.getSigned();
                                if (contractSignBean.getNotSignList().size() != 0) {
                                    tempcontractBatchNo = contractSignBean.getNotSignList().get(currentpos).getEcontractBatchno();
                                    ContractCount();
                                    NextStep();
                                    mSubmitTv.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs even when nothing is unsigned. pdfUrl is then still empty on
                            // first load, so no download starts.
                            LoadPdf();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        msg = object.getString("msg");
                    }
                    Toast.custom(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The back key shows a confirmation dialog instead of closing the screen directly.
        new ExitConfirmDialog(this).showDialog();
    }


    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // Each download start shows the shared loading dialog unless it is already visible.
        if (mDialog != null) {
            if (!mDialog.isShowing()) mDialog.show();
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        //合同下载失败
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // The dialog is dismissed first so that the error message is not hidden behind it.
        Toast.custom("合同加载失败");
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {

    }

    @Override
    public void onFinish(int what, String filePath) {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // The file is read from the path reported by the download that just finished.
        File file = new File(filePath);
        // Opens the file at page 0 with a scroll handle and rendered annotations, replacing the
        // document that was shown before.
        pdfView.fromFile(file)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(ContractSignActivity.this))
                .enableAnnotationRendering(true)
                .load();
    }

    @Override
    public void onCancel(int what) {

    }

    @Override
    protected void onDestroy() {
        // Stops a download that is still in progress when the screen is destroyed.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        super.onDestroy();
    }
}
