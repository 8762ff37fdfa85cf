/*
 * The smallest MVP view contract, which can only show an error message.
 */
package com.calratec.base.mvpview;

public interface BaseView extends MvpMarker {
    void showErrorMsg(String errorMsg);
}
