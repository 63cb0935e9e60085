/*
 * Wraps a OneDrive client for reading a user's items. login builds a client from a config whose
 * authenticator supplies the client id and scopes, and stores it only once sign-in succeeds.
 * isLoggedIn, logout and the two request methods all read that stored client, so the request
 * methods must come after a successful login.
 */
package com.selneza.android.photo.media_libraries;

import android.app.Activity;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IItemCollectionPage;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;
import com.selneza.android.photo.R;

import java.util.concurrent.atomic.AtomicReference;

public class PniOneDriveClient {
    private static final String TAG = PniOneDriveClient.class.getSimpleName();
    final static String[] SCOPES = {"onedrive.readonly", "onedrive.appfolder", "wl.offline_access"};
    final AtomicReference<IOneDriveClient> mClient = new AtomicReference<IOneDriveClient>();

    private IClientConfig createConfig(final Activity activity) {

        // The client id is read from string resources through the activity passed to login, at the
        // time the authenticator asks for it.
        IClientConfig config = DefaultClientConfig.createWithAuthenticator(new MSAAuthenticator() {
            @Override
            public String getClientId() {
                return activity.getString(R.string.onedrive_client_key);
            }

            @Override
            public String[] getScopes() {
                return SCOPES;

            }
        });

        config.getLogger().setLoggingLevel(LoggerLevel.Error);

        return config;
    }

    /**
     * If no login has succeeded yet, nothing happens and the callback is never called.
     */
    void logout(final ICallback<Void> callback) {
        if (mClient.get() != null) {
            mClient.get().getAuthenticator().logout(callback);
        }
    }

    public synchronized void login(final Activity activity, final ICallback<Void> callback) {

        // mClient is set only in success, so a failed login leaves any earlier client in place and
        // the caller sees only the error.
        new OneDriveClient.Builder().fromConfig(createConfig(activity)).loginAndBuildClient(activity, new DefaultCallback<IOneDriveClient>(activity) {
            @Override
            public void success(IOneDriveClient result) {
                mClient.set(result);
                callback.success(null);
            }

            @Override
            public void failure(ClientException error) {
                callback.failure(error);
            }
        });
    }

    public boolean isLoggedIn() {
        // False when there is no client, no authenticator or no account info; otherwise true
        // unless the account info reports itself expired.
        return mClient.get() != null && getOneDriveClient().getAuthenticator() != null && getOneDriveClient().getAuthenticator().getAccountInfo() != null ? !getOneDriveClient().getAuthenticator().getAccountInfo().isExpired() : false;
    }

    /**
     * Throws rather than returning null, so both request methods fail fast if called before a
     * successful login.
     */
    private synchronized IOneDriveClient getOneDriveClient() {
        if (mClient.get() == null) {
            throw new UnsupportedOperationException("Unable to generate a new service object");
        }

        return mClient.get();
    }

    /**
     * Fetches the drive's root item, with options passed to expand.
     */
    public void makeRootAlbumRequest(final String options, final ICallback<Item> albumCallback) {
        getOneDriveClient()
                .getDrive()
                .getRoot()
                .buildRequest()
                .expand(options)
                .get(albumCallback);
    }

    /**
     * Lists the children of the item with itemId, limited by select and expanded by expand.
     */
    public void makeAlbumMediaRequest(final String itemId, final String select, final String expand, ICallback<IItemCollectionPage> callback) {
        getOneDriveClient()
                .getDrive()
                .getItems(itemId)
                .getChildren()
                .buildRequest()
                .select(select)
                .expand(expand)
                .get(callback);
    }
}
