package com.solvero.mobile.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.Map;

/**
 * JSON to and from objects. Backed by Jackson, which reads whole numbers back as Integer (or
 * Long), and skips keys the target class does not have.
 */
public class GsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Null for empty or unparsable text.
     */
    public static <T> T str2Obj(String str, Class<T> clazz) {
        if (StringUtil.isStringEmpty(str)) {
            return null;
        }
        try {
            return mapper.readValue(str, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the object cannot be written.
     */
    public static String obj2Str(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A JSON object as a map of its keys.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> str2List(String str) {
        return str2Obj(str, Map.class);
    }

    /**
     * Converts parsed data (maps, lists) to the given type, e.g. an array class.
     */
    public static <T> T convertValue(Object fromValue, Class<T> toValueType) {
        return mapper.convertValue(fromValue, toValueType);
    }
}
