/*
 * A web view with a thin horizontal progress bar added as its own child at construction. Every
 * constructor calls initProgressBar after the superclass. Callers push load progress through
 * updateProgressBar, which hides the bar at 100 and otherwise shows it with the new value.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calratec.base.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 进度webview
 * 
 * 
 */
public class ProgressWebView extends WebView {
	public ProgressBar progressBar;

	public ProgressWebView(Context context) {
		super(context);
		initProgressBar(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		initProgressBar(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initProgressBar(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProgressBar(context);
	}

	private void initProgressBar(Context context) {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The height is 5 raw pixels, not dp, so the bar's thickness varies with screen density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
		progressBar.setLayoutParams(params);
		Drawable progressDrawable = context.getResources().getDrawable(R.drawable.web_progress_bar_states);
		progressBar.setProgressDrawable(progressDrawable);
		addView(progressBar);
	}

	public void updateProgressBar(WebView view, int progress) {

		// Only exactly 100 hides the bar, and any other value makes it visible again, e.g. 40
		// arriving after a finished load shows it again at 40 out of the default maximum of 100.
		if (progress == 100) {
			progressBar.setVisibility(GONE);
		} else {
			if (progressBar.getVisibility() == GONE)
				progressBar.setVisibility(VISIBLE);
			progressBar.setProgress(progress);
		}
	}
}
