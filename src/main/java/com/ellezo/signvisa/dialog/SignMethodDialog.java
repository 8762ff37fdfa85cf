/*
 * Shows the contracts about to be signed and the signing method of the order; confirming goes on through the
 * callback with the method (1: the signer signs by hand; 0 and 2: sealed by the signing service).
 */
package com.ellezo.signvisa.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public class SignMethodDialog {

    private final Activity activity;
    private final ContractCallback callback;

    public SignMethodDialog(Activity activity, ElectronSignBean electronSignBean, ContractCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(String contractInfo, String button, boolean cancelable, final ElectronSignBean electronSignBean,
                     List<String> authlist, List<ContractBean> contractBeanList) {
        String method = "1".equals(electronSignBean.getSignMethod()) ? "手写签名" : "电子签章";
        new AlertDialog.Builder(activity)
                .setTitle("签约方式：" + method)
                .setMessage("本次签署：" + contractInfo)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onUploadSuccess(electronSignBean.getSignMethod(), electronSignBean.getContractBatchNo());
                    }
                })
                .show();
    }
}
