/*
 * Holds one filter label and whether it is checked; the grid adapter reads both to draw and
 * highlight the option.
 */
package com.calratec.base.beans;

/**
 * 下拉筛选菜单中的一项
 */
public class DropDownFilterBean {
    private String filterItem;
    /**
     * Defaults to false.
     */
    private boolean checked;

    public String getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(String filterItem) {
        this.filterItem = filterItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
