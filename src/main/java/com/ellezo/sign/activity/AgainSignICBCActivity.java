/*
 * Shows the contracts that must be signed again for one task and, once the user confirms, uploads
 * and resubmits them. launch passes the sign bean and the task id, findWidgets reads them back,
 * and initListener starts the S075 load. The shared httpListener handles both requests and tells
 * them apart by the what code. The load fills the list with entries tied to the current task
 * first. The submit is sent only after ContractUploadTask reports success and closes the screen
 * with result 109.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.AgainSignAdapter;
import com.ellezo.sign.task.ContractUploadTask;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.AgainSignBean;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.Utils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgainSignICBCActivity extends BaseActivity {
    AgainSignAdapter adapter;

    /**
     * httpListener compares what against the literals 1 and 2, so changing these values alone
     * would break the dispatch.
     */
    private static final int REQUST_LOAD = 1, REQUST_SUBMIT = 2;
    TextView mCancelTv;
    TextView mGoonSignTv;
    LinearLayout mButtomLin;
    RecyclerView mRecyclerView;
    ElectronSignBean electronSignBean;
    String taskId;
    /**
     * These entries also supply the ids sent on submit, so the list's contents after loading
     * decide which tasks are resubmitted.
     */
    List<AgainSignBean> topSignList = new ArrayList<>();//本次需要重签的插入到首位

    /**
     * Stores the bean and the id under "data" and "taskId", which findWidgets reads back, and
     * starts the screen with request code 124.
     */
    public static void launch(Activity activity, ElectronSignBean electronSignBean, String taskId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", electronSignBean);
        bundle.putString("taskId", taskId);
        IntentUtil.startActivtyForResult(activity, AgainSignICBCActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("重签提示");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        taskId = getIntent().getStringExtra("taskId");
        mCancelTv = (TextView) findView(R.id.tv_ellezo_cancel);
        mGoonSignTv = (TextView) findView(R.id.tv_ellezo_goon_sign);
        mButtomLin = (LinearLayout) findView(R.id.lin_bottom);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initComponent() {
    }

    @Override
    protected void initListener() {
        loadData();
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mGoonSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids from topSignList with commas and appends the current taskId, so
                // "12,15" becomes "12,15,7"; with an empty list the result is just "7".
                String mIds = Utils.getTaskIds(topSignList);
                if (TextUtils.isEmpty(mIds)) {
                    mIds = taskId;
                } else {
                    mIds += "," + taskId;
                }
                List<Integer> temp = new ArrayList<>();
                if (!TextUtils.isEmpty(mIds)) {
                    // Each part goes through Integer.valueOf, so a non-numeric id throws
                    // NumberFormatException here instead of being skipped.
                    String[] ids = mIds.split(",");
                    for (int i = 0; i < ids.length; i++) {
                        temp.add(Integer.valueOf(ids[i]));
                    }
                    // Gson turns the list into text such as [12,15,7], which is parsed back into
                    // the org.json array that submit puts in the body.
                    String str = new Gson().toJson(temp);
                    try {
                        final JSONArray array = new JSONArray(str);
                        // The resubmit only runs from onUploadSuccess. onDownloadFailed is empty,
                        // so after a failed upload the screen simply stays open.
                        ContractUploadTask taskHelper = new ContractUploadTask(AgainSignICBCActivity.this, new UploadListener() {
                            @Override
                            public void onDownloadFailed() {
                            }

                            @Override
                            public void onUploadSuccess(String photoIds) {
                                submit(array);
                            }
                        });
                        taskHelper.upload();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }

        @Override
        public void onSucceed(int what, Result<String> result) {

            String voc = result.getResult();
            try {
                JSONObject obj = new JSONObject(voc);
                // getString throws if the reply has no code field; the JSONException is only
                // printed, so the user sees nothing.
                String code = obj.getString("code");
                // Code "0" means success, and what then picks the load branch (1) or the submit
                // branch (2).
                if ("0".equals(code)) {
                    if (what == 1) {
                        mButtomLin.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        List<AgainSignBean> lists = gson.fromJson(obj.optString("data"),
                                new TypeToken<List<AgainSignBean>>() {
                                }.getType());
                        // The bottom buttons are made visible before this check, so an empty list
                        // still shows them with nothing above.
                        if (lists == null || lists.size() == 0) return;
                        // Entries whose sign list contains the current taskId are moved into
                        // topSignList first, and the remaining ones are appended after them.
                        for (int i = 0; i < lists.size(); i++) {
                            for (int k = 0; k < lists.get(i).getSignList().size(); k++) {
                                if (taskId.equals(lists.get(i).getSignList().get(k).getTaskId())) {
                                    topSignList.add(lists.get(i));
                                    lists.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        topSignList.addAll(lists);
                        adapter = new AgainSignAdapter(AgainSignICBCActivity.this, topSignList);
                        mRecyclerView.setAdapter(adapter);
                    } else if (what == 2) {
                        Toast.custom("重签成功");
                        // 109 tells the caller the re-sign went through. Error 301030 below sets
                        // the same code, so the caller cannot tell the two apart by result code.
                        AgainSignICBCActivity.this.setResult(Config.RESULT_BATCH_AGAGIN_SUCCESS);
                        finishActivity();
                    }
                } else {
                    Toast.custom(obj.getString("msg"));
                    // Only this error code ends the screen. Other failures show msg and leave the
                    // screen open.
                    if ("301030".equals(code)) {
                        AgainSignICBCActivity.this.setResult(Config.RESULT_BATCH_AGAGIN_SUCCESS);
                        AgainSignICBCActivity.this.finishActivity();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void loadData() {
        // S075 asks for the re-sign list of taskId; the reply is handled as what 1.
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();

        try {
            object.put("serviceId", "S075");
            object.put("taskId",taskId);
            request.setDefineRequestBodyForJson(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_LOAD, request, httpListener, true, true, true, Config.LoadWiat);
    }

    /**
     * Shared by loadData and submit; each call replaces it, so it always refers to the most recent
     * request.
     */
    private StringRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_icbc_again_sign);
    }

    /**
     * Sends S076 with the id array plus orderNo and assurerNo taken from the launching bean, so
     * that bean must be present in the intent.
     */
    public void submit(JSONArray array) {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject object = new JSONObject();
        try {
            object.put("serviceId", "S076");
            object.put("taskIds", array);
            object.put("orderNo", electronSignBean.getOrderNo());
            object.put("assurerNo", electronSignBean.getAssurerNo());
            String data = object.toString();
            request.setDefineRequestBodyForJson(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(REQUST_SUBMIT, request, httpListener, true, true, true, Config.LoadWiat);
    }
}
