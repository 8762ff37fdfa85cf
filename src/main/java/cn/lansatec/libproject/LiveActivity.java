// Host of the liveness screen: once the camera is allowed it shows the configured fragment (CwLiveFragment
// unless CwLiveConfig.ui names another) with a CwLivePresenter. Without the camera it reports 710 and ends.
package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.live.CwLivePresenter;
import cn.lansatec.libproject.live.LiveContract;
import cn.lansatec.ui.CwLiveFragment;

/**
 * The fragment is built only after permission passes, so until then fragment is null and back and
 * restart fall back to default handling.
 */
public class LiveActivity extends CwBaseActivity {
    private CwBaseFragment fragment;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rest of setup waits for the permission outcome in passPermissions or
        // forbidPermissions.
        requestPermissions();
    }

    @Override
    protected void passPermissions() {
        CwLiveConfig config = Builder.getCwLiveConfig();
        // A null fragment class in the config selects CwLiveFragment.
        Class<?> fragmentClass = config.getFragmentClass() != null ? config.getFragmentClass() : CwLiveFragment.class;
        fragment = createFragment(fragmentClass.getName());
        // The presenter is not stored here; the cast needs the chosen fragment class to implement
        // LiveContract.LiveView, otherwise it throws ClassCastException.
        new CwLivePresenter(this, config, (LiveContract.LiveView) fragment);
        // replace puts the fragment in the content root, so a second call swaps it rather than
        // stacking.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void forbidPermissions() {
        // The callback is optional; the activity finishes whether or not one is set.
        if (Builder.getCwLiveConfig().getFrontDetectCallback() != null) {
            Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessFail(CwLiveCode.NOT_CAMERA_PERMISSION);
        }
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (fragment != null) {
            fragment.onActivityRestart();
        }
    }

    @Override
    public void onBackPressed() {
        // Once shown, the fragment decides what back does; before that the default back ends the
        // activity.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
