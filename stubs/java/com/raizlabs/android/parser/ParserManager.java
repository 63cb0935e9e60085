// Stand-in for the Raizlabs Parser library's generated ParserManager (library not served): the
// registry of Parsers per data class (org.json and fastjson objects and arrays) and of the
// ParseHandlers per model class. A model's handler is its `<Model>$ParseDefinition` class (a
// nested class ParseDefinition or a top-level class of that name), found by that name.
package com.raizlabs.android.parser;

import java.util.HashMap;
import java.util.Map;

public class ParserManager {

    private static final Map<Class<?>, Parser> parsers = new HashMap<>();
    private static final Map<Class<?>, ParseHandler<?>> handlers = new HashMap<>();

    static {
        Parser orgJson = new Parser() {
            @Override
            protected Object getRawValue(Object object, String key) {
                Object value = ((org.json.JSONObject) object).opt(key);
                return value == org.json.JSONObject.NULL ? null : value;
            }

            @Override
            protected Object getRawElement(Object list, int index) {
                Object value = ((org.json.JSONArray) list).opt(index);
                return value == org.json.JSONObject.NULL ? null : value;
            }

            @Override
            public int getListSize(Object list) {
                return list instanceof org.json.JSONArray ? ((org.json.JSONArray) list).length() : 0;
            }
        };
        parsers.put(org.json.JSONObject.class, orgJson);
        parsers.put(org.json.JSONArray.class, orgJson);

        Parser fastJson = new Parser() {
            @Override
            protected Object getRawValue(Object object, String key) {
                return ((com.alibaba.fastjson.JSONObject) object).get(key);
            }

            @Override
            protected Object getRawElement(Object list, int index) {
                com.alibaba.fastjson.JSONArray array = (com.alibaba.fastjson.JSONArray) list;
                return index >= 0 && index < array.size() ? array.get(index) : null;
            }

            @Override
            public int getListSize(Object list) {
                return list instanceof com.alibaba.fastjson.JSONArray ? ((com.alibaba.fastjson.JSONArray) list).size() : 0;
            }
        };
        parsers.put(com.alibaba.fastjson.JSONObject.class, fastJson);
        parsers.put(com.alibaba.fastjson.JSONArray.class, fastJson);
    }

    public static synchronized Parser getParser(Class<?> dataClass) {
        for (Class<?> c = dataClass; c != null; c = c.getSuperclass()) {
            Parser parser = parsers.get(c);
            if (parser != null) {
                return parser;
            }
        }
        throw new ParseException("No parser for data of " + dataClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ParseHandler<T> getHandler(Class<T> modelClass) {
        ParseHandler<?> handler = handlers.get(modelClass);
        if (handler == null) {
            try {
                handler = (ParseHandler<?>) Class.forName(modelClass.getName() + "$ParseDefinition").newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new ParseException("No parse definition for " + modelClass.getName(), e);
            }
            handlers.put(modelClass, handler);
        }
        return (ParseHandler<T>) handler;
    }
}
