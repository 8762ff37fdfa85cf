/*
 * Feeds a letter-indexed province list. IndexableAdapter asks for title holders for index headers
 * and content holders for each Province. Title rows use item_province_index and show the index
 * text; content rows use item_province and show the name, colored by selection. The inflater and
 * context are taken once in the constructor and reused for every row.
 */
package com.calratec.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.foundation.bean.Province;
import com.calratec.user.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class ProvinceIndexAdapter extends IndexableAdapter<Province> {

    private LayoutInflater inflater;
    private Context context;


    public ProvinceIndexAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds because onCreateTitleViewHolder creates every title holder of this
        // adapter.
        IndexViewHolder mHolder = (IndexViewHolder) holder;
        mHolder.indexText.setText(indexTitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_province, parent, false);
                return new BrandViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_province_index, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Province entity) {
        // Likewise, every content holder comes from onCreateContentViewHolder.
        BrandViewHolder mHolder = (BrandViewHolder) holder;
        mHolder.brandText.setText(entity.getName());
        // Both branches set a color, so a recycled row does not keep a previous province's
        // highlight.
        if (entity.isSelected()) {//反显已选择
            mHolder.brandText.setTextColor(context.getResources().getColor(R.color.theme_yellow));
        } else {
            mHolder.brandText.setTextColor(context.getResources().getColor(R.color.textcolor_333333));
        }
    }

    /**
     * Caches the brand_tv view of a content row, so binding does not call findViewById again.
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {

        TextView brandText;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandText = (TextView) itemView.findViewById(R.id.brand_tv);
        }
    }

    /**
     * Caches the index_tv view of a header row for onBindTitleViewHolder.
     */
    private class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.index_tv);
        }
    }
}
