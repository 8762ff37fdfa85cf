/*
 * Builds an alert titled 签署合同 whose message is the caller's contract text. Its one button,
 * labelled by the caller, opens ContractSignActivity with the bean. There is no negative button,
 * so with cancelable false that button is the only way to close the alert.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ellezo.sign.activity.ContractSignActivity;
import com.ellezo.sign.callback.CardSelectListener;
import com.ellezo.sign.entity.ElectronSignBean;

/**
 * 合同签署确认：列出待签合同，确定后进入合同签署页 (ContractSignActivity)。
 */
public class ContractSignDialog {

    private final Activity activity;
    private final ElectronSignBean bean;
    private final CardSelectListener listener;

    public ContractSignDialog(Activity activity, ElectronSignBean bean, CardSelectListener listener) {
        this.activity = activity;
        this.bean = bean;
        this.listener = listener;
    }

    public void show(String contracts, String button, boolean cancelable) {
        new AlertDialog.Builder(activity).setTitle("签署合同").setMessage(contracts).setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> ContractSignActivity.launch(activity, bean)).show();
    }
}
