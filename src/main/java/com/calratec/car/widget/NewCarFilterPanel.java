/*
 * Drives a filter bar with four tabs (sort, brand, down payment, monthly payment) and a shared
 * overlay container that shows at most one drop-down panel at a time. A tab click flips that tab's
 * entry in arrowStates and recolors the tabs, then showLayer either adds the matching panel to the
 * overlay with a slide-in, or hides the overlay when the flag was just turned off. The brand tab
 * only notifies its listener and closes the overlay. Each panel is inflated on first open, and its
 * option views are collected in screen order, so a clicked option's index is both the one
 * highlighted and the one passed to that panel's listener. Choosing an option or tapping the
 * overlay background clears every flag, restores tab colors and empties the overlay.
 */
package com.calratec.car.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calratec.base.utils.ListUtils;
import com.calratec.car.R;

import java.util.ArrayList;

/**
 * 新车搜索结果菜单面板
 */
public class NewCarFilterPanel {
    /**
     * Tab containers found in the root view at construction; their click handlers are attached in
     * initViews.
     */
    private FrameLayout sortContainer;
    private FrameLayout brandContainer;
    private FrameLayout downPaymentContainer;
    private FrameLayout monthlyPaymentContainer;
    // 联动
    private TextView sortText;
    /**
     * Tab labels recolored and given up or down arrows; sortText also takes the chosen sort
     * option's text.
     */
    private TextView downPaymentText;
    private TextView monthlyPaymentText;
    //0 排序 1 首付 2 月供 boolean 代表选择了布局后箭头向上展开了
    private boolean[] arrowStates = {false, false, false};
    // 自定义头部筛选Layout
    private LinearLayout sortPanel;
    /**
     * Panels stay null until their tab is first tapped, then are kept and reused, so earlier
     * highlights remain when a panel is shown again.
     */
    private ConstraintLayout downPaymentPanel;
    private ConstraintLayout monthlyPaymentPanel;

    private Context context;

    private BrandTabListener brandTabListener;
    private SortListener sortListener;
    private DownPaymentListener downPaymentListener;
    private MonthlyPaymentListener monthlyPaymentListener;

    // 容纳3中弹出布局的容器
    private FrameLayout layerContainer;
    /**
     * Option views in the order they were added; an option's list index is the value sent to its
     * listener. Each list is null until its panel is first opened, which the select and reset
     * methods check.
     */
    private ArrayList<TextView> downPaymentItems;
    private ArrayList<TextView> monthlyPaymentItems;
    private ArrayList<TextView> sortItems;
    /**
     * Tab ids passed to updateTabState and showLayer; they are not arrowStates indexes, e.g. sort
     * is id 1 here but index 0 there.
     */
    private static final int TAB_SORT = 1;
    private static final int TAB_BRAND = 2;
    private static final int TAB_DOWN_PAYMENT = 3;
    private static final int TAB_MONTHLY_PAYMENT = 4;
    // 0 都不显示 1 排序 3 首付 4 月供
    private int selectedLayer;
    /**
     * true 月供 false 月租
     */
    private boolean isMonthlyInstallment;

    /**
     * root must contain all four tab containers and their label views, because initViews sets
     * listeners and text on them without null checks.
     */
    public NewCarFilterPanel(boolean isMonthlyInstallment, Context context, View root, FrameLayout layerContainer, BrandTabListener brandTabListener, SortListener sortListener, DownPaymentListener downPaymentListener, MonthlyPaymentListener monthlyPaymentListener) {
        this.context = context;
        this.isMonthlyInstallment = isMonthlyInstallment;
        this.sortContainer = root.findViewById(R.id.fl_home_new_car_sort);
        this.brandContainer = root.findViewById(R.id.fl_home_new_car_brand);
        this.downPaymentContainer = root.findViewById(R.id.fl_home_new_car_down_payment);
        this.monthlyPaymentContainer = root.findViewById(R.id.fl_home_new_car_monthly_payment);
        this.layerContainer = layerContainer;
        this.brandTabListener = brandTabListener;
        this.sortListener = sortListener;
        this.downPaymentListener = downPaymentListener;
        this.monthlyPaymentListener = monthlyPaymentListener;
        initViews();
    }

