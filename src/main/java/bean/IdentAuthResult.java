/*
 * Plain bean holding the message text returned by the identity check.
 */
package bean;

/** 联网核查结果（re） */
public class IdentAuthResult {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
