/*
 * Shared base for the app's screens. A subclass calls onCreateView with its layout, which sets the
 * content view, registers the activity with AppManager, then runs findWidgets, initComponent and
 * initListener in that order; onDestroy removes it from AppManager again. One of the toolbar setup
 * methods makes the layout's Toolbar the action bar and routes its navigation icon to
 * onBackPressed. The icon, the system back key, reback and finishActivity therefore all close the
 * screen with the same slide-right transition. request hands network calls to the shared
 * CallServer with this activity attached.
 */
package com.ellezo.sign.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.http.AbstractRequest;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.HttpListener;
import com.ellezo.sign.util.AppManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by Toolbar and by both initToolbar methods; null until one of them runs.
     */
    protected Toolbar mToolbar;
    /**
     * Looked up only by the initToolbar methods, so calling SetToolbar before them fails on a null
     * view.
     */
    protected TextView mTitleTv;

    /**
     * 设置toolbar标题
     *
     * @param title
     */
    protected void SetToolbar(String title) {
        // Null and empty titles both end up as an empty label.
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    /**
     * Same setup as initToolbar(String) but on R.id.toolbar, and mTitleTv is not looked up here.
     */
    protected void Toolbar(String title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the toolbar's own title before it becomes the action bar, so only the layout's
        // title view shows text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        // Sending the icon through onBackPressed keeps its close path identical to the system back
        // key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * setContentView must come before initWidget, since findWidgets looks views up in this layout.
     */
    protected void onCreateView(int layout) {
        super.setContentView(layout);
        AppManager.getAppManager().addActivity(this);
        initWidget();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 返回按钮
     */
    public void reback(View view) {
        this.finish();
        // Called right after finish so the screen closes with the slide-right animation instead of
        // the default one.
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish here closes the activity even when the default back handling only pops a
        // fragment.
        finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    /**
     * findViewById
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        // The cast is unchecked; asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    public void finishActivity() {
        this.finish();
        overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    /**
     * Uses R.id.toolbar with a caller-given icon, while the one-argument form uses
     * R.id.ellezo_toolbar, so the layout must have the matching id.
     */
    protected void initToolbar(String title, int drawable) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(title);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(drawable);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The layout must contain R.id.ellezo_toolbar and R.id.title_tv, or the calls below throw a
     * NullPointerException.
     */
    protected void initToolbar(String string) {
        mToolbar = (Toolbar) findViewById(R.id.ellezo_toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(string)) {
            mTitleTv.setText(string);
        } else {
            mTitleTv.setText("");
        }
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Zeroes the start and end content insets so custom content sits flush with the edges;
     * subclasses override this to change it.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    protected abstract void findWidgets();

    protected abstract void initComponent();

    protected void initEvent() {

    }


    protected abstract void initListener();

    public abstract void loadData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreateView.
        AppManager.getAppManager().finishActivity(this);
    }

    //初始化控件
    public void initWidget() {
        findWidgets();
        initComponent();
        initListener();
    }


    protected <T> void request(int what, AbstractRequest<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading, boolean allowCache, String text) {
        // Passes this activity and every argument unchanged to the single CallServer instance.
        CallServer.getInstance().add(this, what, request, callback, canCancel, isLoading, allowCache, text);
    }
}