    /**
     * Leaves isMonthlyInstallment at its default false, so the tab and the matching sort option
     * are labelled 月租.
     */
    public NewCarFilterPanel(Context context, View root, FrameLayout layerContainer, BrandTabListener brandTabListener, SortListener sortListener, DownPaymentListener downPaymentListener, MonthlyPaymentListener monthlyPaymentListener) {
        this.context = context;
        this.sortContainer = root.findViewById(R.id.fl_home_new_car_sort);
        this.brandContainer = root.findViewById(R.id.fl_home_new_car_brand);
        this.downPaymentContainer = root.findViewById(R.id.fl_home_new_car_down_payment);
        this.monthlyPaymentContainer = root.findViewById(R.id.fl_home_new_car_monthly_payment);
        this.layerContainer = layerContainer;
        this.brandTabListener = brandTabListener;
        this.sortListener = sortListener;
        this.downPaymentListener = downPaymentListener;
        this.monthlyPaymentListener = monthlyPaymentListener;
        initViews();
    }

    /**
     * 判断筛选值是否在首付列表中,在时调用方法重置首付值为“不限”
     *
     * @param filterData
     */
    public void judgeDownPaymentGrid(String filterData) {
        // Strips the 首付 prefix and compares what is left with every option's text; on a match the
        // highlight moves back to the unlimited option without telling the listener. Before the
        // panel has been opened once, downPaymentItems is null and nothing happens.
        if (!TextUtils.isEmpty(filterData) && ListUtils.notEmpty(downPaymentItems)) {
            filterData = filterData.replace("首付", "");
            boolean flag = false;
            for (TextView textView : downPaymentItems) {
                if (filterData.equals(textView.getText().toString())) {
                    flag = true;
                }
            }
            if (flag) {
                updateDownPaymentUnlimited();
            }
        }
    }

    /**
     * 判断筛选值是否在月供列表中,在时调用方法重置月供值为“不限”
     *
     * @param filterData
     */
    public void judgeMonthlyPaymentGrid(String filterData) {
        if (!TextUtils.isEmpty(filterData) && ListUtils.notEmpty(monthlyPaymentItems)) {
            // Both 月租 and 月供 are removed, so the match works in either labelling mode.
            filterData = filterData.replace("月租", "").replace("月供", "");
            boolean flag = false;
            for (TextView textView : monthlyPaymentItems) {
                if (filterData.equals(textView.getText().toString())) {
                    flag = true;
                }
            }
            if (flag) {
                updateMonthlyPaymentUnlimited();
            }
        }
    }

    /**
     * Runs once from each constructor; only the tab bar and overlay are wired here, the panels are
     * built later on first tap.
     */
    private void initViews() {
        // 点击事件
        sortContainer.setOnClickListener(this::onSortTabClicked);
        brandContainer.setOnClickListener(this::onBrandTabViewClicked);
        downPaymentContainer.setOnClickListener(this::onDownPaymentTabClicked);
        monthlyPaymentContainer.setOnClickListener(this::onMonthlyPaymentTabClicked);
        // 底层透明背景点击事件
        layerContainer.setOnClickListener(this::onLayerBackgroundClicked);

        // 字体变色
        sortText = sortContainer.findViewById(R.id.tv_home_new_car_sort);
        downPaymentText = downPaymentContainer.findViewById(R.id.tv_home_new_car_down_payment);
        monthlyPaymentText = monthlyPaymentContainer.findViewById(R.id.tv_home_new_car_monthly_payment);
        // The tab label follows the mode fixed at construction.
        monthlyPaymentText.setText(isMonthlyInstallment ? "月供" : "月租");
    }

