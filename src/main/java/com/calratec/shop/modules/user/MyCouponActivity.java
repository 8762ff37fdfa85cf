/*
 * Shows the user's coupons on three pages (usable, not activated, expired), with a tab strip and a
 * view pager kept in step with each other. initWidget sets up the pager and then requests the
 * coupon counts for the logged-in user. When the request returns or fails, setupTabs builds the
 * tab strip from tabTitles, so the tabs only get their data after that callback. Tab selection
 * moves the pager, and page selection moves the tab back, so either control can drive the other.
 */
package com.calratec.shop.modules.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.shop.R;
import com.calratec.shop.bean.CouponCountInfo;
import com.calratec.shop.bean.LoginInfo;
import com.calratec.shop.helper.LoginHelper;
import com.calratec.shop.helper.SensorsHelper;
import com.calratec.shop.http.HttpClient;
import com.calratec.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/hshc_app/my_coupon_activity")
public class MyCouponActivity extends BaseNavigationActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tl_my_coupon)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager_my_coupon)
    ViewPager mViewpager;

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    /**
     * Index order must match the pager positions and the counts mapping below. loadCouponCounts
     * overwrites the entries in place with titles that carry counts.
     */
    private final String[] tabTitles = new String[]{"可使用","未激活","已失效"};
    private CouponPagerAdapter pagerAdapter;
    /**
     * Records the last page selected through onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    protected View inflateLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_my_coupon,null);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle(getString(R.string.my_coupon));
       mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
           @Override
           public void onTabSelect(int position) {
               // Logs one analytics event per tab position; a position outside 0 to 2 logs nothing
               // but still moves the pager.
               switch (position){
                   case 0:
                       SensorsHelper.saveSenserData(MyCouponActivity.this, "", "wd_wdkq_ksy", "可使用");
                       break;
                   case 1:
                       SensorsHelper.saveSenserData(MyCouponActivity.this, "", "wd_wdkq_wjh", "未激活");
                       break;
                   case 2:
                       SensorsHelper.saveSenserData(MyCouponActivity.this, "", "wd_wdkq_ysx", "已失效");
                       break;
               }
               // Moving the pager fires onPageSelected, which calls setCurrentTab with the same
               // position. This keeps both controls on the same index.
               mViewpager.setCurrentItem(position);
           }

           @Override
           public void onTabReselect(int position) {

           }
       });

        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        // With only three pages, a limit of 3 keeps every coupon fragment alive while the user
        // swipes, so a page is not rebuilt when revisited.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(this);
        // Runs after the listeners and adapter are set, so setupTabs can later fill a tab layout
        // that is already wired to the pager.
        loadCouponCounts();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fetches the coupon count per status and builds the tab titles from it.
     * Opens the login page when no user is logged in.
     */
    private void loadCouponCounts(){
        LoginInfo loginInfo = LoginHelper.getLoginInfo();
        // Without a login there is no token or uid to send. The login page opens and setupTabs is
        // never called, so the tab strip stays empty.
        if(loginInfo == null){
            ARouter.getInstance().build("/hshc_app/login_activity").navigation();
            return;
        }

        Map<String,String>params = new HashMap<>();
        params.put("currentPath", "");
        params.put("token", loginInfo.getToken());
        params.put("type", "app");
        params.put("uid",loginInfo.getId());
        HttpClient.startPost(this, "https://shop-api.example/webchat/cardConpons/myCardCononsCount", params, new HttpCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getData())) {
                    // Checked before parsing. The activity closes and no tabs are built.
                    if (apiResponse.getData().contains("invalid_auth")) {
                        MyCouponActivity.this.finish();
                    } else if (!TextUtils.isEmpty(apiResponse.getData())) {
                        // A status missing from the response leaves its count at 0.
                        int activated  = 0,notActivated = 0,expired = 0;
                        List<CouponCountInfo>scs = JsonUtils.json2ObjectArray(apiResponse.getData(), CouponCountInfo.class);
                        for(CouponCountInfo sc  : scs){
                            // Status 1 fills the first tab, 0 the second and 4 the third; any
                            // other status is ignored. If a status appears twice, the later entry
                            // wins.
                            switch (sc.getStatus()){
                                case 1:
                                    activated = sc.getAce_count();
                                    break;
                                case 0:
                                    notActivated = sc.getAce_count();
                                    break;
                                case 4:
                                    expired = sc.getAce_count();
                                    break;
                            }
                        }
                        // For example, a response of status 1 with ace_count 5 gives "可使用（5）" for
                        // the first tab.
                        tabTitles[0] = "可使用（" + String.valueOf(activated) + "）";
                        tabTitles[1] = "未激活（" + String.valueOf(notActivated) + "）";
                        tabTitles[2] = "已失效（" + String.valueOf(expired) + "）";
                        setupTabs();
                    }
                }else{
                    // A null response or empty data still builds the tabs, using the plain titles
                    // without counts.
                    setupTabs();
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                // On a network or parse failure the tabs are still built, using the titles without
                // counts.
                setupTabs();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }
        });
    }

    /**
     * Appends one TabItem per title to tabItems, then hands the list to the tab layout.
     */
    private void setupTabs(){
        for(int i = 0;i < tabTitles.length;i++){
            tabItems.add(new TabItem(tabTitles[i]));
        }
        mTabLayout.setTabData(tabItems);
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        mTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class CouponPagerAdapter extends FragmentPagerAdapter{

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fragment looked up by route, with "type" set to the page position (0
            // to 2), which matches the tab order.
            return (CouponPlaceHolderFragment) ARouter.getInstance().build("/hshc_app/my_coupon_place_holder_fragment")
                    .withInt("type",position).navigation();
        }

        @Override
        public int getCount() {
            // Must equal tabTitles.length so that every tab has a page.
            return 3;
        }
    }


    class TabItem implements CustomTabEntity{
        public String title;
        public TabItem(String title){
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
}
