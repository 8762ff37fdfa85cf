/*
 * Shows search keyword results as rows in item_search_content, one full name per row. convert
 * hands each row to convertSearch, which sets that single text.
 */
package com.calratec.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.shop.R;
import com.calratec.shop.model.KeywordItem;

import java.util.List;

public class SearchContentAdapter extends BaseQuickAdapter<KeywordItem, com.chad.library.adapter.base.BaseViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Created with no list; items are supplied later through the base adapter.
     */
    public SearchContentAdapter() {
        super(R.layout.item_search_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeywordItem item) {
        convertSearch(helper, item);
    }

    /**
     * layoutResId is not passed on, so this constructor uses item_search_content like the others.
     */
    public SearchContentAdapter(int layoutResId, @Nullable List<KeywordItem> data) {
        super(R.layout.item_search_content, data);
    }

    public SearchContentAdapter(@Nullable List<KeywordItem> data) {
        // This constructor uses item_search_content as the layout.
        super(R.layout.item_search_content, data);
    }

    /**
     * The full name is the only KeywordItem field bound to the row.
     */
    protected void convertSearch(BaseViewHolder helper, KeywordItem item) {
        helper.setText(R.id.tv_content, item.getFullName());
    }
}
