/*
 * Reply of getWaitMsg. Its data wraps one msg string that is separate from BaseResult's msg, which
 * holds the server's status message.
 */
package com.ellezo.remotesign.bean.result;

/**
 * Waiting message shown while the agent is being reached.
 */
public class WaitMsgResult extends BaseResult {

    private WaitMsg data;

    public WaitMsg getData() {
        return data;
    }

    public void setData(WaitMsg data) {
        this.data = data;
    }

    public static class WaitMsg {
        /**
         * The text to display while waiting, not the reply status.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
