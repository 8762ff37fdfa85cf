/*
 * Receives WeChat payment results and republishes them as a PayResultEvent. Both onCreate and
 * onNewIntent pass their intent to handleIntent, which calls back onResp. Only responses of type 5
 * are handled: errCode is mapped to a state, a toast is shown unless the payment succeeded, the
 * event is posted and the activity finishes.
 */
package com.calratec.shop.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calratec.base.utils.LogUtils2;
import com.calratec.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.Nullable;

import event.PayResultEvent;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * errCode values that onResp compares against.
     */
    private final int SUCCESS = 0;
    private final int FAILURE = -1;
    private final int CANCEL = -2;

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "your_wechat_app_id");
        api.handleIntent(getIntent(), this);
    }

    /**
     * Handles an intent delivered to an existing instance as well. setIntent keeps getIntent() in
     * step with the latest intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils2.e("coyc", "onPayFinish, errCode = " + baseResp.errCode);

        if (baseResp.getType() == 5) {
            // state starts as the raw errCode. For example, 0 becomes 1, -1 stays -1, and -2 or
            // any other code is posted unchanged with the cancel toast.
            int state = baseResp.errCode;
            if (baseResp.errCode == SUCCESS) {

                state = 1;
            } else if (baseResp.errCode == FAILURE) {

                state = -1;
                ToastUtils.showShortToast("支付失败");
            } else {

                ToastUtils.showShortToast("已取消支付");
            }
            // errStr from the SDK is sent along with the mapped state.
            EventBus.getDefault().post(new PayResultEvent(state, baseResp.errStr));
            finish();
        }
    }
}
