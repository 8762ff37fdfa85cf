/*
 * Finds the activity's tab layout and view pager by id and assigns them to its fields, then clears
 * those fields on unbind.
 */
package com.calratec.shop.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.calratec.shop.R;

public class MyCouponActivity_ViewBinding implements Unbinder {
  private MyCouponActivity activity;
  
  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity activity){
    // Uses the window's decor view as the root for the id lookups.
    this(activity,activity.getWindow().getDecorView());
  }
  
  @UiThread
  public MyCouponActivity_ViewBinding(MyCouponActivity activity,View object){
    this.activity = activity;
    activity.mTabLayout = Utils.findRequiredViewAsType(object, R.id.tl_my_coupon, "field 'mTabLayout'", CommonTabLayout.class);
    activity.mViewpager = Utils.findRequiredViewAsType(object,R.id.viewpager_my_coupon,"field 'mViewpager'", ViewPager.class);
  }
  
  @Override
  @CallSuper
  public void unbind(){
    MyCouponActivity target = this.activity;
    // A second unbind throws, because the first call already set activity to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
