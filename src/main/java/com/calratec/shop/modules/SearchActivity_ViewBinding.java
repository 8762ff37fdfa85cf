/*
 * Connects SearchActivity's annotated fields and its click handler to views in its layout, and
 * undoes the connection on unbind. The constructor looks up each required view by id, assigns it
 * to the matching activity field, and routes clicks on the clear, text-clear and back views to
 * onViewClick. Those three views are also kept here so unbind can remove their listeners after
 * nulling the activity fields.
 */
package com.calratec.shop.modules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewIvClear;

  private View viewIvTextClear;

  private View viewTvBack;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the described field if the id is
    // absent or has the wrong type, so layout and field ids must match.
    target.mEditTextSearch = Utils.findRequiredViewAsType(source, R.id.et_searchcontent, "field 'mEditTextSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRecyclerView'", RecyclerView.class);
    target.mlinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_tag_hot_history, "field 'mlinearLayout'", LinearLayout.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLayoutHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClick'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    viewIvClear = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before it re-enables itself on
    // the main looper, so a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_clear, "field 'mIvTextClear' and method 'onViewClick'");
    target.mIvTextClear = Utils.castView(view, R.id.iv_text_clear, "field 'mIvTextClear'", ImageView.class);
    viewIvTextClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mViewHistory = Utils.findRequiredView(source, R.id.line_histroy, "field 'mViewHistory'");
    // The back view is bound only for clicks and has no activity field; only its listener is
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // unbind can run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextSearch = null;
    target.mRecyclerView = null;
    target.mlinearLayout = null;
    target.mLayoutHistory = null;
    target.mIvClear = null;
    target.mIvTextClear = null;
    target.mViewHistory = null;

    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewIvTextClear.setOnClickListener(null);
    viewIvTextClear = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
