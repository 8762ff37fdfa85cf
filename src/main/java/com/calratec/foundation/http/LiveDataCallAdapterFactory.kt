/*
 * Lets Retrofit service methods return LiveData. The factory accepts only parameterized LiveData
 * return types, takes the body type from the type argument, and returns an adapter that wraps each
 * Call in a CallLiveData. The request is not sent when adapt runs; it is enqueued the first time
 * the LiveData gets an active observer. A successful response posts its body, which Retrofit
 * leaves null for non-2xx responses, and a failure posts null, so observers must treat null as no
 * data.
 */
package com.calratec.foundation.http

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    companion object {
        fun create(): LiveDataCallAdapterFactory {
            return LiveDataCallAdapterFactory()
        }
    }

    /**
     * Returning null tells Retrofit this factory does not handle the type, so it tries the next
     * factory; for example, a plain Call<User> is skipped.
     */
    override fun get(returnType: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): CallAdapter<*, *>? {
        if (returnType !is ParameterizedType) {
            return null
        }
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        // For LiveData<User> this yields User, or the upper bound of a wildcard such as
        // LiveData<out User>, and Retrofit uses it to pick the body converter.
        val type = getParameterUpperBound(0, returnType)
        return LiveDataCallAdapter<Any>(type)
    }

    class LiveDataCallAdapter<R>(var type: Type) : CallAdapter<R, LiveData<R>> {

        override fun responseType(): Type = type

        override fun adapt(call: Call<R>?): LiveData<R> {
            return CallLiveData<R>(call)
        }

        class CallLiveData<T>(private val call: Call<T>?) : LiveData<T>() {

            /**
             * compareAndSet turns false into true only on the first onActive, so the call is
             * enqueued at most once per instance; later observers get the value already posted.
             */
            val flag = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (flag.compareAndSet(false, true)) {
                    call!!.enqueue(object : Callback<T> {
                        override fun onFailure(call: Call<T>?, t: Throwable?) {
                            postValue(null)
                        }

                        override fun onResponse(call: Call<T>?, response: Response<T>?) {
                            postValue(response?.body())
                        }
                    })
                }
            }
        }
    }
}
