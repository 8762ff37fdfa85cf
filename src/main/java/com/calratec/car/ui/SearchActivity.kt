/*
 * Runs a car search page that is opened for a result. initData reads the caller's "fromType" into
 * sourceType and picks searchType, and initWidget then wires the widgets and loads history tags
 * from the local SearchHistoryDao and hot tags through SearchViewModel. Typed text is debounced
 * through SearchHandler into doSearch, and the view model's LiveData feeds the matches back into
 * contentAdapter. Choosing a match, a tag or the keyboard search action ends in returnResult,
 * which sets a result code and finishes the page. initWidget relies on sourceType and searchType
 * having been set by initData first.
 */
package com.calratec.car.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.db.SearchHistoryDao
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.calratec.base.activity.CommonBaseActivity
import com.calratec.base.utils.ToastUtils
import com.calratec.base.viewmodel.ApiResponseState
import com.calratec.base.widgets.tagview.TagContainerLayout
import com.calratec.base.widgets.tagview.TagView
import com.calratec.car.R
import com.calratec.car.adapter.SearchContentAdapter
import com.calratec.car.viewmodel.SearchViewModel
import com.calratec.foundation.bean.SearchContent
import com.calratec.foundation.bean.SearchHistory
import event.SearchEvent
import events.SwitchToSHCarEvent
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import com.calratec.base.tracker.PageTracker
import java.lang.ref.WeakReference

@Route(path = "/hshc_car/search_activity")
class SearchActivity : CommonBaseActivity() {
    /**
     * Values the caller may pass as "fromType". searchType only ever holds NEW_CAR or
     * SECOND_HAND_CAR; the other values matter only through sourceType.
     */
    companion object {
        val NEW_CAR = 1
        val SECOND_HAND_CAR = 2
        val ALL_TYPE_CAR = 3
        val AGENT_CAR = 4
        val SPECIAL_SALE_CAR = 5

        /**
         * The "what" code of the debounced search message, so pending searches can be found and
         * removed.
         */
        private val SEARCH_MESSAGE = 1
    }

    @JvmField
    @Autowired
    var bundle: Bundle? = null
    /**
     * Local store of past keywords, kept separately for each searchType.
     */
    private val historyDb = SearchHistoryDao()

    // 启动此页面的类型
    private var sourceType = SearchActivity.NEW_CAR

    // 搜索类型
    private var searchType = sourceType

    private var contentAdapter = SearchContentAdapter()

    /**
     * Delays searches while the user types; see SearchHandler.
     */
    private val handler = SearchHandler(this)
    /**
     * Created on first use and scoped to this activity, so both observers share one instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_search)
    }

    /**
     * A caller-supplied 3 (ALL_TYPE_CAR) gives sourceType 3 and searchType NEW_CAR. If the key is
     * missing, Bundle.getInt returns 0, so sourceType is 0 and searchType is NEW_CAR.
     */
    override fun initData() {
        super.initData()
        bundle?.apply {
            sourceType = bundle!!.getInt("fromType")
            searchType = when (sourceType) {
                SearchActivity.NEW_CAR -> SearchActivity.NEW_CAR
                SearchActivity.SECOND_HAND_CAR -> SearchActivity.SECOND_HAND_CAR
                else -> SearchActivity.NEW_CAR
            }
        }


        observeViewModel()
    }

    /**
     * Each observer first passes the response to the base class helper, then renders it: hot tags
     * go to tag_hot_search and search matches go to the result list.
     */
    private fun observeViewModel() {
        viewModel.newCarHotTags.observe(this, Observer {
            handleResponseStateQuiet(it)
            onHotTagsResult(it)
        })

        viewModel.searchHistory.observe(this, Observer {
            handleResponseStateQuiet(it)
            showSearchResults(it)
        })
    }

    /**
     * Runs when the delayed message fires, so it reads the text as it is at that moment, not as it
     * was when the message was queued.
     */
    private fun doSearch() {
        if (et_searchcontent != null) {
            loadSearchHistory(et_searchcontent!!.text.toString().trim())
        }
    }

