/*
 * Shows the signing records of one order, fetched from a server, and lets the user start a re-sign
 * on any record, handing the outcome back to the caller. `launch` passes an `ElectronSignBean`
 * under "data". `BaseActivity.onCreateView` then runs `findWidgets`, `initComponent` and
 * `initListener` in that order, which reads the bean, prepares the list and calls `loadData`. Both
 * server calls share `httpListener`, which branches on the `what` code. A clicked row stores its
 * identifiers in fields before `Again` posts the re-sign request. The `REQUST_AGAIN` reply reads
 * those same fields to build the result intent, so they must be set first.
 */
package com.ellezo.signvisa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.adapter.SignRecordAdapter;
import com.ellezo.signvisa.base.BaseActivity;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.entity.ElectronSignBean;
import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SignRecordActivity
 * @Description: 签约记录
 */

public class SignRecordActivity extends BaseActivity {
    /**
     * Request codes given to `request()`; the HTTP layer passes them back as `what`, so
     * `onSucceed` can tell which call replied.
     */
    public static final int REQUST_FILLDATA=0x01;
    public static final int REQUST_AGAIN=0x02;
    RecyclerView recyclerView;
    SignRecordAdapter adapter;
    /**
     * Holds the list from the last `REQUST_FILLDATA` reply; click positions from the adapter index
     * into this same list.
     */
    List<SignRecordBean> signObjsBeanList;
    /**
     * Read from the intent in `findWidgets`, which runs before `loadData` in `initWidget`, so
     * host, order and task values are ready before any request is built.
     */
    ElectronSignBean electronSignBean;
    /**
     * Fields of the last clicked record, used both to build the re-sign request and, after its
     * reply, to fill the result intent.
     */
    String econtractBatchNo,signTaskId,userId;
    SignRecordBean resultsignBean;
    private StringRequest request;
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            String result = response.getResult();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // Only a `code` of "0" counts as success; any other code shows the server's `msg`.
                // A missing key throws `JSONException`, which is only printed, leaving the screen
                // unchanged.
                if ("0".equals(code)) {
                    switch(what){
                        case REQUST_FILLDATA:
                            // The "data" value is a JSON array string, parsed by Gson into a list
                            // of `SignRecordBean`.
                            signObjsBeanList = new Gson().fromJson(jsonObject.getString("data"),
                                    new TypeToken<List<SignRecordBean>>() {
                                    }.getType());
                            // An empty list only triggers the "暂无数据" toast; the adapter is still
                            // built below, so the list view simply shows no rows.
                            if (signObjsBeanList != null)
                                if (signObjsBeanList.size() == 0) {
                                    Toast.custom("暂无数据");
                                }
                            // Each load creates a new adapter and replaces the old one, so the
                            // click listener has to be attached again each time.
                            adapter = new SignRecordAdapter(SignRecordActivity.this, signObjsBeanList,electronSignBean.getTaskCode());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnInstallClickListener(new SignRecordAdapter.OnInstallClickListener() {
                                @Override
                                public void onInstallClick(View v, final int pos) {
                                    econtractBatchNo = signObjsBeanList.get(pos).getEcontractBatchNo();
                                    signTaskId = signObjsBeanList.get(pos).getId();
                                    userId = signObjsBeanList.get(pos).getUserId();
                                    resultsignBean=signObjsBeanList.get(pos);
                                    // Fields are assigned before `Again()` so the request body and
                                    // the later result intent both see this record.
                                    Again();
                                }

                            });
                            break;
                        case REQUST_AGAIN:
                            Toast.custom("重签发起成功，请在列表内完成重签任务");
                            Intent intent = new Intent();
                            Bundle bundles = new Bundle();
                            bundles.putString(Config.CONTRACTNO, econtractBatchNo);
                            bundles.putString(Config.SIGNTASKID, signTaskId);
                            bundles.putSerializable("data", resultsignBean);
                            intent.putExtras(bundles);
                            // The caller receives result code `Config.SIGN_AGAGIN_SENd` with the
                            // batch number, task id and the full record under "data".
                            setResult(Config.SIGN_AGAGIN_SENd, intent);
                            finishActivity();

                            break;
                    }

                } else {
                    Toast.custom(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // No handling specific to this screen; failures go to the default behaviour of
        // `SimpleHttpListener`.
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };

    /**
     * Builds the re-sign body from two sources: order, task, product and assurer values come from
     * the launch bean, while the batch number and user id come from the clicked record. It is sent
     * as `REQUST_AGAIN`, so its reply takes the result-returning branch.
     */
    private void Again() {
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("econtractBatchno", econtractBatchNo);
            jsonObject.put("serviceId", "J032");
            jsonObject.put("taskCode", electronSignBean.getTaskCode());
            jsonObject.put("userId", userId);
            jsonObject.put("processDefKey", electronSignBean.getProductCode());
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            // The three true flags are `canCancel`, `isLoading` and `showFailedMsg`, in the order
            // of `BaseActivity.request`; `Config.LoadWiat` is the loading message.
            request(REQUST_AGAIN, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts this screen for a result with request code 124; the caller gets the re-sign outcome
     * through its activity result.
     */
    public static void launch(Activity from, ElectronSignBean t) {
        Bundle extras = new Bundle();
        extras.putSerializable("data", t);
        IntentUtil.startActivtyForResult(from, SignRecordActivity.class, extras, 124);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `onCreateView` sets the layout and runs the three init steps, so the list request is
        // already sent during `onCreate`.
        super.onCreateView(R.layout.ellezo_activity_sign_record);
    }


    @Override
    protected void findWidgets() {
        initToolbar("签约记录");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

    }

    @Override
    protected void initComponent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initListener() {
        loadData();
    }

    @Override
    public void loadData() {
        // The list query sends only the order and assurer numbers with service id J031, to the
        // same host the re-sign call uses.
        request = new StringRequest(electronSignBean.getHost(), RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderNo", electronSignBean.getOrderNo());
            jsonObject.put("serviceId", "J031");
            jsonObject.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonObject);
            request(REQUST_FILLDATA, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
