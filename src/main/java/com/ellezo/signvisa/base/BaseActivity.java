/*
 * Base for the screens: sets the layout, registers the activity and runs the setup steps in a
 * fixed order. A subclass calls `onCreateView(layout)` after `super.onCreate`. That sets the
 * content, adds the activity to `ActivityCollector` and calls `findWidgets`, `initComponent` and
 * `initListener` in turn. `onDestroy` removes the activity from the collector again. The toolbar
 * helpers need the layout to contain `toolbar`, and, for `initToolbar`, also `title_tv`. `request`
 * forwards HTTP calls to the `CallServer` singleton.
 */
package com.ellezo.signvisa.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ellezo.signvisa.R;
import com.ellezo.sign.http.AbstractRequest;
import com.ellezo.sign.http.CallServer;
import com.ellezo.sign.http.HttpListener;
import com.ellezo.signvisa.util.ActivityCollector;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected TextView mTitleTv;

    /**
     * Sets up back navigation only and leaves the title text view untouched.
     */
    protected void Toolbar(String title){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is cleared so that only the text in `title_tv` appears.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }
    /**
     * Needs `mTitleTv`, which only the `initToolbar` overloads assign.
     */
    protected void SetToolbar(String  title){
        if(!TextUtils.isEmpty(title)){
            mTitleTv.setText(title);
        } else{
            mTitleTv.setText("");
        }

    }

    /**
     * A null or empty title shows an empty title view.
     */
    protected void initToolbar(String title){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        if(!TextUtils.isEmpty(title)){
            mTitleTv.setText(title);
        } else{
            mTitleTv.setText("");
        }
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ellezo_iv_back);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }
    /**
     * Same as above, but sets the title as given and uses the caller's icon resource for the back
     * button.
     */
    protected void initToolbar(String title, int res){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(title);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(res);
        onCreateCustomToolBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    /**
     * Removes the toolbar's content insets so custom views start at its edges; subclasses may
     * override this.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * Its public `(View)` signature lets a layout XML `onClick` attribute call it; it closes the
     * screen with a slide-right transition.
     */
    public void reback(View view) {
        finish();
        this.overridePendingTransition(R.anim.ellezo_push_right_in,
                R.anim.ellezo_push_right_out);
    }

    /**
     * `setContentView` must run before `initWidget`, because `findWidgets` looks up views in this
     * layout.
     */
    protected void onCreateView(int viewResID) {
        super.setContentView(viewResID);
        ActivityCollector.getInstance().addActivity(this);
        initWidget();
    }


    /**
     * Adds the slide-right transition on back navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        this.overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    public void finishActivity() {
        finish();
        this.overridePendingTransition(R.anim.ellezo_push_right_in, R.anim.ellezo_push_right_out);
    }

    /**
     * Unchecked cast: a type mismatch surfaces as a `ClassCastException` where the caller assigns
     * the result.
     */
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }


    protected abstract void findWidgets();

    protected abstract void initComponent();

    protected abstract void initListener();

    protected void initEvent() {

    }

    public abstract void loadData();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order matters: widgets are found before they are configured, and listeners and data
     * loading come last.
     */
    public void initWidget() {
        findWidgets();
        initComponent();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }

    /**
     * The `what` code given here comes back to `callback`, letting a subclass share one listener
     * across several requests.
     */
    protected <T> void request(int what, AbstractRequest<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading, boolean showFailedMsg, String msg) {
        CallServer.getInstance().add(this, what, request, callback, canCancel, isLoading, showFailedMsg, msg);
    }
}
