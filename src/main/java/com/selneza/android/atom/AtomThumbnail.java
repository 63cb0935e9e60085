/*
 * High- and low-resolution URLs for one thumbnail, as map values from
 * getCurrentProjectThumbnailUrls.
 */
package com.selneza.android.atom;

public class AtomThumbnail {

    public String HighResUrl;
    public String LoResUrl;

}
