/*
 * A checked exception that PrintQualityUtil throws when the quality calculation rejects crop
 * dimensions. It carries only a message.
 */
package com.selneza.android.photo.crop;

public class MalformedCropException extends Exception {
    public MalformedCropException(String message) {
        super(message);
    }
}
