/*
 * Holds dictionary data, here a list of bank names, which is null until set.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * 字典数据：银行名称列表
 */
public class GetOtherDic {
    private List<String> bankList;

    public List<String> getBankList() {
        return bankList;
    }

    public void setBankList(List<String> bankList) {
        this.bankList = bankList;
    }
}
