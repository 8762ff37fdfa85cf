/*
 * Builds the query for the paged new-car list, sends it with HttpApi and routes the result to a
 * CarListView. The filter menus use paired lookup tables: index to label for display, and label to
 * request code for the query. The down-payment and monthly codes are then turned into min/max
 * amounts by the two apply methods. Each fetchCarList call builds a fresh parameter map, and
 * progress only shows for page 1. On success, every car is tagged with a layout type taken from
 * currentItemMode at the moment the response arrives. The result then goes to refresh, load-more,
 * no-data or error handling.
 */
package com.calratec.car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.presenter.BasePresenter2;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.foundation.bean.HomeNewCar;
import com.calratec.foundation.http.HttpApi;

import homecar.view.CarListView;

import java.util.HashMap;

public class HomeNewCarPresenter extends BasePresenter2 {


    /**
     * String flags for the normal, big-picture and sale list modes, plus the parameter key under
     * which the service line is sent.
     */
    public interface CarListParams {
        String FLAG_ZERO = "0";//普通状态
        String FLAG_ONE = "1";//大图状态
        String FLAG_TWO = "2";//电子卖场状态

        String SERVICE_LINE_KEY = "serviceLine";
    }

    /**
     * Maps a sort label to the orderType value sent to the server; the default label maps to 7,
     * while the others map to 1 through 4.
     */
    private final HashMap<String, Integer> sortRequestData = new HashMap<String, Integer>() {
        {
            put("默认排序", 7);
            put("首付最低", 1);
            put("月租最低", 2);
            put("车价最低", 3);
            put("车价最高", 4);
        }


    };

    /**
     * Index-to-label table for the sort menu; combined with the table above, picking index 0 gives
     * the default label, which is sent as 7.
     */
    private final HashMap sortData = new HashMap<Integer, String>() {
        {
            put(0, "默认排序");
            put(1, "首付最低");
            put(2, "月租最低");
            put(3, "车价最低");
            put(4, "车价最高");
        }


    };

    /**
     * Index-to-label table for down-payment choices; the indexes match the codes that
     * applyFirstPaymentRange expects.
     */
    private final HashMap downPaymentData = new HashMap<Integer, String>() {
        {
            put(0, "不限");
            put(1, "首付1万以内");
            put(2, "首付1-2万");
            put(3, "首付2-3万");
            put(4, "首付3-4万");
            put(5, "首付4万以上");
        }


    };

    /**
     * Reverse of the down-payment table; a label resolves to the 0 to 5 code passed into
     * fetchCarList.
     */
    private final HashMap<String, Integer> downPaymentRequestData = new HashMap<String, Integer>() {
        {
            put("不限", 0);
            put("首付1万以内", 1);
            put("首付1-2万", 2);
            put("首付2-3万", 3);
            put("首付3-4万", 4);
            put("首付4万以上", 5);
        }


    };

    /**
     * Monthly labels for the rental wording; getmMonthlyPaymentData returns this table when supply
     * is false.
     */
    private final HashMap monthlyPaymentData = new HashMap<Integer, String>() {
        {
            put(0, "不限");
            put(1, "月租2000元内");
            put(2, "月租2000-3000元");
            put(3, "月租3000-4000元");
            put(4, "月租4000-5000元");
            put(5, "月租5000元以上");
        }


    };

    /**
     * Same 0 to 5 indexes with instalment wording, returned when supply is true; both sets drive
     * the same amount ranges.
     */
    private final HashMap monthlyPaymentSupplyData = new HashMap<Integer, String>() {
        {
            put(0, "不限");
            put(1, "月供2000元内");
            put(2, "月供2000-3000元");
            put(3, "月供3000-4000元");
            put(4, "月供4000-5000元");
            put(5, "月供5000元以上");
        }


    };

    /**
     * Rental label to monthly code, used when supply is false.
     */
    private final HashMap<String, Integer> monthlyPaymentRequestData = new HashMap<String, Integer>() {
        {
            put("不限", 0);
            put("月租2000元内", 1);
            put("月租2000-3000元", 2);
            put("月租3000-4000元", 3);
            put("月租4000-5000元", 4);
            put("月租5000元以上", 5);
        }


    };