    /**
     * The matches arrive asynchronously through the searchHistory observer.
     */
    private fun loadSearchHistory(content: String) {
        viewModel.fetchSearchHistory(content, searchType)
    }

    private fun loadHotTags() {
        viewModel.fetchHotTags(searchType)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * The listeners are wired before the loads, so tags that arrive can be clicked at once.
     */
    override fun initWidget() {
        super.initWidget()

        // Only an ALL_TYPE_CAR caller gets the selector, so only that caller can change
        // searchType.
        if (sourceType == SearchActivity.ALL_TYPE_CAR) {
            rl_selector_container.visibility = View.VISIBLE
        }

        initHistoryTags()
        initHotTags()


        iv_clear.setOnClickListener(this)
        iv_text_clear.setOnClickListener(this)
        tv_back.setOnClickListener(this)
        rl_selector_container.setOnClickListener(this)
        tv_menu_new_car.setOnClickListener(this)
        tv_menu_sh_car.setOnClickListener(this)
        itfl_menu.setOnClickListener(this)
        et_searchcontent.setOnClickListener(this)


        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.itemAnimator = DefaultItemAnimator()
        rv_search.adapter = contentAdapter

        // The bounds check covers a click that lands after setNewData has replaced the list with a
        // shorter one or with null.
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val contents = adapter.data as List<SearchContent>

            if (contents.isNotEmpty() && contents.size > position) {
                val content = contents[position].name
                returnResult(content)
                saveHistory(content)
            }


        }

        // A touch caught by the menu overlay toggles the menu; since the overlay is only touchable
        // while shown, this closes it.
        itfl_menu.setOnInterruptTouchListener {
            toggleMenu()
        }


        initSearchInput()
        focusSearchInput()

        initEmptyView()

        loadHistoryTags()
        loadHotTags()

    }

    /**
     * Does nothing if the menu is already hidden. Otherwise it hides the menu and sets the arrow
     * back to its downward image.
     */
    private fun hideMenu() {
        if (itfl_menu.visibility == View.VISIBLE) {
            itfl_menu.visibility = View.GONE
            iv_selector.setImageDrawable(resources.getDrawable(R.drawable.arrow_full_down))
        }
    }

    private fun initEmptyView() {
    }

