/*
 * One used-car filter option with an id, a name and a selected flag. The three constructors add
 * nothing, a min/max range, or an extra string.
 */
package com.calratec.foundation.bean;

/**
 * 二手车筛选项：排量项带 min/max，颜色项的 extra 为色值
 */
public class FilterIndex {
    private int id;
    private String name;
    private boolean selected;
    private double min;
    private double max;
    private String extra;

    public FilterIndex(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public FilterIndex(int id, String name, boolean selected, double min, double max) {
        // Each wider constructor delegates to the basic one. Fields it does not set keep their
        // defaults, so min and max are 0.0 and extra is null. Only selected can change after
        // construction.
        this(id, name, selected);
        this.min = min;
        this.max = max;
    }

    public FilterIndex(int id, String name, boolean selected, String extra) {
        this(id, name, selected);
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public String getExtra() {
        return extra;
    }
}
