// Stand-in for Firebase Realtime Database's class mapping (DataSnapshot.getValue(Class)): fills a
// bean through its no-argument constructor and its setters or fields; keys match property names
// without regard to case, as in the real client.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClassMapper {

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        return (T) convert(value, (Type) type);
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Type elementType = Object.class;
        if (type instanceof ParameterizedType) {
            elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            type = ((ParameterizedType) type).getRawType();
        }
        Class<?> c = (Class<?>) type;
        if (c.isInstance(value) || c == boolean.class) {
            return value;
        }
        if (c == List.class) {
            // a list property takes the node's children values in key order
            List<Object> list = new ArrayList<>();
            for (Object child : ((Map<?, ?>) value).values()) {
                list.add(convert(child, elementType));
            }
            return list;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, c);
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + c.getName());
    }

    private static Object toBean(Map<?, ?> map, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                setProperty(bean, (String) entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + c.getName(), e);
        }
    }

    /** A key with neither setter nor field is skipped, as the real client does (it logs a warning). */
    private static void setProperty(Object bean, String key, Object value) throws ReflectiveOperationException {
        for (Method method : bean.getClass().getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + key) && method.getParameterTypes().length == 1) {
                method.invoke(bean, convert(value, method.getGenericParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase(key) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(bean, convert(value, field.getGenericType()));
                    return;
                }
            }
        }
    }
}
