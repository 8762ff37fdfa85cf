/*
 * A city from a per-province city list, carrying its own code, name and spell plus the code and
 * name of its province.
 */
package com.calratec.foundation.bean;

/**
 * 城市（按省份查询的城市列表项）
 */
public class City {
    private String code;
    private String name;
    private String spell;
    private String provinceCode;
    private String provinceName;
    /**
     * False by default and changed only through setSelected; it is client-side state and is never
     * filled from the city's own data.
     */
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

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
