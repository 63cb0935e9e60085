// Stand-in for the Raizlabs Parser library's ParseListener (library not served): a model's own
// parsing step, called by its ParseHandler.
package com.raizlabs.android.parser;

public interface ParseListener {
    void parse(Object data, Parser parser);
}
