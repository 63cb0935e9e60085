// Stand-in for the Raizlabs Parser library's Parser (library not served): reads keyed values and
// list elements out of one kind of data object (org.json or fastjson; see ParserManager).
package com.raizlabs.android.parser;

public abstract class Parser {

    /**
     * @return The raw value under the key, or null when the key is absent or JSON null.
     */
    protected abstract Object getRawValue(Object object, String key);

    /**
     * @return The element at the index of a list object, or null.
     */
    protected abstract Object getRawElement(Object list, int index);

    /**
     * @return The number of elements of a list object (0 when it is not a list).
     */
    public abstract int getListSize(Object list);

    public Object getValue(Object object, String key, Object defaultValue) {
        return getValue(object, key, defaultValue, false);
    }

    /**
     * @return The value under the key, converted to the type of a non-null default (e.g. "true" to
     * Boolean); the default when absent.
     * @throws ParseException when a required key is absent.
     */
    public Object getValue(Object object, String key, Object defaultValue, boolean required) {
        Object value = object == null ? null : getRawValue(object, key);
        if (value == null) {
            if (required) {
                throw new ParseException("Missing required key \"" + key + "\"");
            }
            return defaultValue;
        }
        return defaultValue == null ? value : convert(value, defaultValue.getClass(), key);
    }

    /**
     * @return The element at the index of the list object.
     */
    public Object getObject(Class<?> elementClass, Object list, int index) {
        return getRawElement(list, index);
    }

    private static Object convert(Object value, Class<?> type, String key) {
        if (type.isInstance(value)) {
            return value;
        }
        try {
            String text = value.toString();
            if (type == String.class) {
                return text;
            } else if (type == Boolean.class) {
                return Boolean.valueOf(text);
            } else if (type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
            } else if (type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
            } else if (type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
            } else if (type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Value of \"" + key + "\" is not a " + type.getSimpleName(), e);
        }
        return value;
    }
}