    /**
     * Must run right after sortPanel is inflated. The add order fixes each option's index: 0
     * default, 1 lowest down payment, 2 lowest monthly, 3 lowest price, 4 highest price.
     */
    private void initSortItems() {
        sortItems = new ArrayList<>();
        TextView tvDefaultSort = sortPanel.findViewById(R.id.tv_default_sort);
        tvDefaultSort.setOnClickListener(this::onDefaultSortClick);
        sortItems.add(tvDefaultSort);
        TextView tvLowestDownPayment = sortPanel.findViewById(R.id.tv_lowest_down_payment);
        tvLowestDownPayment.setOnClickListener(this::onLowestDownPaymentSortClick);
        sortItems.add(tvLowestDownPayment);
        TextView tvLowestMonthlyPayment = sortPanel.findViewById(R.id.tv_lowest_monthly_payment);
        // Label built from the mode, so it reads 月供最低 or 月租最低.
        tvLowestMonthlyPayment.setText((isMonthlyInstallment ? "月供" : "月租") + "最低");
        tvLowestMonthlyPayment.setOnClickListener(this::onLowestMonthlyPaymentSortClick);
        sortItems.add(tvLowestMonthlyPayment);
        TextView tvLowestCarPrice = sortPanel.findViewById(R.id.tv_lowest_car_price);
        tvLowestCarPrice.setOnClickListener(this::onLowestCarPriceSortClick);
        sortItems.add(tvLowestCarPrice);
        TextView tvHighestCarPrice = sortPanel.findViewById(R.id.tv_highest_car_price);
        tvHighestCarPrice.setOnClickListener(this::onHighestCarPriceSortClick);
        sortItems.add(tvHighestCarPrice);
    }

    private void initDownPaymentItems() {
        downPaymentItems = new ArrayList<>();
        // The unlimited option must stay at index 0, because updateDownPaymentUnlimited highlights
        // index 0.
        TextView tvUnLimited= downPaymentPanel.findViewById(R.id.tv_unlimited);
        tvUnLimited.setOnClickListener(this::onDownPaymentUnlimitedClick);
        downPaymentItems.add(tvUnLimited);
        TextView tvWithinTenThousand = downPaymentPanel.findViewById(R.id.tv_within_ten_thousand);
        tvWithinTenThousand.setOnClickListener(this::onDownPaymentWithinTenThousandClick);
        downPaymentItems.add(tvWithinTenThousand);
        TextView tvWithinTwentyThousand = downPaymentPanel.findViewById(R.id.tv_within_ten_twenty_thousand);
        tvWithinTwentyThousand.setOnClickListener(this::onDownPaymentWithinTwentyThousandClick);
        downPaymentItems.add(tvWithinTwentyThousand);
        TextView tvTwentyThirtyThousand = downPaymentPanel.findViewById(R.id.tv_twenty_thirty_thousand);
        tvTwentyThirtyThousand.setOnClickListener(this::onDownPaymentTwentyThirtyThousandClick);
        downPaymentItems.add(tvTwentyThirtyThousand);
        TextView tvThirtyFortyThousand = downPaymentPanel.findViewById(R.id.tv_thirty_forty_thousand);
        tvThirtyFortyThousand.setOnClickListener(this::onDownPaymentThirtyFortyThousandClick);
        downPaymentItems.add(tvThirtyFortyThousand);
        TextView tvAboveFortyThousand = downPaymentPanel.findViewById(R.id.tv_above_forty_thousand);
        tvAboveFortyThousand.setOnClickListener(this::onDownPaymentAboveFortyThousandClick);
        downPaymentItems.add(tvAboveFortyThousand);
    }

