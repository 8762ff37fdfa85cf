/*
 * Looks up HomeNewCarFragment's bound views by id in the inflated layout and assigns them to its
 * fields, then attaches a click listener that calls jumpToSearchActivity. unbind clears both the
 * fields and the listener.
 */
package com.calratec.shop.modules.hometabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeNewCarFragment_ViewBinding implements Unbinder {
  private HomeNewCarFragment target;

  private View viewSearchLayout;

  @UiThread
  public HomeNewCarFragment_ViewBinding(final HomeNewCarFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the layout lacks the id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_new_car, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_home_new_car, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mCategoryListLayer = Utils.findRequiredViewAsType(source, R.id.fl_home_new_car_trans, "field 'mCategoryListLayer'", FrameLayout.class);
    target.mCategoryLayout = Utils.findRequiredView(source, R.id.layout_home_new_car_category, "field 'mCategoryLayout'");
    view = Utils.findRequiredView(source, R.id.layout_home_new_car_search, "field 'mSearchLayout' and method 'jumpToSearchActivity'");
    target.mSearchLayout = view;
    // Kept so unbind can remove the listener from this same view.
    viewSearchLayout = view;
    // Debouncing drops rapid repeated taps, so the search screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpToSearchActivity();
      }
    });
    target.mRetryView = Utils.findRequiredView(source, R.id.layout_home_new_car_net_error, "field 'mRetryView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewCarFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mCategoryListLayer = null;
    target.mCategoryLayout = null;
    target.mSearchLayout = null;
    target.mRetryView = null;

    // Removing the listener stops the view from keeping this binding and the fragment alive.
    viewSearchLayout.setOnClickListener(null);
    viewSearchLayout = null;
  }
}
