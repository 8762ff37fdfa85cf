/*
 * Adapts a plain title string to the tab layout library's CustomTabEntity interface, returning 0
 * for both icon resources.
 */
package com.calratec.foundation.bean;

public class TabEntity implements com.flyco.tablayout.listener.CustomTabEntity {
    /**
     * Public and mutable; getTabTitle reads it on each call.
     */
    public String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
