/*
 * Shows a second-level city list inside a given parent view and reports the picked city to a
 * listener. The constructor inflates the panel once. Each showList call swaps the adapter data,
 * attaches the panel to the parent with a slide-in transition if it is not there yet, and adds a
 * header naming the first city's province. A tap clears every selected flag, marks the tapped city
 * and passes its name, code, spell and province code to the listener. hideSubLayout detaches the
 * panel again.
 */
package com.calratec.user.ui.province_city;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calratec.foundation.bean.City;
import com.calratec.user.R;
import com.calratec.user.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明：地级市二级选择框
 */
public class CityPickerSubLayout {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Inflated once in initViews and reused; showList adds it to parent and hideSubLayout removes
     * it.
     */
    private View subView;
    private ViewGroup parent;

    /**
     * Filled from the default display in initViews so showList can turn the 43 dp header height
     * into pixels.
     */
    private DisplayMetrics displayMetrics;

    private RecyclerView recyclerView;

    /**
     * Replaced by each showList call; onCityItemClick reads the tapped city's fields from it by
     * position.
     */
    private List<City> cities = new ArrayList<>();

    private CityAdapter cityAdapter;

    private OnCitySelectedListener listener;

    /**
     * Header from the last showList call that had a non-empty list, kept so the next call can
     * remove it before setting new data.
     */
    private View headerView;

    public interface OnCitySelectedListener {

        /**
         * Arguments arrive in this order: name, code, spell, then province code.
         */
        void onCitySelected(String citySelected, String code, String spell,String provinceCode);
    }


    /**
     * create an income bigAnim
     */
    @SuppressLint("ObjectAnimatorBinding")
    private Animator createSlideInAnimator() {
        // The target is null; the LayoutTransition built in showList runs this on the appearing
        // panel, moving translationX from 500 px back to 0 so the panel slides in from the right.
        int value = 500;
        ObjectAnimator positionAnimator =
                ObjectAnimator.ofFloat(null, "translationX", value, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(positionAnimator);
        return animatorSet;
    }

    /**
     * create a pulsing bigAnim
     */
    @SuppressLint("ObjectAnimatorBinding")
    private Animator createPulseAnimator() {
        // Left, top, right and bottom stay at 0 while both scales go 1 to 3 and back to 1. The
        // target is null, so a caller must set one before starting.
        PropertyValuesHolder pvhLeft =
                PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder pvhTop =
                PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder pvhRight =
                PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder pvhBottom =
                PropertyValuesHolder.ofInt("bottom", 0, 0);
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofFloat("scaleX", 1f, 3f, 1f);
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofFloat("scaleY", 1f, 3f, 1f);
        final Object target = null;
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhLeft, pvhTop, pvhRight, pvhBottom,
                        pvhScaleX, pvhScaleY);
    }

