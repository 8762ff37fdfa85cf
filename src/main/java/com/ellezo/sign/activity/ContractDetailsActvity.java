/*
 * Shows a list of contracts passed in by the caller and opens a PDF viewer for the tapped one.
 * start packs the list into the intent, and findWidgets reads it back and binds it to a vertical
 * RecyclerView through ContractAdapter. A row tap passes that row's template name and PDF URL to
 * LookPdfActivity, with "1" as the first argument.
 */
package com.ellezo.sign.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellezo.sign.R;
import com.ellezo.sign.adapter.ContractAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.OnItemClickListener;
import com.ellezo.sign.entity.ContractListBean;
import com.ellezo.sign.util.IntentUtil;

import java.io.Serializable;
import java.util.List;

public class ContractDetailsActvity extends BaseActivity {
    RecyclerView recyclerView;
    ContractAdapter adapter;
    List<ContractListBean> contracts;

    /**
     * The cast requires a serializable List implementation such as ArrayList; any other kind
     * throws ClassCastException.
     */
    public static void start(Activity activity, List<ContractListBean> contracts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) contracts);
        IntentUtil.start_activity(activity, ContractDetailsActvity.class, bundle);
    }

    @Override
    protected void findWidgets() {
        initToolbar("签约合同");
        // The adapter and the click handler share this same list, so the tapped position always
        // indexes the contract shown in that row.
        contracts = (List<ContractListBean>) this.getIntent().getSerializableExtra("data");
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContractAdapter(this,contracts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LookPdfActivity.start(ContractDetailsActvity.this, "1", contracts.get(position).getTempName(), contracts.get(position).getContractPdfUrl());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_materialupload);

    }

    @Override
    public void loadData() {
    }
}
