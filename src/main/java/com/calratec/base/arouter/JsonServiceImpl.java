/*
 * Registers a serialization service under the router path "/service/json" and hands every
 * conversion to fastjson. json2Object and parseObject turn a JSON string into an object, and
 * object2Json writes any object back to a string. init does nothing, so no setup call is needed
 * before use.
 */
package com.calratec.base.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    /**
     * Taking a Type rather than a Class lets callers parse into parameterized targets, such as a
     * list with a given element type.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public void init(Context context) {

    }
}
