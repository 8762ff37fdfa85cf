// Ready page of the liveness check: once the camera is allowed it goes on to LiveActivity. Leaving it
// reports 711 (cancelled before the check), and without the camera it reports 710.
package cn.lansatec.libproject;

import android.content.Intent;
import android.os.Bundle;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.code.CwLiveCode;

public class LiveStartActivity extends CwBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_activity_live_start);
        getActionBarTitleView().setText(R.string.cw_live_action_ready);
        requestPermissions();
    }

    @Override
    protected void passPermissions() {
        startActivity(new Intent(this, LiveActivity.class));
        finish();
    }

    @Override
    protected void forbidPermissions() {
        report(CwLiveCode.NOT_CAMERA_PERMISSION);
    }

    @Override
    protected void onLeftClick(android.view.View v) {
        report(CwLiveCode.LIVE_START_CANCEL);
    }

    @Override
    public void onBackPressed() {
        report(CwLiveCode.LIVE_START_CANCEL);
    }

    private void report(int code) {
        FrontDetectCallback callback = Builder.getCwLiveConfig().getFrontDetectCallback();
        if (callback != null) {
            callback.onLivenessCancel(code);
        }
        finish();
    }
}
