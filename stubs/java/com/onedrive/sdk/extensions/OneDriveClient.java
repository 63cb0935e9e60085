/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is "root"), one page per listing,
 * answered later on the main thread.
 */
package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.options.Option;

import java.util.List;

public class OneDriveClient implements IOneDriveClient {

    public static class Builder {
        private IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        /** Signs in at once. */
        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            callback.success(new OneDriveClient(config.getAuthenticator()));
        }
    }

    public interface ItemRequest {
        ItemRequest expand(String expand);

        void get(ICallback<Item> callback);
    }

    public interface ItemRequestBuilder {
        ItemRequest buildRequest();

        IItemCollectionRequestBuilder getChildren();
    }

    public class Drive {
        public ItemRequestBuilder getRoot() {
            return getItems("root");
        }

        public ItemRequestBuilder getItems(final String id) {
            return new ItemRequestBuilder() {
                @Override
                public ItemRequest buildRequest() {
                    return new ItemRequest() {
                        @Override
                        public ItemRequest expand(String expand) {
                            return this;
                        }

                        @Override
                        public void get(ICallback<Item> callback) {
                            later(() -> callback.success(Item.at(id, true)));
                        }
                    };
                }

                @Override
                public IItemCollectionRequestBuilder getChildren() {
                    return new IItemCollectionRequestBuilder() {
                        @Override
                        public IItemCollectionRequest buildRequest() {
                            return new IItemCollectionRequest() {
                                @Override
                                public IItemCollectionRequest select(String select) {
                                    return this;
                                }

                                @Override
                                public IItemCollectionRequest expand(String expand) {
                                    return this;
                                }

                                @Override
                                public void get(ICallback<IItemCollectionPage> callback) {
                                    later(() -> callback.success(Item.at(id, true).children));
                                }
                            };
                        }

                        @Override
                        public IItemCollectionRequest buildRequest(List<Option> options) {
                            return buildRequest();
                        }
                    };
                }
            };
        }
    }

    /** Answers come later on the main thread, as the SDK delivers them. */
    static void later(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    private final MSAAuthenticator authenticator;

    OneDriveClient(MSAAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public MSAAuthenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public Drive getDrive() {
        return new Drive();
    }
}
