/*
 * An about screen that shows the installed app version and opens three pages in the in-app
 * browser: about us, user agreement and privacy policy. The activity registers itself as the click
 * listener for the three rows, and widgetClick picks the URL by view id.
 */
package com.calratec.user.ui.usercenter;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.http.ApiUrls2;
import com.calratec.user.R;

import com.calratec.foundation.router.RouterUtils;

@Route(path = "/hshc_user/about_hs_activity")
public class AboutHsActivity extends BaseNavigationActivity {

    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_hs;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("关于示例应用");
        versionText = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        // Runs after versionText is looked up, since it writes into that view.
        showAppVersion();
    }

    private void showAppVersion() {

        PackageManager packageManager = getPackageManager();
        try {
            // Reads this app's own package with no extra flags; only versionName is used, prefixed
            // with "Version ".
            String versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the text keeps its
            // layout default.
            e.printStackTrace();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        // Each id maps to one fixed URL constant; ids other than these three do nothing here
        // beyond the base handling.
        if (id == R.id.rl_about) {
            RouterUtils.route2BrowserActivity(ApiUrls2.ABOUT_US_URL);
        } else if (id == R.id.tv_user_agreement) {
            RouterUtils.route2BrowserActivity(ApiUrls2.USER_AGREEMENT_URL);
        } else if (id == R.id.tv_privacy_policy) {
            RouterUtils.route2BrowserActivity(ApiUrls2.PRIVACY_POLICY_URL);
        }
    }
}
