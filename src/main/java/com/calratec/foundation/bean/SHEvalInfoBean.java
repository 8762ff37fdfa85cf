/*
 * A Serializable holder for one URL string; its getter returns null, not an empty string, when
 * unset.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;

/**
 * 二手车评估信息
 */
public class SHEvalInfoBean implements Serializable {

    private String evalUrl;

    public String getEvalUrl() {
        return evalUrl;
    }

    public void setEvalUrl(String evalUrl) {
        this.evalUrl = evalUrl;
    }
}
