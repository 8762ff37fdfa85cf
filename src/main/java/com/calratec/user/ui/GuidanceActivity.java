/*
 * Shows a two-page intro banner of drawable images that does not loop, keeps a pair of dot
 * indicators in step with the current page, and shows a start button only on the last page.
 * initData fills the image list before initWidget hands it to the banner, so setPages depends on
 * that order. Pressing the start button routes to the home screen and finishes this activity once
 * navigation reports arrival.
 */
package com.calratec.user.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.user.R;

import listener.OnBannerPageChangeListener;

import java.util.ArrayList;

@Route(path = "/hshc_user/guidance_activity")
public class GuidanceActivity extends CommonBaseActivity {

    /**
     * Drawable resource ids, one per banner page in display order; filled in initData and read by
     * setPages in initWidget, so it must be populated first.
     */
    private ArrayList<Integer> imageResIds;

    ConvenientBanner bannerView;
    Button startButton;
    ImageView firstDotView;
    ImageView secondDotView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_guidance);
    }

    @Override
    public void initData() {
        super.initData();
        imageResIds = new ArrayList<>();
        imageResIds.add(R.drawable.intro_first);
        imageResIds.add(R.drawable.intro_second);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        bannerView = (ConvenientBanner) findViewById(R.id.banner_guidance);
        startButton = (Button) findViewById(R.id.btn_guidance);
        startButton.setOnClickListener(this);
        firstDotView = (ImageView) findViewById(R.id.iv_guidance_dot_1);
        secondDotView = (ImageView) findViewById(R.id.iv_guidance_dot_2);
        // Each page inflates layout_banner_image and binds its Integer drawable id through
        // BannerImageHolder.
        bannerView.setPages(new BannerHolderCreator() {
            @Override
            public BannerHolder createHolder(View itemView) {
                return new BannerImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_image;
            }
        }, imageResIds);
        bannerView.setOnPageChangeListener(new OnBannerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (startButton == null || firstDotView == null || secondDotView == null) {
                    return;
                }
                // Position 1 is the second and last of the two pages. Swiping from page 0 to 1
                // shows the button and moves the yellow dot to the right; any other position hides
                // the button again.
                if (position == 1) {
                    startButton.setVisibility(View.VISIBLE);
                    firstDotView.setImageResource(R.drawable.dot_grey);
                    secondDotView.setImageResource(R.drawable.dot_yellow);

                } else {
                    startButton.setVisibility(View.GONE);
                    firstDotView.setImageResource(R.drawable.dot_yellow);
                    secondDotView.setImageResource(R.drawable.dot_grey);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }

        });
        // With looping off, swiping forward from the last page does not wrap back to the first.
        bannerView.setCanLoop(false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_guidance) {
            // The activity finishes only in onArrival, so if navigation to the home route never
            // arrives, the guide stays on screen.
            ARouter.getInstance().build("/hshc_app/home_activity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    }

    /**
     * Binds one banner page: initView looks up the ImageView once per holder, and updateUI sets
     * the page's drawable id on it.
     */
    public class BannerImageHolder extends BannerHolder<Integer> {

        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }
    }
}
