package com.ellezo.sign.listener;

/**
 * The same callback as com.ellezo.sign.callback.CardSelectListener, under the name the screens import.
 */
public interface CardSelectListener extends com.ellezo.sign.callback.CardSelectListener {
}
