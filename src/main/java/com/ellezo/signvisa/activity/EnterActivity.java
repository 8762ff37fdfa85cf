/*
 * Runs the contract-signing screen for one order. It loads upload settings and then the order's
 * contract tasks, and it lets the user pick a party to verify and sign. Every server call posts a
 * JSON body with a serviceId to the same host, and the single listener routes each response by its
 * request code, so each response step starts the next request. A tapped task runs the auth-type,
 * ID-picture, auth-record and optional real-name calls before the remaining auth steps go to a
 * navigator. Sign results arrive by EventBus or activity result, mark the task done, and finish
 * the screen once every task is done.
 */
package com.ellezo.signvisa.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calratec.base.http.ApiUrls;
import com.ellezo.remotesign.message.SignSuccessMessage;
import com.ellezo.signvisa.EllezoBocSignSdk;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.SignNameAdapter;
import com.ellezo.signvisa.task.AgainTaskUploader;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.callback.UploadCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.AgainTaskBean;
import com.ellezo.signvisa.entity.AuthRecordsBean;
import com.ellezo.signvisa.entity.BankCardSignBean;
import com.ellezo.signvisa.entity.ContractsBean;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.entity.ICBCCallBackMessage;
import com.ellezo.sign.entity.SfzPicBean;
import com.ellezo.signvisa.entity.SignNameBean;
import com.ellezo.sign.entity.IcbcStatusMessage;
import com.ellezo.sign.entity.UploadSettingBean;
import com.ellezo.sign.entity.signObjsBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.signvisa.tools.LocationListtener;
import com.ellezo.sign.tools.LocationService;
import com.ellezo.signvisa.util.AuthNavigator;
import com.ellezo.signvisa.util.ContractUtil;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.signvisa.util.PermissionDialog;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.RequestMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's click listener, so a tapped task reports its group index and row index
 * to getleteback.
 */
public class EnterActivity extends BaseActivity implements SignNameAdapter.OnTaskClickListener {

    BroadcastReceiver mMessageReceiver;
    /**
     * Request codes passed with each call and switched on in httpListener.onSucceed. The code
     * alone decides which branch parses a response, so each value selects exactly one step of the
     * flow.
     */
    private static final int REQUST_AGAIN_TASK = 99;
    private static final int REQUST_Auth = 94;
    private static final int REQUST_CHECKCONTRACT = 96;
    private static final int REQUST_SIGNON = 98;
    private static final int REQUST_REAL_NAME = 97;
    private static final int REQUST_SELECT_TASK = 100;
    private final int REQUST_GETOBJ = 3;
    private final int REQUST_UPLOADSETTING = 4;
    private final int REQUST_SFZPIC = 5;
    private final int REQUST_Way = 6;
    private final int REQUST_parameter = 7;
    RecyclerView recyclerView;
    TextView mOverTimeTv;
    TextView mOrderTv;
    TextView mSignTv;
    /**
     * Order and assurer numbers come from the launching intent and are also stored in
     * SessionUtils. The assurer number is sent with most requests.
     */
    String assurerNo = "";
    String orderNo = "";
    private LocationService locationService;
    String packageName = "";
    /**
     * Auth steps still to do for the selected party, in the order the server listed them. The
     * REQUST_Way response fills it, a passed real-name check removes realAuth, and each
     * BackSuccessResultCode result removes the head.
     */
    List<String> authlist = new ArrayList<String>();
    List<SignNameBean> signNameBeanList;
    boolean isRealAuth;
    String checkname;
    String host, visaHost, uploadHost;
    private SwipeRefreshLayout mSwipeLayout;
    MenuItem ItemElectonSign;
    /**
     * Shared state for the current order and selected party. GetObjs fills the order-level fields,
     * getleteback fills the party fields, and the auth responses add pictures, auth types and ids.
     * The object is then handed to AuthNavigator and SignRecordActivity.
     */
    ElectronSignBean electronSignBean = new ElectronSignBean();
    String latitude = "";
    String longitude = "";
    String imageAddr = "";
    /**
     * Status of the borrower task (userType "0") in the tapped group. It defaults to "1" so a
     * group without a borrower task places no restriction.
     */
    String borrowerstatus = "1";
    private StringRequest request;
    boolean isdialog;
    /**
     * When true, the next task-list response finishes the screen if every task has status "1".
     * Refreshes that follow a signing set it; plain refreshes clear it.
     */
    private boolean completeresult;
    /**
     * Group index and row index of the task last tapped in getleteback. Sign responses and sign
     * events mark exactly that task as status "1".
     */
    int listpostion, listchildpos, successpos;
    boolean isvoluntarily;
    /**
     * Set to true when a task is tapped and cleared by onSignSuccess. onActivityResult reads it to
     * tell whether the J017 response will already refresh the list.
     */
    boolean isVisaLoad;

