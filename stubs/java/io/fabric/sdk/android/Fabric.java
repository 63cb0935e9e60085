// Stand-in for Fabric (start-up of the crash reporting kits, not rebuilt): remembers the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric singleton;
    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        }
        return singleton;
    }

    public List<Object> getKits() {
        return kits;
    }
}
