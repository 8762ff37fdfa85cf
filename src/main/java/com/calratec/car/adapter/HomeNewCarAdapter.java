/*
 * Lists HomeNewCar.Car entries, letting each item choose one of three layouts (common, big or
 * sale) through its own layout type. convert reads the holder's view type and hands off to the
 * matching bind method, which fills an image, a brand/series/model title, the guide price, the
 * down payment and the monthly amount. leaseMode, fixed at construction, only picks the label
 * shown before the monthly amount. In each bind method a tag with id 2558 hides the down-payment
 * view, and the common and sale methods first make it visible again.
 */
package com.calratec.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.PriceUtils;
import com.calratec.car.R;
import com.calratec.foundation.bean.HomeNewCar;

/**
 * 新车首页上的车辆列表Adapter
 */
public class HomeNewCarAdapter extends BaseQuickAdapter<HomeNewCar.Car, BaseViewHolder> {

    /**
     * These values must equal what HomeNewCar.Car.getLayoutType returns, since the delegate uses
     * that value directly as the view type.
     */
    public static final int ITEM_COMMON = 0;
    public static final int ITEM_BIG = 1;

    public static final int ITEM_SALE = 2;

    /**
     * true labels the monthly amount "月供", false labels it "月租"; the no-argument constructor
     * leaves it false.
     */
    private boolean leaseMode;

    public HomeNewCarAdapter() {
        super(null);
        // The item, not its position, decides the layout: whatever getLayoutType returns becomes
        // the holder's view type.
        setMultiTypeDelegate(new MultiTypeDelegate<HomeNewCar.Car>() {
            @Override
            protected int getItemType(HomeNewCar.Car bean) {
                return bean.getLayoutType();
            }
        });
        // Links each type constant to its layout; the switch in convert relies on these same
        // constants.
        getMultiTypeDelegate().registerItemType(ITEM_COMMON, R.layout.item_common_car).registerItemType(ITEM_BIG, R.layout.item_home_new_car_list_big).registerItemType(ITEM_SALE, R.layout.item_sale_car);
    }

    /**
     * Same setup as the no-argument constructor, but it also fixes leaseMode for every row this
     * adapter binds.
     */
    public HomeNewCarAdapter(boolean islease) {
        super(null);
        leaseMode = islease;
        setMultiTypeDelegate(new MultiTypeDelegate<HomeNewCar.Car>() {
            @Override
            protected int getItemType(HomeNewCar.Car bean) {
                return bean.getLayoutType();
            }
        });
        getMultiTypeDelegate().registerItemType(ITEM_COMMON, R.layout.item_common_car).registerItemType(ITEM_BIG, R.layout.item_home_new_car_list_big).registerItemType(ITEM_SALE, R.layout.item_sale_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeNewCar.Car item) {
        // This is the type the delegate chose when the holder was created, so it always matches
        // the layout that was inflated.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case ITEM_BIG:
                bindBigCar(helper, item);
                break;

            case ITEM_COMMON:
                bindCommonCar(helper, item);
                break;

            case ITEM_SALE:
                bindSaleCar(helper, item);
                break;

            // A type outside the three constants gets no binding, and its views keep whatever they
            // held before.
            default:
                break;
        }
    }

