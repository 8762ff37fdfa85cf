/*
 * Incoming-call screen: initData reads the invite id and a JSON payload from the injected bundle
 * and pulls roomId and orderNo out of the payload. Tapping answer accepts the invite and routes to
 * the video call screen with those values, while tapping hang-up rejects it. Either tap closes
 * this screen, and a static field exposes the live instance to other code.
 */
package com.calratec.foundation.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.utils.LogUtils2;
import com.calratec.base.widgets.CallResponder;
import com.calratec.foundation.R;
import com.tencent.imsdk.v2.V2TIMCallback;

import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_foundation/call_waiting_activity")
public class CallWaitingActivity extends CommonBaseActivity {

    @Autowired
    Bundle bundle;

    private String inviteId;
    private String data;
    private String roomId;
    private String orderNo;

    /**
     * Points at the most recently created instance, or is null once that instance is destroyed.
     */
    public static CallWaitingActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_waiting);
        instance =this;
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Because of this identity check, an older screen destroyed after a newer one was created
        // leaves the newer reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_finish_call).setOnClickListener(this);
        findViewById(R.id.iv_answer_call).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (bundle != null) {
            inviteId = bundle.getString("inviteID");
            data = bundle.getString("data");

            // The data string is expected to be a JSON object holding roomId and orderNo.
            JSONObject jsonObject = JSON.parseObject(data);
            roomId = jsonObject.getString("roomId");
            orderNo = jsonObject.getString("orderNo");
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_answer_call) {
            new CallResponder().accept(inviteId, data,null);

            Bundle callBundle = new Bundle();
            callBundle.putString("source", "IM");
            callBundle.putString("orderNo", orderNo);
            // roomId arrives as a string in the JSON and is converted to an int for the room_id
            // key.
            callBundle.putInt("room_id", Integer.valueOf(roomId));

            RouterUtils.route2Activity("/hshc_videoCall/trtc_call_activity", callBundle);
            finish();
        } else if (id == R.id.iv_finish_call) {
            new CallResponder().reject(inviteId, data, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils2.i("-----reject-onError", desc);
                }
                @Override
                public void onSuccess() {
                    LogUtils2.i("-----reject-onSuccess", "onSuccess");
                }
            });

            // The screen closes straight away, and the reject result only reaches the log through
            // the callback.
            finish();
        }
    }


}
