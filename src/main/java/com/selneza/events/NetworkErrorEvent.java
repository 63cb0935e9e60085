/*
 * Wraps an exception from a network call after passing it through PniClassUtil.checkNotNull;
 * LoginNetworkError narrows the cause to IOException for login.
 */
package com.selneza.events;

import com.selneza.utility.PniClassUtil;

import java.io.IOException;

public class NetworkErrorEvent {
    public final Exception e;

    public NetworkErrorEvent(Exception e) {
        PniClassUtil.checkNotNull(e);
        this.e = e;
    }

    public static class LoginNetworkError extends NetworkErrorEvent {
        public LoginNetworkError(IOException e) {
            super(e);
        }
    }

}
