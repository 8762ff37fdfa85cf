/*
 * Feeds CarBrand items to an indexablerv IndexableAdapter, which mixes index title rows showing a
 * section string with content rows showing a brand name. Each create method inflates its own
 * layout and returns a private holder type, and the matching bind method casts back to that type,
 * so each create/bind pair must change together.
 */
package com.calratec.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratec.car.R;
import com.calratec.foundation.bean.CarBrand;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CarBrandAdapter extends IndexableAdapter<CarBrand> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is built once and reused for every row, and the context is kept for the color
     * lookups done while binding.
     */
    public CarBrandAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexViewHolder) holder).indexText.setText(indexTitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View view = inflater.inflate(R.layout.item_brand_index, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CarBrand brand) {
        ((BrandViewHolder) holder).brandText.setText(brand.getName());
        // Both branches set a color because holders are reused; without the else branch a recycled
        // row could keep the highlight of an earlier selected brand.
        if (brand.isSelected()) {
            ((BrandViewHolder) holder).brandText.setTextColor(context.getResources().getColor(R.color.yellow_f1c01f));
        } else {
            ((BrandViewHolder) holder).brandText.setTextColor(context.getResources().getColor(R.color.textcolor_333333));
        }
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.index_tv);
        }
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {

        TextView brandText;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandText = (TextView) itemView.findViewById(R.id.brand_tv);
        }
    }

}
