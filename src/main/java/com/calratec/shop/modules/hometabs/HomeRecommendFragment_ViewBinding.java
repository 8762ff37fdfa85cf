/*
 * Binds the fragment's refresh layout, RecyclerView and search layout by id, and sends debounced
 * clicks on the search layout to jumpToSearchActivity. unbind nulls those fields and removes the
 * click listener.
 */
package com.calratec.shop.modules.hometabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  private View searchLayoutView;

  @UiThread
  public HomeRecommendFragment_ViewBinding(final HomeRecommendFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_home_recommend, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_recommend, "field 'mRecyclerView'", RecyclerView.class);
    // Required lookup: a missing view fails here, and the description string names the field and
    // the method in that failure.
    view = Utils.findRequiredView(source, R.id.layout_home_recommend_search, "field 'mSearchLayout' and method 'jumpToSearchActivity'");
    target.mSearchLayout = view;
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jumpToSearchActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSearchLayout = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
