/*
 * Shows a used-car detail screen and lets the user claim coupons, book a visit, call the store or
 * go on to buy. Each time the screen resumes, it asks SecondhandPresenter for banner images, car
 * details, financing schemes, the nearest store and the credit state. The presenter answers
 * through the SHCarDetailView callbacks here, which fill the views and keep beans and flags that
 * the click handlers read later. A successful detail load starts the coupon query, and that result
 * decides whether the coupon row is shown. The coupon and appointment popups dim the window until
 * a close click or a presenter callback dismisses them.
 */
package com.calratec.car.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.base.utils.PriceUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.LoadingDialog;
import com.calratec.base.widgets.banner.ConvenientBanner;
import com.calratec.base.widgets.banner.holder.BannerHolder;
import com.calratec.base.widgets.banner.holder.BannerHolderCreator;
import com.calratec.car.R;
import com.calratec.car.adapter.CouponAdapter2;
import com.calratec.car.presenter.SecondhandPresenter;
import com.calratec.foundation.bean.Gallery;
import com.calratec.foundation.bean.Images;
import com.calratec.foundation.bean.QueryCouponBean;
import com.calratec.foundation.bean.SHDetailBean;
import com.calratec.foundation.bean.LocationInfo;
import com.calratec.foundation.bean.SHSchemeBean;
import com.calratec.foundation.bean.SecondhandBanner;
import com.calratec.foundation.ui.BrowserActivity;
import com.calratec.foundation.util.UserSession;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;

import homecar.view.SHCarDetailView;
import listener.OnBannerItemClickListener;
import listener.OnBannerPageChangeListener;
import com.calratec.foundation.router.RouterUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @description: 二手车详情
 */

@Route(path = "/hshc_car/sh_car_detail_activity")
public class SHCarDetailActivity extends BaseNavigationActivity implements SHCarDetailView {

    /**
     * Request code passed with the CALL_PHONE permission request in makePhoneCall.
     */
    private static final int ZERO = 0;

    private ConvenientBanner bannerSHCarDetail;/**图片轮播*/
    private TextView tvCurrentPage;/**当前页*/
    private TextView tvTotalPages;/**总页数*/
    private TextView tvBrandName, tvLocation, tvDate, tvMile;/**车辆名称，地点，里程*/
    private LinearLayout llayoutPreSale;/**预售商品*/
    private TextView tvPreSaleTime;/**预售时间*/
    private RelativeLayout rlCoupon;/**优惠券*/
    private TextView tvCoupon;/**优惠券*/
    private TextView tvGetCoupon;/**领取优惠券*/
    private TextView tvMoreOptions;/** 更多方案*/
    private TextView tvLowSfDownPay, tvLowSfDownPayUnit;/**首月低月供之首付*/
    private TextView tvLowSfMonRent;/**首月低月供之月租*/
    private TextView tvLowSfNumPeriod;/**首月低月供之期数*/
    private TextView tvLowYzMonRent;/**月月低月供之月租*/
    private TextView tvLowYzDownPay, tvLowYzDownPayUnit;/**月月低月供之首付*/
    private TextView tvLowYzNumPeriod;/**月月低月供之期数*/
    private TextView tvMoreStores;/**更多门店*/
    private TextView tvStore;/**最近门店*/
    private TextView tvDistance;/**距离门店*/
    private TextView tvAddress;/**门店地址*/
    /**
     * Tapping it dials storePhone through makePhoneCall.
     */
    private ImageView ivPhone;
    /**
     * dividerView is hidden when the nearest store has no address; dividerView5 is shown or hidden
     * together with the coupon row.
     */
    private View dividerView, dividerView5;
    private TextView tvMileage;/**行驶里程*/
    private TextView tvStyle;/**款式*/
    private TextView tvOutputVolume;/**排量*/
    private TextView tvLicensingTime;/**上牌时间*/
    private TextView tvColor;/**颜色*/
    private TextView tvJqxDate;/**交强险*/
    private TextView tvCityLocation;/**车辆所在地*/
    private TextView tvSeat;/**核载人数*/
    private TextView tvNatures;/**性质*/
    private ImageView ivTestReport;/**检测报告*/
    private TextView tvOnlineCons;/**在线客服*/
    private Button btnFreeAppointment, btnToBuyCar;/**免费预约，去用车/去评估*/

