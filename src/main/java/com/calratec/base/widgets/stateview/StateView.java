/*
 * An overlay that shows one of three states over its siblings, then hides itself for the content:
 * a spinner, an empty message with an optional icon, or a failure message that calls the retry
 * listener when tapped. Each show replaces the single centred child, gives the view an opaque
 * background and raises it. inject adds the view to a parent at full size and can leave the action
 * bar height free at the top. When injected into a LinearLayout, where children cannot overlap, it
 * hides the visible siblings and tags them, then restores them from that tag.
 */
package com.calratec.base.widgets.stateview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calratec.base.R;

/**
 * 加载中 / 空数据 / 加载失败(点击重试) 三态视图，注入到页面之上；showContent 时隐藏自己露出内容。
 * hasActionBar 为 true 时顶部让出标题栏的高度，标题栏（返回键）始终可用。
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    /**
     * A state of 0 means the content is showing.
     */
    private static final int LOADING = 1, EMPTY = 2, RETRY = 3;

    /**
     * The parent passed to inject. It is null for a view declared in a layout, so that view never
     * hides siblings.
     */
    private final ViewGroup host;
    private int state;
    private OnRetryClickListener retryListener;
    private String retryMessage;
    private String emptyMessage;
    private int emptyIcon;

    public static StateView inject(Activity activity, boolean hasActionBar) {
        return inject((ViewGroup) activity.findViewById(android.R.id.content), hasActionBar);
    }

    public static StateView inject(ViewGroup parent, boolean hasActionBar) {
        StateView stateView = new StateView(parent.getContext(), parent);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (hasActionBar) {
            TypedValue tv = new TypedValue();
            // If the theme does not resolve actionBarSize, the margin stays 0 and the view covers
            // the whole parent.
            if (parent.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                lp.topMargin = TypedValue.complexToDimensionPixelSize(tv.data, parent.getResources().getDisplayMetrics());
            }
        }
        parent.addView(stateView, lp);
        return stateView;
    }

    /** 写在布局里的 StateView：盖在同一父布局的内容之上 */
    public StateView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.host = null;
        // Being clickable makes the overlay consume touches, so they do not fall through to the
        // content beneath.
        setClickable(true);
        setVisibility(GONE);
    }

    private StateView(Context context, ViewGroup host) {
        super(context);
        this.host = host;
        setClickable(true);
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        show(LOADING);
    }

    /** 空数据：图标在上、提示在下 */
    public void showEmpty(int iconRes, String message) {
        emptyIcon = iconRes;
        emptyMessage = message;
        show(EMPTY);
    }

    public void showEmpty() {
        emptyIcon = 0;
        emptyMessage = null;
        show(EMPTY);
    }

    public void showRetry() {
        showRetry(null);
    }

    /** 加载失败，message 为空时显示默认提示 */
    public void showRetry(String message) {
        retryMessage = message;
        show(RETRY);
    }

    public void showContent() {
        state = 0;
        // Restores only the siblings this view hid; views that were already hidden stay hidden.
        setVisibility(GONE);
        setSiblingsVisible(true);
    }

    public boolean loadingLayoutShowing() {
        return state == LOADING && getVisibility() == VISIBLE;
    }

    private void show(int newState) {
        state = newState;
        // There is only one child at a time, so the previous state's view is dropped.
        removeAllViews();
        View child;
        if (newState == LOADING) {
            child = new ProgressBar(getContext());
        } else {
            TextView text = new TextView(getContext());
            // EMPTY shows emptyMessage or the default text. RETRY always appends the tap-to-retry
            // suffix, either to its message or to the default.
            text.setText(newState == EMPTY ? (emptyMessage == null ? "暂无数据" : emptyMessage) : (retryMessage == null ? "加载失败" : retryMessage) + "，点击重试");
            if (newState == EMPTY && emptyIcon != 0) {
                // The icon goes above the text; 0 means no icon.
                text.setCompoundDrawablesWithIntrinsicBounds(0, emptyIcon, 0, 0);
            }
            if (newState == RETRY) {
                text.setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetryClick();
                    }
                });
            }
            child = text;
        }
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A second show leaves siblings that are already tagged alone, because only visible ones
        // are hidden and tagged.
        setSiblingsVisible(false);
        // A background set by the caller is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE); // 不透明，盖住其下的内容
        }
        setVisibility(VISIBLE);
        // Moves this view to the end of the parent's child order, so it draws over the others.
        bringToFront();
    }

    /** 在线性布局里无法覆盖其它子 View，只能暂时隐藏它们 */
    private void setSiblingsVisible(boolean visible) {
        if (!(host instanceof LinearLayout)) {
            return;
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            View sibling = host.getChildAt(i);
            if (sibling == this) {
                continue;
            }
            // The tag marks only the siblings this view hid, so restoring does not show views that
            // the app had hidden itself.
            if (visible && Boolean.TRUE.equals(sibling.getTag(R.id.state_view_hidden))) {
                sibling.setVisibility(VISIBLE);
                sibling.setTag(R.id.state_view_hidden, null);
            } else if (!visible && sibling.getVisibility() == VISIBLE) {
                sibling.setVisibility(GONE);
                sibling.setTag(R.id.state_view_hidden, Boolean.TRUE);
            }
        }
    }
}
