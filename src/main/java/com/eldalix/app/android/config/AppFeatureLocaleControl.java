/*
 * A locale's single feature URL, set by ParseDefinition and read through getUrl; AppFeatureControl
 * maps each feature key to one of these.
 */
package com.eldalix.app.android.config;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * One feature of one locale.
 */
public class AppFeatureLocaleControl {

    String url;

    public String getUrl() {
        return url;
    }

    /**
     * Fills a feature from its config object: {"url": …}.
     */
    public static final class ParseDefinition implements ParseHandler<AppFeatureLocaleControl> {
        @Override
        public AppFeatureLocaleControl getInstance() {
            return new AppFeatureLocaleControl();
        }

        @Override
        public void parse(AppFeatureLocaleControl model, Object data, Parser parser) {
            // The value is cast to String, and null is passed as the default.
            model.url = (String) parser.getValue(data, "url", null, true);
        }
    }
}
