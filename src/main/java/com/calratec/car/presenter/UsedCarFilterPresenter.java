/*
 * Provides the filter options for the used-car list and requests the list through
 * UsedCarRepository. The sort, gearbox, displacement and colour menus come from fixed name arrays.
 * Each is wrapped in FilterIndex entries whose ids equal their array positions, and displacement
 * and colour entries also carry a range or colour value. Both fetch methods always request page 1
 * with the given organisation code, filter conditions and order type. Errors are reported through
 * UsedCarListView.
 */
package com.calratec.car.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calratec.base.http.BaseResponse;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.foundation.bean.FilterIndex;
import com.calratec.foundation.bean.HomeCarFilterCondition;
import com.calratec.foundation.bean.NewSHCarList;
import com.calratec.foundation.bean.UsedCarList;
import com.calratec.foundation.repository.UsedCarRepository;

import homecar.view.UsedCarListView;

import java.util.ArrayList;
import java.util.List;

public class UsedCarFilterPresenter extends BasePresenter {
    /**
     * Sort labels in menu order; getSorts returns this array directly.
     */
    private String[] sortNames = {"智能排序", "价格最高", "价格最低", "车龄最短", "里程最少", "首付最低"};
    private String[] gearboxNames = {"手动", "自动", "手自一体", "CVT", "双离合"};
    private String[] displacementNames = {"1.0-1.4L", "1.4-1.8L", "1.8-2.0L", "2.0-3.0L", "3.0L以上"};

    private String[] colorNames = {"黑色", "白色", "深灰", "银灰", "红色", "蓝色", "黄色", "香槟", "绿色", "其他"};

    private UsedCarListView view;
    /**
     * Built from the base presenter's context in the constructor, and used by both fetch methods.
     */
    private UsedCarRepository carRepository;

