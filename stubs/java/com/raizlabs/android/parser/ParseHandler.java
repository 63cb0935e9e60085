// Stand-in for the Raizlabs Parser library's ParseHandler (library not served): fills a model of one
// class from a data object (the app's `<Model>$ParseDefinition` classes implement it).
package com.raizlabs.android.parser;

public interface ParseHandler<T> {
    T getInstance();

    void parse(T instance, Object data, Parser parser);
}