    /**
     * Scratch flag for the "every task has status 1" checks. Each check resets it to true before
     * scanning.
     */
    boolean issuccessresult;
    signObjsBean signObjsBean;
    Handler handler = new Handler();
    LocationListtener locationListtener;
    SignNameAdapter adapter;

    @Override
    protected void findWidgets() {
        initToolbar("");
        // Makes only the first task-list response also run the repeat-task check.
        isdialog = true;
        // Registration is paired with the unregister in onDestroy, so the @Subscribe methods
        // receive events only while the screen exists.
        EventBus.getDefault().register(this);
        orderNo = getIntent().getStringExtra("orderNo");
        assurerNo = getIntent().getStringExtra("assurerNo");
        packageName = getIntent().getStringExtra("packageName");
        // The same Host extra yields two bases. For a Host value X, uploadHost becomes "X/" and
        // host becomes "X/service/"; every request below posts to host.
        uploadHost = getIntent().getStringExtra("Host");
        uploadHost = uploadHost + "/";
        host = getIntent().getStringExtra("Host");
        host = host + "/service/";
        visaHost = getIntent().getStringExtra("VISA_Host");
        // Puts the order and assurer numbers into the session so code outside this activity can
        // read them.
        SessionUtils.putOrderNo(orderNo);
        SessionUtils.putAssureno(assurerNo);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mOverTimeTv = (TextView) findView(R.id.tv_overtime);
        mOrderTv = (TextView) findView(R.id.tv_order);
        mSignTv = (TextView) findView(R.id.tv_sign);
        mSwipeLayout = (SwipeRefreshLayout) findView(R.id.swipe_mycollection);
    }

