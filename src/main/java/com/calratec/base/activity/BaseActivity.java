/*
 * Base activity that runs a fixed start-up sequence in onCreate: register with ActivityStack,
 * inject ARouter arguments, build the root view, attach a StateView, then start initDataFromThread
 * on a worker thread while initData and initWidget run on the main thread. When the worker
 * finishes it posts MSG_DATA_LOADED to ActivityHandler, which calls onDataLoaded on the main
 * thread through successCallback. onResume, onPause and onDestroy push events into
 * lifecycleSubject, and the bindUntil and bindToLifecycle transformers read that subject to end Rx
 * streams. Touches outside a focused EditText hide the soft keyboard, and clicks are forwarded to
 * widgetClick.
 */
package com.calratec.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calratec.base.widgets.stateview.StateView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.PublishSubject;

import java.lang.ref.SoftReference;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity，所有 Activity 都应该继承该类
 *
 */
public abstract class BaseActivity extends SupportActivity implements
        View.OnClickListener, BroadcastRegister, BaseView {

    /**
     * Simple name of the runtime subclass, not of BaseActivity, because getClass() is resolved on
     * the actual instance.
     */
    protected String className = this.getClass().getSimpleName();   //类名
    protected boolean isEnabled = true;

    /** 数据加载完成消息的 what 值 */
    public static final int MSG_DATA_LOADED = 225808;

    /** 内部处理器，跨线程通知主线程初始化完成 */
    private ActivityHandler handler = new ActivityHandler(this);

    /** 生命周期事件发射器 */
    public PublishSubject<ActivityEvent> lifecycleSubject = PublishSubject.create();

    /** 当前Activity实例 */
    public Activity currentActivity;

    /** 标记是否展示 StateView（子类可覆盖控制） */
    protected boolean showStateView = true;

    /** 数据加载完成回调 */
    private SuccessCallback successCallback;

    /** StateView 加载/异常/空态视图 */
    protected StateView stateView;

    /** 生命周期状态：0=destroy 1=pause 2=stop 3=resume */
    public int lifecycleState = 0;

    /**
     * initPage calls initData() and then initData(Bundle) on the main thread, both after the
     * worker thread has started, so a subclass may override either one.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Any view that uses this activity as its click listener lands in widgetClick, which does
     * nothing unless a subclass overrides it.
     */
    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    /** 生命周期绑定：在 onResume 之后发射 RESUME 事件（业务子类使用） */
    @Override
    protected void onResume() {
        super.onResume();
        // State 3 is written before RESUME is emitted, so a subscriber reacting to RESUME already
        // sees the new state.
        lifecycleState = 3;

        // PublishSubject delivers only to current subscribers, so a stream bound after this
        // emission never sees this RESUME.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    /** RxLifecycle：绑定直到 PAUSE 事件（业务子类使用） */
    protected <T> LifecycleTransformer<T> bindUntilPause() {
        // The returned transformer completes the stream at the next PAUSE emitted by onPause; a
        // PAUSE that happened before subscription is not replayed and has no effect.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.PAUSE);
    }

    /** RxLifecycle：绑定直到 DESTROY 事件（业务子类使用） */
    protected <T> LifecycleTransformer<T> bindUntilDestroy() {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a drag or lift outside the EditText does not hide the
        // keyboard; the event is always passed on to super, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                // v is non-null here because isOutsideEditText returns true only for a non-null
                // EditText.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    //====================================== 对外代理方法 ======================================

    @Override
    public void initWidget() {

    }

    @Override
    public void registerBroadcast() {

    }

    @Override
    public void unRegisterBroadcast() {

    }

    @Override
    public void onBackPressedSupport() {
        // The count is read before super.onBackPressedSupport pops an entry. Example: with one
        // back-stack entry hasMoreFragments is false, super handles the press and finish() then
        // closes the activity; with three entries only one fragment is popped.
        boolean hasMoreFragments = getSupportFragmentManager().getBackStackEntryCount() > 1;
        super.onBackPressedSupport();
        if (!hasMoreFragments) {
            finish();
        }
    }

    //====================================== 生命周期 ======================================

    /**
     * 控制 Activity 创建流程：
     * 1. 初始化页面
     * 2. 调用者可重写 initDataBeforeSetRoot 方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentActivity stays set to this instance until onDestroy clears it.
        currentActivity =this;
        //初始化activity管理器
        ActivityStack.create().addActivity(this);
        //ARouter 参数注入
        ARouter.getInstance().inject(this);
        // setRootView runs before StateView.inject so the content view exists when the StateView
        // is attached; showStateView is read at this point, so disableStateView only takes effect
        // if called before onCreate reaches this call.
        setRootView();
        stateView = StateView.inject(this, showStateView);
        // Runs after setRootView and StateView injection and before any work started by initPage.
        initDataBeforeSetRoot();

        initPage(savedInstanceState);
        // Broadcasts are registered last, after initPage has started the worker, and are
        // unregistered first in onDestroy.
        registerBroadcast();
    }


    /** RxLifecycle：按 Activity 生命周期自动解绑（业务子类使用） */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }


    @Override
    protected void onDestroy() {
        // DESTROY is emitted before super.onDestroy so streams bound with bindUntilDestroy or
        // bindToLifecycle end while the activity is still intact.
        unRegisterBroadcast();
        lifecycleState = 0;
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        // Removal from ActivityStack happens after super.onDestroy, mirroring the addActivity call
        // in onCreate.
        ActivityStack.create().finishActivity(this);
        successCallback = null;
        // Clearing handler makes a worker thread that finishes after destruction skip posting
        // MSG_DATA_LOADED, since run() checks its own copy for null.
        handler = null;
        currentActivity =null;
    }

    /** 生命周期绑定：在 onPause 之后发射 PAUSE 事件（业务子类使用） */
    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = 1;
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart and onRestart set no state, so after a restart lifecycleState stays 2 until
        // onResume sets 3.
        lifecycleState = 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    //=========================================== 私有方法 ===========================================

    private static class ActivityHandler extends Handler {

        /**
         * SoftReference lets the activity be collected while a message is still queued;
         * handleMessage then gets null from get() and skips the callback.
         */
        private final SoftReference<BaseActivity> reference;

        ActivityHandler(BaseActivity activity) {
            super();
            this.reference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null) {
                return;
            }
            BaseActivity activity = reference.get();
            switch (msg.what) {
                case MSG_DATA_LOADED:
                    //数据加载完成之后，通知回调
                    if (activity != null && activity.successCallback != null) {
                        // Fires only if the activity is still reachable and initDataFromThread has
                        // set successCallback; a subclass that overrides initDataFromThread
                        // without calling super never gets onDataLoaded.
                        activity.successCallback.onSuccess();
                    }
                    break;
            }
        }
    }

    /** 后台线程执行 initDataFromThread，主线程初始化数据和控件 */
    private void initPage(final Bundle savedInstanceState) {
        // The worker runs concurrently with initData, initData(Bundle) and initWidget below; since
        // MSG_DATA_LOADED goes through the main-thread queue of the handler created with the
        // activity, onDataLoaded cannot run before onCreate has returned.
        final Thread pageInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程中的初始化都是获取数据，所以子类的所有数据在initDataFromThread中
                initDataFromThread();
                // The field is copied once so the null check and the send use the same reference
                // even if onDestroy clears handler between them.
                final ActivityHandler localHandler = handler;
                if (localHandler != null) {
                    localHandler.sendEmptyMessage(MSG_DATA_LOADED);
                }
            }
        });
        pageInitThread.start();
        initData();
        initData(savedInstanceState);
        //初始化控件
        initWidget();
    }


    @Override
    public void initDataBeforeSetRoot() {
    }

    //用于在线程中初始化数据
    @Override
    public void initDataFromThread() {
        // Runs on the worker thread from initPage; assigning the callback here is what links
        // MSG_DATA_LOADED to onDataLoaded.
        successCallback = new SuccessCallback() {
            @Override
            public void onSuccess() {
                onDataLoaded();
            }
        };
    }

    /**
     * 数据加载完成的回调函数，可以重写该函数
     */
    protected void onDataLoaded() {
    }

    /** 数据加载完成回调接口 */
    private interface SuccessCallback {
        void onSuccess();
    }

    //======================================== EventBus 相关 =====================================

    /** EventBus：若未注册则注册当前 Activity（业务子类使用） */
    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the isRegistered check lets
        // this be called repeatedly, for example on every onStart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** EventBus：取消注册当前 Activity（业务子类使用） */
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    //======================================== StateView 相关 =====================================

    /** 禁用 StateView 显示 */
    protected void disableStateView() {
        // Only the value passed to StateView.inject in onCreate uses this flag, so a later call
        // changes nothing already set up.
        this.showStateView = false;
    }

    //======================================== 键盘处理 =====================================

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from; HIDE_NOT_ALWAYS leaves
        // a keyboard that was opened with SHOW_FORCED on screen.
        if (token != null) {
            InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            // The focused EditText's bounds in window coordinates are compared with the touch
            // point; strict comparisons make a touch exactly on an edge count as outside. Example:
            // left 100 and width 200 give right 300, so a touch at x 300 hides the keyboard.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // Focus on anything other than an EditText, or no focus at all, returns false so the
        // keyboard is left alone.
        return false;
    }
}
