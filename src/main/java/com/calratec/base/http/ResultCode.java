/*
 * Shared constants: request-state codes, a code for a cancelled throwable, and a server error code
 * kept as a string.
 */
package com.calratec.base.http;

public class ResultCode {
    /**
     * 网络请求状态码
     */
    public static final int STATE_NONE = 0x0000;
    public static final int STATE_START = 0x0001;
    /**
     * Throwable 状态码
     */
    public static final int CODE_CANCELLED = -2;

    public static final String SERVER_ERROR_CODE = "501";
}
