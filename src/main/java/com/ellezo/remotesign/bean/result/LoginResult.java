/*
 * Reply of the login call. Its data wraps the token and the user id on top of BaseResult's code
 * and msg.
 */
package com.ellezo.remotesign.bean.result;

/**
 * Login reply: the bearer token and the user's id.
 */
public class LoginResult extends BaseResult {

    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    public static class LoginData {
        /**
         * After a successful login, LoginActivity hands this token to RetrofitHelper.setToken.
         */
        private String token;
        private String id;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
