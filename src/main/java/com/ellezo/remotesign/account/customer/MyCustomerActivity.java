/*
 * Lists customer report records fetched page by page from getSignReportList and opens a detail
 * screen for the tapped one. mReportList is shared with CustomerAdapter, so the response handler
 * appends to it and calls notifyDataSetChanged to redraw, and the item-click handler reads back
 * from it by position. currentPageNum starts at 1 and advances after each accepted response, so
 * each call to getCustomers requests the following page of 20.
 */
package com.ellezo.remotesign.account.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ellezo.remotesign.R;
import com.ellezo.remotesign.bean.result.ReportResult;
import com.ellezo.remotesign.common.view.BaseActivity;
import com.ellezo.remotesign.request.RequestService;
import com.ellezo.remotesign.request.RetrofitHelper;
import com.ellezo.remotesign.sign.cars.view.OnAdapterClickListener;
import com.ellezo.remotesign.utils.Commons;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCustomerActivity extends BaseActivity {

    private RecyclerView mReportsRv;

    private CustomerAdapter mCustomersAdapter;

    private List<ReportResult.Report> mReportList;

    /**
     * 1-based page counter; it moves forward only when the server answers with code "0", so a
     * failed request would ask for the same page again next time.
     */
    private int currentPageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        initView();
        // initData must come before initEvent, which registers the click listener on the adapter
        // created in initData.
        initData();
        initEvent();
    }

    private void initView() {
        mReportsRv = (RecyclerView) findViewById(R.id.rv_mycustomers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReportsRv.setLayoutManager(linearLayoutManager);
    }

    private void initData() {

        mReportList = new ArrayList<>();
        mCustomersAdapter = new CustomerAdapter(mReportList, this);
        mReportsRv.setAdapter(mCustomersAdapter);
        getCustomers();
    }

    private void getCustomers() {
        showLoadingDialog();
        JSONObject params = new JSONObject();
        // pageNum and pageSize are sent as strings while startRow is the number 0; with
        // currentPageNum 3, the body carries pageNum "3", pageSize "20" and startRow 0.
        params.put("pageNum", "" + currentPageNum);
        params.put("pageSize", "20");
        params.put("startRow", 0);
        RetrofitHelper.getInstance().create(RequestService.class).getSignReportList(params).enqueue(new Callback<ReportResult>() {
            @Override
            public void onResponse(Call<ReportResult> call, Response<ReportResult> response) {
                // The loading dialog is dismissed before any check so it never stays up, whatever
                // the outcome.
                dismissLoadingDialog();
                ReportResult result = response.body();
                // When Commons.handleTokenResult returns true, it has taken over the response, and
                // neither the list nor an error message is touched here.
                if (Commons.handleTokenResult(result)) {
                    return;
                }
                if (response.isSuccessful() && result != null && "0".equals(result.getCode())) {
                    // The page advances even when the returned data is empty; only a non-empty
                    // page triggers a redraw.
                    currentPageNum = currentPageNum + 1;
                    if (!result.getData().isEmpty()) {
                        mReportList.addAll(result.getData());
                        mCustomersAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Prefers the server's message; when there is no body, the default request
                    // error string is shown.
                    showErrorInfo(result != null ? result.getMsg() : getResources().getString(R.string.request_error_default));
                }
            }

            @Override
            public void onFailure(Call<ReportResult> call, Throwable throwable) {
                dismissLoadingDialog();
                showErrorInfo(getResources().getString(R.string.request_error_default));
            }
        });
    }

    private void initEvent() {
        findViewById(R.id.fl_customer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCustomersAdapter.setOnItemClickListener(new OnAdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, which displays this same list, so the index
                // points at the tapped record.
                showReportDetail(mReportList.get(position));
            }
        });
    }

    private void showReportDetail(ReportResult.Report report) {
        if (report != null) {
            Intent intent = new Intent();
            intent.setClass(this, ReportDetailActivity.class);
            Bundle bundle = new Bundle();
            // Stored under the key "report_detail", which ReportDetailActivity reads back with the
            // same key.
            bundle.putSerializable("report_detail", report);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
