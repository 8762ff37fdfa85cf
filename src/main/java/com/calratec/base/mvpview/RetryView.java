/*
 * Single callback for showing a retry view, mixed into LoadingView.
 */
package com.calratec.base.mvpview;

public interface RetryView {

    void showRetryView();
}
