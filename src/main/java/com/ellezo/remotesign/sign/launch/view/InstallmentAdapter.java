/*
 * Lists installment counts as plain numbers in the shared one-line row adapter.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.content.Context;

import com.ellezo.remotesign.sign.cars.view.TextItemAdapter;

import java.util.List;

/**
 * Installment counts to choose from on the sign form.
 */
public class InstallmentAdapter extends TextItemAdapter<Integer> {

    public InstallmentAdapter(List<Integer> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(Integer item) {
        // Decimal text, e.g. 12 gives "12"; a null item matches valueOf(Object) and shows "null".
        return String.valueOf(item);
    }
}
