/*
 * Drives a grid of ten brand slots inside an existing ConstraintLayout: slots one to nine show
 * recommended brands and slot ten opens the full list. bindViews looks up each slot's container,
 * image and label and keeps them in three index-aligned lists. setData hides the grid when no
 * brands arrive and gives slot ten its route. bindBrands then resets slots one to nine and fills
 * them in list order. A brand tap opens VehicleFinancingFragment through
 * route2FragmentByContainerActivity with from = 1 and that brand's code and name, while the more
 * slot passes null for both.
 */
package com.calratec.car.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.ListUtils;
import com.calratec.car.R;
import com.calratec.car.ui.VehicleFinancingFragment;
import com.calratec.foundation.bean.HomeRecommend;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BrandRecommendView implements View.OnClickListener {
    private ConstraintLayout rootLayout;
    private Context context;

    private LinearLayout brandLayout1;
    private RoundedImageView brandImage1;
    private TextView brandName1;
    private LinearLayout brandLayout2;
    private RoundedImageView brandImage2;
    private TextView brandName2;
    private LinearLayout brandLayout3;
    private RoundedImageView brandImage3;
    private TextView brandName3;
    private LinearLayout brandLayout4;
    private RoundedImageView brandImage4;
    private TextView brandName4;
    private LinearLayout brandLayout5;
    private RoundedImageView brandImage5;
    private TextView brandName5;
    private LinearLayout brandLayout6;
    private RoundedImageView brandImage6;
    private TextView brandName6;
    private LinearLayout brandLayout7;
    private RoundedImageView brandImage7;
    private TextView brandName7;
    private LinearLayout brandLayout8;
    private RoundedImageView brandImage8;
    private TextView brandName8;
    private LinearLayout brandLayout9;
    private RoundedImageView brandImage9;
    private TextView brandName9;
    private LinearLayout brandLayout10;
    private RoundedImageView brandImage10;
    private TextView brandName10;

    /**
     * Index i in all three lists is slot i + 1, so index 9 is slot ten, the more entry.
     * resetBrandItems, bindBrands and setData all rely on this alignment.
     */
    private ArrayList<LinearLayout> brandLayouts = new ArrayList<>(10);
    private ArrayList<RoundedImageView> brandImages = new ArrayList<>(10);
    private ArrayList<TextView> brandNames = new ArrayList<>(10);

    /**
     * Binds every view at once, so the layout passed in must already contain all ten container
     * ids. A missing container id fails at its setOnClickListener call.
     */
    public BrandRecommendView(Context context, ViewGroup rootLayout) {
        this.context = context;
        // The cast means the ViewGroup passed in must be a ConstraintLayout, or construction
        // throws ClassCastException.
        this.rootLayout = (ConstraintLayout) rootLayout;
        bindViews();
    }

    private void bindViews() {
        brandLayout1 = rootLayout.findViewById(R.id.ll_hrmd_brand_1);
        brandImage1 = rootLayout.findViewById(R.id.riv_hrmd_brand_1);
        brandName1 = rootLayout.findViewById(R.id.tv_hrmd_brand_1);

        brandLayout2 = rootLayout.findViewById(R.id.ll_hrmd_brand_2);
        brandImage2 = rootLayout.findViewById(R.id.riv_hrmd_brand_2);
        brandName2 = rootLayout.findViewById(R.id.tv_hrmd_brand_2);

        brandLayout3 = rootLayout.findViewById(R.id.ll_hrmd_brand_3);
        brandImage3 = rootLayout.findViewById(R.id.riv_hrmd_brand_3);
        brandName3 = rootLayout.findViewById(R.id.tv_hrmd_brand_3);

        brandLayout4 = rootLayout.findViewById(R.id.ll_hrmd_brand_4);
        brandImage4 = rootLayout.findViewById(R.id.riv_hrmd_brand_4);
        brandName4 = rootLayout.findViewById(R.id.tv_hrmd_brand_4);

        brandLayout5 = rootLayout.findViewById(R.id.ll_hrmd_brand_5);
        brandImage5 = rootLayout.findViewById(R.id.riv_hrmd_brand_5);
        brandName5 = rootLayout.findViewById(R.id.tv_hrmd_brand_5);

        brandLayout6 = rootLayout.findViewById(R.id.ll_hrmd_brand_6);
        brandImage6 = rootLayout.findViewById(R.id.riv_hrmd_brand_6);
        brandName6 = rootLayout.findViewById(R.id.tv_hrmd_brand_6);

        brandLayout7 = rootLayout.findViewById(R.id.ll_hrmd_brand_7);
        brandImage7 = rootLayout.findViewById(R.id.riv_hrmd_brand_7);
        brandName7 = rootLayout.findViewById(R.id.tv_hrmd_brand_7);

        brandLayout8 = rootLayout.findViewById(R.id.ll_hrmd_brand_8);
        brandImage8 = rootLayout.findViewById(R.id.riv_hrmd_brand_8);
        brandName8 = rootLayout.findViewById(R.id.tv_hrmd_brand_8);

        brandLayout9 = rootLayout.findViewById(R.id.ll_hrmd_brand_9);
        brandImage9 = rootLayout.findViewById(R.id.riv_hrmd_brand_9);
        brandName9 = rootLayout.findViewById(R.id.tv_hrmd_brand_9);

        brandLayout10 = rootLayout.findViewById(R.id.ll_hrmd_brand_10);
        brandImage10 = rootLayout.findViewById(R.id.riv_hrmd_brand_10);
        brandName10 = rootLayout.findViewById(R.id.tv_hrmd_brand_10);

        // Every container starts with this class's onClick. resetBrandItems and bindBrands later
        // replace that listener on slots one to nine, and setData replaces slot ten's.
        brandLayout1.setOnClickListener(this);
        // Adding in slot order keeps list index equal to slot number minus one.
        brandLayouts.add(brandLayout1);
        brandLayouts.add(brandLayout2);
        brandLayouts.add(brandLayout3);
        brandLayouts.add(brandLayout4);
        brandLayouts.add(brandLayout5);
        brandLayouts.add(brandLayout6);
        brandLayouts.add(brandLayout7);
        brandLayouts.add(brandLayout8);
        brandLayouts.add(brandLayout9);
        brandLayouts.add(brandLayout10);
        brandImages.add(brandImage1);
        brandImages.add(brandImage2);
        brandImages.add(brandImage3);
        brandImages.add(brandImage4);
        brandImages.add(brandImage5);
        brandImages.add(brandImage6);
        brandImages.add(brandImage7);
        brandImages.add(brandImage8);
        brandImages.add(brandImage9);
        brandImages.add(brandImage10);
        brandNames.add(brandName1);
        brandNames.add(brandName2);
        brandNames.add(brandName3);
        brandNames.add(brandName4);
        brandNames.add(brandName5);
        brandNames.add(brandName6);
        brandNames.add(brandName7);
        brandNames.add(brandName8);
        brandNames.add(brandName9);
        brandNames.add(brandName10);

        brandLayout2.setOnClickListener(this);
        brandLayout3.setOnClickListener(this);
        brandLayout4.setOnClickListener(this);
        brandLayout5.setOnClickListener(this);
        brandLayout6.setOnClickListener(this);
        brandLayout7.setOnClickListener(this);
        brandLayout8.setOnClickListener(this);
        brandLayout9.setOnClickListener(this);
        brandLayout10.setOnClickListener(this);

    }

    private static void ignoreClick(View view) {
    }

    /**
     * from = 1 makes the target page use its container header, and the brand's code and name
     * travel in the same Bundle.
     */
    private static void routeToBrand(HomeRecommend.BrandRecommandDTO brand, View view) {
        VehicleFinancingFragment.route2FragmentByContainerActivity(1, brand.getBrandCode(), brand.getBrandName());
    }

    /**
     * Same route as a brand tap, but with null brand code and name.
     */
    private static void onMoreClick(View v) {
        VehicleFinancingFragment.route2FragmentByContainerActivity(1, null, null);
    }

    private void onBrandItemClick(int index) {

    }

    /**
     * Stops at size - 1, so only slots one to nine are cleared and slot ten keeps the more action
     * from setData. Each cleared slot gets a no-op listener, the placeholder image and empty text,
     * so slots beyond a shorter new list neither show nor route an old brand. For example, nine
     * brands before and four now leave slots five to nine reset.
     */
    private void resetBrandItems() {
        for (int i = 0; i < brandLayouts.size() - 1; i++) {
            brandLayouts.get(i).setOnClickListener(BrandRecommendView::ignoreClick);
            brandImages.get(i).setImageResource(R.drawable.bg_place_holder_d8);
            brandNames.get(i).setText("");
        }
    }

    private void bindBrands(List<HomeRecommend.BrandRecommandDTO> brandDatas) {
        resetBrandItems();
        // When ListUtils.notEmpty reports no brands, the nine brand slots stay in their reset
        // state.
        if (!ListUtils.notEmpty(brandDatas)) {
            return;
        }
        for (int i = 0; i < brandDatas.size(); i++) {
            // Caps the grid at nine brands, indices 0 to 8, because index 9 is the more slot. For
            // example, twelve brands show only the first nine.
            if (i > 8) {
                break;
            }
            HomeRecommend.BrandRecommandDTO current = brandDatas.get(i);
            // Each lambda captures its own current, so every slot routes the brand it displays
            // rather than the last one in the loop.
            brandLayouts.get(i).setOnClickListener((view) -> {
                routeToBrand(current, view);
            });
            brandImages.get(i).setBackgroundColor(context.getResources().getColor(R.color.white));
            ImageLoaderFactory.getRequest().display(context, brandImages.get(i), brandDatas.get(i).getBrandImageUrl());
            brandNames.get(i).setText(brandDatas.get(i).getBrandName());
        }
    }

    @Override
    public void onClick(View v) {
        // Maps a container's view id to its zero-based slot index; for example, ll_hrmd_brand_3
        // gives 2. Other ids do nothing.
        int id = v.getId();
        if (id == R.id.ll_hrmd_brand_1) {
            onBrandItemClick(0);
        } else if (id == R.id.ll_hrmd_brand_2) {
            onBrandItemClick(1);
        } else if (id == R.id.ll_hrmd_brand_3) {
            onBrandItemClick(2);
        } else if (id == R.id.ll_hrmd_brand_4) {
            onBrandItemClick(3);
        } else if (id == R.id.ll_hrmd_brand_5) {
            onBrandItemClick(4);
        } else if (id == R.id.ll_hrmd_brand_6) {
            onBrandItemClick(5);
        } else if (id == R.id.ll_hrmd_brand_7) {
            onBrandItemClick(6);
        } else if (id == R.id.ll_hrmd_brand_8) {
            onBrandItemClick(7);
        } else if (id == R.id.ll_hrmd_brand_9) {
            onBrandItemClick(8);
        } else if (id == R.id.ll_hrmd_brand_10) {
            onBrandItemClick(9);
        }
    }

    /**
     * An empty list hides the whole grid, but binding still runs, so the reset state and the more
     * action are in place when a later call brings brands.
     */
    public void setData(HomeRecommend data) {
        if (data.getBrandNavigationList().size() == 0) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
        // size() - 1 is index 9, which is slot ten.
        brandLayouts.get(brandLayouts.size() - 1).setOnClickListener(BrandRecommendView::onMoreClick);
        bindBrands(data.getBrandNavigationList());
    }
}
