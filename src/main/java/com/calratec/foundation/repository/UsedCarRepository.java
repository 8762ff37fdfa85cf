/*
 * Builds the query for the used-car list and posts it as JSON. A sort label and a list of filter
 * conditions become a UsedVehicleQueryParam. Reflection then flattens that object into a map, and
 * the map is sent through HttpApi. The sort labels in sorts are also what buildQueryParam compares
 * against, so replacing them through setSorts changes which labels are recognised.
 */
package com.calratec.foundation.repository;

import android.content.Context;

import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ResponseCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.mvpview.BaseMvpView;
import com.calratec.foundation.bean.HomeCarFilterCondition;
import com.calratec.foundation.bean.UsedVehicleQueryParam;
import com.calratec.foundation.http.HttpApi;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsedCarRepository extends BaseMvpView {
    /**
     * Display labels for the sort options. Their order does not match the orderType codes.
     */
    private String[] sorts = {"智能排序", "车龄最少", "里程最短", "首付最低"};

    public UsedCarRepository(Context context) {
        super(context);
    }


    public void getSecondHandCarList(String sort, List<HomeCarFilterCondition> list, int pageNumber, int pageSize, ResponseCallback callback) {
        Map<String, Object> map = object2Map(buildQueryParam(sort, list, pageNumber, pageSize));
        HttpApi.startPostJson(mContext, ApiUrls.SECOND_HAND_CAR_LIST, map, callback);
    }

    /**
     * The current city and province are set first, so a condition with index 10 later in the loop
     * can clear them. Long.parseLong throws NumberFormatException if a stored code is empty or not
     * numeric.
     */
    private UsedVehicleQueryParam buildQueryParam(String sort, List<HomeCarFilterCondition> list, int pageNumber, int pageSize) {
        UsedVehicleQueryParam queryParam = new UsedVehicleQueryParam();
        queryParam.setPageNum(pageNumber);
        queryParam.setPageSize(pageSize);
        queryParam.setCarCityId(Long.parseLong(HttpRequestUtil.getCityCode()));
        queryParam.setCarProvinceId(Long.parseLong(HttpRequestUtil.getProvinceCode()));
        // The mapping is not positional. Label 0 gives type 0, label 1 gives 2, label 2 gives 3
        // and label 3 gives 1. A label matching none of them leaves orderType unset.
        if (sort.equals(sorts[0])) {
            queryParam.setOrderType(0);
        } else if (sort.equals(sorts[1])) {
            queryParam.setOrderType(2);
        } else if (sort.equals(sorts[2])) {
            queryParam.setOrderType(3);
        } else if (sort.equals(sorts[3])) {
            queryParam.setOrderType(1);
        }
        // Each condition is routed by its index. No branch handles index 1. When two conditions
        // share an index, the later one overwrites the earlier.
        for (HomeCarFilterCondition bean : list) {
            if (bean.getIndex() == 0) {
                queryParam.setKeyWord(bean.getName());
            }
            if (bean.getIndex() == 2) {
                queryParam.setBrandCode(bean.getExtra());
            }
            if (bean.getIndex() == 3) {
                queryParam.setMinSalePrice(bean.getDoubleMin());
                queryParam.setMaxSalePrice(bean.getDoubleMax());
            }
            if (bean.getIndex() == 4) {
                // The "不限" option clears periods to null. Any other extra must parse as an int, or
                // parseInt throws.
                if ("不限".equals(bean.getExtra())) {
                    queryParam.setPeriods(null);
                } else {
                    queryParam.setPeriods(Integer.parseInt(bean.getExtra()));
                }
            }
            if (bean.getIndex() == 5) {
                // The bounds are scaled by 10000, so a minimum of 3 is sent as 30000.
                queryParam.setKmStart(String.valueOf(bean.getMin()*10000));
                queryParam.setKmEnd(String.valueOf(bean.getMax()*10000));
            }
            if (bean.getIndex() == 6) {
                queryParam.setCarAgeStart(String.valueOf(bean.getMin()));
                queryParam.setCarAgeEnd(String.valueOf(bean.getMax()));
            }
            if (bean.getIndex() == 7) {
                queryParam.setGearbox(bean.getName());
            }
            if (bean.getIndex() == 8) {
                queryParam.setDisplacementStart(String.valueOf(bean.getDoubleMin()));
                queryParam.setDisplacementEnd(String.valueOf(bean.getDoubleMax()));
            }
            if (bean.getIndex() == 9) {
                queryParam.setColor(bean.getName());
            }
            if (bean.getIndex() == 10) {
                queryParam.setCarCityId(null);
                queryParam.setCarProvinceId(null);
            }

        }
        return queryParam;
    }

    /**
     * Reads only the fields declared on the runtime class, not inherited ones, and keeps null
     * values as map entries. If reading a field throws, the fields read so far are returned.
     */
    public static Map<String, Object> object2Map(Object paramsObject) {

        Map<String, Object> objMap = new HashMap<>();

        Class<?> cls = paramsObject.getClass();

        Field[] fields = cls.getDeclaredFields();

        try {

            for (Field field : fields) {

                // Needed because the fields are usually private; without it get throws
                // IllegalAccessException.
                field.setAccessible(true);

                objMap.put(new String(field.getName()), field.get(paramsObject));

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return objMap;

    }

    public String[] getSorts() {
        return sorts;
    }

    public void setSorts(String[] sorts) {
        this.sorts = sorts;
    }
}
