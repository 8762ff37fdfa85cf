/*
 * A ScrollView that reports each vertical scroll step, with its direction, to an optional
 * listener.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 监听滚动方向的ScrollView
 * 
 * 
 */
public class ObservableScrollView extends ScrollView {
	private OnScrollListener scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			// isUp is true when y shrinks, meaning the view scrolled back toward the top: oldy 300
			// to y 120 gives true, and 120 to 300 gives false. Changes with equal y, such as
			// horizontal-only ones, raise no callback.
			if (oldy < y) {
				scrollListener.onScroll(oldy, y, false);
			} else if (oldy > y) {
				scrollListener.onScroll(oldy, y, true);
			}
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public interface OnScrollListener {
		void onScroll(int oldY, int newY, boolean isUp);
	}
}
