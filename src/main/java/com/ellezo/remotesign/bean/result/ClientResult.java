/*
 * Reply of the member list call. It holds BaseResult's code and msg plus data, a list of Member
 * entries, each with a string id, a name, an account and a report count.
 */
package com.ellezo.remotesign.bean.result;

import java.util.List;

/**
 * Members (client managers) under the logged-in manager.
 */
public class ClientResult extends BaseResult {

    private List<Member> data;

    public List<Member> getData() {
        return data;
    }

    public void setData(List<Member> data) {
        this.data = data;
    }

    public static class Member {
        /**
         * This id is a String, unlike the int ids of the car and question entries.
         */
        private String id;
        private String name;
        private String account;
        /**
         * Number of reports for this member. It is 0 when the reply leaves it out.
         */
        private int reportNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getReportNum() {
            return reportNum;
        }

        public void setReportNum(int reportNum) {
            this.reportNum = reportNum;
        }
    }
}
