/*
 * Adds showing and hiding a progress indicator to BaseView.
 */
package com.calratec.base.mvpview;

public interface BasicLoadingView extends BaseView {

    void showProgress();

    void hideProgress();
}
