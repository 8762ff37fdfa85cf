/*
 * Search screen that shows stored history keywords and server-provided hot keywords as tags,
 * fetches suggestions while the user types, and hands the chosen keyword back to the caller. Each
 * text edit cancels any pending message and posts a new one to a weakly-held Handler, so a
 * suggestion request for the trimmed input runs only 800 ms after the last edit. The request's
 * result fills the list. History is kept in the default Realm: saving a keyword first removes a
 * matching record and then writes a new one with the current time. Picking a history tag, a hot
 * tag or a suggestion, or pressing search, all end in finishWithKeyword, which uses resultMode to
 * choose the result code and whether an event is posted.
 */
package com.calratec.car.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.SearchHistoryDao;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.CommonBaseActivity;
import com.calratec.base.http.ApiUrls;
import com.calratec.base.http.DataWrapper;
import com.calratec.base.http.DataWrapperCallback;
import com.calratec.base.http.HttpExceptionHandler;
import com.calratec.base.utils.JsonUtils2;
import com.calratec.base.utils.ListUtils;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.tagview.TagContainerLayout;
import com.calratec.base.widgets.tagview.TagView;
import com.calratec.car.R;
import com.calratec.car.adapter.SearchContentAdapter;
import com.calratec.foundation.bean.SearchContent;
import com.calratec.foundation.bean.SearchHistory;
import com.calratec.foundation.http.HttpApi;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import event.SearchEvent;

public class SearchActivityOld extends CommonBaseActivity {
    /**
     * Injected under the "flag" key. A value of 0 selects result code 98 plus an EventBus post;
     * any other value selects 96 with only the keyword extra.
     */
    @Autowired(name = "flag")
    int resultMode;
    /**
     * The message "what" for the delayed suggestion search; afterTextChanged removes pending
     * messages with it before posting a new one.
     */
    private static final int MSG_SEARCH = 1;
    /**
     * Replaced by the parsed server response on each successful hot-keyword load, then copied into
     * the hot tag view by showHotTags.
     */
    List<String> hotKeywords = new ArrayList<>();
    /**
     * Set in initData and cleared in onDestroy only if it still points at this activity, so
     * destroying an older screen does not wipe a newer one's reference.
     */
    private static SearchActivityOld instance;
    SearchHandler handler = new SearchHandler(this);
    /**
     * Stays null until the first successful suggestion response; the item click handler reads
     * names from it by adapter position.
     */
    List<SearchContent> searchContents;
    EditText searchInput;
    RecyclerView recyclerView;
    SearchContentAdapter contentAdapter;
    ImageView clearHistoryButton, clearTextButton;
    private TextView backButton;
    LinearLayout hotHistoryLayout, historyLayout;
    View historyDivider;//历史和热门之间的横线
    private TagContainerLayout hotSearchTags, historyTags;
    /**
     * Both lists are rebuilt from scratch on every load rather than appended to.
     */
    private ArrayList<String> hotSearchList, historyList;

    //仓库
    private SearchHistoryDao historyRepository;
    private CompositeDisposable compositeDisposable;

    @Override
    public void initData() {
        super.initData();
        instance = this;
        historyRepository = new SearchHistoryDao();
        compositeDisposable = new CompositeDisposable();
        initHistoryTags();
        initHotTags();
    }

    /**
     * Copies the history text of at most the first 20 records, in the order the DAO returns them,
     * into historyList, then shows them as tags or hides the history area.
     */
    private void loadHistory() {
        historyList = new ArrayList<>();
        for (int i = 0; i < historyRepository.queryAllHistory().size(); i++) {
            if (i > 19) break; //只加载前20条历史记录
            historyList.add(historyRepository.queryAllHistory().get(i).getHistory());
        }
        // The list is still built before this check, but the views are left untouched when the tag
        // view was not found.
        if (historyTags == null) return;
        if (historyList.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            //这个分隔线当没有历史记录的时候隐藏
            historyDivider.setVisibility(View.GONE);
        } else {
            // The history layout and divider are only ever hidden here, never made visible again;
            // a non-empty list relies on their visibility from inflation.
            historyTags.setTags(historyList);
        }

    }

