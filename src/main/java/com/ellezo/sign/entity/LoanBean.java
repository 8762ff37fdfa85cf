/*
 * A serializable name and value pair that is exposed only through getters.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 贷款信息 (H017), shown by LoanAdapter.
 */
public class LoanBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
