package com.eldalix.app.android.findastore.touchablemap;

import android.content.IntentFilter;

/**
 * Broadcasts that TouchableMapView sends when the user moves the map by hand.
 */
public enum MapIntent {
    PANNING,
    DOUBLE_TAP;

    public String intentName() {
        return MapIntent.class.getName() + "." + name();
    }

    public IntentFilter getIntentFilter() {
        return new IntentFilter(intentName());
    }
}
