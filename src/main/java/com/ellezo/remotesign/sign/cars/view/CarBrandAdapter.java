/*
 * Lists car brands by brand name in the shared one-line row adapter. cleanSelect drops the mark
 * from the tapped brand.
 */
package com.ellezo.remotesign.sign.cars.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.CarBandsResult;

import java.util.List;

/**
 * Car brands; cleanSelect unmarks the chosen brand.
 */
public class CarBrandAdapter extends TextItemAdapter<CarBandsResult.CarBand> {

    public CarBrandAdapter(List<CarBandsResult.CarBand> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CarBandsResult.CarBand item) {
        return item.getBrandName();
    }

    /**
     * Only resets the stored index and does not redraw, so the blue row turns black at its next
     * bind.
     */
    public void cleanSelect() {
        clearSelected();
    }
}
