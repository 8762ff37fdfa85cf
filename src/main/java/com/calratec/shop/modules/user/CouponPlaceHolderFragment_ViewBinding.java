/*
 * Looks up the required rv_coupons RecyclerView in the given source view, stores it in the
 * fragment's mRecyclerView, and clears that field on unbind.
 */
package com.calratec.shop.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratec.shop.R;

public class CouponPlaceHolderFragment_ViewBinding implements Unbinder {
  private CouponPlaceHolderFragment target;

  @UiThread
  public CouponPlaceHolderFragment_ViewBinding(CouponPlaceHolderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_coupons, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPlaceHolderFragment target = this.target;
    // unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
