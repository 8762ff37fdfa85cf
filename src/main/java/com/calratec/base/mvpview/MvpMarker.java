package com.calratec.base.mvpview;

/**
 * MVP分层中的View标志
 */
public interface MvpMarker<T> {
}
