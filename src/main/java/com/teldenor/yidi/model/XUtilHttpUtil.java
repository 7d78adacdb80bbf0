/*
 * Turns a model object into HTTP request parameters by reflection. convertModel2Map walks the
 * class chain below Object, reads each non-static field and keeps String, Double, Float or Integer
 * values whose text is not empty, keyed by field name. convertModel2RequestParams copies that map,
 * in insertion order, into an xUtils RequestParams as body parameters.
 */
package com.teldenor.yidi.model;

import com.solvero.mobile.util.StringUtil;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装Model到XUtilHttp RequestParams的转换工具类
 * 
 */
public class XUtilHttpUtil {

    /**
     * 将model的非静态字段转换为请求体参数
     * 
     * @param model
     * @return 无可用字段时返回null
     */
    public static RequestParams convertModel2RequestParams(Object model) {// 如果model为null
                                                                          // 则返回null
        Map<String, String> map = convertModel2Map(model);
        // A null model and a model with no usable fields both yield null here, not an empty params
        // object.
        if (map == null || map.isEmpty()) {
            return null;
        }
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> set = map.entrySet(); // 将java类里面的域输出
        Iterator<Map.Entry<String, String>> i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> e = i.next();
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        return params;
    }

    public static Map<String, String> convertModel2Map(Object model) {
        // LinkedHashMap keeps the collection order: the model's own class first, then each
        // superclass. When a subclass and a superclass field share a name and both have values,
        // put overwrites, so the superclass value wins.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (model == null) {
            return null;
        }
        List<Field> fieldList = new ArrayList<Field>(); // 运用反射添加
        Class tmpClass = model.getClass();
        // Gathers declared fields, private ones included, from the model's class up to but not
        // including Object.
        do {
            Field[] fs = tmpClass.getDeclaredFields();
            fieldList.addAll(Arrays.asList(fs));
            tmpClass = tmpClass.getSuperclass();
        } while (tmpClass != Object.class);

        for (int i = 0; i < fieldList.size(); i++) {
            Field f = fieldList.get(i);
            // setAccessible lets private fields be read; a failed read leaves o null, so that
            // field is skipped.
            f.setAccessible(true);
            Object o = null;
            try {
                o = f.get(model);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Static fields, such as the PAY_TYPE_* constants, are dropped even though they were
            // read just above.
            if (isStatic(f.getModifiers())) { // 判断是否是静态变量，esp. final
                                              // static
                continue;
            }

            // Primitive int fields pass because get boxes them to Integer, while boolean, long,
            // list and nested object fields are dropped. For a LineOrderInfo with customer_seats
            // "2", the map gets customer_seats=2, but startPosition and line are left out.
            if (o != null
                    && (o instanceof String || o instanceof Double || o instanceof Float || o instanceof Integer) &&
                    // 剔除null值空值
                    !StringUtil.isStringEmpty(o + "")) {
                params.put(f.getName(), o + "");
            }
        }
        return params;
    }

    /**
     * Tests the STATIC bit of a modifier mask, so for a public static final field it returns true.
     */
    public static boolean isStatic(int mod) {
        return (mod & Modifier.STATIC) != 0;
    }
}
