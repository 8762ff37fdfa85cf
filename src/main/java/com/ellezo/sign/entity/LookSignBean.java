/*
 * Carries three values: a flag that decides whether paper hand-signing is needed, a list of
 * contract numbers and a handwriting order mark, each stored as given with no checks or defaults.
 */
package com.ellezo.sign.entity;

import java.util.List;

/**
 * 查看签约时后台返回内容
 */
public class LookSignBean {
    /**
     * 根据该参数，决定起是否要进行纸质手写签字
     */
    private String isNeedHand;
    /**
     * 合同号集合
     */
    private List<String> markList;
    /**
     * 手写标注顺序号
     */
    private String contentHand;

    public String getContentHand() {
        return contentHand;
    }

    public String getIsNeedHand() {
        return isNeedHand;
    }

    public List<String> getMarkList() {
        return markList;
    }

    public void setContentHand(String contentHand) {
        this.contentHand = contentHand;
    }

    public void setIsNeedHand(String isNeedHand) {
        this.isNeedHand = isNeedHand;
    }

    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    @Override
    public String toString() {
        // Prints markList through List.toString inside single quotes, so a list of two numbers
        // shows as '[a, b]' and a null list as 'null'.
        return "LookSignBean{" +
                "isNeedHand='" + isNeedHand + '\'' +
                ", markList='" + markList + '\'' +
                ", contentHand='" + contentHand + '\'' +
                '}';
    }
}
