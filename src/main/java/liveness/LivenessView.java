/*
 * Presenter callbacks for the face check screen: token success or failure, uploads passed as a
 * Bundle or an Intent, and progress show or hide.
 */
package liveness;

import android.content.Intent;
import android.os.Bundle;

import com.calratec.base.mvpview.BaseView;
import com.calratec.foundation.bean.GetBizToken;

/**
 * 人脸识别页面的 MVP View：LivenessPresenter 的回调
 */
public interface LivenessView extends BaseView {

    void getBizTokenSuccess(GetBizToken bizToken);

    void getBizTokenFail(String msg);

    void uploadLivenessData(Bundle bundle);

    void uploadLivenessData2(Intent intent);

    void showProgress();

    void hideProgress();
}
