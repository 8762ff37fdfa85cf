/*
 * Lets the user type a search keyword and sends the chosen keyword back to whoever opened this
 * screen. It also shows server suggestions, recent searches kept in Realm, and hot keywords
 * fetched from the server. Each text edit restarts a delayed SearchHandler message. When it fires,
 * it reads the current field text and calls loadCompletion, which fills searchResults and the list
 * adapter. Every way of choosing a keyword (keyboard action, suggestion, history tag, hot tag)
 * ends in finishWithKeyword, and all but the history tag also call saveHistory. History is written
 * by saveHistory, read newest-first by queryHistory and wiped by clearHistory.
 */
package com.calratec.shop.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseActivity;
import com.calratec.base.http.ApiResponse;
import com.calratec.base.http.HttpCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.util.CollectionUtils;
import com.calratec.base.util.JsonUtils;
import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.base.widgets.tagview.TagView;
import com.calratec.shop.R;
import com.calratec.shop.adapter.SearchContentAdapter;
import com.calratec.shop.event.KeywordEvent;
import com.calratec.shop.http.HttpClient;
import com.calratec.shop.model.HistoryRecord;
import com.calratec.shop.model.KeywordItem;
import com.calratec.shop.util.SensorsHelper;
import com.calratec.shop.util.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/hshc_app/search_activity")
public class SearchActivity extends BaseActivity {
    @BindView(R.id.rv_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_searchcontent)
    EditText mEditTextSearch;
    @BindView(R.id.ll_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.line_histroy)
    View mViewHistory;
    /**
     * Tag containers are looked up with findViewById in initHistoryTags and initHotTags, not bound
     * by ButterKnife, so they stay null until those run; showHistory and showHotTags check for
     * null.
     */
    private TagContainerLayout historyTags;
    private TagContainerLayout hotTags;