    @Override
    protected void initComponent() {
        mOrderTv.setText(orderNo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置下拉刷新的进度条颜色
        mSwipeLayout.setColorSchemeResources(R.color.hrfaxbg_title, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull-to-refresh clears completeresult before reloading, so a manual refresh never
        // finishes the screen on its own.
        initEvent(mSwipeLayout);
    }

    private void initEvent(SwipeRefreshLayout mSwipeLayout) {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                completeresult = false;
                GetObjs();
            }
        });
    }

    @Override
    protected void initListener() {
        // Starts the load chain. The task list itself is fetched from this request's response, not
        // here.
        setuploadpic();
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the action_delete item is handled. It opens the sign records for the
                // current electronSignBean, and every menu click is reported as consumed.
                if (item.getItemId() == R.id.action_delete) {
                    if (electronSignBean != null) {
                        SignRecordActivity.launch(EnterActivity.this, electronSignBean);
                    } else {
                        Toast.custom("暂无签约纪录");
                    }

                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_bocenter);
    }

    /**
     * Starts the screen for a result with request code 124. It passes the order and assurer
     * numbers plus a host built from ApiUrls.BASE_URL and "boc" under the Config.HOST key.
     */
    public static void launch(Activity activity, String OrderNo, String assurer) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", OrderNo);
        bundle.putString("assurerNo", assurer);
        bundle.putString(Config.HOST, ApiUrls.BASE_URL + "boc");
        IntentUtil.startActivtyForResult(activity, EnterActivity.class, bundle, 124);
    }

    /**
     * 获取上传图片配置信息
     */
    private void setuploadpic() {
        // Posts serviceId J015. The response stores the image server and store type in
        // SessionUtils and then calls GetObjs.
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J015");
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_UPLOADSETTING, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户id获取身份证图片
     */
    private void getSfzPic(String userId) {
        // Posts serviceId J016 for the given user. The response maps the materialsCode values
        // sfzzm and sfzfm to the front and back pictures, then calls AuthRecords.
        request = new StringRequest(host, RequestMethod.POST);

        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J016");
            jsonMap.put("userId", userId);
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.toString();
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_SFZPIC, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取鉴权方式
     */
    private void AuthenticationWay(String econtractBatchno, String signTaskId) {

        // Records the task id on electronSignBean before the request. It relies on the party
        // fields set in getleteback and the order fields set by the task-list response.
        electronSignBean.setSignTaskId(signTaskId);
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J029");
            jsonMap.put("orderNo", electronSignBean.getOrderNo());
            jsonMap.put("processDefKey", electronSignBean.getProductCode());
            jsonMap.put("taskCode", electronSignBean.getTaskCode());
            jsonMap.put("signTaskId", signTaskId);
            jsonMap.put("userId", electronSignBean.getUserId());
            jsonMap.put("userType", electronSignBean.getUserType());
            jsonMap.put("econtractBatchno", econtractBatchno);//合同编号
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.put("clientType", "1");
            jsonMap.put("authId", electronSignBean.getAuthId());

            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_Way, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 生成授权记录
     */
    private void AuthRecords() {

        // Posts serviceId J028 once the ID pictures are known. The response yields the auth task
        // id, API key, bank card and face path that the later steps use.
        request = new StringRequest(host, RequestMethod.POST);
        JSONObject jsonMap = new JSONObject();
        try {
            jsonMap.put("userId", electronSignBean.getUserId());
            jsonMap.put("userType", electronSignBean.getUserType());
            jsonMap.put("orderNo", electronSignBean.getOrderNo());
            jsonMap.put("serviceId", "J028");
            jsonMap.put("processDefKey", electronSignBean.getProductCode());
            jsonMap.put("taskCode", electronSignBean.getTaskCode());
            // Sends the number of auth steps as a string; for example, two filtered auth types
            // give "2".
            jsonMap.put("authCount", authlist.size() + "");
            jsonMap.put("name", electronSignBean.getName());
            jsonMap.put("idCard", electronSignBean.getIdcard());
            jsonMap.put("frontIdCard", electronSignBean.getFrontPic());
            jsonMap.put("backIdCard", electronSignBean.getBackPic());
            jsonMap.put("authTypes", electronSignBean.getAuthTypes());
            jsonMap.put("clientType", "1");
            jsonMap.put("idCard", electronSignBean.getIdcard());
            jsonMap.put("authId", electronSignBean.getAuthId());
            jsonMap.toString();
            request.setDefineRequestBodyForJson(jsonMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even if building the JSON throws partway, with whatever fields were
        // put before the exception.
        request(REQUST_Auth, request, httpListener, true, true, true, Config.LoadWiat);

    }

    private void requestLocationPermission() {
        // On Android 6.0 and later, without fine-location permission, it asks with request code 1
        // and returns; location then starts only from doNext after a grant. On earlier versions
        // location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return;
            }
        }
        JumpLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Handles only request code 1. Location starts on a grant; a denial or an empty result
        // shows the permission dialog and a toast instead.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JumpLocation();
            } else {
                new PermissionDialog(this, ContractUtil.getPermissionTip(this)).show();
                Toast.custom("请开启定位权限");
            }
        }
    }


    /**
     * 更新电子合同的签约结果
     *
     * @param signOn
     */
    private void UpdataSign(final String signOn) {
        // Posts serviceId J017 with the auth task id from the J028 response and the sign number
        // from the sign event. The response marks the tapped task done.
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J017");
            jsonMap.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonMap.put("signOn", signOn);
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_SIGNON, request, httpListener, true, false, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getparameter() {
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("orderNo", orderNo);
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.put("serviceId", "J042");
            jsonMap.toString();
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_parameter, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts serviceId J021 with the party's identity, pictures, auth types and auth task id. A
     * busiCode of "0" in the response counts as passed.
     */
    private void realName() {
        request = new StringRequest(host, RequestMethod.POST);
        JSONObject jsonMap = new JSONObject();
        try {
            jsonMap.put("userId", electronSignBean.getUserId());
            jsonMap.put("userType", electronSignBean.getUserType());
            jsonMap.put("orderNo", electronSignBean.getOrderNo());
            jsonMap.put("serviceId", "J021");
            jsonMap.put("processDefKey", electronSignBean.getProductCode());
            jsonMap.put("taskCode", electronSignBean.getTaskCode());
            jsonMap.put("name", electronSignBean.getName());
            jsonMap.put("idCard", electronSignBean.getIdcard());
            jsonMap.put("frontIdCard", electronSignBean.getFrontPic());
            jsonMap.put("backIdCard", electronSignBean.getBackPic());
            jsonMap.put("authTypes", electronSignBean.getAuthTypes());
            jsonMap.put("authTaskId", electronSignBean.getAuthTaskId());
            jsonMap.put("assurerNo", assurerNo);
            request.setDefineRequestBodyForJson(jsonMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_REAL_NAME, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Posts serviceId J030 for the whole order. Its response rebuilds the adapter and may finish
     * the screen, depending on completeresult.
     */
    private void GetObjs() {
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J030");
            jsonMap.put("orderNo", orderNo);
            jsonMap.put("clientType", "1");
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.toString();
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_GETOBJ, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void JumpContract() {
        // With no auth steps left it only shows a toast; otherwise it navigates to the first
        // remaining step and passes the whole list along.
        if (authlist.size() == 0) {
            Toast.custom(getString(R.string.ellezo_no_auth));
        } else {
            AuthNavigator.navigate(EnterActivity.this, authlist.get(0), authlist, electronSignBean);
        }

    }

    private void JumpLocation() {
        // Each start creates a new listener, which onStop unregisters. The location service is the
        // SDK-wide instance from EllezoBocSignSdk.
        locationListtener = new LocationListtener(imageAddr, latitude, longitude);
        locationService = EllezoBocSignSdk.locationService;
        //注册监听
        locationService.registerListener(locationListtener.mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the permission check on every start, so location resumes after each onStop.
        requestLocationPermission();


    }

    @Override
    protected void onStop() {
        // -----------location config ------------
        if (locationService != null) {
            locationService.unregisterListener(locationListtener.mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }


    /**
     * 再次任务
     */
    private void againTaskList() {
        // Posts serviceId J063 once, after the first task-list load. A checkCode of "0" with
        // checkData makes the response run AgainTaskUploader.
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J063");
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.put("orderNo", electronSignBean.getOrderNo());
            jsonMap.put("clientType", "1");
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_AGAIN_TASK, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 挑选对象
     */

    private void selectTask(String userTypes, String batchnos) {
        // Posts serviceId J064 with the user types and batch numbers reported by
        // AgainTaskUploader. The response simply reloads the task list.
        request = new StringRequest(host, RequestMethod.POST);
        try {
            JSONObject jsonMap = new JSONObject();
            jsonMap.put("serviceId", "J064");
            jsonMap.put("assurerNo", assurerNo);
            jsonMap.put("orderNo", electronSignBean.getOrderNo());
            jsonMap.put("processDefKey", electronSignBean.getProductCode());
            jsonMap.put("taskCode", electronSignBean.getTaskCode());
            jsonMap.put("userTypes", userTypes);
            jsonMap.put("batchNos", batchnos);
            request.setDefineRequestBodyForJson(jsonMap);
            request(REQUST_SELECT_TASK, request, httpListener, true, false, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Single handler for every request above. It parses the body as JSON and treats "code" equal
     * to "0" as success, and only then switches on the request code.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String str = response.getResult();
            try {
                if (response.isSucceed()) {
                    JSONObject jsonobject = new JSONObject(str);
                    String mess;
                    String code = jsonobject.getString("code");
                    if ("0".equals(code)) {
                        switch (what) {
                            case REQUST_GETOBJ:
                                JSONObject jsonobjects = new JSONObject(jsonobject.getString("data"));
                                // A successful task-list load stops the refresh spinner and shows
                                // the sign-record menu item.
                                mSwipeLayout.setRefreshing(false);
                                ItemElectonSign.setVisible(true);
                                JSONObject jsons = new JSONObject(jsonobject.getString("data"));
                                // basicData supplies the order-level fields. The organ order
                                // number is taken from the intent's orderNo, not from the
                                // response.
                                if (jsons.has("basicData")) {
                                    Gson gson = new Gson();
                                    ContractsBean contractsBean = gson.fromJson(jsons.getString("basicData"), ContractsBean.class);
                                    electronSignBean.setPackageName(packageName);
                                    electronSignBean.setProductCode(contractsBean.getProductCode());
                                    electronSignBean.setTaskCode(contractsBean.getTaskCode());
                                    electronSignBean.setBankCode(contractsBean.getBankCode());
                                    electronSignBean.setRegFrom(contractsBean.getAssurerName());
                                    electronSignBean.setOrderNo(contractsBean.getOrderNo());
                                    electronSignBean.setOrganOrderNo(orderNo);
                                    electronSignBean.setAssurerNo(assurerNo);
                                    electronSignBean.setBusinessType(contractsBean.getBusinessType());
                                    electronSignBean.setVisaHost(visaHost);
                                    electronSignBean.setHost(host);
                                    electronSignBean.setUploadHost(uploadHost);
                                    electronSignBean.setSceneCode(contractsBean.getSceneCode());
                                    electronSignBean.setSignMethod(contractsBean.getSignMethod());
                                    electronSignBean.setSecondLevelBankCode(contractsBean.getSecondLevelBankCode());
                                    electronSignBean.setBodyType(contractsBean.getBodyType());
                                    electronSignBean.setBankBrand(contractsBean.getBankBrand());
                                }
                                // The overtime label is shown only when istimeOut is "1". Without
                                // the key the label keeps its current visibility.
                                if (jsonobjects.has("istimeOut")) {
                                    if ("1".equals(jsonobjects.getString("istimeOut"))) {
                                        mOverTimeTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mOverTimeTv.setVisibility(View.GONE);
                                    }
                                }
                                if (jsonobjects.has("contractTasks")) {
                                    Gson sices = new Gson();
                                    // Each load replaces the list and creates a new adapter, so
                                    // saved group and row indexes refer to the latest load.
                                    signNameBeanList = sices.fromJson(jsonobjects.getString("contractTasks"), new TypeToken<List<SignNameBean>>() {
                                    }.getType());
                                    adapter = new SignNameAdapter(EnterActivity.this, signNameBeanList, EnterActivity.this);
                                    recyclerView.setAdapter(adapter);
                                    // After a signing, finishes only if every task in every group
                                    // has status "1". For example, statuses "1", "1", "3" leave
                                    // the screen open.
                                    if (completeresult) {
                                        issuccessresult = true;
                                        for (SignNameBean bean : signNameBeanList) {
                                            for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                                                if ("1".equals(taskList.getStatus())) {

                                                } else {
                                                    issuccessresult = false;
                                                }
                                            }
                                        }
                                        if (issuccessresult == true) {
                                            SignCompleteResult();
                                        }
                                    }
                                }
                                // The repeat-task check runs on the first successful load only,
                                // because isdialog is cleared right after.
                                if (isdialog) {
                                    againTaskList();
                                    isdialog = false;
                                }
                                break;
                            case REQUST_UPLOADSETTING: {
                                String data = jsonobject.getString("data");
                                Gson sices = new Gson();
                                UploadSettingBean uploadSettingBean = sices.fromJson(data, UploadSettingBean.class);
                                SessionUtils.putPicUrl(uploadSettingBean.getImageserver());
                                SessionUtils.putstoretype(uploadSettingBean.getStoretype());
                                // Loads the tasks only after the upload settings are saved, so
                                // later picture uploads can read them.
                                completeresult = false;
                                GetObjs();
                            }
                            break;
                            case REQUST_SFZPIC: {
                                String data = jsonobject.getString("data");
                                Gson sices = new Gson();
                                List<SfzPicBean> resultsBean = sices.fromJson(data, new TypeToken<List<SfzPicBean>>() {
                                }.getType());
                                for (SfzPicBean bean : resultsBean) {
                                    if ("sfzzm".equals(bean.getMaterialsCode())) {
                                        electronSignBean.setFrontPic(bean.getMaterialsPic());
                                    } else if ("sfzfm".equals(bean.getMaterialsCode())) {
                                        electronSignBean.setBackPic(bean.getMaterialsPic());
                                    }
                                }
                                AuthRecords();

                            }
                            break;
                            case REQUST_Way: {
                                // A success without "data" ends the flow silently, with no toast.
                                if (!jsonobject.has("data")) {
                                    return;
                                }
                                String data = jsonobject.getString("data");
                                //鉴权方式json转list

                                if (!TextUtils.isEmpty(data)) {
                                    electronSignBean.setAuthTypes(data);
                                    // Keeps only the seven known auth types, in server order. For
                                    // example, "realAuth,xyz,bodyAuth" gives [realAuth, bodyAuth],
                                    // and the full string stays in authTypes.
                                    String[] authTypes = data.split(",");
                                    authlist.clear();
                                    for (int i = 0; i < authTypes.length; i++) {
                                        if ("bankCardAuth".equals(authTypes[i]) || "bodyAuth".equals(authTypes[i]) ||
                                                "faceContrastAuth".equals(authTypes[i]) || "contractSign".equals(authTypes[i])
                                                || "realAuth".equals(authTypes[i]) || "mobileAuth".equals(authTypes[i]) || "threeElementAuth".equals(authTypes[i])) {
                                            authlist.add(authTypes[i]);
                                        }

                                    }
                                    getSfzPic(electronSignBean.getUserId());

                                } else {
                                    mess = getString(R.string.ellezo_no_auth);
                                    Toast.custom(mess);
                                }
                            }
                            break;
                            case REQUST_parameter: {//J042获取参数信息//暂时未用

                            }
                            break;
                            case REQUST_Auth: {
                                String data = jsonobject.getString("data");
                                Gson sices = new Gson();
                                AuthRecordsBean authRecordsBean = sices.fromJson(data, AuthRecordsBean.class);
                                authRecordsBean.getIsComplete();
                                // The returned record id becomes the auth task id that J017 and
                                // J021 send later.
                                String authId = authRecordsBean.getId();
                                electronSignBean.setAuthTaskId(authId);
                                electronSignBean.setApiKey(authRecordsBean.getApiKey());
                                String bankcard = authRecordsBean.getCardNo();
                                if (!TextUtils.isEmpty(bankcard)) {
                                    electronSignBean.setBankcard(bankcard);
                                }
                                electronSignBean.setFacePath(authRecordsBean.getFacePath());
                                // If realAuth is listed anywhere, the real-name call comes first;
                                // otherwise navigation starts with the first step. An empty list
                                // gives only a toast.
                                if (authlist.size() != 0) {
                                    //存在实名认证，就进入实名认证页面
                                    isRealAuth = false;
                                    for (int i = 0; i < authlist.size(); i++) {
                                        if ("realAuth".equals(authlist.get(i))) {
                                            isRealAuth = true;
                                            break;
                                        }
                                    }
                                    if (isRealAuth) {
                                        realName();
                                    } else {
                                        JumpContract();
                                    }
                                } else {
                                    mess = getString(R.string.ellezo_no_auth);
                                    Toast.custom(mess);
                                }
                            }
                            break;
                            case REQUST_REAL_NAME: {
                                String data = jsonobject.getString("data");
                                Gson sices = new Gson();
                                BankCardSignBean bankSignBean = sices.fromJson(data, BankCardSignBean.class);
                                String busiCode = bankSignBean.getBusiCode();
                                if ("0".equals(busiCode)) {
                                    // Removes the first realAuth entry, so navigation continues
                                    // with the next step. For [realAuth, bodyAuth], bodyAuth opens
                                    // next.
                                    for (int i = 0; i < authlist.size(); i++) {
                                        if ("realAuth".equals(authlist.get(i))) {
                                            authlist.remove(i);
                                            break;
                                        }
                                    }
                                    JumpContract();

                                } else {
                                    String busiMsg = bankSignBean.getBusiMsg();
                                    Toast.custom(busiMsg);

                                }

                            }
                            break;
                            case REQUST_SIGNON: {
                                // Marks the tapped task done locally before scanning. This assumes
                                // the list and indexes from the tap are still current.
                                signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
                                issuccessresult = true;
                                for (SignNameBean bean : signNameBeanList) {
                                    for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                                        if ("1".equals(taskList.getStatus())) {

                                        } else {
                                            issuccessresult = false;
                                        }
                                    }
                                }
                                // When everything is done it posts the success status and
                                // finishes. Otherwise it reloads with completeresult set, so the
                                // fresh server list is checked again.
                                if (issuccessresult == true) {
                                    SendSignStatus(true);
                                    SignCompleteResult();

                                } else {
                                    completeresult = true;
                                    GetObjs();
                                }
                            }
                            break;
                            case REQUST_AGAIN_TASK: {
                                String checkdata = jsonobject.getString("data");
                                JSONObject jsonMap = new JSONObject(checkdata);
                                if (jsonMap.has("checkCode")) {
                                    String checkCode = jsonMap.getString("checkCode");
                                    if ("0".equals(checkCode)) {
                                        if (jsonMap.has("checkData")) {
                                            String checkData = jsonMap.getString("checkData");//获取再次请求的任务信息
                                            Gson sices = new Gson();
                                            List<AgainTaskBean> againTaskBeanList = sices.fromJson(checkData, new TypeToken<List<AgainTaskBean>>() {
                                            }.getType());
                                            // The uploader reports the selected user types and
                                            // batch numbers back, and selectTask sends them. Its
                                            // failure callback does nothing.
                                            AgainTaskUploader againTaskUploader = new AgainTaskUploader(EnterActivity.this, new UploadCallback() {
                                                public void onDownloadFailed() {

                                                }

                                                @Override
                                                public void onUploadSuccess(String userTypes, String batchNos) {
                                                    selectTask(userTypes, batchNos);
                                                }
                                            });
                                            againTaskUploader.start(againTaskBeanList);

                                        }

                                    }

                                }
                            }
                            break;
                            case REQUST_SELECT_TASK: {
                                completeresult = false;
                                GetObjs();
                            }
                            break;
                        }
                    } else {
                        // A nonzero code shows the server message and stops the spinner. A "-1" on
                        // the task-list or auth-type request ends the screen with SIGN_BACK_SDK.
                        mess = jsonobject.getString("msg");
                        Toast.custom(mess);
                        mSwipeLayout.setRefreshing(false);
                        if (what == REQUST_GETOBJ || what == REQUST_Way) {
                            if ("-1".equals(code)) {
                                setResult(Config.SIGN_BACK_SDK);
                                finishActivity();
                            }
                        }

                    }


                }
            } catch (JSONException e) {
                // A malformed body, a missing key or a non-object "data" ends up here with a
                // parse-error toast.
                e.printStackTrace();
                Toast.custom("数据解析异常");
            }
        }

        @Override
        public void onFailed(int what) {
            // Stops the spinner, so a failed refresh does not leave it running, then defers to the
            // base handling.
            mSwipeLayout.setRefreshing(false);
            super.onFailed(what);
        }
    };

    /**
     * Reports success only when the list exists, is not empty, and every task in groups that have
     * a task list has status "1". A null or empty list reports false.
     */
    private void backSignStatus() {
        boolean signstatus=true;
            if (signNameBeanList!=null) {
                if (signNameBeanList.size() != 0) {
                    for (SignNameBean bean : signNameBeanList) {
                        if (bean.getTaskList() != null) {
                            for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                                if ("1".equals(taskList.getStatus())) {

                                } else {
                                    signstatus = false;
                                }
                            }
                        }
                    }

                    SendSignStatus(signstatus);

                }else{
                    SendSignStatus(false);
                }
            }else{
                SendSignStatus(false);
            }


    }

    /**
     * Posts the order number and the overall sign flag on EventBus for any subscriber outside this
     * screen.
     */
    private void SendSignStatus(boolean issuccess) {
        ICBCCallBackMessage ellezoEventMessage = new ICBCCallBackMessage();
        ellezoEventMessage.setOrderNo(orderNo);
        ellezoEventMessage.setSignFlag(issuccess);
        EventBus.getDefault().post(ellezoEventMessage);
    }

    /**
     * Finishes with SIGN_COMPLETE_RESULT and the order number, for the caller's onActivityResult.
     */
    private void SignCompleteResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        intent.putExtras(bundle);
        setResult(Config.SIGN_COMPLETE_RESULT, intent);
        finishActivity();


    }

    @Override
    public void getleteback(int i, int j, View view) {
        // Stores the indexes first, so later sign results can mark this task. It also sets
        // isVisaLoad, which tells onActivityResult to refresh.
        listpostion = i;
        listchildpos = j;
        isVisaLoad = true;
        String mess = "";
        // A task without a name or an ID-card number gets only a toast; no request is made.
        if (TextUtils.isEmpty(signNameBeanList.get(i).getTaskList().get(j).getName())) {
            mess = "请完善姓名";
            Toast.custom(mess);
        } else {
            checkname = signNameBeanList.get(i).getTaskList().get(j).getName();
            if (!TextUtils.isEmpty(signNameBeanList.get(i).getTaskList().get(j).getIdCard())) {
                //绑定身份证内容时
                ContractUtil.fillUserInfo(electronSignBean, signNameBeanList.get(i).getTaskList().get(j).getName(),
                        signNameBeanList.get(i).getTaskList().get(j).getIdCard(), signNameBeanList.get(i).getTaskList().get(j).getMobile(),
                        signNameBeanList.get(i).getTaskList().get(j).getBankCardNo(), signNameBeanList.get(i).getTaskList().get(j).getUserId(),
                        signNameBeanList.get(i).getTaskList().get(j).getUserType(),  signNameBeanList.get(i).getTaskList().get(j).getUserCode());
                electronSignBean.setAuthId(signNameBeanList.get(i).getTaskList().get(j).getAuthId());
                electronSignBean.setContractBatchNo(signNameBeanList.get(i).getTaskList().get(j).getEcontractBatchno());
                electronSignBean.setBodyAuthStatus(signNameBeanList.get(i).getTaskList().get(j).getBodyAuthStatus());
                borrowerstatus = "1";
                // Takes the status of the first task in this group with userType "0". For example,
                // a borrower at status "2" blocks a co-party tap with a toast.
                for (SignNameBean.TaskList list : signNameBeanList.get(i).getTaskList()) {
                    if ("0".equals(list.getUserType())) {
                        borrowerstatus = list.getStatus();
                        break;
                    }
                }
                // The borrower task itself may always proceed; other parties proceed only once the
                // borrower task has status "1".
                if ("0".equals(signNameBeanList.get(i).getTaskList().get(j).getUserType()) || "1".equals(borrowerstatus)) {
                    // Status "1" and status "3" both block a new verification. Status "3" gives a
                    // different toast only when bodyAuthStatus is "0".
                    if (!"1".equals(signNameBeanList.get(i).getTaskList().get(j).getStatus()) && !"3".equals(signNameBeanList.get(i).getTaskList().get(j).getStatus())) {
                        AuthenticationWay(signNameBeanList.get(i).getTaskList().get(j).getEcontractBatchno(), signNameBeanList.get(i).getTaskList().get(j).getId());
                    }else if("3".equals(signNameBeanList.get(i).getTaskList().get(j).getStatus())&&"0".equals(electronSignBean.getBodyAuthStatus())){
                        Toast.custom("该对象验证已通过");
                    } else {
                        Toast.custom("该对象已完成签约");
                    }
                }else{
                    mess = "请先完成主借人签约";
                    Toast.custom(mess);
                }

            } else {
                mess = "请完善(" + checkname + "）身份证号码";
                Toast.custom(mess);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Routes on the result code alone; the request code is ignored. Back and resend results
        // reload the list without the completion check.
        if (resultCode == Config.SIGN_BACK_RESULT) {
            completeresult = false;
            GetObjs();
        } else if (resultCode == Config.SIGN_COMPLETE_RESULT) {
            // Marks the tapped task done and finishes if all tasks are done. This needs the list
            // from a prior load.
            signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
            issuccessresult = true;
            for (SignNameBean bean : signNameBeanList) {
                if (bean.getTaskList() != null) {
                    for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                        if ("1".equals(taskList.getStatus())) {

                        } else {
                            issuccessresult = false;
                        }
                    }
                }
            }
            if (issuccessresult == true) {
                SignCompleteResult();
            } else {
                // When onSignSuccess has cleared isVisaLoad, the J017 response does the reload, so
                // the reload is skipped here.
                if (!isVisaLoad) {
                    return;
                }
                completeresult = true;
                GetObjs();
            }

        } else if (resultCode == Config.SIGN_AGAGIN_SENd) {
            completeresult = false;
            GetObjs();
        } else if (resultCode == Config.BackSuccessResultCode) {
            // The step just finished is the head of the list, so removing it lets JumpContract
            // open the next step. With no steps left, it shows the no-auth toast.
            if (authlist.size() != 0) {
                authlist.remove(0);
            }
            JumpContract();
        } else if (Config.SIGN_BACK_FAILURE == resultCode) {
            // Passes signObjsBean back as it stands, under "data", with SIGN_BACK_FAILURE.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", signObjsBean);
            intent.putExtras(bundle);
            setResult(Config.SIGN_BACK_FAILURE, intent);
            finishActivity();
        } else if (Config.SIGN_BACK_SDK == resultCode) {
            setResult(Config.SIGN_BACK_SDK);
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Posts the overall sign status first, then returns the order number and, when loaded, the
        // task list with SIGN_BACK.
        backSignStatus();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        if (signNameBeanList != null) {
            bundle.putSerializable("data", (Serializable) signNameBeanList);
        }
        intent.putExtras(bundle);
        setResult(Config.SIGN_BACK, intent);
        finishActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sign-record item starts hidden and is shown after the first successful task-list
        // load.
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        ItemElectonSign = menu.findItem(R.id.action_delete);
        ItemElectonSign.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }


    @Subscribe
    public void onSignSuccess(SignSuccessMessage eventMessage) {
        if (eventMessage != null && eventMessage.isSuccess()) {
            isVisaLoad = false;
            UpdataSign(eventMessage.getSignNo());
        }
    }

    @Subscribe
    public void onSignStatus(IcbcStatusMessage eventMessage) {
            eventMessage.getStatus();
            signNameBeanList.get(listpostion).getTaskList().get(listchildpos).setStatus("1");
           issuccessresult = true;
            for (SignNameBean bean : signNameBeanList) {
                for (SignNameBean.TaskList taskList : bean.getTaskList()) {
                    if ("1".equals(taskList.getStatus())) {

                    } else {
                        issuccessresult = false;
                    }
                }
            }
            if (issuccessresult == true) {
                SendSignStatus(true);
            }
    }



    @Override
    public void loadData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering last balances the register in findWidgets, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
