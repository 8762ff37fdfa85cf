/*
 * One page of results of any type, with its page number and whether another page follows. list is
 * null until set, and hasNext is false by default.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * 分页列表
 */
public class PageList<T> {
    private List<T> list;
    private boolean hasNext;
    private int pageNumber;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
