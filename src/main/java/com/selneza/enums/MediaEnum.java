/*
 * Plain set of media kinds with no attached data.
 */
package com.selneza.enums;

public enum MediaEnum {
    ALBUM, PHOTO, HEADER
}