    /**
     * create an output bigAnim
     */
    private Animator createSlideOutAnimator() {
        // Plays four animators together: both scales and alpha go from 1 to 0 while translationX
        // goes from 0 to 400 px, so the view shrinks and fades as it moves right. No target is
        // set.
        int value = 400;
        ObjectAnimator scaleDownX = ObjectAnimator
                .ofFloat(null, "ScaleX", 1.0f, 0f);
        ObjectAnimator scaleDownY = ObjectAnimator
                .ofFloat(null, "ScaleY", 1.0f, 0f);
        ObjectAnimator fadeOut = ObjectAnimator
                .ofFloat(null, "Alpha", 1.0f, 0f);
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(null, "translationX", 0, value);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleDownX, scaleDownY, fadeOut, slideDown);
        return animatorSet;
    }

    /**
     * create bigAnim for spinning
     */
    @SuppressLint("ObjectAnimatorBinding")
    private Animator createSpinAnimator() {
        // Built like the pulse animator, but the scales dip from 1 to 0 and back and rotation
        // stays at 0 throughout.
        PropertyValuesHolder pvhLeft =
                PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder pvhTop =
                PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder pvhRight =
                PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder pvhBottom =
                PropertyValuesHolder.ofInt("bottom", 0, 0);
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofFloat("rotation", 0f, 0f, 0f);
        final Object target = null;
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhLeft, pvhTop, pvhRight, pvhBottom,
                        pvhScaleX, pvhScaleY, pvhRotation);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, so the layout root's own layout attributes are not applied here;
        // addView in showList gives it the parent's default params.
        subView = inflater.inflate(R.layout.layout_pick_city_sub, null);
        //region 隐藏阴影及三级列表
        subView.findViewById(R.id.third_shadow_view).setVisibility(View.GONE);
        subView.findViewById(R.id.third_sub_rv).setVisibility(View.GONE);
        //endregion

        recyclerView = subView.findViewById(R.id.sec_sub_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with no data; showList supplies the list through setNewData.
        cityAdapter = new CityAdapter(null, context);
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Metrics must be filled here, before showList runs its dp conversion.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Counts the parent's children rather than looking for subView. More than one child is read as
     * attached, so the parent must hold exactly one other child: 1 child means detached, 2 means
     * attached.
     */
    private boolean isSubLayoutAttached() {
        return parent.getChildCount() > 1;
    }

    /**
     * 点击事件
     */
    private void onCityItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The flag is cleared on every city before the tapped one is marked, so at most one city
        // shows as selected.
        clearSelection(cities);//清除原有选中的列表
        cityAdapter.getItem(position).setSelected(true);//设置选中状态
        cityAdapter.notifyDataSetChanged();//刷新选中状态
        // With no listener set, a tap only moves the highlight.
        if (listener != null) {
            //city选中
            listener.onCitySelected(cities.get(position).getName(), cities.get(position).getCode()
                    , cities.get(position).getSpell(),cities.get(position).getProvinceCode());
        }
    }

    private void clearSelection(List<City> cities) {
        for (City city : cities) {
            city.setSelected(false);
        }
    }


    /**
     * Hide SubLayout
     */
    public void hideSubLayout() {
        // The removal is skipped when the panel is not attached, so a second call does nothing.
        if (isSubLayoutAttached()) {
            parent.removeView(subView);
        }
    }

    /**
     * #设置 OnCitySelected Listener
     */
    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }


    /**
     * show sub list
     */
    public void showList(List<City> cities) {
        // The list is kept as given; onCityItemClick later indexes this same list with the tapped
        // position.
        this.cities = cities;
        cityAdapter.removeHeaderView(headerView);//移除之前注册Head数据，否则会状态混乱
        cityAdapter.setNewData(this.cities);
        // The transition is built only while the panel is being attached, so repeated calls while
        // it is shown just refresh the data. APPEARING uses the slide-in animator for 300 ms with
        // no delay, and CHANGE_DISAPPEARING is enabled with no delay for when the panel later
        // leaves.
        if (!isSubLayoutAttached()) {
            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING, createSlideInAnimator());
            transition.setDuration(LayoutTransition.APPEARING, 300);
            transition.setStartDelay(LayoutTransition.APPEARING, 0);
            transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
            transition.addTransitionListener(new LayoutTransition.TransitionListener() {

                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container,
                                            View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container,
                                          View view, int transitionType) {
                }
            });
            // The transition has to be set before addView, or the panel would appear without the
            // slide-in.
            parent.setLayoutTransition(transition);
            parent.addView(subView);
        }
        //设置Head
        if (cities.size() > 0) {
            headerView = inflater.inflate(R.layout.item_province_index,null);
            // 43 dp in pixels: on a display with density 3.0 this is 129 px, and the int cast
            // drops any fraction.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,43, displayMetrics)));
            TextView tv = headerView.findViewById(R.id.index_tv);
            // The header text comes from the first city only.
            tv.setText(cities.get(0).getProvinceName());
            cityAdapter.setHeaderView(headerView);
        }
        // Set again on every call, replacing the previous click listener.
        cityAdapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            onCityItemClick(baseQuickAdapter, view, position);
        });
        recyclerView.setAdapter(cityAdapter);
    }

    /**
     * context and parent must be assigned before initViews, which uses context to inflate the
     * panel and to reach system services.
     */
    public CityPickerSubLayout(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        initViews();
    }
}