    /**
     * Created at the end of initData; while it is null, onResume skips all loading.
     */
    private SecondhandPresenter presenter;

    /**判断是否通过信审*/
    private boolean creditPassed = false;
    /**
     * Scratch holder reused for each image while getBannerSuccess rebuilds imagesList.
     */
    private Images currentImages;
    /**
     * Cleared and refilled on every banner load, then handed to gallery so the gallery screen sees
     * the same images as the banner.
     */
    private List<Images>imagesList = new ArrayList<>();

    /**
     * A new popup is built on every showCouponPopup call; the coupon callbacks close whichever one
     * was built last.
     */
    private PopupWindow couponPopup;
    private PopupWindow appointmentPopup;
    private RecyclerView recyclerCoupon;

    /**
     * Empty until getSHNearStoreSuccess runs; the phone click checks for that.
     */
    private String storePhone;/**门店电话*/
    /**
     * Filled by the routing library's injection and read once in initData for the keys
     * control_credit, vin, carProvinceId and carCityId.
     */
    @Autowired
    Bundle arguments;
    /**
     * Identifies the car in the banner, detail, scheme and inspection-report requests.
     */
    private String vin;
    /**
     * Replaced by the argument value whenever arguments exist, so it becomes null if that key is
     * absent.
     */
    private String controlCredit = "NATIVE";/**是否接入信审*/
    private String carCityId;
    private String carProvinceId;

    /**
     * Null until the first banner load; its first entry becomes the car image passed on in
     * onBuyCarClick.
     */
    private ArrayList<String> bannerUrls;

    private CouponAdapter2 couponAdapter;
    /**
     * Last coupon list from queryCouponSuccess; the coupon popup and its item clicks index into it
     * by position.
     */
    private List<QueryCouponBean.DataBean> couponList;
    /**
     * Activity list of the coupon tapped last, turned into activity codes for the claim request.
     */
    private List<QueryCouponBean.DataBean.ActivityListBean> activityList;

    /**轮播图路径*/
    private String carImageUrl = "";
    /**二手车详情bean*/
    private SHDetailBean detailBean;
    /**方案bean*/
    private SHSchemeBean schemeBean;
    /**车辆所有图片uri*/
    private Gallery gallery = new Gallery();

    /**
     * Works with getPriceUnit on the same 10000 threshold, so number and unit always match: 25000
     * goes through PriceUtils.getTenThousandsPrice and is labelled 万, while 8000 stays "8000" and
     * is labelled 元.
     */
    private String formatPrice(int price) {
        if (price >= 10000) {
            return PriceUtils.getTenThousandsPrice((double) price);
        } else {
            return String.valueOf(price);
        }
    }

    /**
     * Unit label that matches formatPrice for the same amount.
     */
    private String getPriceUnit(int price) {
        if (price >= 10000) {
            return "万";
        } else {
            return "元";
        }
    }

