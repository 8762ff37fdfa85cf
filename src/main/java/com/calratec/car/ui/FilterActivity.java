/*
 * Used-car filter screen that edits a shared list of filter conditions, asks the presenter for the
 * matching car count after changes, and hands the list back to the caller on confirm. initData
 * reads the incoming conditions and builds the adapters from presenter lists; initWidget binds
 * those adapters to views and then applies the conditions, so initData must run first. Mileage,
 * age, gearbox, displacement, colour and all-models choices each go through updateCondition, which
 * stores the choice and fetches, and updateRefreshView shows the returned total. A side index list
 * and the scroll view stay in step through section tops recorded in indexTops.
 */
package com.calratec.car.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.base.activity.BaseNavigationActivity;
import com.calratec.base.utils.ToastUtils;
import com.calratec.base.widgets.RangeBar;
import com.calratec.car.R;
import com.calratec.car.adapter.FilterColorAdapter;
import com.calratec.car.adapter.FilterIndexAdapter;
import com.calratec.car.adapter.FilterSingleSelectAdapter;
import com.calratec.car.presenter.UsedCarFilterPresenter;
import com.calratec.foundation.bean.FilterIndex;
import com.calratec.foundation.bean.HomeCarFilterCondition;
import com.calratec.foundation.bean.NewSHCarList;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车筛选界面
 */
@Route(path = "/hshc_car/filter_activity")
public class FilterActivity extends BaseNavigationActivity implements homecar.view.UsedCarListView {

    /**
     * Filled from the launching intent's "bundle" extra by the injector; null when that extra is
     * absent, which initData allows for.
     */
    @Autowired
    Bundle arguments;
    private ScrollView scrollView;

    private LinearLayout container;

    private TextView resultCountView;
    private TextView allModelsView;
    private TextView mileText;
    private TextView ageText;

    private RecyclerView indexRecycler;

    private RecyclerView displacementRecycler;

    private RangeBar mileRangeBar;

    private RangeBar ageRangeBar;

    private FilterIndexAdapter indexAdapter;

    private FilterSingleSelectAdapter gearBoxAdapter;

    private FilterSingleSelectAdapter displacementAdapter;

    private FilterColorAdapter colorAdapter;

    private TextView resetButton;

    private String sortType;

    private UsedCarFilterPresenter presenter;

    /**
     * Top offset of each child section of container, written in onWindowFocusChanged; all zeros
     * until then, so scroll syncing and scrollToIndex use offset 0 before the first focus change.
     */
    private int[] indexTops = new int[5];
    /**
     * Section currently highlighted in the index list; compared in updateIndexByScroll so the list
     * is redrawn only when the section changes.
     */
    private int currentIndex = 0;
    /**
     * Time of the last presenter fetch, used by requestCarList to drop calls that arrive within 50
     * ms of it.
     */
    private long lastFetchTime;
    /**
     * Cleared while scrollToIndex scrolls so the scroll listener does not move the index selection
     * in response.
     */
    private boolean scrollSyncEnabled = true;
    private boolean allModelsSelected = false;
    /**
     * Conditions keyed by getIndex (5 mileage, 6 model year, 7 gearbox, 8 displacement, 9 colour,
     * 10 all models); sent with every fetch and returned on confirm. Stays empty when no list
     * arrives.
     */
    private ArrayList<HomeCarFilterCondition> conditions = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public void initData() {
        super.initData();
        // Only when a "list" entry is present do the incoming conditions replace the empty default
        // list.
        if (arguments != null && arguments.getSerializable("list") != null) {
            conditions = arguments.getParcelableArrayList("list");
        }
        presenter = new UsedCarFilterPresenter(this, this);
        indexAdapter = new FilterIndexAdapter(presenter.getFilterIndexList());
        gearBoxAdapter = new FilterSingleSelectAdapter(presenter.getGearBoxList());
        displacementAdapter = new FilterSingleSelectAdapter(presenter.getDisplacementList());
        colorAdapter = new FilterColorAdapter(presenter.getColorList());
        // The sort comes from the "sort" argument, falling back to the presenter's first sort when
        // the key or the whole bundle is missing.
        sortType = arguments != null ? arguments.getString("sort", presenter.getSorts()[0]) : presenter.getSorts()[0];
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setToolBarTitle("更多筛选");
        indexRecycler = (RecyclerView) findViewById(R.id.rv_filter_index);
        container = (LinearLayout) findViewById(R.id.ll_container);

        resultCountView = (TextView) findViewById(R.id.tv_num);
        // Tapping the result count confirms and returns the current conditions.
        resultCountView.setOnClickListener(this::onConfirmClick);

        resetButton = (TextView) findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this::onResetClick);

