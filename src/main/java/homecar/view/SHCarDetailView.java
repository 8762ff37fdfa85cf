/*
 * Callbacks for a detail screen, plus progress show and hide. Six of its requests pair a success
 * method that carries the result with a fail method that carries a message string.
 */
package homecar.view;

import com.calratec.foundation.bean.QueryCouponBean;
import com.calratec.foundation.bean.SHDetailBean;
import com.calratec.foundation.bean.LocationInfo;
import com.calratec.foundation.bean.SHSchemeBean;
import com.calratec.foundation.bean.SecondhandBanner;

import java.util.List;

public interface SHCarDetailView {
    void getSHDetailSuccess(SHDetailBean shDetailBean);

    void getSHDetailFail(String msg);

    void getSHSchemeSuccess(SHSchemeBean schemeBean);

    void getSHSchemeFail(String msg);

    void getSHEvalInfoSuccess(String evalInfo);

    void getSHEvalInfoFail(String msg);

    void getSHNearStoreSuccess(LocationInfo nearStoreBean);

    void getSHNearStoreFail(String msg);

    void getCouponSuccess(String couponId);

    void getCouponFail(String msg);

    /**
     * queryCoupon, checkCreditState and getBanner have only a success callback, so there is no
     * method here to report their errors.
     */
    void queryCouponSuccess(List<QueryCouponBean.DataBean> dataBeans);

    void checkCreditStateSuccess(String response);

    void getBannerSuccess(List<SecondhandBanner.DataBean> list);

    /**
     * subscribeSuccess is handed the order number string.
     */
    void subscribeSuccess(String orderNo);

    void subscribeFail(String msg);

    void showProgress();

    void hideProgress();
}
