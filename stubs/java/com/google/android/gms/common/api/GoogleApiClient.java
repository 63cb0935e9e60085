/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api). There is
 * no Play-services process to bind to: connect() reports onConnected on the main thread, as the
 * real client does once it has connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored here; the real builder registers it for the client.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable deliverConnected = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks each : new ArrayList<>(callbacks)) {
                each.onConnected(null);
            }
        }
    };

    GoogleApiClient(Builder builder) {
        this.context = builder.context.getApplicationContext();
        this.callbacks = builder.callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Connection always succeeds in this stub: failure listeners are never called, whereas the
     * real client reports onConnectionFailed when it cannot connect.
     */
    public void connect() {
        if (!connected && !connecting) {
            connecting = true;
            handler.post(deliverConnected);
        }
    }

    public void disconnect() {
        handler.removeCallbacks(deliverConnected);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
