/*
 * OkHttp interceptor that sends every request with the User-Agent string given at construction.
 */
package com.calratec.foundation.http.okinterceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER = "User-Agent";
    private final String userAgent;
    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Removing the header first leaves exactly one User-Agent header, since addHeader alone
        // would append a second value next to any existing one.
        Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader(USER_AGENT_HEADER)
                .addHeader(USER_AGENT_HEADER, userAgent)
                .build();
        return chain.proceed(requestWithUserAgent);
    }
}
