/*
 * Lists an order's sign records in two tabs, each a RecyclerView panel inside a ViewPager, and
 * lets the user re-sign one of them. Selecting a tab posts service S048 with resign "true" for tab
 * 0 or "false" for tab 1. The reply's data array is parsed with Gson and shown in that tab's list
 * through a new SignRecordAdapter. An install click on a row runs ContractUploadTask; once the
 * upload succeeds, the row's batch number, id and bean are stored in fields and Again posts
 * service S049. The S049 reply returns those fields to the caller. Tapping a row instead launches
 * AgainSignICBCActivity, whose success result also closes this screen.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.SignRecordAdapter;
import com.ellezo.sign.adapter.ViewPagerAdapter;
import com.ellezo.sign.task.ContractUploadTask;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.OnItemClickListener;
import com.ellezo.sign.listener.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.SessionUtils;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignICBCRecordActivity extends BaseActivity {

    /**
     * Bound to the activity layout's own recyclerView; the tab lists use mRecycler1 and mRecycler2
     * from the inflated panels.
     */
    RecyclerView recyclerView;

    private View view1;
    private View view2;
    ViewPager viewPager;
    TabLayout mTabLayout;
    private List<View> mViewList =new ArrayList<View>();
    private List<String> mTitleList =new ArrayList<String>();
    /**
     * mRecycler1 shows tab 0 (resign "true") and mRecycler2 shows tab 1 (resign "false").
     */
    RecyclerView mRecycler1;
    RecyclerView mRecycler2;
    String econtractBatchNo ;
    ElectronSignBean electronSignBean;
    SignRecordAdapter adapter;
    /**
     * Only the tab 0 list is stored here; item clicks read it by position, so it must be the
     * list the clicked adapter shows.
     */
    List<SignRecordBean> signObjsBeanList ;//成功
    /**
     * econtractBatchNo, signTaskId and resultsignBean are set together by an upload success just
     * before Again runs, and are read when its reply arrives.
     */
    SignRecordBean resultsignBean;
    private boolean isdialog ;
    String signTaskId;

    /**
     * What codes for the shared listener: 1 and 3 are the two tab loads, and 2 is the re-sign
     * request sent by Again.
     */
    public static final int REQUST_FILLDATA = 1;
    public static final int REQUST_AGAIN = 2;
    public static final int REQUST_FILLDATA_FAILURE = 3;

    private StringRequest request;
    /**
     * Chooses which tab a request is for; loadData turns it into the request's what code, which
     * onSucceed reads when the reply arrives.
     */
    String resign ="true";//重签

    /**
     * Started for a result with request code 124. The bean under "data" is required, because every
     * request here reads it.
     */
    public static void launch(Activity activity, ElectronSignBean electronSignBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",electronSignBean);
        IntentUtil.startActivtyForResult(activity, SignICBCRecordActivity.class, bundle, 124);
    }

    @Override
    protected void findWidgets() {
        initToolbar("签约记录");
        electronSignBean = (ElectronSignBean) getIntent().getSerializableExtra("data");
        recyclerView = findView(R.id.recyclerView);
        mTabLayout = (TabLayout) findView(R.id.tab_ellezo_order);
        viewPager = (ViewPager) findView(R.id.order_ellezo_vp);

        // Two copies of the same panel layout give each tab its own RecyclerView, each found by
        // the same id inside its own panel.
        view1 = LayoutInflater.from(this).inflate(R.layout.ellezo_icbc_panel_recyclerview, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.ellezo_icbc_panel_recyclerview, null);

        mRecycler1 = view1.findViewById(R.id.recyclerView);
        mRecycler2 = view2.findViewById(R.id.recyclerView);

        mRecycler1.setLayoutManager(new LinearLayoutManager(this));
        mRecycler2.setLayoutManager(new LinearLayoutManager(this));



        mViewList.add(view1);
        mViewList.add(view2);

        //添加页卡标题
        mTitleList.add(getString(R.string.ellezo_again_valid_sign));
        mTitleList.add(getString(R.string.ellezo_again_failure_sign));


        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        //创建适配器
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(mViewList,mTitleList);
        viewPager.setAdapter(mAdapter);
        //关联
        mTabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager and setTabsFromPagerAdapter each clear the tab strip and refill it
        // from the pager adapter, so the tabs added above are replaced by tabs built from that
        // adapter.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void initComponent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(SignICBCRecordActivity.this));
    }

    @Override
    protected void initListener() {
        // This first load runs before any tab is selected and uses the default resign "true", so
        // tab 0 fills at start.
        loadData();
        // Every tab selection switches the pager and sends a fresh request for that tab;
        // reselecting the current tab does nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        isdialog =  true;
                        resign = "true";
                        viewPager.setCurrentItem(0);
                        loadData();
                        break;
                    case 1:
                        isdialog =  true;
                        resign = "false";
                        viewPager.setCurrentItem(1);
                        loadData();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void loadData() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        try {
            JSONObject jsonparam = new JSONObject();
            jsonparam.put("orderNo",electronSignBean.getOrderNo());
            jsonparam.put("serviceId", "S048");
            jsonparam.put("resign",resign);
            jsonparam.put("assurerNo",electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonparam);
            // Example: with tab 1 selected, resign is "false", so the request goes out with what 3
            // and onSucceed fills mRecycler2.
            request("true".equals(resign) ? REQUST_FILLDATA : REQUST_FILLDATA_FAILURE, request,httpListener, true,true,true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {

            String result = response.getResult();

            try {
                JSONObject jsonObject = new JSONObject(result);
                // Success means a code of "0" (a numeric 0 also matches through getString); for
                // any of the three requests, another code only toasts the reply's msg.
                if ("0".equals(jsonObject.getString("code"))) {
                    switch (what) {
                        case REQUST_FILLDATA:
                        case REQUST_FILLDATA_FAILURE:
                            // Branches on the what code of the request sent, so each reply goes
                            // to the list of the tab it was requested for.
                            if (what == REQUST_FILLDATA){
                                Gson gson = new Gson();
                                // Gson builds the list from the JSON text of the data field. If
                                // data is absent, getString throws JSONException; it is caught
                                // below and the tab keeps its old contents.
                                signObjsBeanList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<SignRecordBean>>() {
                                }.getType());
                                // shownList pins the list this adapter shows, so install clicks
                                // still read the right rows after a later tab 0 reply reassigns
                                // signObjsBeanList.
                                final List<SignRecordBean> shownList = signObjsBeanList;
                                // An empty list only adds a toast; the adapter is still replaced,
                                // so rows from an earlier load are cleared.
                                if(signObjsBeanList!=null&&signObjsBeanList.size()==0){
                                    Toast.custom("暂无数据");
                                }
                                // A fresh adapter is built for each reply, and the previous
                                // adapter's listeners are dropped with it.
                                adapter = new SignRecordAdapter(SignICBCRecordActivity.this,signObjsBeanList,electronSignBean.getTaskCode());
                                mRecycler1.setAdapter(adapter);
                                adapter.setOnInstallClickListener(new SignRecordAdapter.OnInstallClickListener() {
                                    @Override
                                    public void onInstallClick(View v,int position) {
                                        // Only a successful upload goes on to re-signing;
                                        // onDownloadFailed does nothing, so after a failed upload
                                        // the screen stays as it was.
                                        new ContractUploadTask(SignICBCRecordActivity.this, new UploadListener() {
                                            @Override
                                            public void onUploadSuccess(String url) {
                                                econtractBatchNo = shownList.get(position).getEcontractBatchNo();
                                                signTaskId = shownList.get(position).getId();
                                                resultsignBean = shownList.get(position);
                                                // Again must run after the three fields are set,
                                                // because its reply copies them into the result
                                                // intent.
                                                Again();
                                            }

                                            @Override
                                            public void onDownloadFailed() {

                                            }
                                        }).start();
                                    }
                                });

                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        SignRecordBean bean = signObjsBeanList.get(position);
                                        AgainSignICBCActivity.launch(SignICBCRecordActivity.this,electronSignBean,bean.getId());
                                    }
                                });
                            }  else{
                                Gson gson = new Gson();
                                // This local list shadows the field, so tab 1 data never replaces
                                // signObjsBeanList; the listeners below capture this local
                                // instead.
                                List<SignRecordBean> signObjsBeanList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<SignRecordBean>>() {
                                }.getType());
                                if(signObjsBeanList!=null&&signObjsBeanList.size()==0){
                                    Toast.custom("暂无数据");
                                }
                                SignRecordAdapter adapter_failure = new SignRecordAdapter(SignICBCRecordActivity.this,signObjsBeanList,electronSignBean.getTaskCode());
                                mRecycler2.setAdapter(adapter_failure);
                                adapter_failure.setOnInstallClickListener(new SignRecordAdapter.OnInstallClickListener() {
                                    @Override
                                    public void onInstallClick(View v,int position) {
                                        new ContractUploadTask(SignICBCRecordActivity.this, new UploadListener() {
                                            @Override
                                            public void onUploadSuccess(String url) {
                                                econtractBatchNo = signObjsBeanList.get(position).getEcontractBatchNo();
                                                signTaskId = signObjsBeanList.get(position).getId();
                                                resultsignBean = signObjsBeanList.get(position);
                                                Again();
                                            }

                                            @Override
                                            public void onDownloadFailed() {

                                            }
                                        }).start();
                                    }
                                });

                                adapter_failure.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        SignRecordBean bean = signObjsBeanList.get(position);
                                        AgainSignICBCActivity.launch(SignICBCRecordActivity.this,electronSignBean,bean.getId());
                                    }
                                });
                            }

                            break;
                        // Reply to Again: returns the batch number, task id and record from the
                        // last successful upload to the caller under result code
                        // Config.SIGN_AGAGIN_SENd, then calls finishActivity().
                        case REQUST_AGAIN:
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString(Config.CONTRACTNO,econtractBatchNo);//合同号
                            bundle.putString(Config.SIGNTASKID,signTaskId);
                            bundle.putSerializable("data", resultsignBean);
                            intent.putExtras(bundle);
                            setResult(Config.SIGN_AGAGIN_SENd,intent);
                            finishActivity();

                            break;
                    }
                }else{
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

    /**
     * Posts service S049 for the record chosen in the upload callback. It sends econtractBatchNo
     * plus the order, task, user, product and assurer fields of the launch bean, and the reply
     * arrives as REQUST_AGAIN.
     */
    private void Again() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        try {
            JSONObject jsonparam = new JSONObject();
            jsonparam.put("orderNo", electronSignBean.getOrderNo());
            jsonparam.put("econtractBatchno", econtractBatchNo);
            jsonparam.put("serviceId", "S049");
            jsonparam.put("taskCode", electronSignBean.getTaskCode());
            jsonparam.put("userId", electronSignBean.getUserId());
            jsonparam.put("processDefKey", electronSignBean.getProductCode());
            jsonparam.put("assurerNo", electronSignBean.getAssurerNo());
            request.setDefineRequestBodyForJson(jsonparam);

            request(REQUST_AGAIN, request, httpListener, true, true, true, Config.LoadWiat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns RESULT_BATCH_AGAGIN_SUCCESS, whatever its requestCode, makes this
        // screen report Config.SIGN_BACK_RESULT to its own caller and call finishActivity().
        if(resultCode == Config.RESULT_BATCH_AGAGIN_SUCCESS){
            setResult(Config.SIGN_BACK_RESULT);
            finishActivity();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_icbc_sign_record);
    }
}
