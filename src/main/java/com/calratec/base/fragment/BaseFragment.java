/*
 * Abstract base for screens. onCreateView injects ARouter fields, inflates the layout from
 * getLayoutId, wraps it with a StateView unless skipped, and turns off transition animation.
 * onViewCreated then calls initViews followed by initData, and onLazyInitView calls onInitViews.
 * Subclasses must call disableEmptyView or skipEmptyView before onCreateView for these to take
 * effect. A call-phone flow is also provided: on Android M and later, when CALL_PHONE is missing,
 * it shows an explanatory popup at the top, dims the window and asks the system for the
 * permission. onRequestPermissionsResult or onDestroy then removes the popup and restores the
 * window.
 */
package com.calratec.base.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.R;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.stateview.StateView;
import com.joker.api.Permissions4M;
import com.joker.api.wrapper.ListenerWrapper;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends BaseCommonFragment implements View.OnClickListener {

    public static final int DEFAULT_TAG = 0x00037211;

    protected StateView stateView;

    protected ListView listView;

    private ViewGroup rootView;

    /**
     * Passed to StateView.inject in onCreateView; disableEmptyView sets it to false.
     */
    protected boolean useEmptyView = true;

    /**
     * When true, onCreateView never calls StateView.inject and stateView stays null, leaving the
     * subclass to inject its own view.
     */
    protected boolean emptyViewSkipped = false;

    private PopupWindow permissionPopup;

    /**
     * onRequestPermissionsResult only reacts to results carrying this code; others go to super
     * alone.
     */
    protected static final int PERMISSION_REQUEST_CODE = 100;//权限请求码

    protected abstract int getLayoutId();

    protected abstract void initViews(@Nullable Bundle savedInstanceState, View view);

    protected abstract void initData(@Nullable Bundle savedInstanceState, View view);

    protected void onInitViews(View view) { }

    /**
     * Counterpart of registerEventBus; nothing in this class calls it, so subclasses that register
     * must unregister themselves.
     */
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards every click to onViewClicked, so subclasses override that instead of onClick.
     */
    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    protected void onViewClicked(View v) { }

    /**
     * The generic return type lets callers assign the view without a cast; a mismatched type fails
     * with ClassCastException at the assignment.
     */
    public <V extends View> V getViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        if (rootView != null) {
            if (!emptyViewSkipped) stateView = StateView.inject(rootView, useEmptyView);
        }
        passThroughView(savedInstanceState, rootView);
        // DefaultNoAnimator turns off transition animations for this fragment.
        getSupportDelegate().setFragmentAnimator(new DefaultNoAnimator());
        return rootView;
    }

    private View passThroughView(Bundle savedInstanceState, View contentView) {
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores full window alpha before dismissing, so the activity is not left dimmed once
        // this fragment is gone.
        if (permissionPopup != null && permissionPopup.isShowing()) {
            setWindowAlpha(1f);
            permissionPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Passes the same root view that initViews and initData receive.
        onInitViews(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (permissionPopup != null && permissionPopup.isShowing()) {
                setWindowAlpha(1f);
                permissionPopup.dismiss();
            }
            // Only the first result is checked, which covers the single CALL_PHONE permission sent
            // by requestCallPhonePermission; an empty array counts as denied.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShortToast("已获取所需权限，请继续操作");
            } else {
                ToastUtils.showLongToast("若要执行此操作，需要开启相机权限、录音权限，如果点击后出现闪退或无法使用的情况，请检查应用权限设置。");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks receive rootView; it is the same object as the view argument, since
        // onCreateView returned rootView.
        initViews(savedInstanceState, rootView);
        initData(savedInstanceState, rootView);
    }

    protected void onStateRetry() { }

    protected Context getContextOrThrow() {
        // Throws instead of returning null, for callers that need a Context and cannot continue
        // once the fragment is detached.
        if (getActivity() == null) throw new RuntimeException("context is null");
        return getActivity();
    }

    protected int getColorValue(@ColorRes int color) {
        // Resolves a color resource id to its ARGB int value through the fragment's resources.
        return getResources().getColor(color);
    }

    protected View getRootView() {
        return rootView;
    }

    protected void registerEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    protected void disableEmptyView() {
        useEmptyView = false;
    }

    /**
     * 跳过empty view创建，子类可以用自己的方式inject相应的view
     */
    protected void skipEmptyView() {
        emptyViewSkipped = true;
    }

    /**
     * 检查拨打电话权限
     */
    protected void callPhoneWithPermission() {
        // When the permission is missing on M or later, checkCallPhonePermission shows the popup,
        // fires the system request and returns false, so dialing happens only on a later call once
        // the permission is granted.
        if (checkCallPhonePermission()) {
            Permissions4M.get(this)
                    .requestPermissions(Manifest.permission.CALL_PHONE)
                    .requestCodes(PERMISSION_REQUEST_CODE)
                    .requestUnderM(true)
                    .requestPageType(1)
                    .requestPageType(0)
                    .requestListener(new ListenerWrapper.PermissionRequestListener() {
                        @Override
                        public void permissionGranted(int requestCode) {
                            try {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call; if it cannot be started, the fallback
                                // ACTION_CALL places the call directly.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception ex) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception exx) {
                                    // Reached only when neither the dial nor the call intent could
                                    // be started.
                                    ToastUtils.showShortToast("无法拨打电话");
                                }
                            }
                        }

                        @Override
                        public void permissionDenied(int requestCode) {
                            ToastUtils.showShortToast("读取电话权限未授权,请开启");
                        }

                        @Override
                        public void permissionRationale(int requestCode) {
                            ToastUtils.showShortToast("请开启电话权限");
                        }
                    })
                    .request();
        }
    }

    /**
     * 检查系统是否开启了拨打的权限
     */
    private boolean checkCallPhonePermission() {
        // Below Android M permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionPopup();
            requestCallPhonePermission();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示授权popWindow
     */
    private void showPermissionPopup() {
        // Inflated with a null parent, so the layout's root layout params are ignored and the
        // popup's own MATCH_PARENT by WRAP_CONTENT size applies.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_permissions_pop, null);
        TextView tvFirst = view.findViewById(R.id.tv_text1);
        tvFirst.setText("“示例应用”想使用您的电话权限，用于帮助您进行后续的拨打电话服务");
        TextView tvSecond = view.findViewById(R.id.tv_text2);
        tvSecond.setVisibility(View.GONE);
        permissionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        permissionPopup.setOutsideTouchable(false);
        // Neither focusable nor closed by outside touches, so it stays up until
        // onRequestPermissionsResult or onDestroy dismisses it.
        permissionPopup.setFocusable(false);
        // Dims the activity window to half while the popup is showing; the other two places that
        // dismiss the popup set it back to 1f.
        setWindowAlpha(0.5f);
        permissionPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 0到1f
     */
    private void setWindowAlpha(Float alpha) {
        // Window alpha runs from 0 (fully transparent) to 1 (opaque); for example, 0.5f shows the
        // window at half strength. FLAG_DIM_BEHIND is added on every call and never cleared, even
        // when alpha goes back to 1f.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 请求拨打电话权限
     */
    private void requestCallPhonePermission() {
        //判断是否Android 6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fragment.requestPermissions sends the result back to this fragment's
            // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
        }
    }
}
