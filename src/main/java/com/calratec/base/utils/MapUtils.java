/*
 * Serialises the object to JSON with fastjson and parses it back into a HashMap. Nested objects
 * therefore come back as JSON maps or lists, not as their original types.
 */
package com.calratec.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

/**
 * 对象转 Map：取对象的 bean 属性（为 null 的不放入）
 */
public class MapUtils {

    public static HashMap<String, Object> object2Map(Object object) {
        return JSON.parseObject(JSON.toJSONString(object), new TypeReference<HashMap<String, Object>>() {
        });
    }
}
