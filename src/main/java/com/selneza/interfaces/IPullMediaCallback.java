/*
 * Reports the outcome of a media pull: success with the media and pull details, or a bare failure.
 */
package com.selneza.interfaces;

import com.selneza.model.MediaPull;

public interface IPullMediaCallback {
    void success(ICloudMedia media, MediaPull pull);

    void fail();
}