    /**
     * Sends a GET to the hot-keyword URL with no parameters. Any code other than 1, or empty data,
     * is ignored without a message; only a transport failure shows a toast.
     */
    private void loadHotKeywords() {
        HttpApi.startGet(this, ApiUrls.HOT_SEARCH_KEYWORDS, null, new DataWrapperCallback() {
            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper.getCode() == 1 && !TextUtils.isEmpty(dataWrapper.getData())) {
                    // The data is parsed as a JSON array of plain strings.
                    hotKeywords = JsonUtils2.json2ObjectArray(dataWrapper.getData(), String.class);
                    showHotTags();
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                ToastUtils.showLongToast(respondThrowable.getMessage());
            }
        });
    }

    /**
     * Styles the history tag view and wires its clicks. setBorderColor is called twice, and the
     * white value applied last is the one that remains.
     */
    private void initHistoryTags() {
        historyTags = findViewById(R.id.tag_history);
        historyTags.setBorderRadius(0f);
        //设置托动不可用，
        historyTags.setDragEnable(false);
        //标签边框的颜色
        historyTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        //标签文字大小
        historyTags.setTagTextSize(SizeUtils.dp2px(13));
        //标签文字颜色
        historyTags.setTagTextColor(getApplicationContext().getResources().getColor(R.color.textcolor_303030));
        //标签背景颜色
        historyTags.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        historyTags.setTagBackgroundColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        historyTags.setTagBorderRadius(10);
        historyTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.white));
        //初始化事件
        historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Unlike hot tags and suggestions, a history tag is not saved again, so its stored
                // timestamp does not change. It is flagged with isHistory true.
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

    private void initHotTags() {
        // Same styling as the history tags; only the click handling differs.
        hotSearchTags = findViewById(R.id.tag_hot_search);
        hotSearchTags.setBorderRadius(0f);
        //设置托动不可用，
        hotSearchTags.setDragEnable(false);
        //标签边框的颜色
        hotSearchTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        //标签文字大小
        hotSearchTags.setTagTextSize(SizeUtils.dp2px(13));
        //标签文字颜色
        hotSearchTags.setTagTextColor(getApplicationContext().getResources().getColor(R.color.textcolor_303030));
        //标签背景颜色
        hotSearchTags.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        hotSearchTags.setTagBackgroundColor(getApplicationContext().getResources().getColor(R.color.grey_f8f8f8));
        hotSearchTags.setTagBorderRadius(10);
        hotSearchTags.setBorderColor(getApplicationContext().getResources().getColor(R.color.white));
        //初始化事件
        hotSearchTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Saved before finishing, so the hot keyword becomes a history entry stamped with
                // the current time. It is then flagged with isRecommend true.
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

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Binds the views and routes the back, clear-history and clear-text buttons to widgetClick
     * through this activity. It then attaches the suggestion adapter, sets up input handling,
     * raises the keyboard and starts both tag loads.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        searchInput = findViewById(R.id.et_searchcontent);
        recyclerView = findViewById(R.id.rv_search);
        hotHistoryLayout = findViewById(R.id.ll_tag_hot_history);
        historyLayout = findViewById(R.id.ll_history);
        clearHistoryButton = findViewById(R.id.iv_clear);
        clearHistoryButton.setOnClickListener(this);
        clearTextButton = findViewById(R.id.iv_text_clear);
        clearTextButton.setOnClickListener(this);
        backButton = findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        contentAdapter = new SearchContentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position outside the current suggestion list.
                if (searchContents.size() > position) {
                    // finish() only schedules the close, so the saveHistory call on the next line
                    // still runs.
                    finishWithKeyword(searchContents.get(position).getName(), false, true);
                    saveHistory(searchContents.get(position).getName());
                }
            }
        });
        initSearchInput();
        //弹出软键盘
        showSoftInputFromWindow(searchInput);
        //加载搜索历史
        loadHistory();
        //加载热门关键词
        loadHotKeywords();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    /**
     * Makes the field focusable, focuses it and asks the window to keep the soft keyboard visible.
     * A null field is a no-op.
     */
    public void showSoftInputFromWindow(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initSearchInput() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce step: dropping the pending message means only the last edit within 800
                // ms triggers a fetch. For example, typing "a" at 0 ms and "ab" at 300 ms removes
                // the first message, and one fetch for "ab" runs at about 1100 ms.
                if (handler.hasMessages(MSG_SEARCH)) handler.removeMessages(MSG_SEARCH);
                if (TextUtils.isEmpty(s)) {
                    // Empty input clears the suggestion list and shows the hot/history area again,
                    // and no fetch is scheduled.
                    contentAdapter.setNewData(null);
                    hotHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    hotHistoryLayout.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(MSG_SEARCH, 800);
                }

                // The clear-text button is shown only while there is text. It is switched back to
                // invisible as soon as the field is empty.
                if (!TextUtils.isEmpty(s) && clearTextButton.getVisibility() == View.INVISIBLE) {
                    clearTextButton.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    clearTextButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Handles the keyboard's search and done actions; any other action returns false so
        // default handling proceeds.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Input is trimmed first, so whitespace-only input such as "  " counts as
                    // empty and only shows the prompt toast.
                    String keyword = searchInput.getText().toString().trim();
                    if (keyword.length() > 0) {
                        //点击搜索按钮保存搜索数据
                        fetchSuggestions(keyword);
                        saveHistory(keyword);
                        finishWithKeyword(keyword, false, false);
                    } else {
                        ToastUtils.showLongToast("请输入搜索关键字");
                    }
                    // Returning true marks the search/done action as handled, whether or not a
                    // keyword was entered.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dispatches clicks for the three views registered with this listener in initWidget.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.iv_clear) {
            //清空的历史数据的思路，
            clearHistory();
        } else if (id == R.id.iv_text_clear) {
            // Setting empty text fires afterTextChanged, which cancels pending searches, clears
            // the list and shows the tag area again.
            searchInput.setText("");
            clearTextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Deletes every SearchHistory record in the default Realm and hides the divider, history
     * layout and tags inside the same transaction. The Realm instance opened here is closed once
     * it finishes.
     */
    private void clearHistory() {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<SearchHistory> historyResult = realm.where(SearchHistory.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                historyResult.deleteAllFromRealm();
                historyDivider.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                historyTags.setVisibility(View.GONE);
            }
        });
        realm.close();
    }

    /**
     * Sends a GET with the keyword under "key". With code 1 and non-empty data, the parsed list
     * replaces both searchContents and the adapter's data. Otherwise the previous list stays, and
     * a transport failure shows a short toast.
     */
    private void fetchSuggestions(String key) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        HttpApi.startGet(this, ApiUrls.SEARCH_KEYWORD_SUGGESTIONS, params, new DataWrapperCallback() {
            @Override
            public void onCompleteRequest() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void success(DataWrapper dataWrapper) {
                if (dataWrapper.getCode() == 1 && !TextUtils.isEmpty(dataWrapper.getData())) {
                    searchContents = JsonUtils2.json2ObjectArray(dataWrapper.getData(), SearchContent.class);
                    contentAdapter.setNewData(searchContents);
                }
            }

            @Override
            public void failure(HttpExceptionHandler.RespondThrowable respondThrowable) {
                ToastUtils.showShortToast(respondThrowable.getMessage());
            }
        });
    }

    /**
     * Keeps one record per keyword in the usual case. If matches exist, only the first is deleted,
     * then a new record is created with the current time. For example, saving "sedan" when "sedan"
     * is already stored replaces that entry with a freshly stamped one.
     */
    private void saveHistory(String keyword) {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<SearchHistory> history = realm.where(SearchHistory.class).equalTo("history", keyword).findAll();
        realm.beginTransaction();
        if (ListUtils.notEmpty(history)) {
            history.get(0).deleteFromRealm();
        }
        SearchHistory history1 = realm.createObject(SearchHistory.class);
        history1.setCurrentTime(System.currentTimeMillis());
        history1.setHistory(keyword);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Static with a weak reference, so a message still waiting in the queue does not keep a
     * destroyed activity reachable.
     */
    private static class SearchHandler extends Handler {
        private WeakReference<SearchActivityOld> activityRef;

        @Override
        public void handleMessage(Message msg) {
            SearchActivityOld activitySearch = activityRef.get();
            if (activitySearch != null) {
                // Reads the field when the message fires, not when it was posted, so it searches
                // the text as it stands after the 800 ms delay.
                activitySearch.fetchSuggestions(activitySearch.searchInput.getText().toString().trim());
            }
        }

        private SearchHandler(SearchActivityOld activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Copies hotKeywords in order into a new list and shows it as tags. If the hot tag view was
     * not found, nothing is shown and the list stays empty.
     */
    private void showHotTags() {
        //填充有用的数据
        hotSearchList = new ArrayList<>();
        if (hotSearchTags == null) return;
        for (String keyword : hotKeywords) {
            hotSearchList.add(keyword);
        }
        hotSearchTags.setTags(hotSearchList);
    }


    /**
     * In mode 0, the three extras are added only for a non-null, non-empty keyword, result 98 is
     * set, and a SearchEvent with the same keyword is always posted. In any other mode, only the
     * keyword is added with result 96. Both paths finish the activity.
     */
    private void finishWithKeyword(String keyword, boolean isHistory, boolean isRecommend) {
        if (resultMode == 0) {
            Intent intent = new Intent();
            if (keyword != null && !"".equals(keyword)) {
                intent.putExtra("keyword", keyword);
                intent.putExtra("isHistory", isHistory);
                intent.putExtra("isRecommend", isRecommend);
            }
            setResult(98, intent);
            EventBus.getDefault().post(new SearchEvent(keyword));
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("keyword", keyword);
            setResult(96, intent);
            finish();
        }
    }
}
