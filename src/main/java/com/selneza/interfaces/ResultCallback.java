/*
 * Signals completion: success with no data, or failure with a reason string.
 */
package com.selneza.interfaces;

public interface ResultCallback {
    void success();

    void failure(String reason);
}
