package com.tuya.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Collection;
import java.util.Map;

/**
 * Turns Java values into the maps and arrays that go to a panel's JavaScript, and sends events to
 * it.
 */
public class TYRCTCommonUtil {

    /**
     * Parses a JSON object text, such as a device's dp string {"1":true}.
     */
    public static WritableMap parseToWritableMap(String json) {
        return parseToWritableMap(JSON.parseObject(json));
    }

    /**
     * Keys become text; Integer stays an int and other numbers become doubles (JavaScript numbers);
     * maps and collections are converted all the way down; other objects go as their text.
     */
    public static WritableMap parseToWritableMap(Map<?, ?> map) {
        WritableMap writableMap = Arguments.createMap();
        if (map == null) {
            return writableMap;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                writableMap.putNull(key);
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                writableMap.putMap(key, parseToWritableMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                writableMap.putArray(key, parseToWritableArray((Collection<?>) value));
            } else {
                writableMap.putString(key, String.valueOf(value));
            }
        }
        return writableMap;
    }

    private static WritableArray parseToWritableArray(Collection<?> list) {
        WritableArray array = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                array.pushMap(parseToWritableMap((Map<?, ?>) value));
            } else if (value instanceof Collection) {
                array.pushArray(parseToWritableArray((Collection<?>) value));
            } else {
                array.pushString(String.valueOf(value));
            }
        }
        return array;
    }

    /**
     * One map per dp, with the fields that the launch options give each schema entry.
     */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        WritableArray array = Arguments.createArray();
        if (schemaMap == null) {
            return array;
        }
        for (SchemaBean schema : schemaMap.values()) {
            WritableMap item = Arguments.createMap();
            item.putString("id", schema.getId());
            item.putString("code", schema.getCode());
            item.putString("name", schema.getName());
            item.putString("mode", schema.getMode());
            item.putString("type", schema.getType());
            item.putString("iconname", schema.getIconname());
            item.putString("schemaType", schema.getSchemaType());
            if (schema.getPassive() != null) {
                item.putBoolean("passive", schema.getPassive());
            }
            item.putString("property", schema.getProperty());
            array.pushMap(item);
        }
        return array;
    }

    /**
     * Every value as its JSON text, null as "", as the launch options give the panel config.
     */
    public static WritableMap panelConfigToWritableMap(Map<String, Object> configMap) {
        WritableMap writableMap = Arguments.createMap();
        if (configMap == null) {
            return writableMap;
        }
        for (Map.Entry<String, Object> entry : configMap.entrySet()) {
            writableMap.putString(entry.getKey(), entry.getValue() == null ? "" : JSON.toJSONString(entry.getValue()));
        }
        return writableMap;
    }

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.emitDeviceEvent(eventName, params);
    }
}
