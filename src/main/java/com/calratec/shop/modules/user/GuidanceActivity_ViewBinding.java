/*
 * Connects GuidanceActivity's four view fields to views found by id, routes clicks on the guidance
 * button to jumpToHome, and undoes both in unbind.
 */
package com.calratec.shop.modules.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calratec.shop.R;

public class GuidanceActivity_ViewBinding implements Unbinder {
  private GuidanceActivity target;

  /**
   * Kept so unbind can remove the click listener after the field references are cleared.
   */
  private View btnView;

  @UiThread
  public GuidanceActivity_ViewBinding(GuidanceActivity target) {
    // With no source view given, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidanceActivity_ViewBinding(final GuidanceActivity target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_guidance, "field 'mBanner'", ConvenientBanner.class);
    // The button is looked up once and serves both as the mBtn field and as the click target.
    view = Utils.findRequiredView(source, R.id.btn_guidance, "field 'mBtn' and method 'jumpToHome'");
    target.mBtn = Utils.castView(view, R.id.btn_guidance, "field 'mBtn'", Button.class);
    btnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start
    // jumpToHome twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToHome();
      }
    });
    target.ivGuidanceDot1 = Utils.findRequiredViewAsType(source, R.id.iv_guidance_dot_1, "field 'ivGuidanceDot1'", ImageView.class);
    target.ivGuidanceDot2 = Utils.findRequiredViewAsType(source, R.id.iv_guidance_dot_2, "field 'ivGuidanceDot2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidanceActivity target = this.target;
    // A second unbind throws because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mBtn = null;
    target.ivGuidanceDot1 = null;
    target.ivGuidanceDot2 = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