    /**
     * Each non-empty name part is followed by a space except the model; for example brand "A", an
     * empty series and model "M" give "A M".
     */
    private void bindBigCar(BaseViewHolder helper, HomeNewCar.Car item) {
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_home_new_car_big), TextUtils.isEmpty(item.getFocusImage()) ? "" : item.getFocusImage());
        String brandSeriesModel = (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ") + (TextUtils.isEmpty(item.getSeriesName()) ? "" : item.getSeriesName() + " ") + (TextUtils.isEmpty(item.getModelName()) ? "" : item.getModelName());
        helper.setText(R.id.tv_brand_series_model_new_car, brandSeriesModel)
                .setText(R.id.tv_guide_price_new_car_big, "厂商指导价" + PriceUtils.getPrice(Double.valueOf(item.getPrice())) + item.getPriceUnit())
                .setText(R.id.tv_downpayment_new_car_big, "首付" + PriceUtils.getPrice(Double.valueOf(item.getFirstPayment())) + item.getFirstPaymentUnit())
                .setText(R.id.tv_monthly_payment_new_car_big, (leaseMode ? "月供":"月租") + String.valueOf(item.getMonthlyRepayments() + "元"));
        // 首付展示类型的标签 来源carTagDTOList 标签的Id为2558
        if(item.getCarTagDTOList() != null) {
            // Every tag is checked with no early exit; several matches only repeat the same hide
            // call, which changes nothing.
            for (int i = 0; i < item.getCarTagDTOList().size(); i++) {
                if(item.getCarTagDTOList().get(i).getTagId() == 2558) {
                    helper.setGone(R.id.tv_downpayment_new_car, false);
                }
            }
        }
    }

    /**
     * Unlike the big layout, the model name goes in its own text view, so the joined title holds
     * only brand and series, each followed by a space.
     */
    private void bindCommonCar(BaseViewHolder helper, HomeNewCar.Car item) {
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_image_new_car), TextUtils.isEmpty(item.getFocusImage()) ? "" : item.getFocusImage());
        String brandSeries = (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ") + (TextUtils.isEmpty(item.getSeriesName()) ? "" : item.getSeriesName() + " ");
        helper.setText(R.id.tv_brand_series_new_car, brandSeries)
                .setText(R.id.tv_model_new_car, TextUtils.isEmpty(item.getModelName()) ? "" : item.getModelName())
                .setText(R.id.tv_guide_price_new_car, "厂商指导价" + PriceUtils.getPrice(Double.valueOf(item.getPrice())) + item.getPriceUnit())
                .setText(R.id.tv_downpayment_new_car, "首付" + PriceUtils.getPrice(Double.valueOf(item.getFirstPayment())) + item.getFirstPaymentUnit())
                .setText(R.id.tv_monthly_payment_new_car, (leaseMode ? "月供":"月租") + String.valueOf(item.getMonthlyRepayments() + "元"));
        // In BaseViewHolder.setGone the boolean means visible, so true shows the view. This reset
        // is needed because holders are reused; without it, a row once hidden for a tagged car
        // would stay hidden for an untagged one.
        helper.setGone(R.id.tv_downpayment_new_car, true);
        // 首付展示类型的标签 来源carTagDTOList 标签的Id为2558
        if(item.getCarTagDTOList() != null) {
            for (int i = 0; i < item.getCarTagDTOList().size(); i++) {
                if(item.getCarTagDTOList().get(i).getTagId() == 2558) {
                    // Passing false hides the down-payment view for this car.
                    helper.setGone(R.id.tv_downpayment_new_car, false);
                }
            }
        }
    }

    /**
     * Binds the same fields as a common row, plus a frame-number line built from the VIN passed
     * through PriceUtils.getAllStarExceptLast6Char.
     */
    private void bindSaleCar(BaseViewHolder helper, HomeNewCar.Car item) {
        ImageLoaderFactory.getRequest().display(mContext, (ImageView) helper.getView(R.id.iv_image_new_car), TextUtils.isEmpty(item.getFocusImage()) ? "" : item.getFocusImage());
        String brandSeries = (TextUtils.isEmpty(item.getBrandName()) ? "" : item.getBrandName() + " ") + (TextUtils.isEmpty(item.getSeriesName()) ? "" : item.getSeriesName() + " ");
        helper.setText(R.id.tv_brand_series_new_car, brandSeries)
                .setText(R.id.tv_model_new_car, TextUtils.isEmpty(item.getModelName()) ? "" : item.getModelName())
                .setText(R.id.tv_guide_price_new_car, "厂商指导价" + PriceUtils.getPrice(Double.valueOf(item.getPrice())) + item.getPriceUnit())
                .setText(R.id.tv_downpayment_new_car, "首付" + PriceUtils.getPrice(Double.valueOf(item.getFirstPayment())) + item.getFirstPaymentUnit())
                .setText(R.id.tv_vin_new_car, "车架号：" + PriceUtils.getAllStarExceptLast6Char(item.getCarVin()))
                .setText(R.id.tv_monthly_payment_new_car, (leaseMode ? "月供":"月租") + String.valueOf(item.getMonthlyRepayments() + "元"));
        // Same reset as in bindCommonCar: show the view first, then let the tag loop hide it.
        helper.setGone(R.id.tv_downpayment_new_car, true);
        // 首付展示类型的标签 来源carTagDTOList 标签的Id为2558
        if(item.getCarTagDTOList() != null) {
            for (int i = 0; i < item.getCarTagDTOList().size(); i++) {
                if(item.getCarTagDTOList().get(i).getTagId() == 2558) {
                    helper.setGone(R.id.tv_downpayment_new_car, false);
                }
            }
        }
    }
}
