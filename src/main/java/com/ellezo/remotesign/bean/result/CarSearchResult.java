/*
 * Reply of a car type search, nested two levels deep. data is a SearchPage, whose own data list
 * holds SearchResult entries that carry only a name.
 */
package com.ellezo.remotesign.bean.result;

import java.util.List;

/**
 * One page of a car type search; pageSize is the number of pages.
 */
public class CarSearchResult extends BaseResult {

    private SearchPage data;

    public SearchPage getData() {
        return data;
    }

    public void setData(SearchPage data) {
        this.data = data;
    }

    public static class SearchPage {
        private List<SearchResult> data;
        /**
         * Per the class comment this is the number of pages, not the count of entries on one page.
         */
        private int pageSize;

        public List<SearchResult> getData() {
            return data;
        }

        public void setData(List<SearchResult> data) {
            this.data = data;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Only the name is read from each hit; any other fields the server sends are not mapped.
     */
    public static class SearchResult {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
