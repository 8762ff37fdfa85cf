/*
 * Plain bean holding the retMsg text of a transaction result.
 */
package bean;

/** 交易类接口的结果（re） */
public class RetResult {
    private String retMsg;

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
