/*
 * Converts between JSON text and Java objects through one static Jackson mapper configured once at
 * class load. Each typed reader builds a JavaType from the shared type factory and funnels into
 * fromJsonString(json, JavaType), the single place that handles blank input and errors. The copy
 * helpers chain writing and reading, so they inherit both sides' null-on-failure behaviour.
 */
package com.talrizo.core.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON reading and writing on one shared Jackson mapper. Unknown fields are skipped; blank text,
 * a null source or a parse error gives null.
 */
public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Package-visible so FileStorage can build nested types, such as a map whose values are lists.
     */
    static TypeFactory types() {
        return mapper.getTypeFactory();
    }

    @SuppressWarnings("unchecked")
    static <T> T fromJsonString(String json, JavaType type) {
        if (json == null || json.trim().length() == 0) return null;
        try {
            // The cast is unchecked: if the caller's T doesn't match type, the ClassCastException
            // appears where the result is assigned.
            return (T) mapper.readValue(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonString(String json, Class<T> cls) {
        return fromJsonString(json, types().constructType(cls));
    }

    public static <T> List<T> fromJsonStringToList(String json, Class<T> cls) {
        return fromJsonString(json, types().constructCollectionType(ArrayList.class, cls));
    }

    public static <T> Set<T> fromJsonStringToSet(String json, Class<T> cls) {
        // A HashSet, so the JSON order is lost; fromJsonStringToLinkedSet keeps it.
        return fromJsonString(json, types().constructCollectionType(HashSet.class, cls));
    }

    public static <T> LinkedHashSet<T> fromJsonStringToLinkedSet(String json, Class<T> cls) {
        return fromJsonString(json, types().constructCollectionType(LinkedHashSet.class, cls));
    }

    public static <A, B> Map<A, B> fromJsonStringToMap(String json, Class<A> keyCls, Class<B> valueCls) {
        // Likewise a HashMap here and a LinkedHashMap below.
        return fromJsonString(json, types().constructMapType(HashMap.class, keyCls, valueCls));
    }

    public static <A, B> LinkedHashMap<A, B> fromJsonStringToLinkedHashMap(String json, Class<A> keyCls, Class<B> valueCls) {
        return fromJsonString(json, types().constructMapType(LinkedHashMap.class, keyCls, valueCls));
    }

    /**
     * Null for a null object or one that can't be written.
     */
    public static String toJsonString(Object obj) {
        if (obj == null) return null;
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return toJsonString(obj);
    }

    /**
     * A deep copy through JSON, into the same or another bean type.
     */
    public static <T> T copyBean(Object obj, Class<T> cls) {
        // Fields the target type lacks are dropped rather than failing, because of the mapper's
        // unknown-field setting.
        return fromJsonString(toJsonString(obj), cls);
    }

    public static <T> List<T> copyList(List<?> list, Class<T> cls) {
        return fromJsonStringToList(toJsonString(list), cls);
    }

    /**
     * Turns a map read as untyped JSON into a bean.
     */
    public static <T> T fromJsonMap(Map<?, ?> map, Class<T> cls) {
        if (map == null) return null;
        try {
            // convertValue maps without a text round trip; a map that doesn't fit cls gives null.
            return mapper.convertValue(map, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
