/*
 * Reuses the contract list rows and click handling, but labels each row with the signer's user
 * type name only.
 */
package com.ellezo.sign.adapter;

import android.app.Activity;

import com.ellezo.sign.entity.ContractListBean;

import java.util.List;

/**
 * 按签约人类型分组的合同列表：每组一行，显示类型名称
 */
public class ContractGroupAdapter extends ContractAdapter {

    public ContractGroupAdapter(Activity activity, List<ContractListBean> list) {
        super(activity, list);
    }

    @Override
    CharSequence text(ContractListBean bean) {
        return bean.getUserTypeName();
    }
}
