/*
 * Shows a two-tab page whose tab strip and ViewPager stay in step, with each page a
 * HomeNewCarFragment built from the routed Bundle. routeParams arrives through the ARouter
 * injector, and initData reads its "from" value into sourceType. onLazyInitView then picks the
 * header layout for the home case (MODE_DEFAULT) or the container case and writes the current city
 * name into both city labels. Other screens open this page through
 * route2FragmentByContainerActivity. The fragment registers for EventBus in initData and
 * unregisters in onDestroy, so CityChangeEvent posts can update the labels while it lives.
 */
package com.calratec.car.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.fragment.BaseFragment;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.StatusBarUtils;
import com.calratec.base.widgets.TouchSafeViewPager;
import com.calratec.car.R;
import com.calratec.foundation.bean.TabEntity;

import com.calratec.base.AppConfig;
import event.CityChangeEvent;
import com.calratec.foundation.router.RouterUtils;
import com.calratec.base.tracker.PageTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/hshc_car/home_vehicle_financing_fragment")
public class VehicleFinancingFragment extends BaseFragment {

    /**
     * 页面来源模式：默认（首页）或容器页
     */
    public final static int MODE_DEFAULT = 0;
    /**
     * Any "from" value other than MODE_DEFAULT sends onLazyInitView to the container header, and
     * BrandRecommendView passes 1.
     */
    public final static int MODE_CONTAINER = 1;


    /**
     * May be null. In that case sourceType stays MODE_DEFAULT and both child pages receive null.
     */
    @Autowired
    Bundle routeParams;
    // title
    private View topView;
    private ImageView backImage;
    private TextView leftCityText;
    private TextView rightCityText;
    private LinearLayout leftPlaceLayout;
    private LinearLayout rightPlaceLayout;
    //viewPage
    private CommonTabLayout tabLayout;
    private TouchSafeViewPager viewPager;

