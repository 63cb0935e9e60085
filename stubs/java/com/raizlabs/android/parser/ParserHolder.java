// Stand-in for the Raizlabs Parser library's ParserHolder (library not served): parses data into
// models through the handlers and parsers that ParserManager holds.
package com.raizlabs.android.parser;

public class ParserHolder {

    /**
     * @return A new model filled from the data, or null for null data.
     */
    public static <T> T parse(Class<T> modelClass, Object data) {
        if (data == null) {
            return null;
        }
        ParseHandler<T> handler = ParserManager.getHandler(modelClass);
        T instance = handler.getInstance();
        handler.parse(instance, data, ParserManager.getParser(data.getClass()));
        return instance;
    }

    /**
     * Fills the given model from the data.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(T instance, Object data) {
        if (data != null) {
            ParseHandler<T> handler = (ParseHandler<T>) ParserManager.getHandler(instance.getClass());
            handler.parse(instance, data, ParserManager.getParser(data.getClass()));
        }
        return instance;
    }
}
