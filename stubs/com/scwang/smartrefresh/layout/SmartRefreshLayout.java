// Stand-in for SmartRefreshLayout 1.x (not served): the served 2.1.0 SmartRefreshLayout with the 1.x header, listener and types.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RefreshHeader header1;

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        header1 = header;
        super.setRefreshHeader(new HeaderAdapter(header));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    /** Hands the 2.1.0 header moves and refreshes on to a 1.x listener, with the 1.x header and this layout. */
    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        // Only header moves and refreshes reach the 1.x listener; the footer, load-more and
        // state-change events that a 1.x listener also receives are not passed on.
        super.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging,
                                       float percent, int offset, int headerHeight, int maxDragHeight) {
                listener.onHeaderMoving(header1, isDragging, percent, offset, headerHeight, maxDragHeight);
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    /** 1.0.x spelling of setEnableLoadMore. */
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        super.setEnableLoadMore(enabled);
        return this;
    }

    private static RefreshState toV1(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return state == null ? null : RefreshState.valueOf(state.name());
    }

    /** Presents a 1.x header to the 2.1.0 kernel, passing this layout and 1.x states to it. */
    private class HeaderAdapter implements com.scwang.smart.refresh.layout.api.RefreshHeader, RefreshKernel {

        private final RefreshHeader header;

        HeaderAdapter(RefreshHeader header) {
            this.header = header;
        }

        @Override
        public View getView() {
            return header.getView();
        }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            switch (header.getSpinnerStyle()) {
                case Scale:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale;
                case FixedBehind:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind;
                case FixedFront:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront;
                case MatchLayout:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.MatchLayout;
                default:
                    return com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;
            }
        }

        @Override
        public void setPrimaryColors(int... colors) {
            header.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            // The header gets this adapter as its kernel, which has none of the 1.x kernel's
            // methods for driving the layout, so a header cannot move the spinner or set a state
            // through it.
            header.onInitialized(this, height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            header.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            header.onReleased(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            header.onStartAnimator(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return header.onFinish(SmartRefreshLayout.this, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            header.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return header.isSupportHorizontalDrag();
        }

        /** false: the kernel runs its own open animation. */
        @Override
        public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
            return false;
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            header.onStateChanged(SmartRefreshLayout.this, toV1(oldState), toV1(newState));
        }
    }
}
