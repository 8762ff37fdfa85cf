/*
 * Reports a tapped row's view and its adapter position.
 */
package com.ellezo.sign.listener;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