    /**
     * Every presenter callback writes to these fields, so this must run before any request is
     * sent; initData calls it before creating the presenter. The activity itself is the click
     * listener, and the clicks are handled in widgetClick by view id.
     */
    private void bindViews() {
        bannerSHCarDetail = (ConvenientBanner) findViewById(R.id.banner_sh_car_detail);
        tvCurrentPage = (TextView) findViewById(R.id.tv_current);
        tvTotalPages = (TextView) findViewById(R.id.tv_total);
        tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
        tvLocation = (TextView) findViewById(R.id.tv_loc);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvMile = (TextView) findViewById(R.id.tv_mile);
        llayoutPreSale = (LinearLayout) findViewById(R.id.llayout_pre_sale);
        tvPreSaleTime = (TextView) findViewById(R.id.tv_pre_sale_time);

        rlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tvCoupon=(TextView)findViewById(R.id.tv_coupon);
        tvGetCoupon = (TextView) findViewById(R.id.tv_get_coupon);
        tvGetCoupon.setOnClickListener(this);

        tvMoreOptions = (TextView) findViewById(R.id.tv_more_options);
        tvMoreOptions.setOnClickListener(this);

        tvLowSfDownPay = (TextView) findViewById(R.id.tv_low_sf_down_pay);
        tvLowSfDownPayUnit = (TextView) findViewById(R.id.tv_low_sf_down_pay_unit);
        tvLowSfMonRent = (TextView) findViewById(R.id.tv_low_sf_mon_rent);
        tvLowSfNumPeriod = (TextView) findViewById(R.id.tv_low_sf_num_period);

        tvLowYzMonRent = (TextView) findViewById(R.id.tv_low_yz_mon_rent);
        tvLowYzDownPay = (TextView) findViewById(R.id.tv_low_yz_down_pay);
        tvLowYzDownPayUnit = (TextView) findViewById(R.id.tv_low_yz_down_pay_unit);
        tvLowYzNumPeriod = (TextView) findViewById(R.id.tv_low_yz_num_period);

        tvMoreStores = (TextView) findViewById(R.id.tv_more_stores);
        tvMoreStores.setOnClickListener(this);
        tvStore = (TextView) findViewById(R.id.tv_store);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        dividerView = findViewById(R.id.view);
        dividerView5 = findViewById(R.id.view5);
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        ivPhone.setOnClickListener(this);

        tvMileage = (TextView) findViewById(R.id.tv_mileage);
        tvStyle = (TextView) findViewById(R.id.tv_style);
        tvOutputVolume = (TextView) findViewById(R.id.tv_output_volume);
        tvLicensingTime = (TextView) findViewById(R.id.tv_licensing_time);
        tvColor = (TextView) findViewById(R.id.tv_color);
        tvJqxDate = (TextView) findViewById(R.id.tv_jqx_date);
        tvCityLocation = (TextView) findViewById(R.id.tv_location);
        tvSeat = (TextView) findViewById(R.id.tv_seat);
        tvNatures = (TextView) findViewById(R.id.tv_natures);
        ivTestReport = (ImageView) findViewById(R.id.iv_test_report);
        ivTestReport.setOnClickListener(this);

        tvOnlineCons = (TextView) findViewById(R.id.tv_online_cons);
        tvOnlineCons.setOnClickListener(this);

        btnFreeAppointment = (Button) findViewById(R.id.btn_free_appointment);
        btnFreeAppointment.setOnClickListener(this);
        btnToBuyCar = (Button) findViewById(R.id.btn_to_buy_car);
        btnToBuyCar.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sh_car_detail;
    }

    /**
     * Only the exact string "1" counts as passed. Null, empty or any other value clears the flag.
     * The button text follows the flag, and onBuyCarClick chooses its route from it.
     */
    @Override
    public void checkCreditStateSuccess(String creditState) {
        if (!TextUtils.isEmpty(creditState) && creditState.equals("1")) {
            creditPassed = true;
            btnToBuyCar.setText("去用车");
        } else {
            creditPassed = false;
            btnToBuyCar.setText("去评估");
        }
    }

