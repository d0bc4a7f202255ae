/*
 * fastjson wrappers: parseJson maps a JSON string into clazz, and parseObject writes any object
 * out as JSON.
 */
package cc.dorrelix.cik.model;

import com.alibaba.fastjson.JSON;

public class JsonHelper {

    public static <T> T parseJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String parseObject(Object object) {
        return JSON.toJSONString(object);
    }
}
