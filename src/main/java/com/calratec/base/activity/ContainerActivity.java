/*
 * Hosts a single fragment chosen by an ARouter path passed in the launching intent, optionally
 * handing it an argument Bundle. The activity finishes itself when the path is missing, when it is
 * being restored, or when its fragment manager holds no fragments after a fragment is destroyed.
 * Activity results are forwarded to the hosted fragment.
 */
package com.calratec.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 容器
 */
@Route(path = "/hshc_base/container_activity")
public class ContainerActivity extends CommonBaseActivity {

    private SupportFragment fragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_no_args_fragment_container_activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A restored instance finishes instead of rebuilding, so the hosted fragment is never
        // recreated from saved state.
        if (TextUtils.isEmpty(routePath) || savedInstanceState != null) {
            finish();
        } else {
            if (argsBundle == null) {
                // navigation() returns the fragment instance registered for the path; it must be a
                // SupportFragment or the cast throws.
                fragment = (SupportFragment) ARouter.getInstance().build(routePath).navigation();
                loadRootFragment(R.id.fl_container_activity, fragment);
            } else {
                // The argument Bundle reaches the fragment under the key "bundle", nested inside
                // its arguments, taken from the extras of a second postcard built the same way.
                fragment = (SupportFragment) ARouter.getInstance().build(routePath).withBundle("bundle", argsBundle).navigation();
                // ARouter hands arguments only to android.app / support-library fragments
                fragment.setArguments(ARouter.getInstance().build(routePath).withBundle("bundle", argsBundle).getExtras());
                loadRootFragment(R.id.fl_container_activity, fragment);
            }
            // This is not recursive (false), so only fragments held directly by the activity's
            // manager count; once the last is destroyed the activity closes.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    //判断Fragment 个数
                    if (fm.getFragments().size() == 0) {
                        finish();
                    }
                    super.onFragmentDestroyed(fm, f);
                }
            }, false);
        }
    }

    public static final String ROUTER_PATH_KEY = "routerPath";

    /**
     * Filled by ARouter injection from the intent extra named routerPath; if it is left null or
     * empty, initData finishes at once.
     */
    @Autowired(name = ROUTER_PATH_KEY)
    public String routePath;

    /**
     * Injected by field name; when it is null the fragment is created without arguments.
     */
    @Autowired
    Bundle argsBundle;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, not only those the fragment itself started.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
