package com.ellezo.remotesign.bean.result;

/**
 * Reply to the sign upload: the sign number of the new sign.
 */
public class UploadSignImgResult extends BaseResult {

    private SignData data;

    public SignData getData() {
        return data;
    }

    public void setData(SignData data) {
        this.data = data;
    }

    public static class SignData {
        private String signOn;

        public String getSignOn() {
            return signOn;
        }

        public void setSignOn(String signOn) {
            this.signOn = signOn;
        }
    }
}