    private void initMonthlyPaymentItems() {
        monthlyPaymentItems = new ArrayList<>();
        // Index 0 is again the unlimited option, which updateMonthlyPaymentUnlimited relies on.
        TextView tvUnLimited= monthlyPaymentPanel.findViewById(R.id.tv_unlimited);
        tvUnLimited.setOnClickListener(this::onMonthlyPaymentUnlimitedClick);
        monthlyPaymentItems.add(tvUnLimited);
        TextView tvFirst = monthlyPaymentPanel.findViewById(R.id.tv_first);
        tvFirst.setOnClickListener(this::onMonthlyPaymentFirstClick);
        monthlyPaymentItems.add(tvFirst);
        TextView tvSecond = monthlyPaymentPanel.findViewById(R.id.tv_second);
        tvSecond.setOnClickListener(this::onMonthlyPaymentSecondClick);
        monthlyPaymentItems.add(tvSecond);
        TextView tvThird = monthlyPaymentPanel.findViewById(R.id.tv_third);
        tvThird.setOnClickListener(this::onMonthlyPaymentThirdClick);
        monthlyPaymentItems.add(tvThird);
        TextView tvFourth = monthlyPaymentPanel.findViewById(R.id.tv_fourth);
        tvFourth.setOnClickListener(this::onMonthlyPaymentFourthClick);
        monthlyPaymentItems.add(tvFourth);
        TextView tvFifth = monthlyPaymentPanel.findViewById(R.id.tv_fifth);
        tvFifth.setOnClickListener(this::onMonthlyPaymentFifthClick);
        monthlyPaymentItems.add(tvFifth);
    }

    // ====================================点击事件监听====================================
    /**
     * 透明背景点击
     *
     * @param view
     */
    private void onLayerBackgroundClicked(View view) {
        // 都点击的话还是全部收起来吧
        arrowStates[2] = false;
        // Clears every flag so the next tap on any tab opens its panel instead of closing it.
        arrowStates[1] = false;
        arrowStates[0] = false;
        hideLayerLayout();
    }

    /**
     * Brand has no panel of its own, so after the listener call any open panel is closed and all
     * flags are cleared; updateTabState is not used here.
     */
    private void onBrandTabClicked() {
        brandTabListener.onBrandTabClick();
        // 点击品牌弹前面两个收起来
        resetArrowStates();
        hideLayerLayout();
    }

    /**
     * 首付“不限”点击
     *
     * @param view
     */
    private void onDownPaymentUnlimitedClick(View view) {
        selectDownPaymentItem(0);
    }

    /**
     * 首付“1万以内”点击
     *
     * @param view
     */
    private void onDownPaymentWithinTenThousandClick(View view) {
        selectDownPaymentItem(1);
    }

    /**
     * 首付“1～2万”点击
     *
     * @param view
     */
    private void onDownPaymentWithinTwentyThousandClick(View view) {
        selectDownPaymentItem(2);
    }

    /**
     * 首付“2～3万”点击
     *
     * @param view
     */
    private void onDownPaymentTwentyThirtyThousandClick(View view) {
        selectDownPaymentItem(3);
    }

    /**
     * 首付“3～4万”点击
     *
     * @param view
     */
    private void onDownPaymentThirtyFortyThousandClick(View view) {
        selectDownPaymentItem(4);
    }

    /**
     * 首付“4万以上”点击
     *
     * @param view
     */
    private void onDownPaymentAboveFortyThousandClick(View view) {
        selectDownPaymentItem(5);
    }


    /**
     * 月供“不限”点击
     *
     * @param view
     */
    private void onMonthlyPaymentUnlimitedClick(View view) {
        selectMonthlyPaymentItem(0);
    }

    /**
     * 月供第一档点击
     *
     * @param view
     */
    private void onMonthlyPaymentFirstClick(View view) {
        selectMonthlyPaymentItem(1);
    }

    /**
     * 月供第二档点击
     *
     * @param view
     */
    private void onMonthlyPaymentSecondClick(View view) {
        selectMonthlyPaymentItem(2);
    }

    /**
     * 月供第三档点击
     *
     * @param view
     */
    private void onMonthlyPaymentThirdClick(View view) {
        selectMonthlyPaymentItem(3);
    }

    /**
     * 月供第四档点击
     *
     * @param view
     */
    private void onMonthlyPaymentFourthClick(View view) {
        selectMonthlyPaymentItem(4);
    }

