/*
 * One line of the loan's details (J041, H017): its label and value.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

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
