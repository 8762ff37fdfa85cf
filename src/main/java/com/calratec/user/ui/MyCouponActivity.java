/*
 * Shows the user's coupons as three tabs over a ViewPager. The tab titles and the pager's page
 * count both come from tabTitles, so tabs and pages stay in step. Choosing a tab moves the pager,
 * and swiping the pager moves the tab indicator. Each page is a fragment built through ARouter
 * with an int "type" equal to its position, 0 to 2.
 */
package com.calratec.user.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.user.R;

import java.util.ArrayList;

@Route(path = "/hshc_user/my_coupon_activity")
public class MyCouponActivity extends BaseNavigationActivity implements ViewPager.OnPageChangeListener {

    CommonTabLayout tabLayout;

    ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private CouponPagerAdapter pagerAdapter;

    /**
     * The order of this array sets both the tab order and the "type" value each page fragment
     * receives.
     */
    private static final String tabTitles[] = new String[]{"可使用", "已使用", "已失效"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tabLayout = (CommonTabLayout)findViewById(R.id.tl_my_coupon);
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_coupon);
        setToolBarTitle(getString(R.string.my_coupon));
        // Only onTabSelect acts; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        // With three pages, a limit of 3 keeps every coupon fragment alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // initTabs clears tabEntities before refilling it, so calling it again does not duplicate
        // tabs.
        initTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab indicator on the page reached by swiping.
        tabLayout.setCurrentTab(position);
    }

    private void initTabs() {
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            TabItem item = new TabItem(tabTitles[i]);
            tabEntities.add(item);
        }
        tabLayout.setTabData(tabEntities);
    }

    /**
     * Supplies only a title; both icon ids are returned as 0.
     */
    class TabItem implements CustomTabEntity {
        public String title;

        public TabItem(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Tied to tabTitles, so adding a title adds a page as well.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Postcard postcard = ARouter.getInstance()
                    .build("/hshc_user/my_coupon_place_holder_fragment")
                    .withInt("type", position);
            // The cast throws ClassCastException if the route yields any other fragment type.
            Fragment fragment = (CouponPlaceHolderFragment) postcard.navigation();
            // arouter-api hands arguments only to android.app / support-library fragments
            fragment.setArguments(postcard.getExtras());
            return fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
