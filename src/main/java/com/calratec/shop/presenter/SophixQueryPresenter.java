/*
 * Decides at most once per call whether to ask the server if a Sophix query-load should run,
 * capping the checks per calendar day with two stored ints. The day check emits true or false on
 * an Observable. True leads to a server request, and a server answer of "1" triggers
 * doSophixQueryLoad on the SophixLoadView callback. All subscriptions go into one
 * CompositeDisposable, which is cleared on destroy.
 */
package com.calratec.shop.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.calratec.base.http.ApiCallback;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.presenter.BasePresenter;
import com.calratec.base.utils.SpUtils;
import com.calratec.base.viewmodel.ApiResponseState;

import app.rx.RxSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import api.DefaultHttpApi;
import app.patch.SophixLoadView;
import com.calratec.base.crash.CrashReporter;
import com.calratec.base.tracker.PageTracker;

public class SophixQueryPresenter extends BasePresenter {

    /**
     * Holds both the daily-check subscription and the server request, so onDestory can cancel both
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private SophixLoadView callback;

    public SophixQueryPresenter(Context context, SophixLoadView callback){
        super(context);
        this.callback = callback;
    }

    @Override
    public void onResume() {

    }

    /**
     * Formats only the day of the month, so the stored "last day" is a number from 1 to 31.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());

    /**
     * Worked limit: the first call on a new day stores times=1 and emits true. Later calls read
     * 1..14, emit true and store the next value. The call that reads 15 emits false. That gives 15
     * true results per day.
     */
    public void sophixQueryLoadAction(){
        Disposable disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String day = dayFormat.format(TimeUtils.getNowDate());
            int dayInt = 0;
            if (day != null) {
                dayInt = Integer.parseInt(day);
            }
            int lastDay = SpUtils.getIntData("sophix_last_day", 0);
            // A day different from the stored one resets the counter, and that first run counts as
            // check 1.
            if (dayInt != lastDay) {
                //不是今天，初始化
                PageTracker.writePageActivity("今天第一次执行Sophix的queryLoad");
                HashMap<String, Integer> map = new HashMap<>(2);
                map.put("sophix_last_day", dayInt);
                map.put("sophix_check_times", 1);
                SpUtils.saveBatchIntData(map);
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }


            // The default of 21 is above the limit, so a missing counter on a day that already
            // matches is treated as over the limit.
            int checkTimes = SpUtils.getIntData("sophix_check_times", 21);
            if (checkTimes < 15) {
                PageTracker.writePageActivity("今天第",String.valueOf(checkTimes),"次执行Sophix的queryLoad");
                SpUtils.saveIntData("sophix_check_times", checkTimes+1);
                emitter.onNext(true);
                emitter.onComplete();
            }else {
                PageTracker.writePageActivity("今天执行Sophix的queryLoad次数超限");
                emitter.onNext(false);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.observableToMain()).subscribe(aBoolean -> {
            onLoadCheckResult(aBoolean);
        });
        disposables.add(disposable);
    }

    /**
     * A false result does nothing, so no request is sent once the daily limit is reached.
     */
    private void onLoadCheckResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            requestSophixLoad();
        }
    }

    /**
     * 请求Sophix
     */
    private void requestSophixLoad() {
        DefaultHttpApi client = new DefaultHttpApi();
        HashMap<String, Object> map = new HashMap<>();
        Disposable subscription = client.postWithoutUserInfo(ApiUrls.SOPHIX_LOAD_FLAG, map, new ApiCallback() {

            @Override
            public void apiCallStates(ApiResponseState apiResponseState) {

            }

            @Override
            public void apiCallStateSuccess(DataWrapper dataWrapper) {
                try {
                    // Only the exact string "1" triggers the load. Any other data, empty data or a
                    // null wrapper is ignored, and exceptions are reported rather than thrown.
                    if (dataWrapper != null && !TextUtils.isEmpty(dataWrapper.getData())) {
                        if ("1".equals(dataWrapper.getData())) {
                            PageTracker.writePageActivity("执行Sophix的queryLoad方法");
                            callback.doSophixQueryLoad();
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.post(e);
                }
            }
        });
        disposables.add(subscription);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Clearing disposables stops pending results from reaching the callback after the view is
     * gone.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (disposables != null) {
            disposables.clear();
        }
    }
}
