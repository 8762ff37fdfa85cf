/*
 * A checked exception for request failures that can carry the NetworkResponse behind the error.
 */
package com.megvii.lv5;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        // The no-argument and cause-only constructors leave networkResponse null, so readers must
        // check for null.
        networkResponse = null;
    }

    public VolleyError(Throwable exception) {
        super(exception);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // Keeps the response, but sets no message and no cause.
        networkResponse = response;
    }
}