    /**
     * Builds two lists from the same URLs: bannerUrls feeds the banner pages, and imagesList is
     * wrapped as Images for the gallery screen. For five images the counter shows "1" and the
     * total shows "5".
     */
    @Override
    public void getBannerSuccess(List<SecondhandBanner.DataBean> data) {
        bannerUrls = new ArrayList<>();
        imagesList.clear();
        for (int i = 0; i < data.size(); i++) {
            bannerUrls.add(data.get(i).getImgUrl());

            currentImages = new Images();
            currentImages.setHshcUrl(data.get(i).getImgUrl());
            imagesList.add(currentImages);
        }

        gallery.setImages(imagesList);

        tvCurrentPage.setText("1");
        tvTotalPages.setText(String.valueOf(bannerUrls.size()));
        bannerSHCarDetail.setPages(new BannerHolderCreator() {
            @Override
            public BannerHolder createHolder(View itemView) {
                return new BannerImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_image;
            }
        }, bannerUrls);

        // Banner positions start at zero, so position 0 is shown as page 1.
        bannerSHCarDetail.setOnPageChangeListener(new OnBannerPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tvCurrentPage.setText(String.valueOf(position + 1));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Saves the tapped index in gallery and sends the whole serialized gallery, so the gallery
        // screen opens at that image.
        bannerSHCarDetail.setOnItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

                gallery.setIndex(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", gallery);
                RouterUtils.route2Activity("/hshc_foundation/gallery_activity", bundle);
            }
        });
        // With looping off, banner positions map one-to-one onto bannerUrls and the page counter.
        bannerSHCarDetail.setCanLoop(false);

    }

    /**
     * Closes the coupon popup and restores full window alpha so the screen is no longer dimmed.
     */
    @Override
    public void getCouponFail(String msg) {
        ToastUtils.showShortToast(msg);
        if (couponPopup.isShowing()) {
            couponPopup.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Runs the coupon query again so the row and list show the claimed state, then closes the
     * popup.
     */
    @Override
    public void getCouponSuccess(String msg) {
        ToastUtils.showShortToast(msg);

        /**领取优惠券成功后刷新优惠券列表*/
        presenter.queryCoupon(detailBean.getModelsCode(), UserSession.getPhoneNumber());

        if (couponPopup.isShowing()) {
            couponPopup.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Parses a yyyy-MM-dd string into a Calendar and returns null when parsing fails; the callers
     * show a placeholder in that case. SimpleDateFormat.parse reads from the start of the string,
     * so text after the date, such as a time part, is ignored.
     */
    public Calendar getData(String time) {
        //时间提取
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getSHDetailFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Stores the bean first because the coupon refresh, the appointment request, more stores and
     * the buy flow all read detailBean later. Coupons are queried only when a model code is
     * present.
     */
    @Override
    public void getSHDetailSuccess(SHDetailBean bean) {
        detailBean = bean;

        //获取优惠券列表
        if (!TextUtils.isEmpty(detailBean.getModelsCode())) {
            presenter.queryCoupon(detailBean.getModelsCode(), UserSession.getPhoneNumber());
        }

        //车辆名称+车版型
        tvBrandName.setText(bean.getBrandName() + " " + bean.getCarSeriesName() + " " + bean.getVehicleModelName());

        //车辆所在地点
        tvLocation.setText("".equals(bean.getCarProvince()) ? "" : bean.getCarProvince() + " /");

        //初次购车日期
        String year = bean.getInitRegistDate() != null && bean.getInitRegistDate().length() >= 4 ? bean.getInitRegistDate().substring(0, 4) : "";
        tvDate.setText(year == "" ? "" : year + "年 /");

        //车辆展示里程
        tvMile.setText(PriceUtils.getTenThousandsPrice1(Double.valueOf(bean.getKm())) + "万公里");

        //预售时间
        if(!TextUtils.isEmpty(bean.getPrepareDay())){
            llayoutPreSale.setVisibility(View.VISIBLE);
            String preSaleTime=bean.getPrepareDay().substring(0, bean.getPrepareDay().indexOf(" "));
            tvPreSaleTime.setText(preSaleTime);
        }else {
            llayoutPreSale.setVisibility(View.GONE);
        }

        //更多信息模块，行驶里程
        tvMileage.setText(bean.getKm() == 0 ? "- - -" : PriceUtils
                .getTenThousandsPrice1(Double.valueOf(bean.getKm())) + "万公里");

        //上牌时间

        if (getData(bean.getInitRegistDate()) != null) {
            Calendar calendar = getData(bean.getInitRegistDate());
            int year2 = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            tvLicensingTime.setText(year2 + "." + month);
        } else {
            tvLicensingTime.setText("- - -");
        }

        //车辆所在城市
        tvCityLocation.setText(bean.getCarCity().equals("") ? "- - -" : bean.getCarCity());

        //款式
        tvStyle.setText(bean.getCarStyle().equals("") ? "- - -" : bean.getCarStyle() + " 款");

        //颜色
        tvColor.setText(bean.getColor().equals("") ? "- - -" : bean.getColor());

        //核载人数
        tvSeat.setText(bean.getSeatNum().equals("") ? "- - -" : bean.getSeatNum() + " 座");

        //排量
        tvOutputVolume.setText(bean.getDisplacement().equals("") ? "- - -" : bean.getDisplacement());

        //交强险时间
        if (getData(bean.getCompulsoryInsuranceEndDate()) != null) {
            Calendar calendar3 = getData(bean.getCompulsoryInsuranceEndDate());
            int year3 = calendar3.get(Calendar.YEAR);
            int month2 = calendar3.get(Calendar.MONTH) + 1;
            tvJqxDate.setText(year3 + "." + month2);
        } else {
            tvJqxDate.setText("- - -");
        }

        //营运性质
        if (bean.getOperationType() == 1) {
            tvNatures.setText("营运");
        } else if (bean.getOperationType() == 2) {
            tvNatures.setText("非营运");
        } else {
            tvNatures.setText("- - -");
        }
    }

    @Override
    public void getSHEvalInfoFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Any report URL that contains ".pdf" opens in the PDF viewer titled 检测报告. Any other URL opens
     * in the browser screen, with BrowserActivity.reloadPending set first.
     */
    @Override
    public void getSHEvalInfoSuccess(String report) {
        if (report.contains(".pdf")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "检测报告");
            bundle.putString("url", report);
            RouterUtils.route2Activity("/hshc_foundation/pdf_viewer_activity", bundle);
        } else {
            BrowserActivity.reloadPending = true;
            RouterUtils.route2BrowserActivity(report);
        }
    }

    @Override
    public void getSHNearStoreFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Saves the phone number for the phone icon. The divider is hidden when the address is empty,
     * and nothing here shows it again.
     */
    @Override
    public void getSHNearStoreSuccess(LocationInfo bean) {
        storePhone = bean.getPhone();
        tvStore.setText(bean.getName());
        tvDistance.setText(bean.getDistanceStr());
        tvAddress.setText(bean.getAddress());

        if (bean.getAddress().equals("")) {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSHSchemeFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * The two schemes are handled separately; a missing scheme leaves its views unchanged. The
     * down payment is formatted with formatPrice and getPriceUnit, while the monthly payment and
     * the term are shown as raw integers. The bean is kept for the more-options screen.
     */
    @Override
    public void getSHSchemeSuccess(SHSchemeBean bean) {
        schemeBean = bean;
        if (bean.getDownPaymentScheme() != null) {
            SHSchemeBean.DownPaymentSchemeBean downPaymentSchemeBean = bean.getDownPaymentScheme();

            tvLowSfDownPay.setText(formatPrice(downPaymentSchemeBean.getDownPayment()));
            tvLowSfDownPayUnit.setText(getPriceUnit(downPaymentSchemeBean.getDownPayment()));
            tvLowSfMonRent.setText(String.valueOf(downPaymentSchemeBean.getMonthPayment()));
            tvLowSfNumPeriod.setText(String.valueOf(downPaymentSchemeBean.getTerm()));
        }

        if (bean.getMonthScheme() != null) {
            SHSchemeBean.MonthSchemeBean monthSchemeBean = bean.getMonthScheme();

            tvLowYzMonRent.setText(String.valueOf(monthSchemeBean.getMonthPayment()));
            tvLowYzDownPay.setText(formatPrice(monthSchemeBean.getDownPayment()));
            tvLowYzDownPayUnit.setText(getPriceUnit(monthSchemeBean.getDownPayment()));
            tvLowYzNumPeriod.setText(String.valueOf(monthSchemeBean.getTerm()));
        }
    }

    /**
     * loadingDialog comes from the base class and may be null, so it is checked before use.
     */
    @Override
    public void hideProgress() {
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the route arguments, binds the views, then creates the presenter last. Until the
     * presenter exists, onResume sends no requests, so no callback can reach views that are not
     * yet bound.
     */
    @Override
    public void initData() {

        super.initData();
        if (arguments != null) {
            controlCredit = arguments.getString("control_credit");
            vin = arguments.getString("vin");
            carProvinceId = arguments.getString("carProvinceId");
            carCityId = arguments.getString("carCityId");
        }

        bindViews();

        presenter = new SecondhandPresenter(this, this);
    }

    /**
     * Sets the toolbar title and shows it bold at size 16.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("二手车详情");

        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * An empty number only shows a toast. Otherwise CALL_PHONE is requested with code ZERO, and on
     * grant the dialer opens through ACTION_DIAL with a tel: URI. Any exception from starting it
     * becomes a toast; denial and rationale each show their own message.
     */
    public void makePhoneCall(final String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast("联系电话暂不可用");
            return;
        }
        Permissions4M.get(this).requestPermissions("android.permission.CALL_PHONE").requestCodes(ZERO).requestUnderM(true).requestPageType(1).requestPageType(0).requestListener(new ListenerWrapper.PermissionRequestListener() {
            @Override
            public void permissionGranted(int requestCode) {
                try {
                    Intent iPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    iPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iPhone);
                } catch (Exception ex) {
                    ToastUtils.showShortToast("无法拨打电话");
                }
            }

            @Override
            public void permissionDenied(int requestCode) {
                ToastUtils.showShortToast("读取电话权限未授权,请开启");
            }

            @Override
            public void permissionRationale(int requestCode) {
                ToastUtils.showShortToast("请开启电话权限");
            }
        }).request();
    }

    /**
     * All five requests are sent again on every resume, so the screen refreshes after returning
     * from login or other screens. The coupon query is not here because it follows from
     * getSHDetailSuccess.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {

            presenter.getSHBanner(vin);

            presenter.getSHDetail(vin, carProvinceId, carCityId);

            presenter.getSHScheme(vin, carProvinceId);


            presenter.getSHNearstore(carCityId);

            presenter.checkCreditState();
        }
    }

    /**
     * A null or empty list hides the coupon row and its divider. Otherwise the row shows only the
     * first coupon as its info, then " 减", the amount and "元"; an amount of 20 ends in "减20元".
     */
    @Override
    public void queryCouponSuccess(List<QueryCouponBean.DataBean> data) {

        this.couponList = data;

        if (couponList == null || couponList.size() == 0) {
            rlCoupon.setVisibility(View.GONE);
            dividerView5.setVisibility(View.GONE);
        } else {
            rlCoupon.setVisibility(View.VISIBLE);
            dividerView5.setVisibility(View.VISIBLE);
            tvCoupon.setText(couponList.get(0).getPreferentialInfo()+" 减"+couponList.get(0).getCouponAmount()+"元");
        }

    }

    @Override
    public void showProgress() {
        LoadingDialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Both subscribe callbacks show the message, close the appointment popup and restore the
     * window alpha.
     */
    @Override
    public void subscribeFail(String msg) {
        ToastUtils.showShortToast(msg);
        if (appointmentPopup.isShowing()) {
            appointmentPopup.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    @Override
    public void subscribeSuccess(String msg) {
        ToastUtils.showShortToast(msg);
        if (appointmentPopup.isShowing()) {
            appointmentPopup.dismiss();
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Sends each click by view id. More options needs a loaded scheme. More stores passes
     * detailBean's city id with "1". The test report asks the presenter, whose answer arrives in
     * getSHEvalInfoSuccess. Online support opens a browser screen with request code 111.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        int id = v.getId();
        if (id == R.id.tv_more_options) {//更多方案
            if(schemeBean != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("shSchemeBean", schemeBean);
                RouterUtils.route2Activity("/hshc_car/more_options_activity", bundle);
            }else {
                ToastUtils.showShortToast("暂时没有更多方案");
            }
        } else if (id == R.id.tv_more_stores) {//更多门店
            if (detailBean != null) {
                RouterUtils.route2MoreStore(String.valueOf(detailBean.getCarCityId()), "1");
            }
        } else if (id == R.id.iv_phone) {//门店电话
            if (!TextUtils.isEmpty(storePhone)) {
                makePhoneCall(storePhone);
            } else {
                ToastUtils.showShortToast("暂无可用电话");
            }
        } else if (id == R.id.iv_test_report) {//检测报告
            presenter.getSHEvalinfo(vin);
        } else if (id == R.id.tv_online_cons) {//在线客服
            RouterUtils.route2BrowserActivityRequestCode("https://support-chat.example/vChat?token=YOUR_CHAT_TOKEN&showChat=true&layout=true", this, 111);
        } else if (id == R.id.btn_free_appointment) {//免费预约
            showAppointmentPopup(v);
        } else if (id == R.id.btn_to_buy_car) {//登录，跳转去用车，去评估
            onBuyCarClick();
        } else if (id == R.id.tv_get_coupon) {
            /**领取优惠券*/
            showCouponPopup(v);
        }
    }

    /**
     * 轮播图片
     *
     */
    public class BannerImageHolder extends BannerHolder<String> {
        /**
         * Bound in initView from layout_banner_image, the layout returned by the holder creator in
         * getBannerSuccess.
         */
        private ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        /**
         * Each page's data is one URL from bannerUrls, loaded into the image view by the shared
         * image loader.
         */
        @Override
        public void updateUI(String data) {
            ImageLoaderFactory.getRequest().display(context, imageView, data);
        }
    }

    /**
     * 0.5 dims the screen while a popup is open and 1.0 restores it. FLAG_DIM_BEHIND is added and
     * the changed attributes are written back to the window.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams params = null;
        params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Builds a new bottom popup half the screen high. It is not focusable and outside touches do
     * not close it, so only the close icon, the login redirect or a coupon callback dismisses it.
     * When couponList is null the list stays empty.
     */
    private void showCouponPopup(View v) {
        //加载popupWindow的布局文件
        final View couponView = LayoutInflater.from(this).inflate(R.layout.layout_coupon_list, null);
        couponPopup = new PopupWindow(couponView, ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() / 2);
        //点击popupWindow后，外部不消失
        couponPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        couponPopup.setOutsideTouchable(false);
        couponPopup.setFocusable(false);
        setWindowAlpha(0.5f);
        couponPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        recyclerCoupon = (RecyclerView) couponView.findViewById(R.id.rv_coupon);

        if (couponList != null) {

            couponAdapter = new CouponAdapter2(couponList, this);
            recyclerCoupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerCoupon.setAdapter(couponAdapter);
            couponAdapter.setOnItemClickListener(new CouponAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // A logged-out user is sent to login, and the popup closes first so the screen
                    // is not left dimmed.
                    if(!UserSession.isLogined()){
                        RouterUtils.route2LoginActivity(SHCarDetailActivity.this);
                        couponPopup.dismiss();
                        setWindowAlpha(1.0f);
                        return;
                    }

                    // Gathers the activity codes of the tapped coupon and sends them with its id
                    // and the session phone. The result arrives in getCouponSuccess or
                    // getCouponFail.
                    activityList = couponList.get(position).getActivityList();

                    List<String> activityListCode = new ArrayList<>();
                    for (int i = 0; i < activityList.size(); i++) {
                        activityListCode.add(activityList.get(i).getActivityCode());
                    }

                    presenter.getCoupon(activityListCode, couponList.get(position).getId(), UserSession.getPhoneNumber());
                }
            });
        }

        couponView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Builds the bottom booking popup with the phone field prefilled from the session. Submitting
     * requires a non-empty phone and a loaded detailBean, then sends the brand, series and model
     * codes and names. The result closes the popup through subscribeSuccess or subscribeFail.
     */
    private void showAppointmentPopup(View v) {
//发布预约
        //加载popupWindow的布局文件
        final View appointmentView = LayoutInflater.from(this).inflate(R.layout.layout_make_appointment, null);
        appointmentPopup = new PopupWindow(appointmentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击popupWindow后，外部不消失
        appointmentPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        appointmentPopup.setOutsideTouchable(false);
        appointmentPopup.setFocusable(false);
        setWindowAlpha(0.5f);
        appointmentPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        appointmentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointmentPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        final EditText phoneEdit = (EditText) appointmentView.findViewById(R.id.et_phone);
        phoneEdit.setText(UserSession.getPhoneNumber());


        appointmentView.findViewById(R.id.tv_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.showShortToast("请输入联系人手机号");
                    return;
                }

                if (detailBean == null) {
                    ToastUtils.showShortToast("车辆信息加载中，请稍后重试");
                    return;
                }

                presenter.subscribe(phoneEdit.getText().toString(), detailBean.getBrandCode(), detailBean.getBrandName(), detailBean.getSeriesCode(), detailBean.getCarSeriesName(), detailBean.getModelsCode());
            }
        });
    }

    /**
     * Login comes first. With credit passed, the first banner URL becomes the car image; if there
     * are no banners, carImageUrl keeps its earlier value, which starts as "". The buy route then
     * opens with detailBean. Without credit passed, the credit page opens in the browser instead.
     */
    private void onBuyCarClick() {
        if(!UserSession.isLogined()){
            RouterUtils.route2LoginActivity(this);
            return;
        }

        if (creditPassed) {//用车

            if (bannerUrls != null && !bannerUrls.isEmpty()) {
                carImageUrl = bannerUrls.get(0).toString();
            }

            RouterUtils.route2ToBuyCar(detailBean, carImageUrl);
        } else {//评估
            RouterUtils.route2BrowserActivity(ApiUrls2.ZF_CREDIT_URL);
        }
    }
}