    /**
     * Rebuilt from scratch on every showHistory and showHotTags call, holding the plain strings
     * handed to setTags.
     */
    private ArrayList<String> historyKeywords;
    private ArrayList<String> hotKeywords;

    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_text_clear)
    ImageView mIvTextClear;

    SearchContentAdapter searchAdapter;

    /**
     * The last suggestion list received; the item click listener indexes into it by adapter
     * position, so it must stay the same list the adapter shows.
     */
    List<KeywordItem> searchResults;

    /**
     * Starts empty so showHotTags can iterate it before loadHotWords succeeds; replaced wholesale
     * on each successful response.
     */
    List<KeywordItem> hotSearchItems = new ArrayList<>();
    @BindView(R.id.ll_tag_hot_history)
    LinearLayout mlinearLayout;

    /**
     * Static reference set in initData and cleared in onDestroy only if it still points to this
     * activity, so an older instance being destroyed does not clear a newer one.
     */
    private static SearchActivity instance;

    private static final int SEARCH_MESSAGE = 1;
    SearchHandler searchHandler = new SearchHandler(this);

    /**
     * Holds the activity through a WeakReference so a pending delayed message does not keep a
     * destroyed activity reachable; if it has been collected, the message is ignored.
     */
    private static class SearchHandler extends Handler {
        private WeakReference<SearchActivity> activityRef;

        private SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchActivity activity = activityRef.get();
            if (activity != null) {
                // Reads the field at the moment the message fires, not when it was scheduled, so
                // the request uses whatever the user typed last.
                String keyword = activity.mEditTextSearch.getText().toString().trim();
                activity.loadCompletion(keyword);
            }
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        super.initData();
        // Tag containers are initialised before showHistory and the hot-word request, because
        // those only fill the containers when they are non-null.
        instance = this;
        initHistoryTags();
        initHotTags();
        showHistory();
        loadHotWords();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 强制显示键盘
     *
     * @param ecmText
     */
    public void showSoftInputFromWindow(EditText ecmText) {
        if (ecmText != null) {
            ecmText.setFocusable(true);
            ecmText.setFocusableInTouchMode(true);
            ecmText.requestFocus();
            // ALWAYS_VISIBLE makes the window show the soft keyboard when it gains focus, together
            // with the focus request on the field.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initListeners() {
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping any pending message before rescheduling means a run of fast edits
                // produces one completion request, about one delay after the last edit.
                if (searchHandler.hasMessages(SEARCH_MESSAGE)) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                // An empty field clears the suggestion list and shows the history and hot-tag
                // layout again; any text hides that layout while suggestions are pending.
                if (TextUtils.isEmpty(s)) {
                    searchAdapter.setNewData(null);
                    mlinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mlinearLayout.setVisibility(View.GONE);
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 5 * 160);//间隔 800 毫秒
                }


                // The clear icon becomes visible only if it is currently INVISIBLE, so a GONE icon
                // stays GONE; empty text always sets it back to INVISIBLE.
                if (!TextUtils.isEmpty(s) && mIvTextClear.getVisibility() == View.INVISIBLE) {
                    mIvTextClear.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    mIvTextClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and done keys are handled the same way: hide the keyboard, then either
                // finish with the trimmed text or show a toast when it is blank.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mEditTextSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = mEditTextSearch.getText().toString().trim();
                    if (keyword.length() > 0) {
                        loadCompletion(keyword);
                        saveHistory(keyword);
                        // Both flags are false because the keyword was typed rather than picked
                        // from history or a recommendation.
                        finishWithKeyword(keyword, false, false);
                    } else {
                        ToastUtils.showLongToast("\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
                    }
                    // Returning true consumes the action; other editor actions return false and
                    // keep their default behaviour.
                    return true;
                }

                return false;
            }
        });

        mEditTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Passes tag "ssk_srk" and the current trimmed text to SensorsHelper each time
                    // the field gains focus.
                    SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_srk",
                            mEditTextSearch.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 获取搜索联想词
     *
     * @param prefix
     */
    private void loadCompletion(String prefix) {
        // The trimmed text is sent as the single "prefix" query parameter.
        Map<String, String> map = new HashMap<>();
        map.put("prefix", prefix);
        HttpClient.startGet(this,
                "https://api.shop.example/front-api/unauth/cmall/v1/brandSeriesSearch/completion", map,
                new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void success(ApiResponse response) {
                // A non-zero code or empty data leaves the current suggestions on screen
                // unchanged.
                if (response.getCode() == 0 && !TextUtils.isEmpty(response.getData())) {
                    searchResults = JsonUtils.json2ObjectArray(response.getData(), KeywordItem.class);
                    searchAdapter.setNewData(searchResults);
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                ToastUtils.showShortToast(throwable.getMessage());
            }
        });
    }

    /**
     * 获取热点词
     */
    private void loadHotWords() {
        HttpClient.startGet(this,
                "https://api.shop.example/front-api/unauth/cmall/v1/getHotDictionarys", null,
                new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void success(ApiResponse response) {
                if (response.getCode() == 0 && !TextUtils.isEmpty(response.getData())) {
                    // Replaces hotSearchItems entirely, then rebuilds the hot tags from it.
                    hotSearchItems = JsonUtils.json2ObjectArray(response.getData(), KeywordItem.class);
                    showHotTags();
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable throwable) {
                ToastUtils.showLongToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The adapter is created here, and the text watcher and completion callback rely on it
        // already existing.
        searchAdapter = new SearchContentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_ssls",
                        searchResults.get(position).getFullName());
                // A suggestion counts as a recommendation (isRecommend true). Here the keyword is
                // saved to history after finishWithKeyword has already called finish().
                finishWithKeyword(searchResults.get(position).getFullName(), false, true);
                saveHistory(searchResults.get(position).getFullName());
            }
        });
        // Focuses the search field and asks for the keyboard as soon as the widgets are set up.
        showSoftInputFromWindow(mEditTextSearch);
    }

    private void initHistoryTags() {
        historyTags = (TagContainerLayout) findViewById(R.id.tag_history);
        // The history and hot containers get identical styling. setBorderColor is called twice,
        // and the later white value is the one left in place.
        historyTags.setBorderRadius(0f);
        historyTags.setDragEnable(false);
        historyTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        // The 13 dp text size is converted to pixels for the current display density.
        historyTags.setTagTextSize(DensityUtil.dp2px(13));
        historyTags.setTagTextColor(getApplicationContext().getResources().getColor(R.color.textcolor_303030));
        historyTags.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        historyTags.setTagBackgroundColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        historyTags.setTagBorderRadius(10f);
        historyTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.white));
        historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_ssls",
                        text);
                // Picking a history tag sets isHistory and does not call saveHistory, so that
                // entry keeps its old timestamp and position.
                finishWithKeyword(text, true, false);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position, String text) {

            }
        });
    }

    //热点词
    private void initHotTags() {
        hotTags = (TagContainerLayout) findViewById(R.id.tag_hot_search);
        hotTags.setBorderRadius(0f);
        hotTags.setDragEnable(false);
        hotTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        hotTags.setTagTextSize(DensityUtil.dp2px(13));
        hotTags.setTagTextColor(getApplicationContext().getResources().getColor(R.color.textcolor_303030));
        hotTags.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        hotTags.setTagBackgroundColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        hotTags.setTagBorderRadius(10f);
        hotTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.white));
        hotTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_tjc",
                        text);
                // Hot tags are saved to history before finishing and are reported with isRecommend
                // true.
                saveHistory(text);
                finishWithKeyword(text, false, true);

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position, String text) {

            }
        });
    }

    private static String defaultHint = "test";
    private static String hotCarTitle = "\u70ed\u70b9\u8f66";

    /**
     * 保存搜索历史记录
     */
    private void saveHistory(String text) {
        // Each call opens and closes its own Realm instance around a single write transaction.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<HistoryRecord> result = realm.where(HistoryRecord.class).equalTo("history", text)
                .findAll();
        realm.beginTransaction();
        // An existing record with the same text is deleted and recreated with the current time, so
        // a repeated keyword moves to the top instead of appearing twice. For example, with "a"
        // saved at t=1 and "b" at t=2, saving "a" at t=3 lists "a" then "b".
        if (CollectionUtils.notEmpty(result)) {
            result.get(0).deleteFromRealm();
        }
        HistoryRecord realmObject = realm.createObject(HistoryRecord.class);
        realmObject.setCurrentTime(System.currentTimeMillis());
        realmObject.setHistory(text);
        realm.commitTransaction();
        realm.close();
    }

    private void showHistory() {
        historyKeywords = new ArrayList<>();
        int historySize = 20;
        // Keeps at most the 20 newest records (indices 0 to 19); with 25 stored, only the first 20
        // are shown. queryHistory is re-run on every loop check and every get.
        for (int index = 0; index < queryHistory().size() && index <= (historySize - 1); index++) {
            historyKeywords.add(queryHistory().get(index).getHistory());
        }
        if (historyTags != null) {

            // With no history, the whole history section and its divider are hidden and no tags
            // are set.
            if (historyKeywords.size() == 0) {
                mLayoutHistory.setVisibility(View.GONE);
                mViewHistory.setVisibility(View.GONE);
            } else {
                historyTags.setTags(historyKeywords);
            }
        }
    }

    private void showHotTags() {
        hotKeywords = new ArrayList<>();
        if (hotTags != null) {
            // Only the display name of each hot item becomes a tag; tag positions follow the order
            // of hotSearchItems.
            for (KeywordItem item : hotSearchItems) {
                hotKeywords.add(item.getDisplayName());
            }
            hotTags.setTags(hotKeywords);
        }
    }

    /**
     * 查询历史数据
     */
    private List<HistoryRecord> queryHistory() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm returns detached copies sorted newest first, which stay readable after the
        // Realm is closed on the next line.
        List<HistoryRecord> records = realm.copyFromRealm(realm.where(HistoryRecord.class).findAllSorted("currentTime", Sort.DESCENDING));
        realm.close();
        return records;
    }

    @OnClick({R.id.iv_clear, R.id.iv_text_clear, R.id.tv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_qx",
                        "\u53d6\u6d88");
                // Back finishes without calling setResult or posting a KeywordEvent.
                finish();
                break;
            case R.id.iv_clear:
                SensorsHelper.saveSenserData(SearchActivity.this, "", "ssk_qcssls",
                        "\u6e05\u9664\u641c\u7d22\u5386\u53f2");
                clearHistory();
                break;
            case R.id.iv_text_clear:
                // Emptying the text also fires afterTextChanged, which clears suggestions and
                // shows the tag layout again.
                mEditTextSearch.setText("");
                mIvTextClear.setVisibility(View.INVISIBLE);
                break;

        }

    }

    private void clearHistory() {
        final Realm realm = Realm.getDefaultInstance();
        // The results are queried before the transaction, and executeTransaction runs the block
        // synchronously on this thread, so the view updates inside it run right away.
        final RealmResults<HistoryRecord> results = realm.where(HistoryRecord.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
                mViewHistory.setVisibility(View.GONE);
                mLayoutHistory.setVisibility(View.GONE);
                historyTags.setVisibility(View.GONE);
            }
        });
        realm.close();
    }

    private void finishWithKeyword(String keyword, boolean isHistory, boolean isRecommend) {
        Intent intent = new Intent();
        // Extras are added only for a non-null, non-empty keyword, but result code 98 is set and
        // the event is posted in every case.
        if (keyword != null && !"".equals(keyword)) {
            intent.putExtra("keyword", keyword);
            intent.putExtra("isHistory", isHistory);
            intent.putExtra("isRecommend", isRecommend);
        }
        setResult(98, intent);

        // The keyword reaches listeners both through the activity result and through this
        // KeywordEvent on the default EventBus, and then the screen closes.
        EventBus.getDefault().post(new KeywordEvent(keyword));
        finish();
    }
}
