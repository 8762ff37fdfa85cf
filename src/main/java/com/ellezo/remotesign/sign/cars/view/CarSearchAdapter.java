/*
 * Lists the car types a search returned, showing each result's name in the shared one-line row
 * adapter.
 */
package com.ellezo.remotesign.sign.cars.view;

import android.content.Context;

import com.ellezo.remotesign.bean.result.CarSearchResult;

import java.util.List;

/**
 * Car types found by a search.
 */
public class CarSearchAdapter extends TextItemAdapter<CarSearchResult.SearchResult> {

    public CarSearchAdapter(List<CarSearchResult.SearchResult> list, Context context) {
        super(list, context);
    }

    @Override
    protected String getText(CarSearchResult.SearchResult item) {
        return item.getName();
    }
}
