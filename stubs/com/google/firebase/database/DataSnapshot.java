/*
 * Replacement for a Firebase Realtime Database snapshot: a copy of one node of FirebaseDatabase's
 * tree, with the mapping between beans and the tree (bean properties by their getters and
 * setters; keys without a setter are ignored).
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds a copy of one node and converts between beans and tree nodes through public getters and
 * setters only; unlike Firebase, it ignores public fields and property annotations.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        // Children come in plain string order from the TreeMap, so key "10" sorts before "2";
        // Firebase sorts keys that parse as integers numerically and ahead of other keys.
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        try {
            return valueType.cast(fromTree(value, valueType));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert " + getKey() + " to " + valueType.getName(), e);
        }
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copied = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copied.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copied;
    }

    /** A value as the tree stores it: leaves as they are, maps and beans as maps. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(node, (String) entry.getKey(), toTree(entry.getValue()));
            }
            return node;
        }
        try {
            for (Method getter : value.getClass().getMethods()) {
                String property = propertyOf(getter);
                if (property != null) {
                    putIfPresent(node, property, toTree(getter.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't store " + value.getClass().getName(), e);
        }
        return node;
    }

    private static void putIfPresent(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    private static String propertyOf(Method method) {
        String name = method.getName();
        if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
            return null;
        }
        int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (start == 0 || name.length() == start) {
            return null;
        }
        return Character.toLowerCase(name.charAt(start)) + name.substring(start + 1);
    }

    private static Object fromTree(Object node, Class<?> type) throws ReflectiveOperationException {
        if (node == null) {
            return null;
        }
        if (node instanceof Number) {
            Number number = (Number) node;
            // Narrowing here truncates silently, so a stored 3000000000 read as int gives a wrong
            // value; Firebase's mapper rejects out-of-range numbers instead.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (!(node instanceof Map) || type.isAssignableFrom(node.getClass())) {
            return node;
        }
        Object bean = type.getConstructor().newInstance();
        Map<?, ?> map = (Map<?, ?>) node;
        for (Method setter : type.getMethods()) {
            String name = setter.getName();
            if (name.startsWith("set") && name.length() > 3 && setter.getParameterCount() == 1) {
                String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                Object child = fromTree(map.get(property), setter.getParameterTypes()[0]);
                if (child != null) {
                    setter.invoke(bean, child);
                }
            }
        }
        return bean;
    }
}
