/*
 * Holds a code, a first letter and a name as text, with getters that return an empty string in
 * place of null.
 */
package com.calratec.foundation.bean;

public class SearchContent {

    private String code;

    private String firstLetter;

    private String name;

    public String getCode() {
        // After setCode(null), this returns "", never null.
        return code == null ? "" : code;
    }

    public String getFirstLetter() {
        return firstLetter == null ? "" : firstLetter;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setName(String name) {
        this.name = name;
    }
}
