/*
 * Unchecked exception for token failures, with an optional message.
 */
package com.ellezo.remotesign.request;

public class TokenException extends RuntimeException {

    public TokenException() {
    }

    public TokenException(String message) {
        super(message);
    }
}
