// Stands in for the platform's common library class com.zenrelix.common.util.JsonUtil (fastjson 1.x style binding).
package com.zenrelix.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Copies go through JSON text: properties match by name (snake_case and case-insensitive keys too),
 * unknown ones are ignored, null gives null. Dates travel as "yyyy-MM-dd HH:mm:ss", which binds to
 * Date, to String and (as epoch millis) to Long; numbers bind to Date as epoch millis.
 */
public class JsonUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static <T> T getJsonToBean(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        if (clazz == org.json.JSONObject.class) {
            try {
                return clazz.cast(new org.json.JSONObject(json));
            } catch (org.json.JSONException e) {
                return null;
            }
        }
        return JSON.parseObject(json, clazz);
    }

    public static <T> T getJsonToBean(Object src, Class<T> clazz) {
        if (src == null) {
            return null;
        }
        if (src instanceof String) {
            return getJsonToBean((String) src, clazz);
        }
        return getJsonToBean(JSON.toJSONStringWithDateFormat(src, DATE_TIME), clazz);
    }

    public static <T> List<T> getJsonToList(Object src, Class<T> clazz) {
        if (src == null) {
            return null;
        }
        String json = src instanceof String ? (String) src : JSON.toJSONStringWithDateFormat(src, DATE_TIME);
        if (json.trim().isEmpty()) {
            return null;
        }
        if (clazz == String.class) {
            // as fastjson 1.x: an element that is an object or array becomes its JSON text
            return JSON.parseArray(json).stream().map(e -> e == null || e instanceof String ? clazz.cast(e) : clazz.cast(JSON.toJSONString(e))).collect(Collectors.toList());
        }
        return JSON.parseArray(json, clazz);
    }

    public static List<Map<String, Object>> getJsonToListMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
        });
    }

    public static Map<String, Object> stringToMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JSON.parseObject(json);
    }

    public static String getObjectToString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String getObjectToStringDateFormat(Object object, String dateFormat) {
        return JSON.toJSONStringWithDateFormat(object, dateFormat);
    }
}
