/*
 * Lists car types by car name in the shared one-line row adapter, with single-row selection and
 * tap forwarding from the base class.
 */
package com.ellezo.remotesign.sign.cars.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.CarTypesResult;

import java.util.List;

/**
 * Types of the chosen series.
 */
public class CarTypeAdapter extends TextItemAdapter<CarTypesResult.CarType> {

    public CarTypeAdapter(List<CarTypesResult.CarType> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CarTypesResult.CarType item) {
        return item.getCarName();
    }
}
