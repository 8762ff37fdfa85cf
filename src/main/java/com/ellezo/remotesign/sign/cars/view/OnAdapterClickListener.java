package com.ellezo.remotesign.sign.cars.view;

/**
 * A tap on a list row.
 */
public interface OnAdapterClickListener {

    void onItemClick(int position);
}