    /**
     * 月供第五档点击
     *
     * @param view
     */
    private void onMonthlyPaymentFifthClick(View view) {
        selectMonthlyPaymentItem(5);
    }


    private void onDefaultSortClick(View view) {
        selectSortItem(0);
    }

    private void onLowestDownPaymentSortClick(View view) {
        selectSortItem(1);
    }

    private void onLowestMonthlyPaymentSortClick(View view) {
        selectSortItem(2);
    }

    private void onLowestCarPriceSortClick(View view) {
        selectSortItem(3);
    }

    private void onHighestCarPriceSortClick(View view) {
        selectSortItem(4);
    }


    private void onSortTabClicked(View view) {
        toggleSortPanel();
    }

    private void onBrandTabViewClicked(View view) {
        onBrandTabClicked();
    }

    private void onDownPaymentTabClicked(View view) {
        toggleDownPaymentPanel();
    }

    private void onMonthlyPaymentTabClicked(View view) {
        toggleMonthlyPaymentPanel();
    }

    // 重置所有字体颜色
    private void resetTabTextColors() {
        // Every tab goes back to the default color with a down arrow; updateTabState then
        // highlights just the active one.
        if (null != sortText) {
            sortText.setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            updateArrow(sortText, true);
        }
        if (null != downPaymentText) {
            downPaymentText.setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            updateArrow(downPaymentText, true);
        }
        if (null != monthlyPaymentText) {
            monthlyPaymentText.setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            updateArrow(monthlyPaymentText, true);
        }
    }

    // 清空布局
    private void clearLayerContainer() {
        // Only acts when a panel is attached; with an empty container the callers set GONE
        // themselves.
        if (layerContainer.getChildCount() > 0) {
            layerContainer.removeAllViews();
            layerContainer.setVisibility(View.GONE);
        }
    }

    // 重置所有箭头都收起来
    private void resetArrowStates() {
        arrowStates[1] = false;
        arrowStates[2] = false;
        arrowStates[0] = false;
    }

    // 更新箭头方向
    private void updateArrow(TextView textView, boolean state) {
        if (null == context) {
            return;
        }
        if (null != textView) {
            // Callers pass the flag before it is flipped, so a closed tab (false) that is about to
            // open gets the up arrow; true gives the down arrow.
            if (state) {
                // 向下箭头
                Drawable down = context.getResources().getDrawable(R.drawable.triangle_down);
                // setCompoundDrawables draws a drawable only if its bounds are already set, so the
                // minimum size is applied first.
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                textView.setCompoundDrawables(null, null, down, null);
            } else {
                // 向上箭头
                Drawable up = context.getResources().getDrawable(R.drawable.triangle_up);
                up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                textView.setCompoundDrawables(null, null, up, null);
            }
        }
    }

