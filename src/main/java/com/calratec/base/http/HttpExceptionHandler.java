/*
 * Turns a failed network call into a RespondThrowable that carries a user-facing Chinese message
 * and, for HTTP errors, the HTTP status code. The one-argument constructor checks the throwable's
 * type in a fixed order. Retrofit HttpException is matched by status, then come ServerException,
 * parse errors, connection, SSL, timeout and unknown-host failures. The result is written into
 * resultThrowable, which callers read through getResultThrowable. The no-argument constructor
 * leaves that object unset, so its getMessage falls back to the generic network text.
 */
package com.calratec.base.http;

import android.net.ParseException;
import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class HttpExceptionHandler {
    private static final int HTTP_BAD_GATEWAY = 502;
    private static final int HTTP_FORBIDDEN = 403;
    private static final int HTTP_GATEWAY_TIMEOUT = 504;
    private static final int HTTP_INTERNAL_ERROR = 500;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int HTTP_REQUEST_TIMEOUT = 408;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_UNAVAILABLE = 503;
    /**
     * Built with the no-argument constructor, so its code is 0 and its message null until the
     * constructor fills them; non-HTTP failures keep code 0.
     */
    RespondThrowable resultThrowable = new RespondThrowable();

    /**
     * Non-static inner class, so an instance can only be made through an enclosing
     * HttpExceptionHandler; the handler copies its public message field, not getMessage.
     */
    public class ServerException extends RuntimeException {
        public int code;
        public String message;
    }

    /**
     * Keeps its own message field rather than passing it to Exception, so getMessage can supply a
     * default when no message was set.
     */
    public static class RespondThrowable extends Exception {
        private int code;
        private String message;

        public RespondThrowable(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Static setter used by the handler; it has the same effect as setMessage.
         */
        static void setThrowableMessage(RespondThrowable throwable, String message) {
            throwable.message = message;
        }

        public int getCode() {
            return this.code;
        }

        @Override
        public String getMessage() {
            // Both null and "" count as empty, so getMessage never returns an empty message.
            return TextUtils.isEmpty(this.message) ? "网络异常，请稍后再试" : this.message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Failures built from a message alone are reported with code 500.
         */
        public RespondThrowable(String message) {
            this.code = HTTP_INTERNAL_ERROR;
            this.message = message;
        }

        public RespondThrowable() {
        }
    }

    public HttpExceptionHandler() {
    }

    public RespondThrowable getResultThrowable() {
        return this.resultThrowable;
    }

    public HttpExceptionHandler(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The code is set before the switch, so every branch keeps the real status; for
            // example, 418 keeps code 418 and gets the generic server-error text from default.
            this.resultThrowable.setCode(httpException.code());
            switch (httpException.code()) {
                case HTTP_UNAUTHORIZED /*401*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "请重新登录");
                    return;
                case HTTP_FORBIDDEN /*403*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "访问受限，请稍后再试");
                    return;
                case HTTP_NOT_FOUND /*404*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "请求地址错误，请稍后再试");
                    return;
                case HTTP_REQUEST_TIMEOUT /*408*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "请求超时，请稍后再试");
                    return;
                case HTTP_INTERNAL_ERROR /*500*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "服务器异常，请稍后再试");
                    return;
                case HTTP_BAD_GATEWAY /*502*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "网关错误，请稍后再试");
                    return;
                case HTTP_UNAVAILABLE /*503*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "服务不可用，请稍后再试");
                    return;
                case HTTP_GATEWAY_TIMEOUT /*504*/:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "网关超时，请稍后再试");
                    return;
                default:
                    RespondThrowable.setThrowableMessage(this.resultThrowable, "服务器异常，请稍后再试");
                    return;
            }
        } else if (throwable instanceof ServerException) {
            // Copies the server-supplied message; if it is null or empty, getMessage later returns
            // the default text instead.
            RespondThrowable.setThrowableMessage(this.resultThrowable, ((ServerException) throwable).message);
        } else if ((throwable instanceof JSONException) || (throwable instanceof ParseException)) {
            RespondThrowable.setThrowableMessage(this.resultThrowable, "解析错误，请稍后再试");
        } else if (throwable instanceof ConnectException) {
            RespondThrowable.setThrowableMessage(this.resultThrowable, "无法连接服务器，请稍后再试");
        } else if (throwable instanceof SSLHandshakeException) {
            RespondThrowable.setThrowableMessage(this.resultThrowable, "证书验证失败");
        } else if (throwable instanceof ConnectTimeoutException) {
            // Connect timeouts and socket timeouts share the same message.
            RespondThrowable.setThrowableMessage(this.resultThrowable, "连接超时，请稍后再试");
        } else if (throwable instanceof SocketTimeoutException) {
            RespondThrowable.setThrowableMessage(this.resultThrowable, "连接超时，请稍后再试");
        } else if (throwable instanceof UnknownHostException) {//无网络
            RespondThrowable.setThrowableMessage(this.resultThrowable, "网络连接已断开，请稍后再试");
        } else {
            // Every other type ends here, including a null throwable, because instanceof is false
            // for null.
            RespondThrowable.setThrowableMessage(this.resultThrowable, "服务器异常，请稍后再试");
        }
    }
}
