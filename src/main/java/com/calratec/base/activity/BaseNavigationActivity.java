/*
 * Builds the screen from a shared activity_base layout holding a toolbar, title, right-hand button
 * and right-hand text, appends the subclass layout from getContentLayoutId below it, and sets the
 * toolbar as the support action bar. The toolbar's navigation icon finishes the activity. The
 * title and right-hand setters write into views found in setRootView, so they work only after
 * setRootView has run.
 */
package com.calratec.base.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calratec.base.R;

public abstract class BaseNavigationActivity extends CommonBaseActivity {
    protected ViewGroup baseRootView;
    protected Context context;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected ImageView rightButton;
    protected TextView rightTextView;
    protected int getContentLayoutId() {
        return getLayoutId();
    }

    // most screens name their layout here
    protected int getLayoutId() {
        // The default 0 is not a layout, so a subclass must override getLayoutId or
        // getContentLayoutId before setRootView inflates it.
        return 0;
    }

    public void setToolBarTitle(String title) {
        if (title == null) {
            return;
        }
        // Titles longer than 12 characters keep the first 11 plus "..."; a 15-character title
        // shows as 11 characters and the ellipsis, while one of exactly 12 is left whole.
        if (title.length() > 12) {
            title = title.substring(0, 11) + "...";
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
    }

    protected void setRightText(String text) {
        if (text == null) {
            return;
        }
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    protected void setRightButtonImage(int resId) {
        //点击事件在base没有处理
        if (resId <= 0) {
            return;
        }
        rightButton.setImageResource(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    public void setRootView() {
        context = this;
        baseRootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base,null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseRootView.setLayoutParams(params);
        toolbar = baseRootView.findViewById(R.id.toolbar_common);
        // The empty title suppresses the action bar's default title so only titleView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(V -> onNavigationClick(V));
        titleView = baseRootView.findViewById(R.id.base_activity_title);
        rightButton = baseRootView.findViewById(R.id.right_btn);
        rightTextView = baseRootView.findViewById(R.id.right_text);
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(),null);
        contentView.setLayoutParams(params);
        baseRootView.addView(contentView);
        setContentView(baseRootView);
    }
}
