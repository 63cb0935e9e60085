// Stand-in for the Raizlabs Parser library's ParserUtils (library not served).
package com.raizlabs.android.parser;

public class ParserUtils {

    public interface ListKeyDelegate {
        void execute(Object list, Parser parser, int index);
    }

    /**
     * Calls the delegate once per element of the list under the key of the parent; nothing when
     * the key is absent.
     */
    public static void processList(String key, Object parent, ListKeyDelegate delegate) {
        if (parent == null) {
            return;
        }
        Object list = ParserManager.getParser(parent.getClass()).getValue(parent, key, null, false);
        if (list == null) {
            return;
        }
        Parser listParser = ParserManager.getParser(list.getClass());
        int size = listParser.getListSize(list);
        for (int i = 0; i < size; i++) {
            delegate.execute(list, listParser, i);
        }
    }
}
