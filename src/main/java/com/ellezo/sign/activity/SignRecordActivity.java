/*
 * Lists the sign records of one order and lets the user send one again. The ElectronSignBean
 * arrives in the "data" extra, and initListener calls loadData, which POSTs serviceId S048 with
 * the order and assurer numbers. Both requests share httpListener, and its what code tells their
 * replies apart. A successful list reply is parsed with Gson and bound to a SignRecordAdapter.
 * Tapping an item runs ContractUploadTask, and on upload success the record's batch number, id and
 * bean are stored in fields before Again POSTs S049. A successful S049 reply hands those stored
 * fields back to the caller with Config.SIGN_AGAGIN_SENd and closes the screen.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.SignRecordAdapter;
import com.ellezo.sign.task.ContractUploadTask;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.callback.UploadListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ElectronSignBean;
import com.ellezo.sign.entity.SignRecordBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.IntentUtil;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.SessionUtils;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*<p>
签约记录
*/
public class SignRecordActivity extends BaseActivity {
    /**
     * Request code for the record-list query, used by onSucceed to pick its branch.
     */
    public static final int REQUST_FILLDATA=1;
    /**
     * Request code for the resend request sent by Again.
     */
    public static final int REQUST_AGAIN=2;
    RecyclerView recyclerView;
   	List<SignRecordBean> signObjsBeanList;
   	SignRecordAdapter adapter;
   	ElectronSignBean electronSignBean;
   	/**
   	 * Set in onUploadSuccess before Again runs, and read both by Again and by the REQUST_AGAIN
   	 * branch, so both see the same record.
   	 */
   	String econtractBatchNo;
   	String signTaskId;
   	/**
   	 * Replaced by every new request, whether the list load or the resend.
   	 */
   	private StringRequest request;
   	SignRecordBean resultsignBean;
	@Override
	protected void findWidgets() {
		initToolbar("签约记录");
		// loadData and Again both read this bean; launch supplies it under the "data" key.
		electronSignBean = (ElectronSignBean)getIntent().getSerializableExtra("data");
		recyclerView=(RecyclerView) findView(R.id.recyclerView);
	}
	public static void launch(Activity activity, ElectronSignBean bean) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", bean);
        IntentUtil.startActivtyForResult(activity, SignRecordActivity.class, bundle, 124);
    }

	@Override
	protected void initComponent() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void initListener() {
		// The record query starts here, once listeners are being wired; no other caller of
		// loadData appears in this class.
		loadData();
	}

	@Override
	public void loadData() {
		
	 	// 创建请求对象
       		request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
	        	try {
	        			JSONObject object = new JSONObject();
	        			object.put("orderNo", electronSignBean.getOrderNo());
	        			// S048 is sent for the list load and S049 for the resend; both go to the
	        			// same URL from SessionUtils.getICBCSign.
	        			object.put("serviceId", "S048");
	        			object.put("assurerNo", electronSignBean.getAssurerNo());
	            		request.setDefineRequestBodyForJson(object);
	            		request(REQUST_FILLDATA, request, httpListener, true, true,true,Config.LoadWiat);
	           } catch (JSONException e) {
	           		e.printStackTrace();
	           }
		

	}
	/**
	 * 返回成功或者失败
	 */
	private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
		@Override
		public void onFailed(int what) {
			// Failures only go to the base listener; nothing is retried here.
			super.onFailed(what);
		}

		@Override
		public void onSucceed(int what, Result<String> result) {
			String resultJson =  result.getResult();
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				// Only a code of "0" counts as success; any other code shows the server's msg
				// instead. A missing "code" key throws JSONException, which is caught below.
				if ("0".equals(jsonObject.getString("code"))) {
					switch (what) {
					case REQUST_FILLDATA:
						Gson gson = new Gson();
				        // "data" holds a JSON array as text, parsed into a list. An empty list
				        // shows a no-data toast, but the adapter is still built.
				        signObjsBeanList= gson.fromJson(jsonObject.getString("data"), new TypeToken<List<SignRecordBean>>(){}.getType());;
				        if (signObjsBeanList!=null&&signObjsBeanList.size()==0) {
							Toast.custom("暂无数据");
						}
				        // A new adapter is built on each successful load, with the taskCode of the
				        // launch bean.
				        adapter=new SignRecordAdapter(SignRecordActivity.this, signObjsBeanList,electronSignBean.getTaskCode());
				        recyclerView.setAdapter(adapter);
				        adapter.setOnInstallClickListener(new SignRecordAdapter.OnInstallClickListener() {
							
							@Override
							public void onInstallClick(View view, final int position) {
								new ContractUploadTask(SignRecordActivity.this, new UploadListener() {
									
									@Override
									public void onUploadSuccess(String msg) {
										// These fields must be set before Again, because the
										// request body and the later REQUST_AGAIN result both read
										// them.
										econtractBatchNo=signObjsBeanList.get(position).getEcontractBatchNo();
										signTaskId=signObjsBeanList.get(position).getId();
										resultsignBean=signObjsBeanList.get(position);
										Again();
									}
									
									@Override
									public void onDownloadFailed() {
									}
								}).upload();
								
							}
						});
						break;
					case REQUST_AGAIN:
						Intent intent=new Intent();
						Bundle bundle = new Bundle();
                        bundle.putString(Config.CONTRACTNO, econtractBatchNo);
                        bundle.putString(Config.SIGNTASKID, signTaskId);
                        bundle.putSerializable("data",resultsignBean);
                        intent.putExtras(bundle);
                        // The caller receives the batch number, the task id and the full record
                        // bean under the Config keys and the "data" key.
                        setResult(Config.SIGN_AGAGIN_SENd, intent);
                        finishActivity();
						break;
					default:
						break;
					}

				} else {
					Toast.custom(jsonObject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}

	};
	/**
	 * Sends the S049 resend for the record chosen in onInstallClick, along with the order, task,
	 * user and product codes from the launch bean. It must run only after econtractBatchNo is set.
	 */
	private void Again() {
		
	 	// 创建请求对象
		

    		request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        	try {
        			JSONObject object = new JSONObject();
        			object.put("orderNo", electronSignBean.getOrderNo());
        			object.put("econtractBatchno",econtractBatchNo );
        			object.put("serviceId", "S049");
        			object.put("taskCode", electronSignBean.getTaskCode());
                    object.put("userId", electronSignBean.getUserId());
                    object.put("processDefKey", electronSignBean.getProductCode());
                    object.put("assurerNo", electronSignBean.getAssurerNo());
            		request.setDefineRequestBodyForJson(object);
            		request(REQUST_AGAIN, request, httpListener, true, true,true,Config.LoadWiat);
           } catch (JSONException e) {
           		e.printStackTrace();
           }


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_sign_record);
    }
}
