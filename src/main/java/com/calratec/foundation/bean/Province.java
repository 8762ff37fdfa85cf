/*
 * A province with an id, a name and a selection flag, indexed alphabetically by name.
 */
package com.calratec.foundation.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 省份，按名称建立字母索引
 */
public class Province implements IndexableEntity {
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getFieldIndexBy() {
        // The index field is the name, so setFieldIndexBy replaces the name, and the pinyin passed
        // in is discarded.
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // 不需要保存拼音
    }
}
