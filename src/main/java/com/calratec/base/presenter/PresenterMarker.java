package com.calratec.base.presenter;

/**
 * Presenter层标志
 */
public interface PresenterMarker {
}
