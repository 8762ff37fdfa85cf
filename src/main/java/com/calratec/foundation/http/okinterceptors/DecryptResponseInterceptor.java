/*
 * OkHttp interceptor that replaces each response body with its bytes decrypted by AesUtil, keeping
 * the original content type and the rest of the response unchanged.
 */
package com.calratec.foundation.http.okinterceptors;

import com.calratec.foundation.util.AesUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Response response = chain.proceed(chain.request());

            ResponseBody body = response.body();

            // bytes() reads the whole body into memory and consumes it, so the rebuilt response
            // must carry a new body.
            return response.newBuilder().body(ResponseBody.create(body.contentType(), AesUtil.decryptData(body.bytes()))).build();

        } catch (Exception e) {
            e.printStackTrace();
            // intercept may only throw IOException, so other exceptions and errors are wrapped in
            // one.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
