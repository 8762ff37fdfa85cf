/*
 * Provides a base activity that puts each subclass layout under a custom title bar, runs the
 * camera permission flow, and forces simplified Chinese resources. onCreate builds the bar and its
 * vertical container first, so setContentView can then append the inflated layout below it.
 * requestPermissions either calls passPermissions at once or asks the system. The result handler
 * sorts denials into re-askable and permanent ones, then shows a dialog that retries, opens app
 * settings, or calls forbidPermissions. Returning from settings re-enters requestPermissions
 * through onActivityResult, and subclasses change behaviour by overriding hasActionBar, the click
 * hooks and the two permission hooks.
 */
package cn.lansatec.libproject.base;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.R;
import com.ellezo.remotesign.common.callback.NoDoubleClickListener;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * activity基类
 */

public class CwBaseActivity extends FragmentActivity {
    /**
     * Every permission the flow checks and requests as one batch, currently only the camera;
     * adding one here makes checkPermissions fail until that permission is granted too.
     */
    private final static String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };

    /**
     * Instantiates a fragment by fully qualified class name through its public no-argument
     * constructor. Returns null when the class is missing, inaccessible or cannot be instantiated,
     * so callers must check for null. A class that is not a CwBaseFragment still fails with
     * ClassCastException, because the erased cast checks that bound.
     */
    protected final <T extends CwBaseFragment> T createFragment(String cwName) {
        T fragment = null;
        try {
            //noinspection unchecked
            fragment = (T) Class.forName(cwName)
                    .newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 请求权限
     */
    private static final int REQUEST_CODE = 136;

    /**
     * action bar 视图
     */
    private View mActionBar;
    /**
     * action bar title
     */
    private TextView mActionBarTitle;
    /**
     * action bar 左上角按钮
     */
    private ImageView mActionBarLeftButton;
    /**
     * action bar 右上角按钮
     */
    private ImageView mActionBarRightButton;
    /**
     * 根容器
     */
    private LinearLayout mContainer;

    /**
     * resColor goes straight to setStatusBarColor, so it must be a resolved color value, not a
     * resource id.
     */
    protected void setTranslucentStatus(int resColor) {
        int version = Build.VERSION.SDK_INT;
        Window winow = getWindow();
        winow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = winow.getDecorView();
        // Resetting the flags to 0 first drops any earlier fullscreen or light-bar setting, so
        // below API 23 the status bar keeps its default icons.
        int systemUiVisibility = 0;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // On API 23 and up the layout extends under the status bar and the icons turn dark, so
        // content must leave room at the top for the bar.
        if (version >= 23) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so this flag must be set before the color is applied.
        winow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        winow.setStatusBarColor(resColor);

    }


    /**
     * 是否是有标题栏的
     *
     * @return
     */
    protected boolean hasActionBar() {
        // Override to return false for a plain layout. The value must not change during the
        // activity's life, because onCreate builds mContainer only when this is true and
        // setContentView then relies on it.
        return true;
    }

    /**
     * 获取actionbar view
     *
     * @return
     */
    protected final View getActionBarView() {
        return mActionBar;
    }

    /**
     * 获取actionbar 左view
     *
     * @return
     */
    protected ImageView getActionBarLeftView() {
        return mActionBarLeftButton;
    }

    /**
     * 获取actionbar 右imagview
     *
     * @return
     */
    protected ImageView getActionBarRightImageView() {
        return mActionBarRightButton;
    }

    /**
     * 获取actionbar title 控件
     *
     * @return
     */
    protected final TextView getActionBarTitleView() {
        return mActionBarTitle;
    }

    /**
     * 获取context
     *
     * @return
     */
    protected final Context getContext() {
        // Returns the activity itself, whose base context was replaced in attachBaseContext, so
        // resources resolve in simplified Chinese.
        return this;
    }

    /**
     * 隐藏系统ui方法
     */
    protected final void hideUiMenu() {
        // This is the platform ActionBar, not the custom title bar view, which stays visible. The
        // flags then hide the status bar and keep the screen on while the window is shown.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id overload wraps content; setContentView(View) goes straight to the
        // platform. This requires this class's onCreate to have run first, since mContainer is
        // created there.
        if (hasActionBar()) {
            // Inflating with a null parent drops the root's own layout params, so the root is
            // always stretched to MATCH_PARENT below the bar. Each call appends one more child to
            // the container.
            View container = getLayoutInflater().inflate(layoutResID, null);
            mContainer.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(mContainer);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Routes clicks on the two bar images to the overridable hooks. The title shares this listener
     * but matches neither id, so title clicks do nothing here.
     */
    private final View.OnClickListener listener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.cw_action_bar_left_image) {
                onLeftClick(view);
            } else if (id == R.id.cw_action_bar_right_image) {
                onRightClick(view);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is built here, before any subclass calls setContentView, which depends on
        // mContainer existing.
        if (hasActionBar()) {
            mContainer = new LinearLayout(this);
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.setOrientation(LinearLayout.VERTICAL);
            mActionBar = getLayoutInflater().inflate(R.layout.cw_actionbar_layout, null);
            mActionBarTitle = mActionBar.findViewById(R.id.cw_action_bar_title);
            mActionBarLeftButton = mActionBar.findViewById(R.id.cw_action_bar_left_image);
            mActionBarRightButton = mActionBar.findViewById(R.id.cw_action_bar_right_image);
            mActionBarTitle.setOnClickListener(listener);
            mActionBarLeftButton.setOnClickListener(listener);
            mActionBarRightButton.setOnClickListener(listener);
            // The bar is 45 dp high, converted by UiUtil.dip2px, and takes the first slot, so
            // content added later sits below it.
            mContainer.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(45)));
        }
    }

    /**
     * 左侧按钮点击
     *
     */
    protected void onLeftClick(View v) {
        // Default behaviour for the left button; override to intercept it.
        finish();
    }

    /**
     * 右侧按钮点击
     *
     */
    protected void onRightClick(View v) {

    }

    /**
     * 验证权限通过
     */
    protected void passPermissions() {
    }

    /**
     * 禁止权限通过
     */
    protected void forbidPermissions() {
    }

    /**
     * 检查权限
     *
     * @return
     */
    public final boolean checkPermissions() {
        // Stops at the first denied permission, so the result is true only when every entry in
        // PERMISSIONS is granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created on the first denial and reused afterwards; only its click listener is swapped on
     * each result.
     */
    private LiveTimeOutDialog permissioDialog;

    /**
     * 请求权限
     */
    public final void requestPermissions() {
        // When everything is already granted, passPermissions runs synchronously here. Otherwise
        // the answer comes back through onRequestPermissionsResult with REQUEST_CODE.
        if (checkPermissions()) {
            passPermissions();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Declared final, so subclasses learn the outcome only through passPermissions and
        // forbidPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                List<String> denials = new ArrayList<>(permissions.length + 1);
                List<String> dontAskLater = new ArrayList<>(permissions.length + 1);
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // The system still offers a rationale for this permission, so it can be
                        // requested again. Otherwise it is treated as don't-ask-again, and only
                        // the settings screen can grant it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            denials.add(permissions[i]);
                        } else {
                            dontAskLater.add(permissions[i]);
                        }
                    }
                }
                if (grantResults.length == 0) {
                    break;
                }
                if (denials.isEmpty() && dontAskLater.isEmpty()) {
                    passPermissions();
                } else {
                    if(permissioDialog==null){
                        permissioDialog = new LiveTimeOutDialog(getContext(), R.layout.dialog_cw_premission);
                    }
                    // The dialog cannot be cancelled, so a back press does not close it without a
                    // choice.
                    permissioDialog.setCancelable(false);
                    // Re-askable denials take precedence over permanent ones. Here Pass runs
                    // requestPermissions again, which shows the system prompt, and Cancel calls
                    // forbidPermissions.
                    if(!denials.isEmpty()){
                        permissioDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, int id) {
                                if(id==R.id.cw_cancel){
                                    forbidPermissions();
                                }else if(id==R.id.cw_pass){
                                    requestPermissions();
                                }
                                permissioDialog.dismiss();
                            }
                        });
                    }else {
                        // Every denial is permanent, so Pass opens this app's details page in
                        // system settings under REQUEST_CODE, and onActivityResult re-checks on
                        // return.
                        permissioDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, int id) {
                                if(id==R.id.cw_cancel){
                                    forbidPermissions();
                                }else if(id==R.id.cw_pass){
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                                permissioDialog.dismiss();
                            }
                        });
                    }
                    permissioDialog.show(1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings page opened above: re-run the check. It calls
        // passPermissions if the user granted the permission there, or asks the system again if
        // not.
        if (requestCode == REQUEST_CODE) {
            requestPermissions();
        }
    }

    /**
     * Sets the JVM default locale and returns a new context built on a copied configuration that
     * carries the target locale. The passed context's own resources are left as they were.
     */
    private Context updateLanguage(Context context, Locale targetLocale) {
        Locale.setDefault(targetLocale);

        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(targetLocale);
        context = context.createConfigurationContext(configuration);
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every activity built on this class resolves resources in simplified Chinese regardless
        // of the device language, because the base context is replaced before it is attached.
        base = updateLanguage(base, Locale.SIMPLIFIED_CHINESE);
        super.attachBaseContext(base);
    }

}
