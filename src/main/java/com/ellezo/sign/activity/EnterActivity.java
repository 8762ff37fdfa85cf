/*
 * Runs an order's electronic contract signing screen: chained server calls load branch and upload
 * settings, build the signing context and list every signer's tasks, then each tapped signer is
 * taken through identity checks before the contract screens open. Every HTTP reply returns through
 * one listener that switches on the request code and starts the next call: loadData, setuploadpic,
 * getparameter, GetObjs, then per tap AuthenticationWay, getSfzPic, AuthRecords and, as needed,
 * liveness, upload, bodyVerify and realName. Steps share electronSignBean, authlist and the tapped
 * indices. Completion goes back by activity result, a package broadcast and an EventBus message.
 */
package com.ellezo.sign.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.EllezoSdk;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.SignNameAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.callback.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.AuthRecordsBean;
import com.ellezo.sign.entity.BankCardSignBean;
import com.ellezo.sign.entity.ContractsBean;
import com.ellezo.sign.entity.DotCodeBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.ICBCCallBackMessage;
import com.ellezo.sign.entity.IcbcStatusMessage;
import com.ellezo.sign.entity.SfzPicBean;
import com.ellezo.sign.entity.SignNameBean;
import com.ellezo.sign.entity.UploadPicBean;
import com.ellezo.sign.entity.UploadSettingBean;
import com.ellezo.sign.entity.signObjsBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.tools.LocationListtener;
import com.ellezo.sign.tools.LocationService;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.PermissionPageUtils;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.SignFileUpload;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.icbc.bas.face.acitivity.BASFaceActivity;
import com.icbc.bas.face.defines.ILiveCheckCallback;
import com.icbc.bas.face.main.BASFaceConfig;
import com.icbc.bas.face.utils.BASFaceHelper;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists signing tasks grouped by contract and reacts to task taps from SignNameAdapter
 * through getleteback.
 */
