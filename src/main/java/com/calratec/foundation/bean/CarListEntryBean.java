/*
 * Holds the home page's list of car source entries, each with a tab title, an icon address, a type
 * and extra jump parameters.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * 首页车源推广入口
 */
public class CarListEntryBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String tabTitle;
        private String iconUrl;
        /**
         * An Integer, so it is null when absent; unboxing it directly for a comparison would
         * throw.
         */
        private Integer type; // 0: 特殊销售车源
        /**
         * Kept as a raw JSON string rather than a nested object, so it has to be parsed into
         * JumpExtraParamsDTO before saleType, queryType or serviceLine can be read.
         */
        private String jumpExtraParams; // JumpExtraParamsDTO 的 JSON

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getJumpExtraParams() {
            return jumpExtraParams;
        }

        public void setJumpExtraParams(String jumpExtraParams) {
            this.jumpExtraParams = jumpExtraParams;
        }

        /**
         * The shape the jumpExtraParams JSON parses into; its three int fields read 0 when a key
         * is missing.
         */
        public static class JumpExtraParamsDTO {
            private int saleType;
            private int queryType;
            private int serviceLine;

            public int getSaleType() {
                return saleType;
            }

            public void setSaleType(int saleType) {
                this.saleType = saleType;
            }

            public int getQueryType() {
                return queryType;
            }

            public void setQueryType(int queryType) {
                this.queryType = queryType;
            }

            public int getServiceLine() {
                return serviceLine;
            }

            public void setServiceLine(int serviceLine) {
                this.serviceLine = serviceLine;
            }
        }
    }
}
