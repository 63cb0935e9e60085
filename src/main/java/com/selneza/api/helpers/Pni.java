/*
 * Keeps one PniRetailManager in a static field; init stores it only while unset and given a
 * non-null value, both accessors return it, and clear empties it so init can set a new one.
 */
package com.selneza.api.helpers;

import com.selneza.api.service.PniRetailManager;

public class Pni {


    static private PniRetailManager INSTANCE = null;

    public Pni() {

    }

    public PniRetailManager PniRetailManager() {
        return INSTANCE;
    }

    public static void init(PniRetailManager pniRetailManager) {
        if (INSTANCE == null && pniRetailManager != null) {
            INSTANCE = pniRetailManager;
        }
    }

    public static PniRetailManager get() {
        return INSTANCE;
    }

    public static void clear() {
        INSTANCE = null;
    }

}
