/*
 * Plain bean holding the message text of an account-opening submission.
 */
package bean;

/** 银行开户提交结果（re） */
public class SubmitResult {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
