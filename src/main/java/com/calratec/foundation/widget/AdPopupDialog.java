/*
 * Shows an advertisement as a dialog built from an AdContentDTO, with an ad image and a close
 * button. Tapping the image routes to the ad's target and then closes the dialog; tapping close
 * only closes it.
 */
package com.calratec.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calratec.base.R;
import com.calratec.base.imageloader.ImageLoaderFactory;
import com.calratec.foundation.bean.AdContentDTO;
import com.calratec.foundation.util.RouteHelper;

public class AdPopupDialog extends Dialog {

    private ImageView adView,closeView;
    private Context context;

    public AdPopupDialog(@NonNull Context context, AdContentDTO adContentDTO) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        initView(adContentDTO);
    }

    /**
     * Must run after the content view is set, because both image views are looked up from that
     * layout. The tap listener is attached even when there is no image URL, so tapping an empty
     * image still routes.
     */
    private void initView(AdContentDTO adContentDTO) {
        setContentView(R.layout.layout_home_pop_dialog);
        closeView = findViewById(R.id.iv_close);
        adView = findViewById(R.id.iv_pop_ad);

        if (!TextUtils.isEmpty(adContentDTO.getImgUrl())) {
            ImageLoaderFactory.getRequest().display(context, adView, adContentDTO.getImgUrl());
        }
        adView.setOnClickListener((view -> {
            onAdClick(adContentDTO, view);
        }));
        closeView.setOnClickListener((view)->{
            onCloseClick(view);
        });

    }

    /**
     * The route runs before dismiss, so the navigation starts while the dialog is still showing.
     */
    private void onAdClick(AdContentDTO adContentDTO, View view) {
        RouteHelper.doRoute(adContentDTO);
        dismiss();
    }

    private  void onCloseClick(View view) {
        dismiss();
    }

}
