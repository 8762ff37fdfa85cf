/*
 * Response listing coupons: a code plus a list of DataBean items. Each item has a name, an amount,
 * offer text, a rule text, a usage threshold, a usage window, whether it has been received, and
 * the codes of linked activities.
 */
package com.calratec.foundation.bean;

import java.util.List;

/**
 * 二手车详情页可领取的优惠券
 */
public class QueryCouponBean {
    /**
     * A primitive int, so it reads 0 when the response omits it.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String couponName;
        /**
         * A whole number; no fractional amount can be held here.
         */
        private int couponAmount;
        private String preferentialInfo;
        /**
         * HTML markup, so it must be rendered by an HTML-aware view or parser to show as formatted
         * text instead of raw tags.
         */
        private String ruleDesc; // HTML
        private int thresholdType; // 10: 无门槛
        private int threshold;
        /**
         * useStart and useEnd are long values bounding the period in which the coupon can be used.
         */
        private long useStart;
        private long useEnd;
        /**
         * False by default, so a missing key reads as not received.
         */
        private boolean receive;
        /**
         * Holds only activity codes and is null if the response omits it, so callers must check it
         * before iterating.
         */
        private List<ActivityListBean> activityList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public int getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(int couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getPreferentialInfo() {
            return preferentialInfo;
        }

        public void setPreferentialInfo(String preferentialInfo) {
            this.preferentialInfo = preferentialInfo;
        }

        public String getRuleDesc() {
            return ruleDesc;
        }

        public void setRuleDesc(String ruleDesc) {
            this.ruleDesc = ruleDesc;
        }

        public int getThresholdType() {
            return thresholdType;
        }

        public void setThresholdType(int thresholdType) {
            this.thresholdType = thresholdType;
        }

        public int getThreshold() {
            return threshold;
        }

        public void setThreshold(int threshold) {
            this.threshold = threshold;
        }

        public long getUseStart() {
            return useStart;
        }

        public void setUseStart(long useStart) {
            this.useStart = useStart;
        }

        public long getUseEnd() {
            return useEnd;
        }

        public void setUseEnd(long useEnd) {
            this.useEnd = useEnd;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public List<ActivityListBean> getActivityList() {
            return activityList;
        }

        public void setActivityList(List<ActivityListBean> activityList) {
            this.activityList = activityList;
        }

        public static class ActivityListBean {
            private String activityCode;

            public String getActivityCode() {
                return activityCode;
            }

            public void setActivityCode(String activityCode) {
                this.activityCode = activityCode;
            }
        }
    }
}