    /**
     * Instalment label to monthly code, used when supply is true.
     */
    private final HashMap<String, Integer> monthlyPaymentSupplyRequestData = new HashMap<String, Integer>() {
        {
            put("不限", 0);
            put("月供2000元内", 1);
            put("月供2000-3000元", 2);
            put("月供3000-4000元", 3);
            put("月供4000-5000元", 4);
            put("月供5000元以上", 5);
        }


    };

    private String serviceLine;
    /**
     * Rebuilt on every fetchCarList call; the apply methods write into it, so they must run after
     * it is created.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Read in the success callback to choose each car's layout type: 0 normal, 1 big picture, any
     * other value sale.
     */
    private int currentItemMode = 0;
    CarListView view;

    public HomeNewCarPresenter(Context context, CarListView view, String serviceLine) {
        super(context);
        this.view = view;
        this.serviceLine = serviceLine;
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    //根据首付选项设置请求的首付区间
    private void applyFirstPaymentRange(int downPayment) {
        // Option codes map to yuan ranges; for example, code 3 gives 20000 to 30000.
        int minFirstPay = 0;
        int maxFirstPay = 0;
        switch (downPayment) {
            case 0:
                break;
            case 1:
                minFirstPay = 0;
                maxFirstPay = 10000;
                break;
            case 2:
                minFirstPay = 10000;
                maxFirstPay = 20000;
                break;
            case 3:
                minFirstPay = 20000;
                maxFirstPay = 30000;
                break;
            case 4:
                minFirstPay = 30000;
                maxFirstPay = 40000;
                break;
            case 5:
                minFirstPay = 40000;
                break;
        }
        // Code 0 adds no keys, so the down payment is unfiltered; code 5 is open-ended, so only
        // minFirstPay 40000 is sent.
        if (downPayment != 0) {
            if (downPayment == 5) {
                requestParams.put("minFirstPay", minFirstPay);
            } else {
                requestParams.put("minFirstPay", minFirstPay);
                requestParams.put("maxFirstPay", maxFirstPay);
            }
        }

    }

    //根据月供选项设置请求的月供区间
    private void applyMonthlyRange(int monthly) {

        // For example, code 2 gives 2000 to 3000 per month.
        int minMonthlyRepayments = 0;
        int maxMonthlyRepayments = 0;
        switch (monthly) {
            case 0:
                break;
            case 1:
                minMonthlyRepayments = 0;
                maxMonthlyRepayments = 2000;
                break;
            case 2:
                minMonthlyRepayments = 2000;
                maxMonthlyRepayments = 3000;
                break;
            case 3:
                minMonthlyRepayments = 3000;
                maxMonthlyRepayments = 4000;
                break;
            case 4:
                minMonthlyRepayments = 4000;
                maxMonthlyRepayments = 5000;
                break;
            case 5:
                minMonthlyRepayments = 5000;
                break;
        }


        // Code 0 leaves monthly payment unfiltered; code 5 sends only minMonthlyRepayments 5000.
        if (monthly != 0) {
            if (monthly == 5) {
                requestParams.put("minMonthlyRepayments", minMonthlyRepayments);
            } else {
                requestParams.put("minMonthlyRepayments", minMonthlyRepayments);
                requestParams.put("maxMonthlyRepayments", maxMonthlyRepayments);
            }
        }

    }

    /**
     * Expects downPayment and monthlyPayment as the 0 to 5 codes and sortType as an orderType
     * value from the request tables. currentPage decides whether results refresh the list (page 1)
     * or append to it.
     */
    public void fetchCarList(String brandCode, int downPayment, int monthlyPayment, String keyword, int sortType, int currentPage, String tags, int supplyMode) {
        // A new map per request, so range keys set by an earlier filter choice do not carry into
        // this query.
        requestParams = new HashMap<>();
        applyFirstPaymentRange(downPayment);
        applyMonthlyRange(monthlyPayment);
        // Null or empty brand and keyword are sent as empty strings rather than omitted.
        requestParams.put("brandCode", TextUtils.isEmpty(brandCode) ? "" : brandCode);
        requestParams.put("keyWords", TextUtils.isEmpty(keyword) ? "" : keyword);
        requestParams.put("orderType", sortType);

        requestParams.put("pageNum", currentPage);
        requestParams.put("pageSize", 20);
        requestParams.put("lat", HttpRequestUtil.getLat());
        requestParams.put("lng", HttpRequestUtil.getLng());
        requestParams.put("cityCode", HttpRequestUtil.getCityCode());
        requestParams.put(CarListParams.SERVICE_LINE_KEY, serviceLine);
        requestParams.put("queryType", supplyMode);
        requestParams.put("saleType", tags);
        // The context must be a BaseActivity, because it is cast here before the request starts.
        HttpApi.startGet((BaseActivity) mContext, ApiUrls.HOME_NEW_CAR_LIST, requestParams, new DataWrapperCallback() {
            @Override
            public void onCompleteRequest() {
                // Only the first page drives the full-screen progress; later pages rely on the
                // load-more UI.
                if (currentPage == 1) {
                    view.hideProgress();
                }
            }

            @Override
            public void onStart() {
                if (currentPage == 1) {
                    view.showProgress();
                }
            }

            @Override
            public void success(DataWrapper data) {
                if (null != data) {
                    // A code other than 1 shows the server message; code 1 with empty data does
                    // nothing.
                    if (data.getCode() == 1) {
                        if (!TextUtils.isEmpty(data.getData())) {
                            HomeNewCar homeNewCar = JsonUtils2.json2Object(data.getData(), HomeNewCar.class);

                            // An empty first page shows the no-data state; an empty later page
                            // ends paging; a non-empty list is processed below.
                            if (null != homeNewCar && !ListUtils.notEmpty(homeNewCar.getCarList()) && currentPage == 1) {
                                view.updateNoData();
                            } else if (null != homeNewCar && !ListUtils.notEmpty(homeNewCar.getCarList())) {
                                view.loadMoreCompleteAndDisableLoadMore();
                            } else if (null != homeNewCar) {
                                // The layout type is taken from the mode current when the response
                                // arrives, so a mode change during the request affects this page.
                                for (HomeNewCar.Car car : homeNewCar.getCarList()) {
                                    if (getCurrentItemMode() == 0) {
                                        car.setNormalLayoutType();
                                    } else if (getCurrentItemMode() == 1) {
                                        car.setBigPicLayoutType();
                                    } else {
                                        car.setSaleLayoutType();
                                    }
                                }
                                if (ListUtils.notEmpty(homeNewCar.getCarList()) && currentPage == 1) {
                                    view.updateRefreshView(homeNewCar);
                                } else if (ListUtils.notEmpty(homeNewCar.getCarList()) && currentPage != 1) {
                                    view.updateLoadMoreView(homeNewCar);
                                }

                            }


                        }
                    } else {
                        view.showErrorMsg(data.getMsg());
                    }
                }

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {
                // On failure the error, progress, load-more and retry views are all updated,
                // whichever page was requested.
                view.showErrorMsg(error.getMessage());
                view.hideProgress();
                view.loadMoreCompleteAndDisableLoadMore();
                view.updateRetryView();
            }
        });
    }

    /**
     * Returns the field itself, so changes made by a caller affect later lookups.
     */
    public HashMap<String, Integer> getmSortRequestData() {
        return sortRequestData;
    }

    public HashMap getmSortData() {
        return sortData;
    }

    public HashMap<Integer, String> getmDownPaymentData() {
        return downPaymentData;
    }

    public HashMap<String, Integer> getmDownPaymentRequestData() {
        return downPaymentRequestData;
    }

    /**
     * supply selects the instalment wording instead of the rental wording; the indexes stay the
     * same.
     */
    public HashMap<Integer, String> getmMonthlyPaymentData(boolean supply) {
        if (supply) {
            return monthlyPaymentSupplyData;
        }
        return monthlyPaymentData;
    }

    public HashMap<String, Integer> getmMonthlyPaymentRequestData(boolean supply) {
        if (supply) {
            return monthlyPaymentSupplyRequestData;
        }
        return monthlyPaymentRequestData;
    }


    public int getCurrentItemMode() {
        return currentItemMode;
    }

    /**
     * Affects only cars handled by later responses, not cars already shown.
     */
    public void setCurrentItemMode(int currentItemMode) {
        this.currentItemMode = currentItemMode;
    }
}