    // 切换到首付布局
    private void toggleDownPaymentPanel() {
        if (null == context) {
            return;
        }
        if (null == downPaymentPanel) {
            // Inflated without a parent, and the item setup must follow because it looks up views
            // inside the new panel.
            downPaymentPanel = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_home_new_car_down_payment, null);
            initDownPaymentItems();
        }
        // updateTabState has to come first: it flips the flag that showLayer reads to decide
        // between showing and hiding.
        updateTabState(TAB_DOWN_PAYMENT);
        showLayer(TAB_DOWN_PAYMENT);
    }

    private void showLayer(int tag) {
        // Detaching any current panel first keeps one panel at a time, and lets a reused panel be
        // added again, since addView throws for a view that already has a parent.
        clearLayerContainer();
        if (tag == TAB_SORT) {
            if (arrowStates[0]) {
                // Set on every show because the panel was inflated without a parent; it fills the
                // width and wraps its height.
                sortPanel.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                layerContainer.setVisibility(View.VISIBLE);
                layerContainer.addView(sortPanel);
                animateSlideIn(sortPanel);
                selectedLayer = TAB_SORT;
            } else {
                // The flag is false here when the tab was tapped while its panel was already open,
                // so the second tap closes it.
                hideLayerLayout();
            }
        } else if (tag == TAB_DOWN_PAYMENT) {
            if (arrowStates[1]) {
                downPaymentPanel.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                layerContainer.setVisibility(View.VISIBLE);
                layerContainer.addView(downPaymentPanel);
                animateSlideIn(downPaymentPanel);
                selectedLayer = TAB_DOWN_PAYMENT;
            } else {
                hideLayerLayout();
            }
        } else if (tag == TAB_MONTHLY_PAYMENT) {
            if (arrowStates[2]) {
                monthlyPaymentPanel.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                layerContainer.setVisibility(View.VISIBLE);
                layerContainer.addView(monthlyPaymentPanel);
                animateSlideIn(monthlyPaymentPanel);
                selectedLayer = TAB_MONTHLY_PAYMENT;
            } else {
                hideLayerLayout();
            }
        }
    }

    // 切换到月供布局
    private void toggleMonthlyPaymentPanel() {
        if (null == context) {
            return;
        }
        if (null == monthlyPaymentPanel) {
            monthlyPaymentPanel = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_home_new_car_monthly_payment, null);
            initMonthlyPaymentItems();
        }
        updateTabState(TAB_MONTHLY_PAYMENT);
        showLayer(TAB_MONTHLY_PAYMENT);
    }

    // 切换到排序布局
    private void toggleSortPanel() {
        if (null == context) {
            return;
        }
        if (null == sortPanel) {
            sortPanel = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_home_new_car_sort, null);
            initSortItems();
        }
        updateTabState(TAB_SORT);
        showLayer(TAB_SORT);
    }

    // Slide-in animation
    private void animateSlideIn(ViewGroup view) {
        // Starts 500 pixels above its resting place and slides down to it over 250 milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -500, 0);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * 点击事件切换后箭头方向
     *
     * @param tag 当前选中的布局
     */
    private void updateTabState(int tag) {
        // 重置文字颜色为统一黑色
        resetTabTextColors();
        // Example: down payment open ({false,true,false}) and sort tapped: sort gets the up arrow,
        // flags become {true,false,false}, and showLayer swaps the panels. Tapping sort again
        // gives a down arrow, sets the flag false and hides the overlay.
        if (tag == TAB_SORT) {
            if (null != sortText) {
                sortText.setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                updateArrow(sortText, arrowStates[0]);
                arrowStates[0] = !arrowStates[0];
                arrowStates[2] = false;
                arrowStates[1] = false;
            }
        } else if (tag == TAB_BRAND) {
            // Brand has no flag or panel; its label was already reset above.
            return;
        } else if (tag == TAB_DOWN_PAYMENT) {
            if (null != downPaymentText) {
                downPaymentText.setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                updateArrow(downPaymentText, arrowStates[1]);
                arrowStates[1] = !arrowStates[1];
                arrowStates[2] = false;
                arrowStates[0] = false;
            }
        } else if (tag == TAB_MONTHLY_PAYMENT) {
            if (null != monthlyPaymentText) {
                monthlyPaymentText.setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                updateArrow(monthlyPaymentText, arrowStates[2]);
                arrowStates[2] = !arrowStates[2];
                arrowStates[1] = false;
                arrowStates[0] = false;
            }
        }
    }

    /**
     * Every option is reset to the plain style and only the one at index gets the selected style,
     * so exactly one stays highlighted for indexes 0 to 5. The listener gets the index, not the
     * text, and then all flags are cleared and the overlay closed.
     */
    private void selectDownPaymentItem(int index) {
        if (null == downPaymentItems || null == context) {
            return;
        }
        for (int currentIndex = 0; currentIndex < downPaymentItems.size(); currentIndex++) {
            downPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            downPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_two_radius_grey_no_stroke));
            if (currentIndex == index) {
                downPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                downPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_down_payment_selected));
            }
        }
        downPaymentListener.onDownPaymentGridClick(index);
        resetArrowStates();
        hideLayerLayout();
    }

    /**
     * 重置首付选择为"不限"
     */
    public void updateDownPaymentUnlimited() {
        // Same styling as choosing index 0, but with no listener call and no change to the overlay
        // or flags; judgeDownPaymentGrid relies on this.
        if (null == downPaymentItems || null == context) {
            return;
        }
        for (int currentIndex = 0; currentIndex < downPaymentItems.size(); currentIndex++) {
            downPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            downPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_two_radius_grey_no_stroke));
            if (currentIndex == 0) {
                downPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                downPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_down_payment_selected));
            }
        }
    }

    /**
     * 重置月供选择为"不限"
     */
    public void updateMonthlyPaymentUnlimited() {
        // Monthly counterpart of updateDownPaymentUnlimited; it also skips the listener and leaves
        // the overlay as it is.
        if (null == monthlyPaymentItems || null == context) {
            return;
        }
        for (int currentIndex = 0; currentIndex < monthlyPaymentItems.size(); currentIndex++) {
            monthlyPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            monthlyPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_two_radius_grey_no_stroke));
            if (currentIndex == 0) {
                monthlyPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                monthlyPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_down_payment_selected));
            }
        }
    }

    /**
     * Same steps as selectDownPaymentItem for the monthly options, ending with the listener call,
     * cleared flags and a closed overlay.
     */
    private void selectMonthlyPaymentItem(int index) {
        if (null == monthlyPaymentItems || null == context) {
            return;
        }
        for (int currentIndex = 0; currentIndex < monthlyPaymentItems.size(); currentIndex++) {
            monthlyPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            monthlyPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_two_radius_grey_no_stroke));
            if (currentIndex == index) {
                monthlyPaymentItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
                monthlyPaymentItems.get(currentIndex).setBackground(context.getResources().getDrawable(R.drawable.border_down_payment_selected));
            }
        }
        monthlyPaymentListener.onMonthlyPaymentGridClick(index);
        resetArrowStates();
        hideLayerLayout();
    }

    /**
     * Sort options only change text color, with no background, unlike the payment grids.
     */
    private void selectSortItem(int index) {
        if (null == sortItems || null == context) {
            return;
        }
        for (int currentIndex = 0; currentIndex < sortItems.size(); currentIndex++) {
            sortItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.textcolor_303030));
            if (currentIndex == index) {
                sortItems.get(currentIndex).setTextColor(context.getResources().getColor(R.color.yellow_fec20d));
            }
        }
        if (null != sortText) {
            // The chosen option's text replaces the sort tab label; an index past the list would
            // leave the tab blank.
            sortText.setText(index < sortItems.size() ? sortItems.get(index).getText().toString() : "");
        }
        // The listener is told before the overlay closes, and the tab label already shows the new
        // choice.
        sortListener.onSortListClick(index);
        resetArrowStates();
        hideLayerLayout();
    }

    /**
     * Closes the overlay and restores tab colors but leaves arrowStates as they are; the selection
     * and background handlers clear the flags before calling it.
     */
    public void hideLayerLayout() {
        if (null != layerContainer) {
            layerContainer.setVisibility(View.GONE);
            resetTabTextColors();
            clearLayerContainer();
            selectedLayer = 0;
        }
    }

    /**
     * Receives the sort option index set by the add order in initSortItems.
     */
    public interface SortListener {
        void onSortListClick(int position);
    }

    public interface BrandTabListener {
        void onBrandTabClick();
    }

    /**
     * Receives the index of the chosen monthly option, where 0 is the unlimited option.
     */
    public interface MonthlyPaymentListener {
        void onMonthlyPaymentGridClick(int position);
    }

    /**
     * Receives the index of the chosen down-payment option, where 0 is the unlimited option.
     */
    public interface DownPaymentListener {
        void onDownPaymentGridClick(int position);
    }
}
