// Host of the liveness result page (CwLiveResultFragment) with its arguments result_code and hack_mode.
package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lansatec.libproject.base.CwBaseActivity;
import cn.lansatec.ui.CwLiveResultFragment;

public class LiveResultActivity extends CwBaseActivity {
    private CwLiveResultFragment fragment;

    /**
     * Puts resultCode under result_code and hackMode under hack_mode, the extras that onCreate
     * passes on as the fragment's arguments.
     */
    public static void start2LiveFrontResultActivity(Activity activity, int resultCode, boolean hackMode) {
        Intent intent = new Intent(activity, LiveResultActivity.class);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("hack_mode", hackMode);
        activity.startActivity(intent);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new CwLiveResultFragment();
        // Missing extras become an empty Bundle, so the fragment always gets non-null arguments.
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the fragment, which onCreate has already set, so it is not null
        // here.
        fragment.onBackPressed();
    }
}