    /**
     * Tab i selects pager page i, so this array must line up with the two pages built in
     * initViewPager. Its length also sets the offscreen limit.
     */
    private String[] tabTitles = {"公司牌照", "个人牌照"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    // 页面来源，MODE_DEFAULT 或 MODE_CONTAINER
    private int sourceType;
    public boolean initialized;


    /**
     * Clears tabEntities first so a repeated call doesn't double the tabs. Tab taps move the pager
     * here, and onPageSelected in initViewPager handles the reverse direction.
     */
    private void initTabs() {
        tabEntities.clear();
        int i = 0;
        while (i < tabTitles.length) {
            tabEntities.add(new TabEntity(tabTitles[i]));
            i++;
        }
        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tabLayout.setIndicatorWidth(SizeUtils.dp2px(6));
        tabLayout.setCurrentTab(0);
    }

    /**
     * viewPager初始化
     */
    private void initViewPager() {
        // A limit equal to the page count (2) keeps both pages alive instead of recreating them on
        // each swipe.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        List<Fragment> fragmentList = new ArrayList<>(tabTitles.length);
        // Both pages share routeParams and 1 as the third argument, and differ only in the second:
        // the first tab's page gets "0" and the second gets "1".
        fragmentList.add(HomeNewCarFragment.newInstance(routeParams, "0", 1));
        fragmentList.add(HomeNewCarFragment.newInstance(routeParams, "1", 1));

        // The adapter keeps these exact instances, so getItem returns them. The Bundle is used
        // only for its out-of-range fallback.
        VehicleFinancingPagerAdapter adapter = new VehicleFinancingPagerAdapter(getChildFragmentManager(), fragmentList, routeParams);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onBackClick(View v) {
        getActivity().finish();
    }

    private void onLeftPlaceClick(View v) {
        // Both city areas open the same province and city picker. Only one is visible at a time,
        // depending on sourceType.
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
    }

    private void onRightPlaceClick(View v) {
        RouterUtils.route2Activity("/hshc_user/choose_province_city_activity", getActivity());
    }


    /**
     * 设置顶部留白.
     */
    private void adjustTopPadding() {
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = params.height + (AppConfig.statusBarHeight - 1);
        topView.setLayoutParams(params);
        topView.setPadding(0, AppConfig.statusBarHeight, 0, 0);
    }

    /**
     * Packs from, brandCode and brandName into a Bundle and opens this fragment's route in a
     * container activity. initData reads "from" back from routeParams, so a value of 1 selects the
     * container header.
     */
    public static void route2FragmentByContainerActivity(int from, String brandCode, String brandName) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putString("brandCode", brandCode);
        bundle.putString("brandName", brandName);
        RouterUtils.route2FragmentByContainerActvity("/hshc_car/home_vehicle_financing_fragment", bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vehicle_financing;
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        // getInt returns 0 when "from" is absent, so a missing Bundle or a missing key both leave
        // sourceType at MODE_DEFAULT.
        if (routeParams != null) {
            sourceType = routeParams.getInt("from");
        }
        registerEventBus();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        topView = (View) view.findViewById(R.id.view_top);
        backImage = (ImageView) view.findViewById(R.id.img_back);
        leftCityText = (TextView) view.findViewById(R.id.tv_city_left);
        rightCityText = (TextView) view.findViewById(R.id.tv_city_right);
        leftPlaceLayout = (LinearLayout) view.findViewById(R.id.l_place_left);
        rightPlaceLayout = (LinearLayout) view.findViewById(R.id.l_place_right);

        tabLayout = (CommonTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (TouchSafeViewPager) view.findViewById(R.id.view_pager);

        backImage.setOnClickListener(this::onBackClick);
        leftPlaceLayout.setOnClickListener(this::onLeftPlaceClick);
        rightPlaceLayout.setOnClickListener(this::onRightPlaceClick);

        initViewPager();
        initTabs();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        initialized = true;
        super.onLazyInitView(savedInstanceState);
        // 带有 fromType 时，把品牌参数传给第一个子页面
        if (savedInstanceState != null && savedInstanceState.getInt("fromType") != 0) {
            // The cast assumes the pager still holds the adapter from initViewPager. getItem(0)
            // returns the prebuilt first page, so its existing arguments Bundle is edited in
            // place; a page without arguments is left as it is.
            VehicleFinancingFragment.VehicleFinancingPagerAdapter adapter = (VehicleFinancingFragment.VehicleFinancingPagerAdapter) viewPager.getAdapter();
            Bundle bundle = ((HomeNewCarFragment) adapter.getItem(0)).getArguments();
            if (bundle != null) {
                bundle.putString("brandCode", savedInstanceState.getString("brandCode"));
                bundle.putString("brandName", savedInstanceState.getString("brandName"));
                bundle.putInt("fromType", savedInstanceState.getInt("fromType"));
                bundle.putString("keyword", savedInstanceState.getString("keyword"));
            }
        }
        // Home mode shows the header and the left city area, and keeps the right area INVISIBLE so
        // it still takes its layout space. Container mode hides the header, shows the back icon
        // and swaps which city area shows.
        if (sourceType == MODE_DEFAULT) {
            topView.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            leftPlaceLayout.setVisibility(View.VISIBLE);
            rightPlaceLayout.setVisibility(View.INVISIBLE);
        } else {
            topView.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
            leftPlaceLayout.setVisibility(View.INVISIBLE);
            rightPlaceLayout.setVisibility(View.VISIBLE);
        }
        String cityName;
        // Falls back to 北京 (Beijing) when HttpRequestUtil has no city name, so neither label
        // starts blank.
        if (!TextUtils.isEmpty(HttpRequestUtil.getCityName())) {
            cityName = HttpRequestUtil.getCityName();
        } else {
            cityName = "北京";
        }
        leftCityText.setText(cityName);
        rightCityText.setText(cityName);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (sourceType == MODE_DEFAULT) {
            // 设置状态栏文字颜色
            StatusBarUtils.setStatusTextColor(true, getActivity());
            if (topView != null) {
                topView.getPaddingTop();
                int statusBarHeight = AppConfig.statusBarHeight;
            }
        }

        // Records a page view each time the page becomes visible, in either mode.
        PageTracker.writePageActivity("首页新车可见");
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Subscribe
    public void refreshData(CityChangeEvent city) {
        // Drops events with an empty city name, and events that arrive before initViews has bound
        // the labels.
        if (TextUtils.isEmpty(city.getCityName()) || rightCityText == null || leftCityText == null) {
            return;
        }
        leftCityText.setText(city.getCityName());
        rightCityText.setText(city.getCityName());
    }

    public void setCurrentItem() {
        // Smooth-scrolls to the first page only when another page is showing. onPageSelected then
        // moves the tab indicator.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    /**
     * Serves a fixed list of prebuilt pages, so getCount is the list size: two for the list from
     * initViewPager.
     */
    public static class VehicleFinancingPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private Bundle bundle;

        public VehicleFinancingPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, Bundle bundle) {
            super(fm);
            this.fragmentList = fragmentList;
            this.bundle = bundle;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position gets a fresh page with "0" and the stored Bundle instead of
            // an IndexOutOfBoundsException. For example, position 2 with two pages gets this
            // fallback.
            if (position < 0 || position >= fragmentList.size()) {
                return HomeNewCarFragment.newInstance(bundle, "0", 1);
            }
            Fragment fragment = fragmentList.get(position);
            // Reads the page's "serviceLine" argument, so every listed fragment needs non-null
            // arguments when it is fetched.
            LogUtils2.e(fragment.hashCode() + "HomeNewCarFragment=create==" + fragment.getArguments().getString("serviceLine"));
            return fragment;
        }
    }
}
