/*
 * Builds a tab strip with drop-down panels: a vertical layout holding a 40dp row of tabs, a 1dp
 * line, and a content frame where a translucent mask and a container of popup views sit.
 * setDropDownMenu must run after construction; it creates one tab per title and adds the matching
 * popup view at the same position in the container. A tab click only hands the tab's text view to
 * the OnTabClickListener. Opening happens when handleMenu is called with that view: it either
 * treats the tab as a plain action listed in noDropDowns or shows its panel through
 * handleTabSelection. selectedIndex records the open tab and is read by handleTabSelection,
 * closeMenu, isShowing and setTabText; closeMenu or a tap on the mask resets it.
 */
package com.calratec.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.calratec.base.R;
import com.calratec.base.utils.DeviceUtils2;

import java.util.List;

/**
 * 整个下拉菜单
 */
public class DropDownMenu extends LinearLayout {

    // 菜单选中
    private int selectedIndex = -1;
    // 头部分割线颜色
    private int dividerColor = 0xFFcccccc;
    // 字体选中颜色
    private int selectedTextColor = 0xFF890C85;
    // 字体未选中颜色
    private int unselectedTextColor = 0xff111111;
    // 弹出的mask蒙版颜色
    private int maskColor = 0x88888888;
    // 菜单字体大小
    private int menuTextSize = 14;
    // 下拉菜单高度占屏幕高度的百分比
    private float menuHeightPercent = 0.5f;
    // 菜单的父布局
    private FrameLayout menuContainer;
    /**
     * Children alternate tab cell, divider, tab cell, so tab k sits at child 2k; loops over tabs
     * step by two, and the popup index is the child index divided by two.
     */
    private LinearLayout tabLayout;
    /**
     * Full-size overlay under the menu container; it is visible only while a panel is open, and a
     * tap on it closes the menu.
     */
    private View maskView;
    /**
     * Holds the mask at index 0 and the menu container at index 1, so the container is drawn above
     * the mask.
     */
    private FrameLayout contentLayout;
    private OnTabClickListener tabClickListener;
    /**
     * Icon resource ids; 0 means no icon is drawn beside the tab text.
     */
    private @DrawableRes
    int selectedIcon;
    private @DrawableRes
    int unselectedIcon;
    /**
     * Tab titles that act as plain buttons: handleMenu compares them with the tab's current text
     * and never opens a panel for them.
     */
    private String[] noDropDowns;
    private OnCloseMenuListener closeMenuListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        // Any attribute not set in XML keeps the field default passed as the fallback below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // 下划线的颜色
        typedArray.getColor(R.styleable.DropDownMenu_ddunderlineColor, 0xFFcccccc);
        // 分割线的颜色
        dividerColor = typedArray.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        selectedTextColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, selectedTextColor);
        unselectedTextColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, unselectedTextColor);
        int menuBackgroundColor = typedArray.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, 0xffffffff);
        maskColor = typedArray.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        // The default of 14 is taken as pixels, because tabs set their text size in pixel units,
        // so without the attribute the text is 14 px, not 14 sp.
        menuTextSize = typedArray.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);
        // 右边的icon，可选
        selectedIcon = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, selectedIcon);
        unselectedIcon = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, unselectedIcon);
        // Fraction of the screen height used for the panel area, e.g. 0.5 on a 1920 px tall screen
        // gives 960 px.
        menuHeightPercent = typedArray.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, menuHeightPercent);
        typedArray.recycle();

        /**
         * 头部的tab
         */
        tabLayout = new LinearLayout(context);
        // The tab row has a fixed height of 40dp, whatever the text size.
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40));
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(menuBackgroundColor);
        tabLayout.setLayoutParams(tabParams);

        // The child order is fixed: tabs at 0, the line at 1, the content frame at 2.
        addView(tabLayout, 0);

        //创建横线，即分割线
        View division = new View(getContext());
        division.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1)));
        division.setBackgroundColor(Color.parseColor("#E9E9E9"));

        addView(division, 1);
        //中部的内容
        contentLayout = new FrameLayout(context);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentLayout, 2);


    }

    /**
     * 初始化弹出菜单
     */
    public void setDropDownMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        // Each title needs exactly one popup view, because tab k opens container child k.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTabItem(tabTexts, i);
        }

        /**
         * 初始化下拉弹出试图区域，头部是tab，main是tab点击显示的悬浮窗
         */
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // A tap on the mask closes the menu and then notifies the close listener, the same as
        // tapping the open tab again.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                dispatchCloseMenu(DropDownMenu.this);
            }
        });
        // Index 0 places the mask under the container, which is added at index 1 below.
        contentLayout.addView(maskView, 0);
        maskView.setVisibility(GONE);

        // If a third child is present at this point, it is removed before the container is
        // inserted.
        if (contentLayout.getChildAt(2) != null) {
            contentLayout.removeViewAt(2);
        }
        //创建中部主dropmenu
        menuContainer = new FrameLayout(getContext());
        // The height is a share of the whole screen, not of this view, and the cast truncates,
        // e.g. 1280 × 0.45 gives 576.
        menuContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (DeviceUtils2.getScreenSize(getContext()).y * menuHeightPercent)));
        menuContainer.setVisibility(GONE);
        contentLayout.addView(menuContainer, 1);

        // Popup i goes to container index i, which matches tab i at tab-row child 2i.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuContainer.addView(popupViews.get(i), i);
        }


    }

    private void addTabItem(@NonNull List<String> tabTexts, int i) {
        LinearLayout llTab = new LinearLayout(getContext());
        llTab.setOrientation(HORIZONTAL);
        llTab.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives every tab an equal share of the row.
        llTab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setTextColor(unselectedTextColor);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
        textView.setCompoundDrawablePadding(dpTpPx(4));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon == 0 ? null : getResources().getDrawable(unselectedIcon), null);
        textView.setText(tabTexts.get(i));
        /** 相同条件下扩大控件点击面积 */
        textView.setPadding(dpTpPx(5), dpTpPx(10), dpTpPx(5), dpTpPx(10));
        // The listener is on the whole cell, so a tap anywhere in the tab's share counts; it
        // passes on the inner text view, the same object handleTabSelection compares against.
        llTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTabClick(textView, v);
            }
        });
        llTab.addView(textView);
        tabLayout.addView(llTab);
        //添加分割线
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            view.setLayoutParams(new LayoutParams(dpTpPx(0), LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(dividerColor);
            tabLayout.addView(view);
        }
    }

    /**
     * This only notifies the listener; nothing opens here, and the clicked cell v is not passed
     * on.
     */
    private void dispatchTabClick(TextView tabButtonView, View v) {
        if (tabClickListener != null) {
            tabClickListener.onClick(tabButtonView);
        }
    }

    /**
     * listener接口的通知消除功能
     */
    private void notifyCloseMenuListener() {
        if (closeMenuListener != null) {
            closeMenuListener.onCloseMenu();
        }
    }

    /**
     * 处理选择菜单任务
     */
    private void handleTabSelection(View v) {
        System.out.println(selectedIndex);
        // i visits tab cells only (0, 2, 4…), and the panel for the cell at i is container child
        // i/2, e.g. the third tab at child 4 uses panel 2.
        for (int i = 0; i < tabLayout.getChildCount(); i += 2) {
            //如果是同一个tab
            if (v == ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)) {
                // Tapping the already open tab closes the menu and notifies the close listener.
                if (selectedIndex == i) {
                    closeMenu();
                    notifyCloseMenuListener();
                } else {
                    // When the menu is closed, the container and mask appear with their enter
                    // animations; when another tab is open, the container is already visible and
                    // only the panel changes.
                    if (selectedIndex == -1) {
                        menuContainer.setVisibility(View.VISIBLE);
                        menuContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        menuContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        menuContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    // This stores the child index, not the tab number, so the second tab is saved
                    // as 2.
                    selectedIndex = i;
                    ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setTextColor(selectedTextColor);
                    ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon == 0 ? null : getResources().getDrawable(selectedIcon), null);
                }
            } else {
                //如果非同一个tab，选中一个时，要把剩下的隐藏
                ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setTextColor(unselectedTextColor);
                ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon == 0 ? null : getResources().getDrawable(unselectedIcon), null);
                // Every other tab is reset and its panel hidden, so after a selection only the
                // chosen panel is visible.
                menuContainer.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    public void closeMenu() {
        // Does nothing when no tab is open. Panel children keep their visibility, and the next
        // selection sets them again.
        if (selectedIndex != -1) {
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setTextColor(unselectedTextColor);
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon == 0 ? null : getResources().getDrawable(unselectedIcon), null);
            menuContainer.setVisibility(View.GONE);
            menuContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            selectedIndex = -1;
        }
    }

    public int dpTpPx(float dpVal) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 4dp at density 2.75 gives
        // 11.0 + 0.5, which becomes 11, and 1dp at density 1.5 gives 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * 处理点击逻辑
     */
    public void handleMenu(TextView menuInfo) {
        // flag records whether the text matched an entry. A match calls the tab listener directly,
        // closes any open panel, notifies, and skips handleTabSelection. The listener must be set,
        // since it is called here without a null check, and duplicate entries repeat these calls.
        boolean flag = false;
        if (noDropDowns != null)
            for (String noDropDownMenu : noDropDowns) {
                if (noDropDownMenu.equals(menuInfo.getText().toString())) {
                    flag = true;
                    tabClickListener.onClick(menuInfo);
                    closeMenu();
                    notifyCloseMenuListener();
                }
            }
        if (!flag)
            handleTabSelection(menuInfo);
    }

    /**
     * 判断是否有子菜单
     */
    public boolean hasChildrenInPopupMenu() {
        // Returns false until setDropDownMenu has created the container.
        return menuContainer != null && menuContainer.getChildCount() > 0 ? true : false;
    }

    /**
     * 判断是否有已经打开的菜单
     */
    public boolean isShowing() {
        return selectedIndex != -1;
    }

    public void setNoDropDowns(String[] noDropDowns) {
        this.noDropDowns = noDropDowns;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * 下拉菜单的tab点击事件
     */
    public interface OnTabClickListener {
        void onClick(TextView tabText);
    }

    /**
     * Static helper that the mask's click handler uses to reach the close listener.
     */
    static void dispatchCloseMenu(DropDownMenu dropDownMenu) {
        dropDownMenu.notifyCloseMenuListener();
    }

    public void setOnCloseMenuListener(OnCloseMenuListener closeMenuListener) {
        this.closeMenuListener = closeMenuListener;
    }

    /**
     * 处理onCloseMenu监听
     */
    public interface OnCloseMenuListener {
        void onCloseMenu();
    }

    /**
     * 设置tab是否可以点击
     */
    public void setTabClickable(boolean clickable) {
        // Steps by two so that only tab cells change and dividers are skipped.
        for (int i = 0; i < tabLayout.getChildCount(); i += 2) {
            ((LinearLayout) tabLayout.getChildAt(i)).setClickable(clickable);
        }
    }

    /**
     * 设置Tab显示的内容
     *
     * @param titleName tab标题的内容
     */
    public void setTabText(String titleName) {
        // Renames only the open tab and does nothing while the menu is closed. The new text is
        // also what handleMenu later matches against noDropDowns.
        if (selectedIndex != -1) {
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setText(titleName);
        }
    }
}
