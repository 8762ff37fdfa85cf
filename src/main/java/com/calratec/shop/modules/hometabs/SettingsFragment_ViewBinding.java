/*
 * Connects SettingsFragment's annotated view fields to views found by id in the inflated layout,
 * and sends clicks on the version row and the logout text to onViewClicked. The constructor looks
 * up and casts each required view and keeps the two clickable ones so unbind can detach their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.calratec.shop.modules.hometabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratec.shop.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null to mark them cleared.
     */
    private SettingsFragment target;

    private View llCheckVersionView;
    private View tvExiteView;

    @UiThread
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw, naming the field, when the id is missing or the
        // view has the wrong type.
        target.tvNewversion = Utils.findRequiredViewAsType(source, R.id.tv_newversion, "field 'tvNewversion'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onViewClicked'");
        target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
        llCheckVersionView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exite, "field 'tvExite' and method 'onViewClicked'");
        target.tvExite = Utils.castView(view, R.id.tv_exite, "field 'tvExite'", TextView.class);
        tvExiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_setting_logo, "field 'ivLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind call reaches this check and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvNewversion = null;
        target.tvVersionName = null;
        target.llCheckVersion = null;
        target.tvExite = null;
        target.ivLogo = null;

        // Removing the listeners stops the views from holding the fragment through the click
        // callbacks.
        llCheckVersionView.setOnClickListener(null);
        llCheckVersionView = null;
        tvExiteView.setOnClickListener(null);
        tvExiteView = null;
    }
}