        resultCountView = (TextView) findViewById(R.id.tv_num);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        displacementRecycler = (RecyclerView) findViewById(R.id.rv_displacement);
        // Three options per row for displacement and gearbox, five per row for colours.
        displacementRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        displacementRecycler.setItemAnimator(new DefaultItemAnimator());
        displacementRecycler.setAdapter(displacementAdapter);
        ((RecyclerView) findViewById(R.id.rv_gear_box)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) findViewById(R.id.rv_gear_box)).setAdapter(gearBoxAdapter);
        ((RecyclerView) findViewById(R.id.rv_color)).setLayoutManager(new GridLayoutManager(this, 5));
        ((RecyclerView) findViewById(R.id.rv_color)).setAdapter(colorAdapter);

        allModelsView = (TextView) findViewById(R.id.tv_all_models);
        indexRecycler.setLayoutManager(new LinearLayoutManager(this));
        indexRecycler.setItemAnimator(new DefaultItemAnimator());
        indexRecycler.setAdapter(indexAdapter);
        // Tapping an index entry highlights it and scrolls the page to its section.
        indexAdapter.setOnItemClickListener(this::onIndexItemClick);

        gearBoxAdapter.setOnItemClickListener(this::onGearBoxItemClick);
        displacementAdapter.setOnItemClickListener(this::onDisplacementItemClick);
        allModelsView.setOnClickListener(this::onAllModelsClick);
        colorAdapter.setOnItemClickListener(this::onColorItemClick);
        mileText = (TextView) findViewById(R.id.tv_miles);
        ageText = (TextView) findViewById(R.id.tv_age);

        mileRangeBar = (RangeBar) findViewById(R.id.rangeBar_mile);
        // Each range bar reports whole-number bounds; every change relabels the bar and updates
        // its stored condition.
        mileRangeBar.setOnRangeSelectedListener(this::onMileRangeSelected);
        ageRangeBar = (RangeBar) findViewById(R.id.rangeBar_age);
        ageRangeBar.setOnRangeSelectedListener(this::onAgeRangeSelected);
        // View.setOnScrollChangeListener needs API 23, so on older devices the index list does not
        // follow scrolling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(this::onScrollChange);
        }

        // Runs last because it writes into the range bars, labels and adapters bound above, and it
        // ends with the first fetch.
        applyConditions();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Child tops are only known after layout, which has happened by the time the window gains
        // focus; the tops are recorded again on every focus change.
        for (int i = 0; i < container.getChildCount(); i++) {
            indexTops[i] = container.getChildAt(i).getTop();
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void updateRefreshView(NewSHCarList data) {
        if (data != null) {
            // For a total of 128 the button reads 查看128条车源.
            resultCountView.setText("查看" + data.getTotal() + "条车源");
        }
    }

    /**
     * Restores the widgets from the incoming conditions without adding to the list, since it sets
     * them directly instead of going through updateCondition, then fetches once. Range labels
     * restored here use the highlight colour, and conditions 7 to 9 need a non-null name.
     */
    private void applyConditions() {
        for (HomeCarFilterCondition condition : conditions) {
            //里程数
            if (condition.getIndex() == 5) {
                mileRangeBar.setRange(condition.getMin(), condition.getMax());
                updateRangeText(condition.getMin(), condition.getMax(), true, false);
            }
            //车型年份
            if (condition.getIndex() == 6) {
                ageRangeBar.setRange(condition.getMin(), condition.getMax());
                updateRangeText(condition.getMin(), condition.getMax(), false, false);
            }

            if (condition.getIndex() == 7) {
                selectGearBoxByName(gearBoxAdapter, condition.getName());
            }
            if (condition.getIndex() == 8) {
                selectDisplacementByName(displacementAdapter, condition.getName());
            }
            if (condition.getIndex() == 10) {
                allModelsSelected = true;
                updateAllModelsButton(true);
            }
            if (condition.getIndex() == 9) {
                selectColorByName(colorAdapter, condition.getName());
            }
        }
        requestCarList();
    }

    /**
     * Overwrites name, max and min of every stored condition with the same index, or appends the
     * argument when none matches, then fetches. Example: storing index 7 named B while index 7
     * named A exists renames that entry rather than adding a second one. The parameter shadows the
     * field, so the list is reached through this.conditions.
     */
    private void updateCondition(HomeCarFilterCondition conditions) {
        boolean exist = false;
        for (int i = 0; i < this.conditions.size(); i++) {
            if (this.conditions.get(i).getIndex() == conditions.getIndex()) {
                this.conditions.get(i).setName(conditions.getName());
                this.conditions.get(i).setMax(conditions.getDoubleMax());
                this.conditions.get(i).setMin(conditions.getDoubleMin());
                exist = true;
            }
        }
        if (!exist) {
            this.conditions.add(conditions);
        }
        requestCarList();
    }

    /**
     * Hands the conditions back under "list" with result code 95 and closes the screen; the caller
     * has to check for that code.
     */
    private void returnResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", conditions);
        data.putExtras(bundle);
        setResult(95, data);
        this.finish();
    }

    private void requestCarList() {
        // A call within 50 ms of the last fetch is skipped. onRangeChanged fetches through
        // updateCondition and then calls here again at once, so that second call normally falls
        // inside the window and is dropped.
        if ((System.currentTimeMillis() - lastFetchTime) > 50) {
            lastFetchTime = System.currentTimeMillis();
            presenter.newFetchCarList(sortType, conditions, 2);
        }
    }


    private void onConfirmClick(View v) {
        returnResult();
    }

    private void onResetClick(View v) {
        resetFilters();
    }

    private void onIndexItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<FilterIndex> data = adapter.getData();
        onIndexSelected(data, position);
    }

    private void onGearBoxItemClick(BaseQuickAdapter adapter, View view, int position) {
        onGearBoxSelected(adapter, position);
    }

    private void onDisplacementItemClick(BaseQuickAdapter adapter, View view, int position) {
        onDisplacementSelected(adapter, position);
    }

    private void onAllModelsClick(View v) {
        selectAllModels();
    }

    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        onColorSelected(adapter, position);
    }

    private void onMileRangeSelected(int min, int max) {
        onRangeChanged(min, max, true, false);
    }

    private void onAgeRangeSelected(int min, int max) {
        onRangeChanged(min, max, false, false);
    }

    private void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateIndexByScroll(scrollX, scrollY);
    }

    /**
     * Highlights the all-models button and stores index 10; repeated taps overwrite the existing
     * entry rather than adding another.
     */
    private void selectAllModels() {
        updateAllModelsButton(true);
        updateCondition(new HomeCarFilterCondition(10, "全部车型"));
    }

    /**
     * Maps the vertical scroll offset to the section whose top it has passed, checking the first
     * three sections against the next section's top. Example: with tops {0, 400, 900, 1500, ...}
     * and y = 650, y lies between indexTops[1] and indexTops[2], giving section 1. Offsets at or
     * past indexTops[3] match no branch and leave the selection as it is.
     */
    private void updateIndexByScroll(int x, int y) {
        if (!scrollSyncEnabled) return;
        if (indexTops[0] <= y && indexTops[1] > y) {
            if (currentIndex != 0) {
                currentIndex = 0;
                selectIndexAt(currentIndex);
            }
        } else if (indexTops[1] <= y && indexTops[2] > y) {
            if (currentIndex != 1) {
                currentIndex = 1;
                selectIndexAt(currentIndex);
            }
        } else if (indexTops[2] <= y && indexTops[3] > y) {
            if (currentIndex != 2) {
                currentIndex = 2;
                selectIndexAt(currentIndex);
            }
        }
    }

    /**
     * Resets both range bars to their full spans with grey labels, reloads the option adapters
     * from the presenter, removes the first stored condition for each index from 5 to 10, and
     * fetches again. Conditions with other indexes are kept.
     */
    private void resetFilters() {
        mileRangeBar.setRange(0, 10);
        updateRangeText(0, 10, true, true);

        ageRangeBar.setRange(0, 6);
        updateRangeText(0, 6, false, true);
        gearBoxAdapter.setNewData(presenter.getGearBoxList());
        displacementAdapter.setNewData(presenter.getDisplacementList());
        colorAdapter.setNewData(presenter.getColorList());

        HomeCarFilterCondition mile = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 5) {
                mile = n;
                break;
            }
        }
        if (mile != null) {
            conditions.remove(mile);
        }
        HomeCarFilterCondition age = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 6) {
                age = n;
                break;
            }
        }
        if (age != null) {
            conditions.remove(age);
        }
        HomeCarFilterCondition gearbox = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 7) {
                gearbox = n;
                break;
            }
        }
        if (gearbox != null) {
            conditions.remove(gearbox);
        }
        HomeCarFilterCondition displacement = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 8) {
                displacement = n;
                break;
            }
        }
        if (displacement != null) {
            conditions.remove(displacement);
        }
        HomeCarFilterCondition color = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 9) {
                color = n;
                break;
            }
        }
        if (color != null) {
            conditions.remove(color);
        }
        HomeCarFilterCondition models = null;
        for (HomeCarFilterCondition n : conditions) {
            if (n.getIndex() == 10) {
                models = n;
                break;
            }
        }
        if (models != null) {
            conditions.remove(models);
        }
        allModelsSelected = false;
        updateAllModelsButton(false);
        requestCarList();
    }

    /**
     * View.scrollTo reports the change to the scroll listener before it returns, so syncing is off
     * just for that call and the index list keeps the entry the user tapped.
     */
    private void scrollToIndex(int index) {
        scrollSyncEnabled = false;
        scrollView.scrollTo(0, indexTops[index]);
        scrollSyncEnabled = true;
    }

    /**
     * Switches the all-models button between its highlighted and plain drawable and text colour.
     */
    private void updateAllModelsButton(boolean selected) {
        if (selected) {
            allModelsView.setBackground(getResources().getDrawable(R.drawable.border_filter_selected));
            allModelsView.setTextColor(getResources().getColor(R.color.theme_yellow));
        } else {
            allModelsView.setBackground(getResources().getDrawable(R.drawable.border_filter_grey_no_stroke));
            allModelsView.setTextColor(getResources().getColor(R.color.textcolor_222222));
        }
    }

    /**
     * Builds a label such as 2-5万公里 for mileage or 1-3年 for model year; firstReset picks the grey
     * default colour, otherwise the highlight colour. It does not touch the stored conditions.
     */
    private void updateRangeText(int min, int max, boolean mileRange, boolean firstReset) {
        StringBuilder sb = new StringBuilder(String.valueOf(min));
        sb.append("-");
        sb.append(String.valueOf(max));
        if (mileRange) {
            sb.append("万公里");
            mileText.setText(sb.toString());
            mileText.setTextColor(getResources().getColor(firstReset ? R.color.textcolor_999999 : R.color.theme_yellow));
        } else {
            sb.append("年");
            ageText.setText(sb.toString());
            ageText.setTextColor(getResources().getColor(firstReset ? R.color.textcolor_999999 : R.color.theme_yellow));
        }
    }

    /**
     * Called by the range bars: relabels the bar and stores the range as index 5 or 6, with the
     * label as its name. A full span (0-10 for mileage, 0-6 for years) is shown grey like the
     * reset state but is still stored as a condition.
     */
    private void onRangeChanged(int min, int max, boolean mileRange, boolean firstReset) {
        StringBuilder sb = new StringBuilder(String.valueOf(min));
        sb.append("-");
        sb.append(String.valueOf(max));
        if (mileRange) {
            firstReset = min == 0 && max == 10 ? true : firstReset;
            sb.append("万公里");
            mileText.setText(sb.toString());
            // Arguments go in the order index, label, max, min, the same order the displacement
            // call uses.
            updateCondition(new HomeCarFilterCondition(5, sb.toString(), max, min));
            mileText.setTextColor(getResources().getColor(firstReset ? R.color.textcolor_999999 : R.color.theme_yellow));
        } else {
            firstReset = min == 0 && max == 6 ? true : firstReset;
            sb.append("年");
            ageText.setText(sb.toString());
            updateCondition(new HomeCarFilterCondition(6, sb.toString(), max, min));
            ageText.setTextColor(getResources().getColor(firstReset ? R.color.textcolor_999999 : R.color.theme_yellow));
        }
        requestCarList();
    }

    /**
     * Marks only the colour whose name equals the given one and clears the rest; a null name
     * throws NullPointerException, and an unknown name leaves nothing selected.
     */
    private void selectColorByName(BaseQuickAdapter adapter, String name) {
        List<FilterIndex> data = adapter.getData();
        for (FilterIndex n : data) {
            if (name.equals(n.getName())) {
                n.setSelected(true);
            } else {
                n.setSelected(false);
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * The clicked position is compared with each item's id, so this works only while ids equal
     * adapter positions; the matching colour is stored as index 9, and with no match every item is
     * cleared and no condition changes.
     */
    private void onColorSelected(BaseQuickAdapter adapter, int position) {
        List<FilterIndex> data = adapter.getData();
        int id = position;
        for (FilterIndex n : data) {
            if (id == n.getId()) {
                n.setSelected(true);
                updateCondition(new HomeCarFilterCondition(9, n.getName()));
            } else {
                n.setSelected(false);
            }
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Same name matching as for colours, applied to the displacement options.
     */
    private void selectDisplacementByName(BaseQuickAdapter adapter, String name) {
        List<FilterIndex> data = adapter.getData();
        for (FilterIndex n : data) {
            if (name.equals(n.getName())) {
                n.setSelected(true);
            } else {
                n.setSelected(false);
            }
        }
        displacementAdapter.notifyDataSetChanged();
    }

    /**
     * Like onColorSelected, but the stored index 8 condition also carries the option's max and min
     * bounds.
     */
    private void onDisplacementSelected(BaseQuickAdapter adapter, int position) {
        List<FilterIndex> data = adapter.getData();
        int id = position;
        for (FilterIndex n : data) {
            if (id == n.getId()) {
                n.setSelected(true);
                updateCondition(new HomeCarFilterCondition(8, n.getName(), n.getMax(), n.getMin()));
            } else {
                n.setSelected(false);
            }
        }
        displacementAdapter.notifyDataSetChanged();
    }

    /**
     * Same name matching, applied to the gearbox options.
     */
    private void selectGearBoxByName(BaseQuickAdapter adapter, String name) {
        List<FilterIndex> data = adapter.getData();
        for (FilterIndex n : data) {
            if (name.equals(n.getName())) {
                n.setSelected(true);
            } else {
                n.setSelected(false);
            }
        }
        gearBoxAdapter.notifyDataSetChanged();
    }


    /**
     * Position-to-id matching as for colours; the chosen gearbox is stored by name as index 7.
     */
    private void onGearBoxSelected(BaseQuickAdapter adapter, int position) {
        List<FilterIndex> data = adapter.getData();
        int id = position;
        for (FilterIndex n : data) {
            if (id == n.getId()) {
                n.setSelected(true);
                updateCondition(new HomeCarFilterCondition(7, n.getName()));
            } else {
                n.setSelected(false);
            }
        }
        gearBoxAdapter.notifyDataSetChanged();
    }


    /**
     * Highlights the tapped entry by id, scrolls to its section and records it as current so the
     * scroll listener does not select it again; the id has to fit within the five slots of
     * indexTops.
     */
    private void onIndexSelected(List<FilterIndex> selectedItems, int position) {
        int id = position;
        for (FilterIndex n : selectedItems) {
            if (id == n.getId()) {
                n.setSelected(true);
            } else {
                n.setSelected(false);
            }
        }
        indexAdapter.notifyDataSetChanged();
        scrollToIndex(id);
        currentIndex = id;
    }


    /**
     * Highlights the entry at the given position for scroll syncing without scrolling; the
     * position must lie within the index list's data.
     */
    private void selectIndexAt(int position) {
        List<FilterIndex> data = indexAdapter.getData();
        for (FilterIndex n : data) {
            n.setSelected(false);
        }
        data.get(position).setSelected(true);
        indexAdapter.notifyDataSetChanged();
    }

}
