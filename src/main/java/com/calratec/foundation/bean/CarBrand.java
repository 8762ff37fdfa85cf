/*
 * A brand with a code, a name and a selection flag for the UI, indexed alphabetically by name.
 */
package com.calratec.foundation.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 品牌，按名称建立字母索引
 */
public class CarBrand implements IndexableEntity {
    private String code;
    private String name;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
        // The index field is the name itself, so setFieldIndexBy overwrites name, and the pinyin
        // the indexing library supplies is dropped.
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
