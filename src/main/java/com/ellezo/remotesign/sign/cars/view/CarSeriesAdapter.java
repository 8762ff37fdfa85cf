/*
 * Lists the series of a brand by name in the shared one-line row adapter. clearColor drops the
 * mark from the tapped series.
 */
package com.ellezo.remotesign.sign.cars.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.CarSeriesResult;

import java.util.List;

/**
 * Series of the chosen brand; clearColor unmarks the chosen series.
 */
public class CarSeriesAdapter extends TextItemAdapter<CarSeriesResult.CarSeries> {

    public CarSeriesAdapter(List<CarSeriesResult.CarSeries> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CarSeriesResult.CarSeries item) {
        return item.getName();
    }

    /**
     * Resets the stored index without a redraw; rows already shown keep their colour until they
     * are bound again.
     */
    public void clearColor() {
        clearSelected();
    }
}
