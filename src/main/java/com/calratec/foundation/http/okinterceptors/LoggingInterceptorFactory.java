/*
 * Builds an OkHttp HttpLoggingInterceptor whose logger works only when AppConfig.isDebug is set,
 * rewriting lines and logging them under the "RetrofitFactory" tag. A request URL line is
 * remembered in requestUrl and not printed, so a later json= body line can be printed together
 * with that URL.
 */
package com.calratec.foundation.http.okinterceptors;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLDecoder;

import com.calratec.base.AppConfig;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptorFactory {

    private static final String LOG_TAG = "RetrofitFactory";

    public static HttpLoggingInterceptor getLoggingInterceptor() {
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            // Shared across the log calls of this one interceptor; it is set by a URL line and
            // read by the next json= line.
            private String requestUrl;

            @Override
            public void log(String message) {
                if (AppConfig.isDebug) {
                    try {
                        // Empty messages fall through and end up not logged; lines over 100
                        // characters are dropped entirely.
                        if (TextUtils.isEmpty(message)) {

                        } else if (message.length() > 100) {
                            return;
                        }
                        String value = message.replace("--> POST ", "");
                        if (value.startsWith("http://") || value.startsWith("https://")) {
                            if (value.contains(" ")) {
                                // Keeps the text before the last space, dropping the trailing
                                // token that follows the URL.
                                requestUrl = value.substring(0, value.lastIndexOf(" "));
                                value = "";
                            }
                        } else if (value.startsWith("json=")) {
                            value = URLDecoder.decode(value, "utf-8");
                            // Skips the five characters of the decoded json= prefix. If no URL
                            // line came first, requestUrl is null and the resulting exception is
                            // caught and printed.
                            String url = value.substring(5, value.length());
                            value = "请求地址===>  " + requestUrl.trim() + "?json=" + url;
                        } else {
                            // The 200 OK status line is suppressed; every other non-empty line is
                            // logged as response text.
                            if (value.startsWith("<-- 200 OK ")) {
                                value = "";
                            }
                            if (!value.equals("")) {
                                value = "响应文本===>  " + value;
                            }
                        }
                        if (!value.equals("")) {
                            Log.i(LOG_TAG, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
