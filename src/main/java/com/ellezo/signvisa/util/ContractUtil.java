/*
 * Helpers of the contract flow: the signer's details on the order, the contract names, whether contracts
 * still lack their PDF, picture addresses, the bank's own agreements (PDFs shipped in assets) and the
 * signing of the contracts (the method the order names: by hand, or sealed). The agreements lie in assets as
 * boc_agreement_<id>.pdf (aapt takes no other than ASCII asset names).
 */
package com.ellezo.signvisa.util;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.util.SessionUtils;
import com.ellezo.signvisa.R;
import com.ellezo.signvisa.activity.BankPDFActivity;
import com.ellezo.signvisa.activity.MakeSignActivity;
import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.config.Config;
import com.ellezo.signvisa.dialog.SignMethodDialog;
import com.ellezo.signvisa.dialog.SignResultDialog;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public class ContractUtil {

    public static String getPermissionTip(Context context) {
        return "签约需要定位权限，请在设置-应用-" + context.getApplicationInfo().loadLabel(context.getPackageManager()) + "-权限中开启";
    }

    public static void fillUserInfo(ElectronSignBean bean, String name, String idCard, String mobile, String bankCard,
                                    String userId, String userType, String userCode) {
        bean.setName(name);
        bean.setIdcard(idCard);
        bean.setPhone(mobile);
        bean.setBankcard(bankCard);
        bean.setUserId(userId);
        bean.setUserType(userType);
        bean.setUserCode(userCode);
    }

    /** The contract names as 《A》,《B》. */
    public static String getContractInfo(List<ContractBean> contractBeanList) {
        StringBuilder builder = new StringBuilder();
        if (contractBeanList != null) {
            for (ContractBean bean : contractBeanList) {
                builder.append(builder.length() == 0 ? "" : ",").append("《").append(bean.getTempName()).append("》");
            }
        }
        return builder.toString();
    }

    public static String buildContractInfo(List<ContractBean> contractBeanList) {
        return getContractInfo(contractBeanList);
    }

    public static String unsignedContracts(List<ContractBean> contractBeanList) {
        return getContractInfo(contractBeanList);
    }

    /** True when the list is missing or a contract has no PDF yet (the server makes them on J034). */
    public static boolean isEmpty(List<ContractBean> contractBeanList) {
        if (contractBeanList == null) {
            return true;
        }
        for (ContractBean bean : contractBeanList) {
            if (TextUtils.isEmpty(bean.getContractPdfUrl())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllSigned(List<ContractBean> contractBeanList) {
        return isEmpty(contractBeanList);
    }

    /** A stored picture's address: relative names get the image server when the store type is "0". */
    public static String imageUrl(String url) {
        if ("0".equals(SessionUtils.getstoretype()) && !TextUtils.isEmpty(url)) {
            url = SessionUtils.getPicUrl() + "/" + url;
        }
        return url;
    }

    public static String formatUrl(String url) {
        return imageUrl(url);
    }

    /** The bank's own agreements after the "look" prefix; each name opens its PDF. */
    public static void bindLocality(final Context context, TextView textView, final List<ContractBean> contractBeanList) {
        String prefix = context.getString(R.string.ellezo_estage_look);
        StringBuilder builder = new StringBuilder(prefix);
        for (ContractBean bean : contractBeanList) {
            builder.append(builder.length() == prefix.length() ? "" : ",").append(bean.getTempName());
        }
        textView.setText(builder.toString(), TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start = prefix.length();
        for (final ContractBean bean : contractBeanList) {
            int end = start + bean.getTempName().length();
            ((Spannable) textView.getText()).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    BankPDFActivity.launch((Activity) context, "boc_agreement_" + bean.getId(), bean.getTempName());
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + 1;
        }
    }

    /** Asks to sign the contracts: by hand on the copy screen, or sealed, then the result. */
    public static void openSign(final Activity activity, String contractInfo, final int total, final ElectronSignBean electronSignBean,
                                final List<String> authlist, final List<ContractBean> contractBeanList) {
        new SignMethodDialog(activity, electronSignBean, new ContractCallback() {
            @Override
            public void onUploadSuccess(String signMethod, String contractBatchNo) {
                if (Config.ONESELF_Hand.equals(signMethod)) {
                    MakeSignActivity.launch(activity, authlist, electronSignBean, contractBeanList, "1");
                } else {
                    finishSign(activity);
                    new SignResultDialog(activity).show(total + "", total + "", authlist, electronSignBean);
                }
            }
        }).show(contractInfo, "确定", false, electronSignBean, authlist, contractBeanList);
    }

    public static void startSign(Activity activity, String contractInfo, int total, ElectronSignBean electronSignBean,
                                 List<String> authlist, List<ContractBean> contractBeanList) {
        openSign(activity, contractInfo, total, electronSignBean, authlist, contractBeanList);
    }

    public static void navigate(Activity activity, String contractInfo, int total, ElectronSignBean electronSignBean,
                                List<String> authlist, List<ContractBean> contractBeanList) {
        openSign(activity, contractInfo, total, electronSignBean, authlist, contractBeanList);
    }

    /** The contracts are signed: the screen answers that the signing is complete. */
    public static void finishSign(Activity activity) {
        activity.setResult(Config.SIGN_COMPLETE_RESULT);
    }
}
