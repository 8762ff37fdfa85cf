/*
 * Builds a fragment view by inflating fragment_base, appending the subclass layout from
 * getContentLayoutIdFragment, and making its toolbar the host activity's support action bar, with
 * the navigation icon popping this fragment. After the view exists, onViewCreated hands the root
 * layout, not the inner content, to initViews and then initEvents, and the library's lazy-init
 * callback forwards the same root to onLazyInit. Title and right-hand setters write into views
 * found in onCreateView, so they only work after it.
 */
package com.calratec.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.R;
import com.calratec.base.fragment.BaseCommonFragment;
import com.calratec.base.widgets.stateview.StateView;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;

/**
 * 带标题栏的基类 Fragment
 *
 */
public abstract class BaseNavigationFragment extends BaseCommonFragment implements View.OnClickListener {
    private static final String LOG_TAG = "Fragmentation";

    private android.view.View contentView;                  // 内容布局
    private LinearLayout rootLayout;                        // 根布局
    protected int animationType;
    protected boolean lazyInitPending = true;             // 是否需要延迟初始化
    protected Toolbar toolbar;                             // 标题栏
    protected TextView titleView;                          // 标题文本
    protected ImageView rightButton;                       // 右侧按钮图标
    protected TextView rightTextView;                      // 右侧按钮文本
    protected boolean keepAlive = false;
     protected StateView stateView;                         // StateView 加载/异常/空态视图

    /** 懒加载时回调，子类可覆盖 */
    protected void onLazyInit(View view) {}

    protected void setTitle2(String titleStr) {
        if (titleStr == null) {
            return;
        }
        // Same 12-character limit as the activity title: a longer title keeps its first 11
        // characters followed by "...".
        if (titleStr.length() > 12) {
            titleStr = titleStr.substring(0, 11) + "...";
        }
        titleView.setText(titleStr);
        titleView.setVisibility(View.VISIBLE);
    }

    protected abstract void initViews(Bundle savedInstanceState, View contentView);
    protected abstract void initEvents(Bundle savedInstanceState, View contentView);

    /** 视图创建后依次调用 initViews 和 initEvents */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks get rootLayout, so lookups in them reach the toolbar views as well as the
        // subclass content.
        this.initViews(savedInstanceState, rootLayout);
        this.initEvents(savedInstanceState, rootLayout);
    }

    protected void markLazyInitDone() {
        lazyInitPending = false;
    }

    /** 设置 keepAlive 为 true */
    protected void markInitialized() {
        keepAlive = true;
    }

    protected View getRootLayout() {
        return this.rootLayout;
    }

    protected abstract int getContentLayoutIdFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_base,container,false);
        // The content is inflated without a parent and then given MATCH_PARENT params explicitly,
        // because layout params on its XML root are dropped when no parent is passed.
        contentView = inflater.inflate(getContentLayoutIdFragment(),null,false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        rootLayout.addView(contentView);
        toolbar = rootLayout.findViewById(R.id.toolbar_common);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(V -> onNavigationClick(V));
        titleView = rootLayout.findViewById(R.id.base_activity_title);
        rightButton = rootLayout.findViewById(R.id.right_btn);
        rightTextView = rootLayout.findViewById(R.id.right_text);
        prepareView(savedInstanceState, rootLayout);
        // Transitions for this fragment are shown without animation.
        getSupportDelegate().setFragmentAnimator(new DefaultNoAnimator());
        return rootLayout;
    }

    private void onNavigationClick(View v) {
        pop();
    }

    private View prepareView(Bundle savedInstanceState, View contentView) {
        return contentView;
    }

    protected void setRightButtonImage(int resId) {
        if (resId <= 0) {
            return;
        }
        rightButton.setImageResource(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    protected void setRightText(String text) {
        if (text == null) {
            return;
        }
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }
    protected void setRightBackground(Drawable res) {
        rightTextView.setBackground(res);
        rightTextView.setVisibility(View.VISIBLE);
    }

    protected void setRightTextColor(int resid) {
        // Takes a resolved color value, not a resource id; pass a color such as getColorRes
        // returns.
        rightTextView.setTextColor(resid);
        rightTextView.setVisibility(View.VISIBLE);
    }

    protected int getColorRes(int resId) {
        // Resolves a color resource id to an ARGB value through the fragment's resources, which
        // requires the fragment to be attached.
        return getResources().getColor(resId);
    }
    @Override
    public void onClick(View view) {
        onWidgetClick(view);
    }

    protected void onWidgetClick(View view) {

    }

    protected void beforeLazyInit() {

    }

    /** Fragment 懒加载触发时回调 onLazyInit */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Called by the fragmentation library on the first lazy load; subclasses receive the root
        // layout in onLazyInit.
        this.onLazyInit(rootLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void setTitleSize(int spSize) {
        // TextView.setTextSize(float) reads the value as scaled pixels, so 16 means 16sp.
        titleView.setTextSize(spSize);
    }

    public <V extends View> V getViewById(View parent, int id) {
        // The cast is unchecked; a mismatch between the found view and the type V inferred at the
        // call site fails with ClassCastException there.
        return (V) parent.findViewById(id);
    }
}
