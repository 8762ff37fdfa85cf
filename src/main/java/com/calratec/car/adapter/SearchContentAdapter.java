/*
 * Shows the name of each SearchContent item in a single text view. Each of the three constructors
 * inflates item_search_content regardless of the arguments it receives, so they differ only in
 * whether an initial list is passed.
 */
package com.calratec.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.car.R;
import com.calratec.foundation.bean.SearchContent;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<SearchContent, BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    public SearchContentAdapter() {
        super(R.layout.item_search_content);
    }

    public SearchContentAdapter(int layoutResId, @Nullable List<SearchContent> data) {
        super(R.layout.item_search_content, data);
    }

    public SearchContentAdapter(@Nullable List<SearchContent> data) {
        super(R.layout.item_search_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchContent item) {
        // Only the name is bound, and every other SearchContent field is ignored by this row.
        helper.setText(R.id.tv_content, item.getName());
    }
}