    public UsedCarFilterPresenter(Context context, UsedCarListView view) {
        super(context);
        this.view = view;
        carRepository = new UsedCarRepository(mContext);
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

    public String[] getSorts() {
        return sortNames;
    }

    /**
     * Four filter tabs with ids 0 to 3, and only the first starts selected.
     */
    public List<FilterIndex> getFilterIndexList() {
        List<FilterIndex> filterIndexes = new ArrayList<>();
        FilterIndex filterIndex1 = new FilterIndex(0, "里程", true);
        FilterIndex filterIndex2 = new FilterIndex(1, "车龄", false);
        FilterIndex filterIndex3 = new FilterIndex(2, "排量", false);
        FilterIndex filterIndex4 = new FilterIndex(3, "全部", false);
        filterIndexes.add(filterIndex1);
        filterIndexes.add(filterIndex2);
        filterIndexes.add(filterIndex3);
        filterIndexes.add(filterIndex4);
        return filterIndexes;
    }

    /**
     * Each entry's id equals its index in gearboxNames, and none start selected.
     */
    public List<FilterIndex> getGearBoxList() {
        List<FilterIndex> filterIndexes = new ArrayList<>();
        FilterIndex filterIndex1 = new FilterIndex(0, gearboxNames[0], false);
        FilterIndex filterIndex2 = new FilterIndex(1, gearboxNames[1], false);
        FilterIndex filterIndex3 = new FilterIndex(2, gearboxNames[2], false);
        FilterIndex filterIndex4 = new FilterIndex(3, gearboxNames[3], false);
        FilterIndex filterIndex5 = new FilterIndex(4, gearboxNames[4], false);
        filterIndexes.add(filterIndex1);
        filterIndexes.add(filterIndex2);
        filterIndexes.add(filterIndex3);
        filterIndexes.add(filterIndex4);
        filterIndexes.add(filterIndex5);
        return filterIndexes;
    }

    public List<FilterIndex> getDisplacementList() {
        List<FilterIndex> filterIndexes = new ArrayList<>();
        // Each band carries its lower and upper displacement in litres alongside the label.
        FilterIndex filterIndex1 = new FilterIndex(0, displacementNames[0], false, 1.0, 1.4);
        FilterIndex filterIndex2 = new FilterIndex(1, displacementNames[1], false, 1.4, 1.8);
        FilterIndex filterIndex3 = new FilterIndex(2, displacementNames[2], false, 1.8, 2.0);
        FilterIndex filterIndex4 = new FilterIndex(3, displacementNames[3], false, 2.0, 3.0);
        // The top band uses 100.0 as its upper bound, standing in for an open-ended range above
        // 3.0.
        FilterIndex filterIndex5 = new FilterIndex(4, displacementNames[4], false, 3.0, 100.0);
        filterIndexes.add(filterIndex1);
        filterIndexes.add(filterIndex2);
        filterIndexes.add(filterIndex3);
        filterIndexes.add(filterIndex4);
        filterIndexes.add(filterIndex5);
        return filterIndexes;
    }

    public List<FilterIndex> getColorList() {
        List<FilterIndex> filterIndexes = new ArrayList<>();
        // Colour entries pair a label with a hex swatch; the last uses an empty string where no
        // swatch applies.
        FilterIndex filterIndex1 = new FilterIndex(0, colorNames[0], false, "#222222");
        FilterIndex filterIndex2 = new FilterIndex(1, colorNames[1], false, "#FFFFFF");
        FilterIndex filterIndex3 = new FilterIndex(2, colorNames[2], false, "#999999");
        FilterIndex filterIndex4 = new FilterIndex(3, colorNames[3], false, "#D5D5D5");
        FilterIndex filterIndex5 = new FilterIndex(4, colorNames[4], false, "#D3221F");
        FilterIndex filterIndex6 = new FilterIndex(5, colorNames[5], false, "#3180FF");
        FilterIndex filterIndex7 = new FilterIndex(6, colorNames[6], false, "#FFCB02");
        FilterIndex filterIndex8 = new FilterIndex(7, colorNames[7], false, "#C7A467");
        FilterIndex filterIndex9 = new FilterIndex(8, colorNames[8], false, "#279240");
        FilterIndex filterIndex10 = new FilterIndex(9, colorNames[9], false, "");
        filterIndexes.add(filterIndex1);
        filterIndexes.add(filterIndex2);
        filterIndexes.add(filterIndex3);
        filterIndexes.add(filterIndex4);
        filterIndexes.add(filterIndex5);
        filterIndexes.add(filterIndex6);
        filterIndexes.add(filterIndex7);
        filterIndexes.add(filterIndex8);
        filterIndexes.add(filterIndex9);
        filterIndexes.add(filterIndex10);
        return filterIndexes;
    }

    /**
     * Requests page 1 only; a non-1 code or empty data shows the server message, and a failure
     * shows the exception message.
     */
    public void fetchCarList(String orgCode, List<HomeCarFilterCondition> carFilterConditions, int orderType) {
        carRepository.getSecondHandCarList(orgCode, carFilterConditions, orderType, 1, new ResponseCallback() {
            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void success(BaseResponse data) {

                if (null != data) {
                    // Code 1 alone is not enough; the data string must also be non-empty, or the
                    // message is shown as an error.
                    if (data.getCode() == 1 && !TextUtils.isEmpty(data.getData())) {

                        UsedCarList usedCarList = JsonUtils2.json2Object(data.getData(), UsedCarList.class);

                    } else {
                        view.showErrorMsg(data.getMsg());

                    }
                }

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {
                view.showErrorMsg(error.getMessage());
            }
        });
    }
    /**
     * Makes the same page-1 request but parses the result as NewSHCarList and always passes it to
     * updateRefreshView, replacing rather than appending.
     */
    public void newFetchCarList(String orgCode, List<HomeCarFilterCondition> carFilterConditions, int orderType) {
        carRepository.getSecondHandCarList(orgCode, carFilterConditions, orderType, 1, new ResponseCallback() {
            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void success(BaseResponse data) {

                if (null != data) {
                    if (data.getCode() == 1 && !TextUtils.isEmpty(data.getData())) {

                        NewSHCarList newSHCarList = JsonUtils2.json2Object(data.getData(), NewSHCarList.class);
                        view.updateRefreshView(newSHCarList);

                    } else {
                        view.showErrorMsg(data.getMsg());

                    }
                }

            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable error) {
                view.showErrorMsg(error.getMessage());
            }
        });
    }
}
