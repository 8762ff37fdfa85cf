/*
 * Lists the contracts of one order. initData shows a loading dialog and asks ContractPresenter for
 * the list by orderId, and the success callback fills the RecyclerView through a
 * LookContractAdapter. Tapping an item requests that contract's detail, whose returned path,
 * stripped of any query string, opens in the PDF viewer route.
 */
package com.example.ts.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ts.R;
import com.example.ts.adapter.LookContractAdapter;
import com.example.ts.presenter.ContractPresenter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.LoadingDialog;

import bean.ContractList;
import view.ContractSignView;
import com.calratec.foundation.router.RouterUtils;

import java.util.List;

@Route(path = "/hshc_ts/contract_list_activity")
public class ContractListActivity extends BaseNavigationActivity implements ContractSignView {

    private RecyclerView rvContracts;


    @Autowired
    Bundle bundle;
    private ContractPresenter presenter;
    private String orderId;
    private LookContractAdapter adapter;
    /**
     * Created in initData rather than found in the layout; showProgress and hideProgress act on
     * this instance.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contract_list;
    }

    @Override
    public void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before the request starts; it goes away only when the presenter calls
        // hideProgress.
        loadingDialog.show();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        presenter = new ContractPresenter(this, this);
        // With no bundle, orderId is null and the request is made with null.
        presenter.getContractList(orderId);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("合同列表");
        rvContracts = findViewById(R.id.rv_protocol);
        rvContracts.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
        LogUtils2.e("ContractListActivity_showErrorMsg" + msg);
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getContractListSuccess(List<ContractList.ContractItem> content) {

        // A new adapter is built on each successful load, and its click callback is set after it
        // is attached.
        adapter = new LookContractAdapter(content, this);

        rvContracts.setAdapter(adapter);

        LogUtils2.i("ConList", content.toString());
        adapter.setClickCallBack(new LookContractAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String contractId) {
                // Uses the same orderId as the list request, together with the tapped item's
                // contract id.
                presenter.getContractDetail(orderId, contractId);
            }
        });
    }

    @Override
    public void getContractListFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void getContractDetailSuccess(String content) {

        LogUtils2.i("ContractaPath", content);
        // Strip the query string; keep the whole path when there is none
        int queryIndex = content.indexOf("?");
        // For example, "files/c1.pdf?sig=abc" gives index 12 and yields "files/c1.pdf"; a path
        // without "?" gives -1 and is kept whole.
        String substringPath = queryIndex >= 0 ? content.substring(0, queryIndex) : content;
        LogUtils2.i("substringPath", substringPath);

        // A fresh bundle carrying only the url key; it shadows the injected field inside this
        // method.
        Bundle bundle = new Bundle();
        bundle.putString("url", substringPath);
        RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
    }

    @Override
    public void getContractDetailFail(String msg) {
        ToastUtils.showShortToast(msg);
    }
}
