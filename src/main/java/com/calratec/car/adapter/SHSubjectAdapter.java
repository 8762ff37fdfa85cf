/*
 * Shows one header image per SpecialContentVehicleDTOs item in the item_sh_subject layout, loaded
 * through the shared image loader.
 */
package com.calratec.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.car.R;
import com.calratec.foundation.bean.SpecialContentVehicleDTOs;

/**
 * 二手车首页上的专题的Adapter
 */
public class SHSubjectAdapter extends BaseQuickAdapter<SpecialContentVehicleDTOs, BaseViewHolder> {
    public SHSubjectAdapter() {
        super(R.layout.item_sh_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialContentVehicleDTOs item) {
        // A null or empty URL is replaced with "" so the loader always receives a non-null string.
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_sh_subject), TextUtils.isEmpty(item.getHeadImgUrl()) ? "" : item.getHeadImgUrl());
    }
}
