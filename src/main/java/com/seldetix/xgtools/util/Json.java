/*
 * Static wrappers around fastjson's JSON class: obj2Str serialises an object, str2Obj parses a
 * JSON object into the given class, and str2List parses a JSON array into a list of that class.
 */
package com.seldetix.xgtools.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson facade. The parse methods throw fastjson's JSONException for text that is not JSON.
 */
public class Json {

    public static String obj2Str(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T str2Obj(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> str2List(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
