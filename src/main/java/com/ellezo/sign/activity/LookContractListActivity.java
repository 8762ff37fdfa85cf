/*
 * Fetches all contracts for an order and shows one row per user type; tapping a row opens every
 * contract of that type. initComponent calls requestContracts, which posts the order number with
 * service id S034. The listener sorts each contract into one of seven lists by userType "0" to "6"
 * and adds only the first contract of each type to displayedContracts. A row tap finds that row's
 * type and passes the matching list to ContractDetailsActvity. The flags and lists are fields that
 * nothing clears, so they build up across responses within one instance.
 */
package com.ellezo.sign.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellezo.sign.R;
import com.ellezo.sign.adapter.ContractGroupAdapter;
import com.ellezo.sign.base.BaseActivity;
import com.ellezo.sign.listener.OnItemClickListener;
import com.ellezo.sign.config.Config;
import com.ellezo.sign.entity.ContractListBean;
import com.ellezo.sign.http.Result;
import com.ellezo.sign.http.SimpleHttpListener;
import com.ellezo.sign.http.StringRequest;
import com.ellezo.sign.util.Toast;
import com.ellezo.sign.util.SessionUtils;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LookContractListActivity extends BaseActivity {
    /**
     * Used both as the request id and as the switch label. A final field with a constant
     * initializer counts as a constant expression, which is what lets it be a case label.
     */
    public final int requestCode = 0;
    RecyclerView recyclerView;
    ContractGroupAdapter adapter;
    StringRequest request;
    /**
     * Holds one row per type, in the order each type first appears. For example, contracts of
     * types 1, 0, 1 and 2 give three rows (the first 1, the 0 and the 2), while type1Contracts
     * holds two entries.
     */
    List<ContractListBean> displayedContracts = new ArrayList<>();
    List<ContractListBean> selectedContracts = new ArrayList<>();
    List<ContractListBean> fetchedContracts;

    /**
     * Each flag turns true once its type has a row in displayedContracts, so later contracts of
     * that type are only added to their group list.
     */
    private boolean addedType0;
    private boolean addedType1;
    private boolean addedType2;
    private boolean addedType3;
    private boolean addedType4;
    private boolean addedType5;
    private boolean addedType6;
    List<ContractListBean> type0Contracts = new ArrayList<>();
    List<ContractListBean> type1Contracts = new ArrayList<>();
    List<ContractListBean> type2Contracts = new ArrayList<>();
    List<ContractListBean> type3Contracts = new ArrayList<>();
    List<ContractListBean> type4Contracts = new ArrayList<>();
    List<ContractListBean> type5Contracts = new ArrayList<>();
    List<ContractListBean> type6Contracts = new ArrayList<>();
    private String orderNo;

    @Override
    protected void findWidgets() {
        initToolbar("");
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // If the extra is missing, orderNo is null, and org.json's put with a null value removes
        // the key, so no orderNo field is sent.
        orderNo = getIntent().getStringExtra("orderNo");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initComponent() {
        requestContracts();
    }

    public void requestContracts() {
        request = new StringRequest(SessionUtils.getICBCSign(), RequestMethod.POST);
        JSONObject data = new JSONObject();
        try {
            data.put("orderNo", orderNo);
            data.put("serviceId","S034");
            request.setDefineRequestBodyForJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Id 0 matches case requestCode in the listener.
        request(0,request,httpListener,true,true,true, Config.LoadWiat);
    }

    /**
     * Any exception, including a null list from Gson, is caught and only logged, so no adapter is
     * set and the list stays blank.
     */
    private SimpleHttpListener<String> httpListener = new SimpleHttpListener<String>() {
        @Override
        public void onSucceed(int what, Result<String> response) {
            try {
                String responseStr = response.getResult();
                JSONObject jsonObject = new JSONObject(responseStr);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    switch (what){
                        case requestCode:
                            fetchedContracts = new Gson().fromJson(jsonObject.getString("data"), new
                                    TypeToken<List<ContractListBean>>() {
                                    }.getType());
                            for(ContractListBean contract: fetchedContracts){
                                // A contract whose userType is null or outside "0" to "6" matches
                                // no branch and is left out of every list.
                                if ("0".equals(contract.getUserType())){
                                    if(!addedType0){
                                        displayedContracts.add(contract);
                                        addedType0 = true;
                                    }
                                    type0Contracts.add(contract);
                                } else if("1".equals(contract.getUserType())){
                                    if(!addedType1){
                                        displayedContracts.add(contract);
                                        addedType1 = true;
                                    }
                                    type1Contracts.add(contract);
                                } else if ("2".equals(contract.getUserType())){
                                    if (!addedType2){
                                        displayedContracts.add(contract);
                                        addedType2 = true;
                                    }
                                    type2Contracts.add(contract);
                                }else if ("3".equals(contract.getUserType())){
                                    if (!addedType3){
                                        displayedContracts.add(contract);
                                        addedType3 = true;
                                    }
                                    type3Contracts.add(contract);
                                } else if ("4".equals(contract.getUserType())){
                                    if (!addedType4){
                                        displayedContracts.add(contract);
                                        addedType4 = true;
                                    }
                                    type4Contracts.add(contract);
                                } else if ("5".equals(contract.getUserType())){
                                    if (!addedType5){
                                        displayedContracts.add(contract);
                                        addedType5 = true;
                                    }
                                    type5Contracts.add(contract);
                                } else if ("6".equals(contract.getUserType())){
                                    if (!addedType6){
                                      displayedContracts.add(contract);
                                      addedType6 = true;
                                    }
                                    type6Contracts.add(contract);
                                }
                            }
                            // The adapter is built only after grouping is done, so each type's
                            // first contract is already in displayedContracts.
                            adapter = new ContractGroupAdapter(LookContractListActivity.this, displayedContracts);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Every displayed row came from one of the seven branches, so
                                    // its type always matches a case. selectedContracts points at
                                    // the group list itself rather than a copy.
                                    String userType = displayedContracts.get(position).getUserType();
                                    switch (userType){
                                        case "0":
                                            selectedContracts = type0Contracts;
                                            break;
                                        case "1":
                                            selectedContracts = type1Contracts;
                                            break;
                                        case "2":
                                            selectedContracts = type2Contracts;
                                            break;
                                        case "3":
                                            selectedContracts = type3Contracts;
                                            break;
                                        case "4":
                                            selectedContracts = type4Contracts;
                                            break;
                                        case "5":
                                            selectedContracts = type5Contracts;
                                            break;
                                        case "6":
                                            selectedContracts = type6Contracts;
                                            break;
                                    }
                                    ContractDetailsActvity.start(LookContractListActivity.this, selectedContracts);
                                }
                            });
                            break;
                    }
                } else {
                    // A code other than "0" shows the server's msg and leaves the list empty.
                    Toast.custom(jsonObject.getString("msg"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what) {
            super.onFailed(what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView(R.layout.ellezo_activity_look_contractlist);
    }


    @Override
    public void loadData() {
    }
}
