/*
 * Reply of the IM token call. data holds the account, token and app key used to log in to NetEase
 * IM before the video call.
 */
package com.ellezo.remotesign.bean.result;

/**
 * NetEase IM credentials for the video call.
 */
public class NimTokenResult extends BaseResult {

    private NimToken data;

    public NimToken getData() {
        return data;
    }

    public void setData(NimToken data) {
        this.data = data;
    }

    public static class NimToken {
        /**
         * The account and token form the pair an IM login takes. appkey is carried alongside them.
         */
        private String account;
        private String token;
        private String appkey;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }
    }
}
