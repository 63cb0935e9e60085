/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is ""), one page per listing.
 */
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.logger.LoggerLevel;

public class DefaultClientConfig implements IClientConfig {
    private final MSAAuthenticator authenticator;
    private LoggerLevel level = LoggerLevel.Error;

    private DefaultClientConfig(MSAAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public static IClientConfig createWithAuthenticator(MSAAuthenticator authenticator) {
        return new DefaultClientConfig(authenticator);
    }

    @Override
    public ILogger getLogger() {
        return new ILogger() {
            @Override
            public void setLoggingLevel(LoggerLevel l) {
                level = l;
            }
        };
    }

    @Override
    public MSAAuthenticator getAuthenticator() {
        return authenticator;
    }
}
