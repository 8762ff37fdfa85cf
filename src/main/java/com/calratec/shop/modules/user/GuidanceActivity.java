/*
 * Shows a two-page, non-looping image guide with a button that leads to the home screen. initData
 * fills guideImages, which initWidget then hands to the banner, so initData must run first. The
 * page listener shows the button and swaps the dot images only on the second page. The button's
 * click, bound through jumpToHome, navigates home and closes this activity once the route arrives.
 */
package com.calratec.shop.modules.user;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.calratec.base.activity.BaseActivity;
import com.calratec.shop.R;

import java.util.ArrayList;

@Route(path = "/hshc_app/guidance_activity")
public class GuidanceActivity extends BaseActivity {
    @BindView(R.id.banner_guidance)
    ConvenientBanner mBanner;
    @BindView(R.id.btn_guidance)
    Button mBtn;
    @BindView(R.id.iv_guidance_dot_1)
    ImageView ivGuidanceDot1;
    @BindView(R.id.iv_guidance_dot_2)
    ImageView ivGuidanceDot2;

    private ArrayList<Integer> guideImages;

    @Override public void setRootView() {
        setContentView(R.layout.activity_guidance);
    }

    @Override public void initData() {
        super.initData();
        guideImages = new ArrayList<>();

        // Insertion order sets page order: guide_1 is page 0 and guide_0 is page 1.
        guideImages.add(R.drawable.guide_1);
        guideImages.add(R.drawable.guide_0);

    }

    @Override public void initWidget() {
        super.initWidget();
        // Each page gets a BannerImageHolder from this creator and its Integer drawable id from
        // guideImages.
        mBanner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, guideImages);

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {

            }

            @Override public void onPageSelected(int i) {
                // The null checks skip the update when the bound views are not set.
                if (mBtn != null && ivGuidanceDot1 != null && ivGuidanceDot2 != null) {
                    // Page index 1, the last of the two pages, shows the button and highlights the
                    // second dot; page 0 hides the button and highlights the first.
                    if (i == 1) {
                        mBtn.setVisibility(View.VISIBLE);
                        ivGuidanceDot1.setImageResource(R.drawable.dot_grey);
                        ivGuidanceDot2.setImageResource(R.drawable.dot_yellow);
                    } else {
                        mBtn.setVisibility(View.GONE);
                        ivGuidanceDot1.setImageResource(R.drawable.dot_yellow);
                        ivGuidanceDot2.setImageResource(R.drawable.dot_grey);
                    }
                }
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });
        mBanner.setCanLoop(false);
    }

    @OnClick(R.id.btn_guidance)
    public void jumpToHome() {
        ARouter.getInstance().build("/hshc_app/home_activity")
                .navigation(this, new NavCallback() {
                    @Override public void onArrival(Postcard postcard) {
                        // finish runs only in onArrival, so this activity stays open if the home
                        // route does not arrive.
                        finish();
                    }
                });
    }

    /**
     * createView must run before UpdateUI, since UpdateUI writes into the ImageView that
     * createView stores.
     */
    public class BannerImageHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, Integer bannerInfo) {
            imageView.setImageResource(bannerInfo);
        }
    }
}