    private fun initHotTags() {
        styleTagLayout(tag_hot_search)

        // A hot tag is saved to history before returning, so it shows among the history tags the
        // next time the page opens.
        tag_hot_search.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagCrossClick(position: Int, text: String) {
            }

            override fun onTagClick(position: Int, text: String) {
                saveHistory(text)
                returnResult(text)
            }

            override fun onTagLongClick(position: Int, text: String) {
            }

        })
    }

    /**
     * borderColor is assigned twice, and the later white value is the one that remains.
     */
    private fun styleTagLayout(tagLayout: TagContainerLayout) {
        val tagSize = SizeUtils.dp2px(12f).toFloat()
        tagLayout.borderRadius = 50f
        tagLayout.isDragEnable = false
        tagLayout.tagHorizontalPadding = SizeUtils.dp2px(16f)
        tagLayout.borderColor = applicationContext.resources.getColor(R.color.grey_f5f5f5)
        tagLayout.tagTextSize = tagSize
        tagLayout.tagTextColor = applicationContext.resources.getColor(R.color.textcolor_222222)
        tagLayout.setBackgroundColor(applicationContext.resources.getColor(R.color.white))
        tagLayout.setTagBackgroundColor(applicationContext.resources.getColor(R.color.grey_f5f5f5))
        tagLayout.tagBorderRadius = 50f
        tagLayout.borderColor = applicationContext.resources.getColor(R.color.white)
    }

    private fun initHistoryTags() {

        styleTagLayout(tag_history)
        // A history tag returns its text without saving again.
        tag_history.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagCrossClick(position: Int, text: String) {

            }

            override fun onTagClick(position: Int, text: String) {

                returnResult(text)
            }

            override fun onTagLongClick(position: Int, text: String) {

            }

        })
    }

    private fun initSearchInput() {
        // Removing the pending message on every edit restarts the delay. For example, typing "abc"
        // quickly gives one search 500 ms after the "c". Emptying the field clears the results and
        // shows the hot and history tags again.
        et_searchcontent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (handler.hasMessages(SearchActivity.SEARCH_MESSAGE)) {
                    handler.removeMessages(SearchActivity.SEARCH_MESSAGE)
                }
                if (TextUtils.isEmpty(s)) {
                    contentAdapter.setNewData(null)
                    ll_tag_hot_history.visibility = View.VISIBLE

                } else {
                    ll_tag_hot_history.visibility = View.GONE

                    // search only after typing has paused for 500 ms
                    handler.sendEmptyMessageDelayed(SearchActivity.SEARCH_MESSAGE, 500)

                }

                // The clear icon is shown while there is text and hidden while the field is empty.
                if (!TextUtils.isEmpty(s) && iv_text_clear.visibility == View.INVISIBLE) {
                    iv_text_clear.visibility = View.VISIBLE
                } else if (TextUtils.isEmpty(s)) {
                    iv_text_clear.visibility = View.INVISIBLE

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Returns true for the search and done actions to consume them; other actions return false
        // and keep their default handling. An empty trimmed keyword shows a toast and leaves the
        // page open.
        et_searchcontent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                //隐藏键盘
                (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                //添加搜索历史

                val keyword = et_searchcontent.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    saveHistory(keyword)
                    PageTracker.writePageActivity("搜索内容:$keyword")
                    returnResult(keyword)

                } else {
                    ToastUtils.showLongToast("请输入搜索关键字")
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * The menu entries pass 0 for new cars and 1 for second-hand cars to switchCarType.
     */
    override fun widgetClick(v: View?) {
        super.widgetClick(v)
        if (v == tv_back) {
            finish()
        } else if (v == iv_clear) {
            clearHistory()
        } else if (v == iv_text_clear) {
            et_searchcontent.setText("")
            iv_text_clear.visibility = View.INVISIBLE
        } else if (v == rl_selector_container) {
            toggleMenu()
        } else if (v == tv_menu_new_car) {
            switchCarType(0)
        } else if (v == tv_menu_sh_car) {
            switchCarType(1)
        } else if (v == et_searchcontent) {
            hideMenu()
        }

    }

    /**
     * The result depends on both types. For example, with sourceType ALL_TYPE_CAR and searchType
     * SECOND_HAND_CAR, the result code is 96 with fromType SECOND_HAND_CAR, and a
     * SwitchToSHCarEvent is posted. Only the ALL_TYPE_CAR branches leave out an empty keyword. A
     * sourceType that matches no branch, such as 0, sets no result, but the page still finishes.
     */
    private fun returnResult(content: String) {
        if (searchType == SearchActivity.NEW_CAR && sourceType == SearchActivity.ALL_TYPE_CAR) {
            val intent = Intent()

            if (content.length > 0) {
                intent.putExtra("keyword", content)
            }
            intent.putExtra("fromType", SearchActivity.NEW_CAR)
            setResult(98, intent)
            EventBus.getDefault().post(SearchEvent(content))
        } else if (searchType == SearchActivity.SECOND_HAND_CAR && sourceType == SearchActivity.ALL_TYPE_CAR) {

            val intent = Intent()

            if (content.length > 0) {
                intent.putExtra("keyword", content)
            }
            intent.putExtra("fromType", SearchActivity.SECOND_HAND_CAR)
            setResult(96, intent)
            EventBus.getDefault().post(SwitchToSHCarEvent(content))

        } else if (sourceType == SearchActivity.NEW_CAR) {
            val intent = Intent()
            intent.putExtra("keyword", content)
            setResult(98, intent)


        } else if (sourceType == SearchActivity.SECOND_HAND_CAR) {
            val intent = Intent()
            intent.putExtra("keyword", content)
            setResult(96, intent)

        } else if (sourceType == SearchActivity.AGENT_CAR) {
            val intent = Intent()
            intent.putExtra("keyword", content)
            setResult(2, intent)

        } else if (sourceType == SearchActivity.SPECIAL_SALE_CAR) {
            val intent = Intent()
            intent.putExtra("keyword", content)
            setResult(2, intent)

        }

        finish()
    }

    /**
     * Deletes only the entries for the current searchType; the other type's history stays.
     */
    private fun clearHistory() {
        historyDb.deleteAllTagByType(searchType)
        ll_history.visibility = View.GONE
        tag_history.visibility = View.GONE

    }

    /**
     * The current time goes into the entry, which is handed to the DAO's insert-or-update.
     */
    private fun saveHistory(content: String) {
        val history = SearchHistory(System.currentTimeMillis(), content, searchType)
        historyDb.insertOrUpdateTag(history)
    }

    /**
     * A null response or any state other than success is ignored, so the tags already shown stay
     * in place.
     */
    private fun onHotTagsResult(response: ApiResponseState<List<String>>?) {
        if (response == null) {
            return
        }
        // state 2 carries the loaded data
        if (response.currentState == ApiResponseState.STATE_SUCCESS) {
            val content = response.data

            setHotTags(content)

        }
    }

    /**
     * Null data leaves the current tags unchanged.
     */
    private fun setHotTags(content: List<String>?) {
        content?.apply {
            tag_hot_search.setTags(content)
        }
    }

    /**
     * Only a success response replaces the result list; other states leave the current matches
     * shown.
     */
    private fun showSearchResults(response: ApiResponseState<List<SearchContent>>?) {
        if (response == null) {
            return
        }
        // state 2 carries the loaded data
        if (response.currentState == ApiResponseState.STATE_SUCCESS) {
            val content = response.data
            contentAdapter.setNewData(content)
        }
    }

    /**
     * Flips the menu's visibility and sets the arrow to match: up while the menu is open, down
     * while it is closed.
     */
    private fun toggleMenu() {

        if (itfl_menu.visibility == View.VISIBLE) {
            itfl_menu.visibility = View.GONE
            iv_selector.setImageDrawable(resources.getDrawable(R.drawable.arrow_full_down))
        } else {
            itfl_menu.visibility = View.VISIBLE
            iv_selector.setImageDrawable(resources.getDrawable(R.drawable.arrow_full_up))

        }

    }

    /**
     * At most 19 tags are shown, taken in the order the DAO returns them. For example, 25 stored
     * entries give the first 19. No entries hides the history section and clears the tags.
     */
    private fun loadHistoryTags() {
        var tempTags = historyDb.queryAllHistoryByType(searchType)

        if (tempTags.isEmpty()) {
            ll_history.visibility = View.GONE
            tag_history.setTags(emptyList())

        } else {
            if (tempTags.size > 19) {
                tempTags = tempTags.subList(0, 19)
            }
            val strings = arrayListOf<String>()
            tempTags.forEach {
                strings.add(it.history)
            }
            tag_history.setTags(strings)
            ll_history.visibility = View.VISIBLE
            tag_history.visibility = View.VISIBLE

        }
    }

    /**
     * Focuses the field and asks for the soft keyboard to be visible, so the user can type at
     * once.
     */
    private fun focusSearchInput() {
        et_searchcontent.isFocusable = true
        et_searchcontent.isFocusableInTouchMode = true
        et_searchcontent.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished page reachable.
     * If the activity is gone, the message is dropped. Built in a field initializer, it uses the
     * looper of the thread that creates the activity.
     */
    private class SearchHandler(activity: SearchActivity) : Handler() {
        private val activityRef = WeakReference<SearchActivity>(activity)
        override fun handleMessage(msg: Message) {
            val reference = activityRef.get()
            reference?.doSearch()
        }
    }


    /**
     * Type 1 selects SECOND_HAND_CAR and its label; any other value selects NEW_CAR. It reloads
     * history and hot tags for the new type, but it does not search the text already typed again.
     */
    private fun switchCarType(type: Int) {

        var str = resources.getString(R.string.new_car)
        searchType = when (type) {
            1 -> {
                str = resources.getString(R.string.second_hand_car)
                SearchActivity.SECOND_HAND_CAR
            }
            else -> SearchActivity.NEW_CAR
        }
        tv_selector.text = str


        toggleMenu()
        loadHistoryTags()
        loadHotTags()

    }
}
