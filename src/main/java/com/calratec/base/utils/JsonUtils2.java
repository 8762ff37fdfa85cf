/*
 * Thin wrappers over fastjson's JSON class that convert between JSON text, maps, lists and typed
 * objects; every method is static synchronized, so all calls share the class lock and run one at a
 * time.
 */
package com.calratec.base.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils2 {
    public static synchronized <T> T json2Object(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static synchronized <T> List<T> json2ObjectArray(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public static synchronized <T> T map2Object(Map map, Class<T> clazz) {
        // Converts the map by serializing it to JSON text and parsing that text back as the target
        // class.
        return JSON.parseObject(JSON.toJSONString(map), clazz);
    }

    public static synchronized String object2Json(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static synchronized String object2JsonArray(List items) {
        if (items == null) {
            return null;
        } else {
            return JSON.toJSONString(items);
        }
    }

    public static synchronized <T> T json2Object(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
