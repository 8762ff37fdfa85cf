/*
 * Holds two key strings, CONTROL_DETAIL_KEY and CONTROL_CREDIT_KEY, and is Serializable so it can
 * be put whole into a Bundle or Intent.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;

public class ControlPageBean implements Serializable {

    private String CONTROL_DETAIL_KEY;
    private String CONTROL_CREDIT_KEY;

    public String getCONTROL_CREDIT_KEY() {
        return CONTROL_CREDIT_KEY == null? "" : CONTROL_CREDIT_KEY;
    }

    public String getCONTROL_DETAIL_KEY() {
        return CONTROL_DETAIL_KEY == null? "" : CONTROL_DETAIL_KEY;
    }

    public void setCONTROL_CREDIT_KEY(String CONTROL_CREDIT_KEY) {
        this.CONTROL_CREDIT_KEY = CONTROL_CREDIT_KEY;
    }

    public void setCONTROL_DETAIL_KEY(String CONTROL_DETAIL_KEY) {
        this.CONTROL_DETAIL_KEY = CONTROL_DETAIL_KEY;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset key shows as null here while its getter returns "".
        return "ControlPageBean{" +
                "CONTROL_DETAIL_KEY='" + CONTROL_DETAIL_KEY + '\'' +
                ", CONTROL_CREDIT_KEY='" + CONTROL_CREDIT_KEY + '\'' +
                '}';
    }
}
