/*
 * Callback for reporting an exception, which must not be null.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface ExceptionListener {
    /**
     * 异常时调用该方法
     */
    void onException(@NonNull Exception e);
}
