/*
 * Receives WeChat SDK callbacks and turns the result of a mini-program launch into EventBus
 * events. onCreate builds an IWXAPI and passes the launching intent to handleIntent, which calls
 * back onResp on this activity. In onResp, type 19 responses are read as WXLaunchMiniProgram.Resp,
 * and their extMsg is checked twice: once as a plain word that posts MfhcdPayResultEvent, and once
 * as JSON whose status posts OrderPayEvent. Share responses (type 2) only close the screen.
 */
package com.calratec.shop.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.JsonUtils;
import com.calratec.base.utils.DebugLog;
import com.calratec.base.utils.LogUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import event.MfhcdPayResultEvent;
import event.OrderPayEvent;

/**
 * 微信回调处理类
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "your_wechat_app_id");

        try {
            // handleIntent dispatches to onReq or onResp with this activity as the handler. A
            // false return means the SDK found nothing to handle, so the activity, which sets no
            // content view, is closed.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == 19) {

            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extMsg = launchMiniProgramResp.extMsg;

            DebugLog.i("-------WXEntryActivity", extMsg);

            // The same extMsg is compared here as a literal word and parsed as JSON below. A
            // literal match posts MfhcdPayResultEvent with code 1 or 0, and any other string posts
            // nothing from this block.
            if ("succes".equals(extMsg)) {
                // 支付成功
                EventBus.getDefault().post(new MfhcdPayResultEvent(1, "支付成功"));
            } else if ("fail".equals(extMsg)) {
                // 支付失败
                EventBus.getDefault().post(new MfhcdPayResultEvent(0, "支付失败"));
            }

            // The status and errMsg keys are read from extMsg as JSON. Status "20" posts
            // OrderPayEvent(1, …) and "30" posts OrderPayEvent(0, errMsg); other statuses post
            // nothing.
            String status = JsonUtils.getString(extMsg, "status");
            String message = JsonUtils.getString(extMsg, "errMsg");
            if (status.equals("20")) {//支付成功
                LogUtils2.i("----status--", status);
                LogUtils2.i("----message--", message);
                EventBus.getDefault().post(new OrderPayEvent(1, "支付成功"));
            } else if (status.equals("30")) {//支付失败
                LogUtils2.i("----status--", status);
                LogUtils2.i("----message--", message);
                EventBus.getDefault().post(new OrderPayEvent(0, message));
            }

            // Finishes only after the events are posted, so subscribers get the result before this
            // screen goes away.
            finish();
        } else if (resp.getType() == 2) {  //分享
            finish();
        }

    }

}
