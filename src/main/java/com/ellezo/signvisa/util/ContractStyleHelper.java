/*
 * Writes the agreement line: the confirm text, then 《name》 of each contract. Tapping a name opens that
 * contract's PDF, or, while a contract has no PDF yet, goes on through the callback (which has them made).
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

import com.ellezo.signvisa.R;
import com.ellezo.signvisa.activity.WebViewActivity;
import com.ellezo.signvisa.callback.ContractCallback;
import com.ellezo.signvisa.entity.ContractBean;
import com.ellezo.signvisa.entity.ElectronSignBean;

import java.util.List;

public class ContractStyleHelper {

    private final Activity activity;
    private final ContractCallback callback;

    public ContractStyleHelper(Activity activity, ElectronSignBean electronSignBean, ContractCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void apply(Context context, TextView textView, List<ContractBean> contractBeanList) {
        // A null list leaves the text view unchanged.
        if (contractBeanList == null) {
            return;
        }
        String prefix = context.getString(R.string.ellezo_estage_pass_button);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below needs.
        textView.setText(prefix + ContractUtil.getContractInfo(contractBeanList), TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the text view would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int start = prefix.length();
        for (final ContractBean bean : contractBeanList) {
            // Each span covers the name plus its two brackets; example: a 10-character prefix and
            // names of 3 and 1 characters give spans 10–15 and 16–19. The offsets line up only
            // when getContractInfo writes each contract as 《name》 followed by one separator, in
            // list order.
            int end = start + bean.getTempName().length() + 2;
            ((Spannable) textView.getText()).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (TextUtils.isEmpty(bean.getContractPdfUrl())) {
                        // A null or empty PDF address sends the contract id and an empty second
                        // value through the callback.
                        callback.onUploadSuccess(bean.getId(), "");
                    } else {
                        WebViewActivity.launch(activity, ContractUtil.formatUrl(bean.getContractPdfUrl()), bean.getId());
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Skips the one separator character that follows each bracketed name.
            start = end + 1;
        }
    }
}
