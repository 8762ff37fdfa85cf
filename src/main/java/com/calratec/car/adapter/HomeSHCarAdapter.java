/*
 * Lists used-car NewSHCarList.ListBean items. The type delegate returns ITEM_COMMON for every
 * item, so each row uses the common layout and goes through bindCommonCar. That method fills the
 * image, a joined brand/series/model title, province, registration year, mileage, and the first
 * payment split into a number and a unit at the 10000 threshold. It also toggles a presale badge.
 */
package com.calratec.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.PriceUtils;
import com.calratec.car.R;
import com.calratec.foundation.bean.NewSHCarList;

/**
 * 二手车首页的列表
 */
public class HomeSHCarAdapter extends BaseQuickAdapter<NewSHCarList.ListBean, BaseViewHolder> {

    public static final int ITEM_COMMON = 0;
    public static final int ITEM_BIG = 1;

    public HomeSHCarAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<NewSHCarList.ListBean>() {
            @Override
            protected int getItemType(NewSHCarList.ListBean bean) {
                // The item is not inspected: every bean maps to type 0, ITEM_COMMON.
                return 0;
            }
        });
        getMultiTypeDelegate().registerItemType(ITEM_COMMON, R.layout.item_sh_common_car).registerItemType(ITEM_BIG, R.layout.item_home_sh_car_list_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewSHCarList.ListBean item) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case ITEM_BIG:
                bindBigCar(helper, item);
                break;

            case ITEM_COMMON:
                bindCommonCar(helper, item);
                break;

            default:
                break;
        }
    }

    private void bindBigCar(BaseViewHolder helper, NewSHCarList.ListBean item) {}

    private void bindCommonCar(BaseViewHolder helper, NewSHCarList.ListBean item) {
        String registDate = item.getInitRegistDate();
        // Keeps only the first four characters; for example "2019-05-01" gives "2019", shown as
        // "2019年 /", while null or "201" give "" and the year text is cleared.
        String date = registDate != null && registDate.length() >= 4 ? registDate.substring(0, 4) : "";
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_image_new_car), TextUtils.isEmpty(item.getHshcUrl()) ? "" : item.getHshcUrl());
        String brandSeries = (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ") + (TextUtils.isEmpty(item.getCarSeriesName()) ? "" : item.getCarSeriesName() + " ") + (TextUtils.isEmpty(item.getVehicleModelName()) ? "" : item.getVehicleModelName());
        // The number and unit come from separate helpers with the same threshold, so 25000 shows
        // getTenThousandsPrice(25000.0) with "万" and 9999 shows "9999" with "元".
        helper.setText(R.id.tv_brand_series_new_car, brandSeries)
        .setText(R.id.tv_loc, TextUtils.isEmpty(item.getCarProvince()) ? "" : item.getCarProvince() + " /")
        .setText(R.id.tv_date, !TextUtils.isEmpty(date) ? date + "年 /" : "")
        .setText(R.id.tv_mile, PriceUtils.getTenThousandsPrice1(Double.valueOf(item.getKm())) + "万公里")
        .setText(R.id.tv_downpayment_new_car, formatPrice(item.getFirstPayment()))
        .setText(R.id.tv_money_unit, getPriceUnit(item.getFirstPayment()));

        // 预售车的标签
        ImageView ivPreSale = helper.itemView.findViewById(R.id.iv_pre_sale);
        // The badge shows only when prepareDay is non-empty, and both branches set visibility so a
        // reused holder does not keep another car's badge.
        if (!TextUtils.isEmpty(item.getPrepareDay())){
            ivPreSale.setVisibility(View.VISIBLE);
        } else {
            ivPreSale.setVisibility(View.GONE);
        }
    }

    /**
     * Values of 10000 and up go through PriceUtils.getTenThousandsPrice; smaller values are plain
     * integer text.
     */
    private String formatPrice(int p) {
        if(p >= 10000) {
            return PriceUtils.getTenThousandsPrice((double) p);
        } else {
            return String.valueOf(p);
        }
    }

    private String formatPriceWithUnit(int p) {
        if(p >= 10000) {
            return PriceUtils.getTenThousandsPrice((double) p) + "万";
        } else {
            return p + "元";
        }
    }

    /**
     * Must use the same threshold as formatPrice, or the number and unit would disagree at the
     * boundary.
     */
    private String getPriceUnit(int p) {
        if(p >= 10000) {
            return "万";
        } else {
            return "元";
        }
    }
}
