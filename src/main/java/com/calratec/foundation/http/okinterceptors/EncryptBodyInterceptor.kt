/*
 * Rewrites each outgoing request body. It reads the body as JSON into HttpRequestBody, replaces
 * its q field with the AesUtil.encryptData result, serialises it back to JSON and sends it as a
 * POST with a form-urlencoded media type. If encryption throws, the stack trace is printed and q
 * goes out unchanged.
 */
package com.calratec.foundation.http.okinterceptors

import com.calratec.base.utils.JsonUtils2
import com.calratec.foundation.bean.HttpRequestBody
import com.calratec.foundation.util.AesUtil
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 加密请求体中的 q 字段
 */
class EncryptBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalRequestBody: RequestBody = request.body()!!
        val requestBody: HttpRequestBody =  JsonUtils2.json2Object(requestBodyToString(originalRequestBody),HttpRequestBody::class.java)
        val q = requestBody.q;
        try{
            val encryptData = AesUtil.encryptData(q);
            requestBody.q = encryptData;
        }catch (e: Exception){
            e.printStackTrace();
        }
        val newBody = JsonUtils2.object2Json(requestBody)
        val encryptedBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), newBody);
        val newRequest: Request = request.newBuilder().post(encryptedBody).build()
        return chain.proceed(newRequest)
    }

    /**
     * Copies the body into an in-memory okio Buffer and decodes it as UTF-8; only the rebuilt body
     * is sent on.
     */
    fun requestBodyToString(requestBody: RequestBody): String {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }
}
