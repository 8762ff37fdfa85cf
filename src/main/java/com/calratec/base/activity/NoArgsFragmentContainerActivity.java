/*
 * Hosts one fragment looked up by an ARouter path from the launching intent, without passing it
 * any arguments. The activity finishes when the path is missing, when it is being restored, or
 * when the fragment manager is empty after a fragment view is destroyed. Only activity results
 * carrying REQUEST_CODE are passed on to the hosted fragment.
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

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 容器
 */
@Route(path = "/hshc_base/noargs_fragment_container_activity")
public class NoArgsFragmentContainerActivity extends CommonBaseActivity {

    private ISupportFragment fragment;
    /**
     * Only results with this request code (3) reach the hosted fragment; all others stop at super.
     */
    public static final int REQUEST_CODE = 3;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_no_args_fragment_container_activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (TextUtils.isEmpty(routePath) || savedInstanceState != null) {
            finish();
        } else {
            // The route must resolve to an ISupportFragment; onActivityResult later casts the same
            // object to an androidx Fragment.
            fragment = (ISupportFragment) ARouter.getInstance().build(routePath).navigation();
            loadRootFragment(R.id.fl_container_activity, fragment);

            // Registered recursively (true), so callbacks also fire for child fragments; the
            // created and destroyed overrides only call super.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                    super.onFragmentCreated(fm, f, savedInstanceState);
                }

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentDestroyed(fm, f);
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);

                    //判断Fragment 个数
                    if (fm.getFragments().size() == 0) {
                        // Finishing is triggered by a view teardown, and fm.getFragments() counts
                        // only the top-level fragments of the manager that reported it.
                        finish();
                    }

                }
            }, true);
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public static final String ROUTER_PATH_KEY = "routerPath";

    /**
     * Injected from the routerPath extra; a null or empty value makes initData finish.
     */
    @Autowired(name = ROUTER_PATH_KEY)
    public String routePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE){
            if (fragment != null) {
                ((Fragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
