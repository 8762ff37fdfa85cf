/*
 * Fills the home recommendation area from one HomeRecommend response. refreshUI hands the banner
 * ads to HomeBannerController, shows or hides the promotion image, and passes the data on to
 * BrandRecommendView and HomeAdLayoutHelper. Banner turning runs only when there are at least two
 * banner items, and onVisible and onInvisible restart and stop it under the same flag. A popup ad
 * appears at most once per DateUtils.DATE_FORMAT date string, kept under "popDate" through
 * SpUtils. Banner taps and the promotion image both route their ad through RouteHelper.doRoute.
 */
package com.calratec.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.utils.DateUtils;
import com.calratec.base.widgets.ObservableScrollView;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.car.R;
import com.calratec.foundation.bean.AdContentDTO;
import com.calratec.foundation.bean.AgentPhotoInfo;
import com.calratec.foundation.bean.CarListEntryBean;
import com.calratec.foundation.bean.HomeRecommend;
import com.calratec.foundation.util.RouteHelper;
import com.calratec.foundation.widget.AdPopupDialog;

import com.calratec.base.AppConfig;

import java.util.Date;
import java.util.List;

public class HomeRecommendSection implements HomeBannerController.BannerItemClickListener {
    private ObservableScrollView scrollView;

    private FrameLayout rootLayout;
    private Context context;

    private float bannerHeight;
    private HomeBannerController bannerController;
    private ConvenientBanner banner;
    private ImageView adImage;
    private LinearLayout recommendLayout;
    private BrandRecommendView brandView;
    private ViewGroup brandsLayout;
    private HomeAdLayoutHelper photoView;

    private boolean popupDisabled = false;

    private int spacing = SizeUtils.dp2px(8);

    /**
     * Banner处于播放状态
     */
    private boolean bannerEnabled = false;

    public HomeRecommendSection(FrameLayout layoutRoot, Context context) {
        this.rootLayout = layoutRoot;
        this.context = context;

        bindViews();
    }

    /**
     * BrandRecommendView and HomeAdLayoutHelper each get their own sub-layout, and the banner
     * controller gets this object as its click listener.
     */
    private void bindViews() {
        scrollView = rootLayout.findViewById(R.id.osv_hrmd);
        bannerHeight = context.getResources().getDimension(R.dimen.home_banner_height);
        banner = rootLayout.findViewById(R.id.banner_home_rmd);
        banner.setPageIndicatorMargin(20);
        recommendLayout = rootLayout.findViewById(R.id.ll_home_rmd);
        adImage = rootLayout.findViewById(R.id.iv_hrmd_ad);
        brandsLayout = rootLayout.findViewById(R.id.layout_home_rmd_brands);
        brandView = new BrandRecommendView(context, brandsLayout);
        photoView = new HomeAdLayoutHelper(context, recommendLayout);
        bannerController = new HomeBannerController(banner, context, this);
    }

    private static void onPromotionClick(HomeRecommend data, View view) {
        RouteHelper.doRoute(data.getPromotionActivityAdList().get(0));
    }

    /**
     * A popup shows only when today's date string differs from the one saved under "popDate" and
     * the popout list is non-empty. It shows the first entry as a dialog that the back key can't
     * dismiss. Today's string is saved on every call, even when nothing was shown, so a popout
     * that arrives later the same day is skipped. For example, if the saved value equals today's
     * string, nothing is shown.
     */
    private void showPopupAd(HomeRecommend data) {
        Date now = new Date();
        String nowStr = DateUtils.DATE_FORMAT.format(now);
        String record = SpUtils.getStringData(context, "popDate", "");
        if (!nowStr.equals(record)) {
            if(data.getPopoutAdList().size()>0){
                // 今天还未弹出过广告
                Dialog dialog = new AdPopupDialog(context, data.getPopoutAdList().get(0));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        SpUtils.saveStringData(context, "popDate", nowStr);
    }

    private void showPromotionAd(HomeRecommend data) {
        // Shows the image only when the first promotion has a non-empty image URL. Otherwise the
        // view is GONE and takes no space.
        if (data.getPromotionActivityAdList().size() >= 1 && !TextUtils.isEmpty(data.getPromotionActivityAdList().get(0).getImgUrl())) {
            adImage.setVisibility(View.VISIBLE);
            ImageLoaderFactory.getRequest().display(context, adImage, data.getPromotionActivityAdList().get(0).getImgUrl());

            // The click routes entry 0, the same promotion whose image is displayed.
            adImage.setOnClickListener(v -> onPromotionClick(data, v));
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    //首页一个车广告
    public void onePhotoUI(CarListEntryBean.DataDTO carListEntryBean){
        photoView.setOneCarListPhoto(carListEntryBean);
    }
    //首页2个车广告
    public void twoPhotoUI(List<CarListEntryBean.DataDTO> carListEntryBean){
        photoView.setTwoCarListPhoto(carListEntryBean);
    }
    //专属客服广告
    public void agentPhotoUI(AgentPhotoInfo agentPhotoInfo){
        photoView.setAgentPhoto(agentPhotoInfo);
    }


    /**
     * Sets the banner data before deciding whether to turn. bannerEnabled keeps that decision for
     * onVisible and onInvisible.
     */
    public void refreshUI(Fragment fragment, HomeRecommend data) {
        bannerController.setData(fragment, data.getAdContentDTOList());

        // One banner item gives false, so the single image stays still and onVisible does nothing.
        // Two or more items start turning.
        bannerEnabled = data.getAdContentDTOList().size() > 1;
        if (bannerEnabled) {
            bannerController.startBannerTurning();
        }

        showPromotionAd(data);

        brandView.setData(data);
        photoView.setData(data);

        // When AppConfig.skipPopupAd is set, both the popup and the popDate update inside
        // showPopupAd are skipped.
        if (!AppConfig.skipPopupAd) {
            showPopupAd(data);
        }
    }

    public void onVisible() {
        if (bannerEnabled) {
            bannerController.startBannerTurning();
        }
    }

    public void onInvisible() {
        if (bannerEnabled) {
            bannerController.stopBannerTurning();
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    @Override
    public void onBannerItemClick(int realPosition, AdContentDTO data) {
        RouteHelper.doRoute(data);
    }
}