public class EnterActivity extends BaseActivity implements SignNameAdapter.TaskClickListener {
    /**
     * Request codes passed as "what" to request(); httpListener switches on them, so each must
     * stay distinct from the others.
     */
    private final int REQUST_LOADFILL = 0x01;
    private final int REQUST_GETOBJ = 0x03;
    private final int REQUST_UPLOADSETTING = 0x04;
    private final int REQUST_SFZPIC = 0x05;
    private final int REQUST_Way = 0x06;
    private final int REQUST_parameter = 0x07;
    private static final int REQUST_Auth = 0x5e;
    private static final int REQUST_REAL_NAME = 0x61;
    private static final int REQUST_CHECKCONTRACT = 0x60;
    private static final int REQUST_BODY = 0x63;
    /**
     * Signing context shared by every later request; it stays null until the REQUST_parameter
     * reply builds it, and the refresh handler relies on that to choose between loadData and
     * GetObjs.
     */
    ElectronSignBean electronSignBean;
    private SwipeRefreshLayout mSwipeLayout;
    private StringRequest request;
    RecyclerView recyclerView;
    private LocationService locationService;
    String assurerNo = "";
    String orderNo = "";
    TextView mOverTimeTv, mOrderTv, mSignTv;
    SignNameAdapter adapter;
    /**
     * Set true only after a child screen reports a task as signed (result 0x101), so the next
     * REQUST_GETOBJ reply re-checks whether every task is done and closes the screen if so.
     */
    private boolean completeresult;
    /**
     * Scratch result of the "every task has status 1" scans repeated in several handlers.
     */
    boolean issuccessresult;
    List<ContractsBean> contractsBeanList = new ArrayList<>();
    /**
     * Signer groups from the last REQUST_GETOBJ reply; each holds a task list, and a task status
     * of "1" counts as signed.
     */
    List<SignNameBean> signNameBeanList;
    /**
     * Auth types still to run for the tapped signer, filled from the REQUST_Way reply without
     * "mobileAuth" and shrunk as each check succeeds.
     */
    List<String> authlist = new ArrayList<>();
    BroadcastReceiver mMessageReceiver;
    /**
     * Bank code and bank order number from the getDotCode reply; the REQUST_parameter handler
     * copies them into the new electronSignBean.
     */
    String bankcode = "";
    String bankOrderNo = "";
    String latitude = "";
    String longitude = "";
    LocationListtener locationListtener;
    String imageAddr = "";
    MenuItem ItemElectonSign;
    /**
     * Group index and task index of the last tapped task, set by getleteback and read later by the
     * result, broadcast and EventBus handlers to mark that task signed.
     */
    int listpostion;
    int listchildpos;
    int successpos;
    signObjsBean signObjsBean;
    boolean isRealAuth;
    boolean isBody;
    boolean isvoluntarily;
    String borrowerstatus;
    String checkname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_activity_enter);

    }

    @Override
    protected void findWidgets() {
        initToolbar("");
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Read before any request is built: every request and SessionUtils entry below keys on
        // these two values.
        orderNo = intent.getStringExtra("orderNo");
        assurerNo = intent.getStringExtra("assurerNo");
        // launch() adds no "Host" extra, so callers that use it get the default 0 here.
        int Host = getIntent().getIntExtra("Host",0);
        Utils.setHost(Host);
        SessionUtils.putOrderNo(orderNo);
        SessionUtils.putAssureno(assurerNo);
        recyclerView = findView(R.id.recyclerView);
        mOverTimeTv = findView(R.id.tv_overtime);
        mOrderTv = findView(R.id.tv_order);
        mSignTv = findView(R.id.tv_sign);
        mSwipeLayout = findView(R.id.swipe_mycollection);
    }

    private void initEvent(SwipeRefreshLayout swipeLayout) {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh is not a completion check, so the flag is cleared; without a
                // signing context the whole chain restarts from loadData, otherwise only the task
                // list is reloaded.
                completeresult = false;
                if (electronSignBean == null) {
                    loadData();
                } else {
                    GetObjs();
                }
            }
        });
    }


    @Override
    protected void initComponent() {
        // orderNo is set in findWidgets, so that method has to run before this one.
        mOrderTv.setText(orderNo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeLayout.setColorSchemeResources(R.color.hrfaxbg_title, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initEvent(mSwipeLayout);
    }

    @Override
    protected void initListener() {
        // The receiver is registered here and unregistered in onDestroy; the first call of the
        // request chain starts right after.
        registerMessageReceiver();
        loadData();
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_delete) {
                    if (electronSignBean != null){
                        // Signing records need the context from the REQUST_parameter reply; before
                        // it exists only a toast is shown.
                        SignICBCRecordActivity.launch(EnterActivity.this,electronSignBean);
                    }else {
                        Toast.custom("暂无签约纪录");
                    }
                }
                return true;
            }
        });
    }

    public static void launch(Activity activity, String orderNo, String assurerNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("assurerNo", assurerNo);
        // Starts this screen for a result with request code 0x7c; the caller receives 0xff on
        // back, 0x101 on full completion or 0x102 when forwarded.
        IntentUtil.startActivtyForResult(activity, EnterActivity.class, bundle, 0x7c);
    }

    @Override
    public void loadData() {
        request = new StringRequest(SessionUtils.getICBCHost() + "loanOrder/getDotCode", RequestMethod.POST);
        request.add("orderNo", orderNo);
        request.add("assurerNo", assurerNo);
        request(REQUST_LOADFILL, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Reloads the signer and task list (service S050); needs electronSignBean and the SessionUtils
     * account, dot and area values stored by the getDotCode reply.
     */
    private void GetObjs() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "S050");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("bankCode", electronSignBean.getBankCode());
            jsonObject.put("sceneCode", electronSignBean.getSceneCode());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("assurerNo", assurerNo);
            jsonObject.put("paramJson", Utils.getparamJson(electronSignBean));
            String Json = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_GETOBJ, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server which auth types this signer's task needs (service H021). The task id is
     * stored on the bean first so bodyVerify can send it as signTaskId later.
     */
    private void AuthenticationWay(String contractNo, String id) {
        electronSignBean.setSignTaskId(id);
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serviceId", "H021");
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("signTaskId", id);
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("econtractBatchno", contractNo);
            jsonObject.put("assurerNo", assurerNo);
            String Json = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_Way, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the next screen once checks are settled: the credit-materials scene or any auth
     * types left go through DispatchActivity with the remaining list, otherwise straight to
     * AuthenticationSignActivity.
     */
    private void JumpContract() {
        if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode()) || authlist.size() != 0) {
            DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
        } else {
            AuthenticationSignActivity.launch(EnterActivity.this, electronSignBean);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code the child screen returned, not on the request code; only
        // the liveness branch (-1) also checks the request code.
        switch (resultCode) {
            // 0x100 and 0x103 reload the task list with no completion check.
            case 0x100:
                completeresult = false;
                GetObjs();
                break;
            case 0x101:
                ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).setStatus("1");
                issuccessresult = true;
                for (SignNameBean bean : signNameBeanList) {
                    for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                        if (!"1".equals(taskList.getStatus())) {
                            issuccessresult = false;
                        }
                    }
                }
                if (issuccessresult) {
                    // Every task is signed, so the screen returns 0x101 to its caller and closes
                    // without reloading.
                    SignCompleteResult();
                    return;
                }
                completeresult = true;
                GetObjs();
                break;
            case 0x103:
                completeresult = false;
                GetObjs();
                break;
            case 909:
                // 909 drops the head of authlist: e.g. [faceContrastAuth, bankAuth] becomes
                // [bankAuth] and DispatchActivity opens again; an emptied list falls to
                // JumpContract.
                if (authlist.size() != 0) {
                    authlist.remove(0);
                }
                if (authlist.size() == 0) {
                    JumpContract();
                } else {
                    DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
                }
                break;
            case 0x102:
                // Forwards 0x102 to this screen's own caller with signObjsBean under "data", then
                // closes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", signObjsBean);
                intent.putExtras(bundle);
                setResult(0x102, intent);
                finishActivity();
                break;
            case -1:
                // Request code 1 is the one passed to startLiveCheckService in startLiveness.
                if (requestCode == 1) {
                    boolean bSuccess = data.getBooleanExtra("bas_result_success", false);

                    if (bSuccess) {
                        String imagePath = data.getStringExtra("result_image_path");
                        String videoData = data.getStringExtra("result_video_data");
                        long size = new File(imagePath).length();
                        String szImageSize = Formatter.formatFileSize(this, size);
                        // The captured face image path is kept for UploadPic, whose success
                        // callback continues to bodyVerify.
                        piclocalitypath = imagePath;
                        UploadPic();
                    } else {
                        // When the liveness library gives no error code, 1000 is shown in the
                        // toast.
                        int errorCode = data.getIntExtra("bas_result_error_code", 1000);
                        String errorMessage = data.getStringExtra("bas_result_error_message");
                        Toast.custom(errorCode + "-工行活体-" + errorMessage);
                    }
                }
                break;
        }
    }

    @Override
    public void getleteback(int listpostion, int listchildpos, View view) {
        this.listpostion = listpostion;
        this.listchildpos = listchildpos;
        // An empty name stops here with a toast; checkname is only assigned after this check, so
        // the later ID toast always has a name.
        if (TextUtils.isEmpty(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getName())) {
            Toast.custom("请完善姓名");
        } else {
            checkname = ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getName();
            if (!TextUtils.isEmpty(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getIdCard())) {
                Utils.AddSignBean(electronSignBean, ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getName(), ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getIdCard(), ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getMobile(), ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getBankCardNo(),
                        ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getUserId(),
                        ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getUserType());
                electronSignBean.setContractBatchNo(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getEcontractBatchno());
                // Finds the first task in the tapped group with userType "0"; if the group has
                // none, borrowerstatus stays null.
                borrowerstatus = null;
                for (SignNameBean.TaskList taskList : signNameBeanList.get(listpostion).getTaskList()) {
                    if ("0".equals(taskList.getUserType())) {
                        borrowerstatus = taskList.getStatus();
                        break;
                    }
                }
                // A userType "0" task may always start; any other task only once that group's
                // userType "0" task has status "1". E.g. guarantor tapped while the borrower task
                // has status "0" shows the "finish the main borrower first" toast.
                if ("0".equals(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getUserType())
                        || "1".equals(borrowerstatus)) {
                    // A task already at status "1" is not signed twice.
                    if ("1".equals(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getStatus())) {
                        Toast.custom("该对象已完成签约");
                    } else {
                        AuthenticationWay(((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getEcontractBatchno(),
                                ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).getId());
                    }
                } else {
                    Toast.custom("请先完成主借人签约");
                }

            } else {
                Toast.custom("请完善(" + checkname + "）身份证号码");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start because onStop stops and unregisters location each time.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) { // SDK6.0需要动态申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is handled in doNext, which starts location once granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else
                JumpLocation();
        } else JumpLocation();
    }

    private void JumpLocation() {
        // The listener is built from the current imageAddr, latitude and longitude strings, which
        // begin empty.
        locationListtener = new LocationListtener(imageAddr, latitude, longitude);
        // Uses the location service held by EllezoSdk; the same instance is unregistered and
        // stopped in onStop.
        locationService = EllezoSdk.locationService;
        //注册监听
        locationService.registerListener(locationListtener.mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }


    @Override
    protected void onStop() {
        // locationService stays null when permission was never granted, so there is nothing to
        // stop.
        if (locationService != null) {
            //取消注册监听
            locationService.unregisterListener(locationListtener.mListener);
            locationService.stop();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Reports the current completion state before returning 0xff with the order number and,
        // when loaded, the task list.
        backSignStatus();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        if (signNameBeanList != null) {
            bundle.putSerializable("data", (Serializable) signNameBeanList);
        }
        intent.putExtras(bundle);
        setResult(0xff, intent);
        finishActivity();
    }

    /**
     * Handles the in-app "MESSAGE_UPLOAD_PIC" broadcast by marking the last tapped task signed;
     * when that makes every task signed it reports completion but leaves the screen open.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).setStatus("1");
            issuccessresult = true;
            for (SignNameBean bean : signNameBeanList) {
                for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                    if (!"1".equals(taskList.getStatus())) {
                        issuccessresult = false;
                    }
                }
            }
            if (issuccessresult) {
                SendSignStatus(true);
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts; the one action listened for is
        // "MESSAGE_UPLOAD_PIC".
        filter.setPriority(1000);
        filter.addAction("MESSAGE_UPLOAD_PIC");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * Reports false when no list has loaded, false for each group with an empty task list, and
     * finally whether every task found has status "1".
     */
    private void backSignStatus() {
        boolean all = true;
        if (signNameBeanList == null || signNameBeanList.size() == 0) {
            SendSignStatus(false);
        } else {
            for (SignNameBean bean : signNameBeanList) {
                if (bean.getTaskList() == null || bean.getTaskList().size() == 0) {
                    SendSignStatus(false);
                } else {
                    for (SignNameBean.TaskList list : bean.getTaskList()) {
                        if (!"1".equals(list.getStatus())) {
                            all = false;
                        }
                    }
                }
            }
            SendSignStatus(all);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver in initListener and the EventBus register in
        // findWidgets.
        unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A true status also sends a broadcast limited to this app's package with the order number and
     * task list; the EventBus message is posted for either status.
     */
    private void SendSignStatus(boolean status) {
        if (status) {
            Intent intent = new Intent("MESSAGE_SIGN_COMPLETE_RESULT");
            intent.setPackage(getPackageName());
            intent.putExtra("orderNo", orderNo);
            if (signNameBeanList != null)
                intent.putExtra("data", (Serializable) signNameBeanList);
            sendBroadcast(intent);
        }

        ICBCCallBackMessage messageEvent = new ICBCCallBackMessage();
        messageEvent.setOrderNo(orderNo);
        if (signNameBeanList != null)
            messageEvent.setSignNameBeanList(signNameBeanList);
        messageEvent.setSignFlag(status);
        EventBus.getDefault().post(messageEvent);
    }

    private void SignCompleteResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        intent.putExtras(bundle);
        // Result code 0x101 tells the caller every task is signed; only the order number is
        // returned.
        setResult(0x101, intent);
        finishActivity();
    }


    /**
     * Fetches the signer's stored ID card pictures; the reply copies them onto electronSignBean
     * and calls AuthRecords.
     */
    private void getSfzPic(String userId) {
        request = new StringRequest(SessionUtils.getICBCHost() + "creditMaterials/getSfzPic", RequestMethod.POST);
        request.add("orderNo", electronSignBean.getOrderNo());
        request.add("userId", userId);
        request.add("assurerNo", assurerNo);
        request(REQUST_SFZPIC, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Local path of the captured face image and, after upload, the server file name sent as
     * htImagePath and as realName's filePath.
     */
    String piclocalitypath;
    String picnetpath;

    private void UploadPic() {
        // On success the upload reply's file name is kept and face verification is sent; the
        // failure callback does nothing, so the chain stops there.
        SignFileUpload signFileUpload = new SignFileUpload(this, new UploadListener() {
            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onUploadSuccess(String response) {
                UploadPicBean uploadPicBean = new Gson().fromJson(response, UploadPicBean.class);
                picnetpath = uploadPicBean.getFileName();
                bodyVerify();
            }
        });
        signFileUpload.OssUpload(piclocalitypath, electronSignBean);
    }

    /**
     * Opens or fetches the auth record for the signer (service S074); authCount sends the pending
     * auth types plus one, e.g. [realAuth, bodyAuth] gives "3". The reply supplies authTaskId,
     * facePath and sim.
     */
    private void AuthRecords() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S074");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode",electronSignBean.getTaskCode());
            jsonObject.put("authCount", (authlist.size() + 1) + "");
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            jsonObject.put("authTypes", electronSignBean.getAuthTypes());
            request.setDefineRequestBodyForJson(jsonObject);
            String Json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent outside the try block, so a JSON error still sends the request with whatever fields
        // were put before it.
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Fetches the order's contracts and process keys (service S035); its reply builds
     * electronSignBean.
     */
    private void getparameter() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("assurerNo", assurerNo);
            jsonObject.put("serviceId", "S035");
            String json = jsonObject.toString();
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_parameter, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches image server settings; the reply stores them in SessionUtils and calls getparameter.
     */
    private void setuploadpic() {
        request = new StringRequest(SessionUtils.getICBCHost() + "upload/setting", RequestMethod.POST);
        request(REQUST_UPLOADSETTING, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Sends the real-name check (service S072) with the ID pictures and auth task id; filePath is
     * added only for a non-empty path, so realName("") sends none.
     */
    private void realName(String path) {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S072");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode",  electronSignBean.getTaskCode());
            jsonObject.put("name", electronSignBean.getName());
            jsonObject.put("idCard", electronSignBean.getIdcard());
            jsonObject.put("frontIdCard", electronSignBean.getFrontPic());
            jsonObject.put("backIdCard", electronSignBean.getBackPic());
            jsonObject.put("authTypes", electronSignBean.getAuthTypes());
            jsonObject.put("authTaskId", electronSignBean.getAuthTaskId());
            if (!TextUtils.isEmpty(path))
                jsonObject.put("filePath", path);
            jsonObject.put("assurerNo", assurerNo);
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other requests this one passes false as the fifth argument and
        // Config.REALNAMEAUTH instead of Config.LoadWiat.
        request(REQUST_REAL_NAME, request, httpListener, true, false, true, Config.REALNAMEAUTH);
    }

    /**
     * Single listener for every request; the "what" code chooses the handler, and each handler
     * starts the next step of the chain.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {

        @Override
        public void onFailed(int what) {
            // Stops the pull-to-refresh spinner so a failed reload does not leave it spinning.
            mSwipeLayout.setRefreshing(false);
            super.onFailed(what);

        }

        @Override
        public void onSucceed(int what, Result<String> response) {
            String josondata = response.getResult();
            try {
                // Replies that fail at transport level are ignored here; only code "0" reaches the
                // switch, other codes show the server's msg.
                if (response.isSucceed()) {
                    JSONObject object = new JSONObject(josondata);
                    if ("0".equals(object.getString("code"))) {
                        switch (what) {
                            case REQUST_LOADFILL:
                                DotCodeBean dotCodeBean = new Gson().fromJson(object.getString("data"), DotCodeBean.class);
                                SessionUtils.putAccount(dotCodeBean.getAccount());
                                SessionUtils.putZoneno(dotCodeBean.getAreaCode());
                                SessionUtils.putBrno(dotCodeBean.getDotCode());
                                bankcode = dotCodeBean.getBankCode();
                                bankOrderNo = dotCodeBean.getBankOrderNo();
                                // Session account, area and dot must be stored before GetObjs
                                // sends them, so the chain continues only from here.
                                setuploadpic();
                                break;
                            case REQUST_Way:
                                if (object.has("data")) {
                                    // The raw type string is kept on the bean; authlist gets it
                                    // minus mobileAuth. E.g. "realAuth,mobileAuth,bodyAuth" gives
                                    // [realAuth, bodyAuth].
                                    String type = object.getString("data");
                                    if (!TextUtils.isEmpty(type)) {
                                        electronSignBean.setAuthTypes(type);
                                        String[] aa = type.split(",");
                                        authlist.clear();
                                        for (int i = 0; i < aa.length; i++) {
                                            if (!"mobileAuth".equals(aa[i]))
                                                authlist.add(aa[i]);

                                        }
                                        getSfzPic(electronSignBean.getUserId());
                                    } else {
                                        electronSignBean.setAuthTypes("");
                                        authlist.clear();
                                        getSfzPic(electronSignBean.getUserId());
                                    }
                                }

                                break;
                            case REQUST_UPLOADSETTING:
                                UploadSettingBean uploadSettingBean = new Gson().fromJson(object.getString("data"), UploadSettingBean.class);
                                SessionUtils.putPicUrl(uploadSettingBean.getImageserver());
                                SessionUtils.putstoretype(uploadSettingBean.getStoretype());
                                getparameter();
                                break;
                            case REQUST_GETOBJ:
                                // The only success path that stops the spinner.
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                mSwipeLayout.setRefreshing(false);
                                // ItemElectonSign comes from onCreateOptionsMenu, so the menu must
                                // exist before this reply arrives.
                                ItemElectonSign.setVisible(true);
                                electronSignBean.setSignMethod(object1.optString("signMethod"));
                                // istimeOut "1" shows the overtime label; any other value hides
                                // it.
                                if ("1".equals(object1.getString("istimeOut"))) {
                                    mOverTimeTv.setVisibility(View.VISIBLE);
                                } else
                                    mOverTimeTv.setVisibility(View.GONE);
                                if (object1.has("contractTasks")) {
                                    Type type = new TypeToken<List<SignNameBean>>() {
                                    }.getType();
                                    signNameBeanList = new Gson().fromJson(object1.getString("contractTasks"), type);
                                    // A new adapter is built on every reload instead of updating
                                    // the old one.
                                    adapter = new SignNameAdapter(EnterActivity.this, signNameBeanList, EnterActivity.this);
                                    recyclerView.setAdapter(adapter);
                                    // Only after a 0x101 child result: if the reload shows every
                                    // task signed, completion is broadcast and the screen returns
                                    // 0x101.
                                    if (completeresult) {
                                        issuccessresult = true;
                                        for (SignNameBean bean : signNameBeanList) {
                                            for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                                                if (!"1".equals(taskList.getStatus())) {
                                                    issuccessresult = false;
                                                }
                                            }
                                        }
                                        if (issuccessresult) {
                                            SendSignStatus(true);
                                            SignCompleteResult();
                                            return;
                                        }
                                    }
                                }
                                break;
                            case REQUST_SFZPIC:
                                JSONObject object2 = new JSONObject(object.getString("data"));
                                if (object2.has("creditMaterials")) {
                                    List<SfzPicBean> sfzPicBeans = new Gson().fromJson(object2.getString("creditMaterials"), new TypeToken<List<SfzPicBean>>() {
                                    }.getType());
                                    if (sfzPicBeans != null) {
                                        for (SfzPicBean sfzPicBean : sfzPicBeans) {
                                            // Pictures coded "sfzzm" go to the front picture and
                                            // "sfzfm" to the back; an empty picture keeps the
                                            // current value.
                                            if ("sfzzm".equals(sfzPicBean.getMaterialsCode())) {
                                                if (!TextUtils.isEmpty(sfzPicBean.getMaterialsPic()))
                                                    electronSignBean.setFrontPic(sfzPicBean.getMaterialsPic());
                                            } else if ("sfzfm".equals(sfzPicBean.getMaterialsCode())) {
                                                if (!TextUtils.isEmpty(sfzPicBean.getMaterialsPic()))
                                                    electronSignBean.setBackPic(sfzPicBean.getMaterialsPic());
                                            }
                                        }
                                    }
                                }
                                // Runs whether or not any pictures came back.
                                AuthRecords();
                                break;
                            case REQUST_Auth:
                                AuthRecordsBean authRecordsBean = new Gson().fromJson(object.getString("data"), AuthRecordsBean.class);
                                boolean isComplete = "1".equals(authRecordsBean.getIsComplete());
                                String taskId = authRecordsBean.getId();
                                electronSignBean.setAuthTaskId(taskId);
                                electronSignBean.setFacePath(authRecordsBean.getFacePath());
                                electronSignBean.setSim(authRecordsBean.getSim());
                                // No auth types left means no checks are needed.
                                if (authlist.size() == 0) {
                                    JumpContract();
                                } else {
                                    isRealAuth = false;
                                    isBody = false;

                                    // realAuth sets isRealAuth; bodyAuth or faceContrastAuth sets
                                    // isBody.
                                    for (int i = 0; i < authlist.size(); i++) {
                                        if ("realAuth".equals(authlist.get(i))) {
                                            isRealAuth = true;
                                        } else if ("bodyAuth".equals(authlist.get(i)) || "faceContrastAuth".equals(authlist.get(i))) {
                                            isBody = true;
                                        }
                                    }
                                    // With realAuth pending, only the credit-materials scene
                                    // without a body check sends realName("") directly; every
                                    // other realAuth case starts the camera first. Without
                                    // realAuth, JumpContract follows.
                                    if (isRealAuth) {
                                            if ("creditMaterialsUpload".equals(electronSignBean.getSceneCode())){
                                            if (!isBody){
                                                realName("");
                                            }else{
                                                SelectCamera();
                                            }
                                        }else {
                                            SelectCamera();
                                        }
                                    }
                                    else {
                                        JumpContract();
                                    }
                                }
                                break;
                            case REQUST_REAL_NAME:
                                BankCardSignBean bankCardSignBean = new Gson().fromJson(object.getString("data"), BankCardSignBean.class);
                                electronSignBean.setSim(bankCardSignBean.getSim());
                                // A busiCode of "0" means success here; anything else shows
                                // busiMsg and stops the chain.
                                if ("0".equals(bankCardSignBean.getBusiCode())) {
                                    // Removes realAuth and, except in the credit-materials scene,
                                    // faceContrastAuth; the i-- keeps the index right after each
                                    // removal. E.g. [realAuth, faceContrastAuth, bankAuth] in
                                    // another scene leaves [bankAuth].
                                    for (int i = 0; i < authlist.size(); i++) {
                                        if ("realAuth".equals(authlist.get(i))) {
                                            authlist.remove(i);
                                            i--;
                                        } else if ("faceContrastAuth".equals(authlist.get(i))
                                                && !"creditMaterialsUpload".equals(electronSignBean.getSceneCode())) {
                                            authlist.remove(i);
                                            i--;
                                        }
                                    }
                                    if (authlist.size() != 0) {
                                        DispatchActivity.launch(EnterActivity.this, authlist, electronSignBean);
                                    } else {
                                        JumpContract();
                                    }
                                } else {
                                    Toast.custom(bankCardSignBean.getBusiMsg());
                                }
                                break;
                            case REQUST_BODY:
                                if (authlist != null && authlist.size() != 0){
                                    for (int i = 0; i < authlist.size(); i++) {
                                        // Only the first bodyAuth is removed, then the real-name
                                        // check runs with the uploaded image name.
                                        if (("bodyAuth".equals(authlist.get(i)))) {
                                            authlist.remove(i);
                                            break;
                                        }
                                    }
                                }
                                realName(picnetpath);
                                break;
                            case REQUST_parameter:
                                JSONObject object3 = new JSONObject(object.getString("data"));
                                if (object3.has("contracts")) {
                                    Type type = new TypeToken<List<ContractsBean>>() {
                                    }.getType();
                                    // When "contracts" is missing, contractsBeanList keeps its
                                    // earlier contents and those feed the result list below.
                                    contractsBeanList = new Gson().fromJson(object3.getString("contracts"), type);
                                }
                                // A fresh context replaces any earlier one, so a repeat of this
                                // reply drops state such as auth types and pictures.
                                electronSignBean = new ElectronSignBean();

                                if(object3.has("processDefKey")){
                                    String processDefKey = object3.getString("processDefKey");
                                    electronSignBean.setProductCode(processDefKey);
                                }
                                if(object3.has("taskCode")){
                                    String taskCode = object3.getString("taskCode");
                                    electronSignBean.setTaskCode(taskCode);
                                }
                                if(object3.has("sceneCode")){
                                    String sceneCode = object3.getString("sceneCode");
                                    electronSignBean.setSceneCode(sceneCode);
                                }
                                // The bank order number becomes the bean's orderNo, while this
                                // screen's order number is kept as organOrderNo.
                                electronSignBean.setBankCode(bankcode);
                                electronSignBean.setOrderNo(bankOrderNo);
                                electronSignBean.setOrganOrderNo(orderNo);
                                electronSignBean.setAssurerNo(assurerNo);
                                List<ElectronSignBean.ResultBean> resultBeans = new ArrayList<>();
                                for (ContractsBean contractsBean : contractsBeanList) {
                                    // ResultBean is an inner class, so a throwaway
                                    // ElectronSignBean is created as its outer instance.
                                    ElectronSignBean.ResultBean resultBean = new ElectronSignBean().new ResultBean();
                                    resultBean.setContractNo(contractsBean.getEcontractBatchNo());
                                    resultBean.setSignObjs(contractsBean.getUserTypes());
                                    resultBeans.add(resultBean);
                                }
                                electronSignBean.setResult(resultBeans);
                                completeresult = false;
                                GetObjs();
                                break;
                            case REQUST_CHECKCONTRACT:
                                break;
                        }
                    } else {
                        String message = object.getString("msg");
                        Toast.custom(message);
                        mSwipeLayout.setRefreshing(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.custom("数据解析异常");
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        ItemElectonSign = menu.findItem(R.id.action_delete);
        // Hidden until a REQUST_GETOBJ reply makes it visible.
        ItemElectonSign.setVisible(false);
        return super.onCreateOptionsMenu(menu);

    }

    private void startLiveness() {
        // Liveness settings passed as JSON: three motions with weights, a motion timeout,
        // recording on with a duration, tips and sound on.
        String config = "{\"motionCount\":3, \"motionWeight\": [1, 2, 3], \"motionTimeout\":20,";
            config += "\"isRecording\":1,\"recordDuration\":" + 24 + ",";
            config += "\"tipsEnable\":1,";
            config += "\"soundEnable\":1}";
        // Request code 1 here is what onActivityResult checks for the liveness result.
        BASFaceHelper.getInstance().startLiveCheckService(EnterActivity.this, BASFaceActivity.class,
                new BASFaceConfig(config), 1, new ILiveCheckCallback() {
                    @Override
                    public boolean onCaptureSuccess(final Context context, final com.icbc.bas.face.base.Result result) {

                        // Shows the captured image in a non-cancelable dialog; OK calls
                        // result.success() and Cancel calls result.fail().
                        Bitmap bitmap = BitmapFactory.decodeFile(result.getImagePath());
                        ImageView img = new ImageView(context);
                        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        img.setPadding(0, 10, 0, 0);
                        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        img.setImageBitmap(bitmap);
                        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.success();
                                dialog.dismiss();
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.fail();
                                dialog.dismiss();
                            }
                        };
                        new AlertDialog.Builder(context).setTitle("采集结果").setView(img).setCancelable(false).setPositiveButton(android.R.string.ok, confirmListener).setNegativeButton(android.R.string.cancel, cancelListener).show();
                        return true;
                    }
                });
    }

    @Subscribe
    public void onSignStatus(IcbcStatusMessage icbcStatusMessage) {
        boolean status = "1".equals(icbcStatusMessage.getStatus());
        ((SignNameBean.TaskList) signNameBeanList.get(listpostion).getTaskList().get(listchildpos)).setStatus("1");
        issuccessresult = true;
        for (SignNameBean bean : signNameBeanList) {
            for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                if (!"1".equals(taskList.getStatus())) {
                    issuccessresult = false;
                }
            }
        }
        if (issuccessresult) {
            SendSignStatus(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * 处理回调结果
     */
    private void doNext(int requestCode, int[] grantResults) {
        // Code 1 is the location request and 2 the camera request. Only the first grant result is
        // checked, which SelectCamera sets as the permission that was missing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JumpLocation();
            } else {
                // A denial opens PermissionPageUtils' permission page for this package and shows a
                // toast.
                new PermissionPageUtils(EnterActivity.this, Utils.getpackagename(EnterActivity.this)).jumpPermissionPage();
                Toast.custom("请开启定位权限");
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JumpCamera();
            } else {
                new PermissionPageUtils(EnterActivity.this, Utils.getpackagename(EnterActivity.this)).jumpPermissionPage();
                Toast.custom(getString(R.string.ellezo_icbc_carmera_permission_hint));
            }
        }
    }

    private void JumpCamera() {
        startLiveness();
    }

    /**
     * Checks camera, then storage; whichever is missing is put first in the request array, because
     * doNext reads only the first grant result. With both granted, or below API 23, liveness
     * starts at once.
     */
    public void SelectCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(EnterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            } else if (ContextCompat.checkSelfPermission(EnterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        2);
            } else
                JumpCamera();
        } else
            JumpCamera();
    }

    /**
     * Reports the passed face check (service S014) with the uploaded image name, the auth task id
     * from AuthRecords and the sign task id from AuthenticationWay; the reply moves on to
     * realName.
     */
    private void bodyVerify() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",electronSignBean.getUserId());
            jsonObject.put("userType", electronSignBean.getUserType());
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("uniformAuthNum", SessionUtils.getAccount());
            jsonObject.put("dotNum", SessionUtils.getBrno());
            jsonObject.put("areaCode", SessionUtils.getZoneno());
            jsonObject.put("serviceId", "S014");
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("taskCode",  electronSignBean.getTaskCode());
            jsonObject.put("authTaskId",electronSignBean.getAuthTaskId());
            jsonObject.put("result","0");
            jsonObject.put("msg","认证成功");
            jsonObject.put("htImagePath",picnetpath);
            jsonObject.put("signTaskId",electronSignBean.getSignTaskId());
            jsonObject.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like AuthRecords, the request is sent even if building the JSON failed.
        request(REQUST_BODY, request, httpListener, true, true, true, Config.LoadWiat);
    }
}
