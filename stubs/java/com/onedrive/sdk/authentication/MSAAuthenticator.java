/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is ""), one page per listing.
 */
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator {

    /** The signed-in account; expired once logged out. */
    public static class AccountInfo {
        private boolean expired;

        public boolean isExpired() {
            return expired;
        }
    }

    private final AccountInfo accountInfo = new AccountInfo();

    public abstract String getClientId();

    public abstract String[] getScopes();

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void logout(ICallback<Void> callback) {
        accountInfo.expired = true;
        callback.success(null);
    }
}
