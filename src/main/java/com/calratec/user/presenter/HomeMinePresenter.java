/*
 * Loads the mine-page data with one POST keyed by the session token and city code, then hands the
 * result to HomeMineView. Code 1 parses the data as MineInfo for updateUserInfo. Any other code
 * and any request failure both end in showErrorMsg, so the view cannot tell the two apart.
 */
package com.calratec.user.presenter;

import android.content.Context;

import com.calratec.base.activity.BaseActivity;
import com.calratec.base.beans.HttpRequestUtil;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.foundation.bean.MineInfo;
import com.calratec.foundation.http.HttpApi;
import com.calratec.foundation.util.UserSession;
import com.calratec.user.contract.HomeMineView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的页面：关注、优惠券、订单数与预约车辆
 */
public class HomeMinePresenter {
    private final BaseActivity activity;
    private final HomeMineView view;

    public HomeMinePresenter(Context context, HomeMineView view) {
        // Throws ClassCastException unless the context is a BaseActivity.
        this.activity = (BaseActivity) context;
        this.view = view;
    }

    public void fetchUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("OriginalUuid", UserSession.getUserToken());
        params.put("cityCode", HttpRequestUtil.getCityCode());
        HttpApi.startPost(activity, ApiUrls.MINE_INFO, params, new DataWrapperCallback() {
            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper.getCode() == 1) {
                    // The MineInfo returned by JsonUtils2 is passed on as it is, with no null
                    // check here.
                    view.updateUserInfo(JsonUtils2.json2Object(dataWrapper.getData(), MineInfo.class));
                } else {
                    view.showErrorMsg(dataWrapper.getMsg());
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                // Transport errors reuse the refusal path and show the exception message.
                view.showErrorMsg(throwable.getMessage());
            }

            @Override
            public void onStart() {
                view.showProgress();
            }

            @Override
            public void onCompleteRequest() {
                view.dismissProgress();
            }
        });
    }
}
